package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.exceptions.DuplicateProgramCardException;
import com.drabelor.bap.components.designer.model.ProgramCard;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data Acces Object per l'entity ProgramCard 
 *
 * 
 */
public interface ProgramCardDAO extends Serializable  
{
    /**
     * Ottiene la ProgramCard con la chiave specificata dall'istanza della BapCompositekey passata come parametro
     * 
     * @param  key
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
	public ProgramCard select(BapCompositeKey key) throws DesignerDAOException, DAOSysException;

    /**
     * Ottiene tutte le program card del sistema
     * 
     * @param filterText
     * @param sortField
     * @param recordsPerPage
     * @param pageNumber
     * @param sortOrder
     * @return
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
    public Page<ProgramCard> list(String filterText, String sortField, int recordsPerPage, int pageNumber, String sortOrder) throws DesignerDAOException, DAOSysException;

    /**
     * Aggiorna la ProgramCard descritta dall'oggetto passato come parametro.
     * 
     * @param  programCard
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
    public void update(ProgramCard programCard) throws DesignerDAOException, DAOSysException;

    /**
     * Salva su db la ProgramCard descritta dall'oggetto passato come parametro.
     * 
     * @param  programCard
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
    public void insert(ProgramCard programCard) throws DesignerDAOException, DAOSysException, DuplicateProgramCardException;

    /**
     * Cancella dal DB la ProgramCard con la chiave specificata dall'istanza della BapCompositekey passata come parametro
     * 
     * @param  key
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
    public void delete(BapCompositeKey key) throws DesignerDAOException, DAOSysException;
    
    /**
     * Lista i program associati ad una card (se card = lt_id_job_lt_id_program ritorna il programma del job
     * @param key
     * @return
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
    public ArrayList<ProgramCard> listCardJobProgram(BapCompositeKey key) throws DesignerDAOException,DAOSysException;
    
}
