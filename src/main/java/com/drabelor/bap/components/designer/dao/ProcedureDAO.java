package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.exceptions.ProcedureException;
import com.drabelor.bap.components.designer.model.Procedure;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data Acces Object per l'entity Procedure 
 *
 * 
 */
public interface ProcedureDAO extends Serializable  
{
    /**
     * Stored procedure names shared by every implementation of this interface. PROCEDURE_LIST
     * serves list(), PROCEDURE_LIST_P serves the paged list(int, int).
     */
    public static final String PROCEDURE_DELETE   = "BPPKGSP_DEL";
    public static final String PROCEDURE_INSERT   = "BPPKGSP_INS";
    public static final String PROCEDURE_UPDATE   = "BPPKGSP_UPD";
    public static final String PROCEDURE_SELECT   = "BPPKGSP_SEL";
    /**
     * Used by selectByJobid to find a Procedure through a job id instead of through its own key.
     */
    public static final String PROCEDURE_JOBID    = "BPPKGSP_JOBID";
    public static final String PROCEDURE_LIST     = "BPPKGSP_LST";
    public static final String PROCEDURE_LIST_P   = "BPPKGSP_LST_P";

    /**
     * Ottiene la Procedure con la key passata come parametro
     * 
     * @param  key
     * @return
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
    public Procedure select(String key) throws DesignerDAOException, DAOSysException;
    
    /**
     * Ottiene la Procedure che ha il jobId passato come parametro
     * 
     * @param  jobid
     * @return  procedure
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
    public Procedure selectByJobid(String jobid) throws DesignerDAOException, DAOSysException;
    
    /**
     * Ottiene l'elenco di tutte le procedures
     * 
     * @return  elenco di tutte le procedures
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
    public ArrayList<Procedure> list() throws DesignerDAOException, DAOSysException;
    
    /**
     * Ritorna un oggetto Page in modo che sia disponibile l'elenco di tutte le 
     * procedure e inoltre includa solo un sottoinsieme dei dati se richiesto 
     * 
     * @param pageSize 
     * 
     * @return The list of procedures as Page object.
     * @see java.util.List
     */    
    public Page list(int pageSize, int pageNumber) throws DesignerDAOException, DAOSysException;
    
    /**
     * Salva su db la procedure
     * 
     * @param procedure
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
    public void update(Procedure procedure) throws DesignerDAOException, DAOSysException;

    /**
     * Salva su db la procedure
     * 
     * @param  procedure
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
    public void insert(Procedure procedure) throws DesignerDAOException, DAOSysException;

    /**
     * Cancella dal db la procedure con la chiave passata come parametro
     * 
     * @param  key
     * @throws DesignerDAOException
     * @throws DAOSysException
     * @throws ProcedureException
     */
    public void delete(String key) throws DesignerDAOException, DAOSysException, ProcedureException;
}
