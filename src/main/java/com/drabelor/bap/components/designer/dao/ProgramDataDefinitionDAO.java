package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.exceptions.DuplicateProgramDataDefinitionException;
import com.drabelor.bap.components.designer.model.ProgramDataDefinition;
import com.drabelor.data.dao.DAOSysException;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Contract for a program's data definitions. It extends Serializable, so implementations must keep
 * only serializable or transient fields. ProgramDataDefinitionDAOFactory builds
 * ProgramDataDefinitionDAOImpl through public (DataSource, String) and (Properties, String)
 * constructors. select and delete take a composite key, list takes programKey and viewType, and
 * insert may also throw DuplicateProgramDataDefinitionException.
 */
public interface ProgramDataDefinitionDAO extends Serializable {
	/**
	 * Metodo per la selezione della Definizione dati di un Programma.
	 * 
	 * @param key     BapCompositekey riferita alla chiave del programma e alla definizione dati 
	 * 
	 * @return programDataDefinitionDTO
	 * 
	 * @throws DesignerDAOException
	 * @throws DAOSysException
	 */
	public ProgramDataDefinition select(BapCompositeKey key) throws DesignerDAOException, DAOSysException;
	
	
	
	/**
	 * Metodo per la lista di Definizioni dati di un Programma
     * 
	 * @param programKey	chiave programma
	 * @param viewType 		vista
	 * 
	 * @return programDataDefinition 	definizione dati
	 * 
	 * @throws DesignerDAOException
	 * @throws DAOSysException
	 */
	public ArrayList<ProgramDataDefinition> list(String programKey, String viewType) throws DesignerDAOException, DAOSysException;
	
	
	/**
     * Metodo per l'aggiornamento di una Descrizione Dati specifica
     * 
     * @param programDataDefinitionDTO  dto della definizione dati sorgente
     * 
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
    public void update(ProgramDataDefinition programDataDefinitionDTO) throws DesignerDAOException, DAOSysException;

    
    /**
     * Metodo per la cancellazione di una Definizione dati di un Programma nella tabella specifica
     * 
     * @param key  chiave della definizione dati
     * 
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
    public void delete(BapCompositeKey key) throws DesignerDAOException, DAOSysException;

    
	/**
	 * Metodo per l'inserimento di un Elemento della Definizione dati di un Programma nella tabella specifica
	 * 
	 * @param programDataDefinitionDTO  dto della definizione dati sorgente
	 * 
	 * @throws DesignerDAOException
	 * @throws DAOSysException
	 */
	public void insert(ProgramDataDefinition programDataDefinitionDTO) throws DesignerDAOException, DAOSysException, DuplicateProgramDataDefinitionException;
}
