package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;

import java.lang.reflect.Constructor;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * Questa classe viene utilizzata per la costruzione della corretta DAO <code>CardJobTypeDAO.</code>
 *
 */
public class CardJobTypeDAOFactory {
    /**
     * Implementation loaded by name through reflection. It must keep public constructors with
     * exactly (DataSource, String) and (Properties, String) parameter types.
     */
    private static String className = CardJobTypeDAOImpl.class.getName();


    /**
     *  Analizza la classe di tipo <code>CardJobTypeDAO</code> utilizzando la reflection
     *  e costruendo l'oggetto con un Datasource gia' contestualizzato (es. JNDI)
     *
     * @param datasource un Datasource gia' contestualizzato (es. JNDI)
     * @param schema lo schema di riferimento
     * @return un'istanza corrente di <code>CardJobTypeDAO</code>
     * @throws DesignerDAOException se l'inizializzazione o analisi classe provoca errori
     */
    public static CardJobTypeDAO getDAO( DataSource datasource, String schema ) throws DesignerDAOException {
        // Any failure is wrapped in DesignerDAOException: class lookup, missing constructor, an
        // exception from the constructor, or a class not implementing CardJobTypeDAO. The method
        // returns a new instance per call or throws, never null.
        CardJobTypeDAO mDAO = null;

        try {
            Class factoryClass = Class.forName( className );
            Class argumentTypes[] = { javax.sql.DataSource.class, String.class };
            Object arguments[] = { datasource, schema };
            Constructor constructor = factoryClass.getConstructor( argumentTypes );
            mDAO = (CardJobTypeDAO)constructor.newInstance( arguments );
        } catch( Exception x ) {
            throw new DesignerDAOException( "CardJobTypeDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x );
        }

        return mDAO;
    }   // getDAO(DataSource, String)


    /**
     * Analizza la classe di tipo <code>CardJobTypeDAO</code> utilizzando la reflection
     * e costruendo l'oggetto utilizzando le informazioni necessarie per la connessione
     *
     * @param config Properties utili alla connesione al database
     * @param schema lo schema di riferimento
     * @return un'istanza corrente di <code>CardJobTypeDAO</code>
     * @throws DesignerDAOException se l'inizializzazione o analisi classe provoca errori
     */
    public static CardJobTypeDAO getDAO( Properties config, String schema ) throws DesignerDAOException {
        // Same construction path, selecting the (Properties, String) constructor instead.
        CardJobTypeDAO mDAO = null;

        try {
            Class factoryClass = Class.forName( className );
            Class argumentTypes[] = { Properties.class, String.class };
            Object arguments[] = { config, schema };
            Constructor constructor = factoryClass.getConstructor( argumentTypes );
            mDAO = (CardJobTypeDAO)constructor.newInstance( arguments );
        } catch( Exception x ) {
            throw new DesignerDAOException( "CardJobTypeDAOFactory.getDAO:  Exception durante la richiesta della classe DAO", x );
        }

        return mDAO;
    }   //getDAO(Properties, String)
}
