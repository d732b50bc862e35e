package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.model.CardStream;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;

import java.io.Serializable;

/**
 * Incapsula l'accesso al DB per la persistenza dei <code>CardStream</code>
 *
 */
public interface CardStreamDAO extends Serializable {

    /**
     * Effettua la select delle informazioni di un <code>CardStream, proveniente dalla tabella definita
     * dai valori dentro la bapCompositeKey</code>
     *
     * @param bapCompositeKey the bap composite key
     * @return the card stream corrente
     * @throws DesignerDAOException the designer dao exception
     * @throws DAOSysException the DAO sys exception
     */
    String select(BapCompositeKey bapCompositeKey) throws DesignerDAOException, DAOSysException;

    /**
     * Effettua la list delle informazioni di un <code>CardStream</code> (paginable)
     *
     * @param pageRequested il numero della pagina richiesta
     * @param maxRecordInPage il numero di record per pagina
     * @return la lista delle pagine dei <code>CardStream</code>
     * @throws DesignerDAOException the designer dao exception
     * @throws DAOSysException the DAO sys exception
     */
    Page<CardStream> list(int pageRequested, int maxRecordInPage)
        throws DesignerDAOException, DAOSysException;

    /**
     * Effettua l'update delle informazioni di un <code>CardStream</code>.
     *
     * @param cardStream the card stream
     * @throws DesignerDAOException the designer dao exception
     * @throws DAOSysException the DAO sys exception
     */
    void update(CardStream cardStream) throws DesignerDAOException, DAOSysException;

    /**
     * Effettua l'insert delle informazioni di un <code>CardStream</code>.
     *
     * @param cardStream the card stream corrente
     * @throws DesignerDAOException the designer dao exception
     * @throws DAOSysException the DAO sys exception
     */
    void insert(CardStream cardStream) throws DesignerDAOException, DAOSysException;

    /**
     * Delete.
     *
     * @param bapCompositeKey the bap composite key
     * @throws DesignerDAOException the designer dao exception
     * @throws DAOSysException the DAO sys exception
     */
    void delete(BapCompositeKey bapCompositeKey) throws DesignerDAOException, DAOSysException;
}
