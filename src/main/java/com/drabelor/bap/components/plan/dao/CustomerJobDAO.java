/*
 * Declares the persistence contract for customer jobs: lookups by composite key or by job id, a
 * paged listing with several String criteria, a paged listing of Job objects, and creation, update
 * and deletion. It also covers cloning from one customer key to another, moving a job between
 * streams, and key-scoped queries that return an int, a map or lists. Extending Serializable makes
 * every implementation serializable. Every method declares both PlanDAOException and
 * DAOSysException.
 */
package com.drabelor.bap.components.plan.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.designer.model.Job;
import com.drabelor.bap.components.plan.exceptions.IllegalExcludeStateException;
import com.drabelor.bap.components.plan.exceptions.PlanDAOException;
import com.drabelor.bap.components.plan.model.CustomerJob;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface CustomerJobDAO extends Serializable 
{
    /**
     * Interface fields are implicitly public, static and final, and implementing classes inherit
     * these names.
     */
    public static final String CUSTOMERJOB_DELETE = "BPJBUSP_DEL";
    public static final String CUSTOMERJOB_INSERTNEW = "BPJBUSP_INSNEWJB";
    public static final String CUSTOMERJOB_UPDATE = "BPJBUSP_UPD";
    public static final String CUSTOMERJOB_SELECT = "BPJBUSP_SEL";
    public static final String CUSTOMERJOB_JOBID = "BPJBUSP_JOBID";
    public static final String CUSTOMERJOB_LIST = "BPJBUSP_LST";
    public static final String CUSTOMERJOB_LISTNOJBU = "BPJOBSP_LSTNOJBU";
    public static final String CUSTOMERJOB_VEREXEC = "BPJBUSP_VER_EXEC";
    public static final String CUSTOMERJOB_AUTOBOOKING = "BPJBUSP_BOOKING";
    public static final String CUSTOMERJOB_EXCLUDE = "BPJBUSP_EXCLUDE";
    public static final String CUSTOMERJOB_COMMAND = "BPJBUSP_COMMAND";
    
    public static final String CUSTOMERJOB_CLONE = "BPJBUSP_CLONE";
    
    public static final String CUSTOMERJOB_UPDATE_JOBSTREEAM = "BPJBUSP_UPDSTRE";

    public CustomerJob select(BapCompositeKey compositeKey)  throws PlanDAOException, DAOSysException;
    
    /**
     * Takes six String criteria plus the same position and size paging pair documented on
     * listNoJbu.
     */
    public Page<CustomerJob> list(String customerKey,
            String systemKey,
            String jobOwner,
            String freeCommand,
            String jobName,
            String jobNetworkStream,
            int position,
            int size) throws PlanDAOException, DAOSysException;

    /**
    * Ritorna la lista dei Job non definiti in JBU
    * @param customerKey Chiave univoca del customer
    * @param jobName Chiave univoca del Job
    * @param position Posizione di partenza nella lista dei Job
    * @param size Numero di oggetti di cui e' costituita la pagina
    * @return Page Ritorna una lista paginata con i Job che possono essere aggiunti alla mappa del JBU
    **/
    public Page<Job> listNoJbu(String customerKey,
    		String jobName,
            int position,
            int size) throws PlanDAOException, DAOSysException;
    
    public void update(CustomerJob customerJob) throws PlanDAOException, DAOSysException;

    public void insertNew(String customerKey, String jobName) throws PlanDAOException, DAOSysException;

    public void delete(BapCompositeKey compositeKey) throws PlanDAOException, DAOSysException;

    public int jobComplete(BapCompositeKey compositeKey) throws PlanDAOException, DAOSysException;
    
    /**
     * Results are keyed by String, so two jobs that produce the same key cannot both appear in the
     * map.
     */
    public Map<String, CustomerJob> bookingMap(BapCompositeKey compositeKey) throws PlanDAOException, DAOSysException;
    
    /**
     * The only method that can also raise IllegalExcludeStateException.
     */
    public List<CustomerJob> excludeList(BapCompositeKey compositeKey) throws PlanDAOException, DAOSysException,IllegalExcludeStateException;
    
    public List<CustomerJob> commandList(BapCompositeKey compositeKey) throws PlanDAOException, DAOSysException;

    public CustomerJob selectByJobid(String jobId) throws PlanDAOException, DAOSysException;
    
    public void clone(String sourceCustomerKey, String targetCustomerKey) throws PlanDAOException, DAOSysException;
    
    public void updateJobStream(String customerKey,
										            String oldNetworkStream,
										            String jobName, 
										            int direction) throws DAOSysException, PlanDAOException;
}
