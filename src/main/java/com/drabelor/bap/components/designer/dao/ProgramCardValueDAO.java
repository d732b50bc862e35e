package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.exceptions.DuplicateProgramCardValueException;
import com.drabelor.bap.components.designer.exceptions.NotEresableJobCardValueException;
import com.drabelor.bap.components.designer.model.ProgramCardValue;
import com.drabelor.data.dao.DAOSysException;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Contract for reading and changing program card values tied to a job step. Each method takes its
 * inputs from a BapCompositeKey under the names listed in its documentation, so callers must fill
 * exactly those names. For changePosition, direction is +1 to move down and -1 to move up.
 * ProgramCardValueDAOFactory creates the implementation, ProgramCardValueDAOImpl, by reflection.
 */
public interface ProgramCardValueDAO extends Serializable {
	
	/**
     * Restituisce un oggetto programCardValue a partire dai parametri specificati in key.
     * 
     * @param key 					E'la combinazione delle seguenti chiavi:
     * jobName,stepName,programCardName, order
     * 
     * @return						L'oggetto programCardValue selezionato.
     * @throws DesignerDAOException	Eccezione in caso di errore.
     * @throws DAOSysException		Eccezione in caso di errore.
	 */
	ProgramCardValue select(BapCompositeKey key) throws DesignerDAOException, DAOSysException;
	
	/**
	* Restituisce la lista di tutte le schede di programma in base alla card selezionata nell'asset del job.
    * 
    * @param key 					E'la combinazione delle seguenti chiavi:                              
    * jobName, stepName.
    * 	
    * @return						Lista di ProgramCardValue
    * @throws DesignerDAOException	Eccezione in caso di errore.
    * @throws DAOSysException		Eccezione in caso di errore.                                        
	*/
	ArrayList<ProgramCardValue> list(BapCompositeKey key)
		throws DesignerDAOException, DAOSysException;	

   /**
    * Aggiorna i valori di programCardValue per le Program Card selezionate all'interno dell'asset del job.
    * 
    * @param programCardValue			Valori della programCardValue selezionata (Key + valore).
    * @throws DesignerDAOException		Eccezione in caso di errore.
	* @throws DAOSysException			Eccezione in caso di errore.
    */
	void update(ProgramCardValue programCardValue) throws DesignerDAOException, DAOSysException;		
   
   /**
    * Inserisce all'interno di JobProgramCards il programma e l'ordine indicato per
    * l'asset corrispondente.
    * 
    * @param programCardValue			Valori della programCardValue selezionata (Key + valore).
    * 
    * @throws DesignerDAOException		Eccezione in caso di errore.
	* @throws DAOSysException			Eccezione in caso di errore.
	* @throws DuplicateProgramCardValueException 
    */
	void insert(ProgramCardValue programCardValue) throws DesignerDAOException, DAOSysException, DuplicateProgramCardValueException;		   
	
    /**
    * Elimina il programma e l'ordine indicato per l'asset corrispondente (stepName).
    * 
    * @param key						E'la combinazione delle seguenti chiavi: jobName, stepName, programCardName, copenome.                        
    * @throws DesignerDAOException		Eccezione in caso di errore.
	* @throws DAOSysException			Eccezione in caso di errore.
	* @throws NotEresableJobCardValueException 
    */                              
	void delete(BapCompositeKey key) throws DesignerDAOException, DAOSysException, NotEresableJobCardValueException;	
	
	/**
	* Modifica l'ordine del programma.
	* 
	* @param key						E' la combinazione delle seguenti chiavi:
	* jobProgramKey, jobName, stepName, direction(int +1 down | -1 up), copenome, csicratCc, cdCentro, cdCanale, cdChiave.
	* 
	* @throws DesignerDAOException		Eccezione in caso di errore.
	* @throws DAOSysException			Eccezione in caso di errore.
	*
	 */                                    
	void changePosition(BapCompositeKey key) throws DesignerDAOException, DAOSysException;

	
	/**
	* Restituisce la lista delle Card di programma non associate all'asset del job.
    *
    * @param key 					E'la combinazione delle seguenti chiavi: jobName, stepName, programCardName, programCardType.
    * 									                           
    * @return						Lista di ProgramCardValue
    * @throws DesignerDAOException	Eccezione in caso di errore.
    * @throws DAOSysException		Eccezione in caso di errore.
 	*/

	ArrayList<ProgramCardValue> listJBC(BapCompositeKey key) throws DesignerDAOException, DAOSysException;				
  
}
