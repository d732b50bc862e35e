package com.drabelor.bap.components.history.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.history.exceptions.HistoryDAOException;
import com.drabelor.bap.components.history.model.HistJob;
import com.drabelor.bap.scheduler.model.ScheduledJobSupport;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public interface HistJobDAO extends Serializable {
  
  /**
   * 
   * @param jobKey
   * @return
   * @throws HistoryDAOException
   * @throws DAOSysException
   */
  public HistJob  select(BapCompositeKey jobKey)
    throws HistoryDAOException, DAOSysException ;
  
  
  /**
   * 
   * @param customerId
   * @param jobId
   * @param selJobId
   * @param lastExcutionStartTimeFrom
   * @param lastExcutionStartTimeTo
   * @param selContrattoId
   * @param selIlQuery
   * @param pageNumber
   * @param pageSize
   * @param defaultSortField
   * @param isDirectionAsc
   * @return
   * @throws HistoryDAOException
   * @throws DAOSysException
   */
  public Page list(String customerId,
      String jobId,  String selJobId,
      Calendar lastExcutionStartTimeFrom,
      Calendar lastExcutionStartTimeTo,
      String selContrattoId, String selIlQuery,
      int pageNumber, int pageSize, String defaultSortField,
      boolean isDirectionAsc)
  
  throws HistoryDAOException, DAOSysException;
  
  public void update(HistJob job)
    throws HistoryDAOException, DAOSysException;
  
  /**
   * 
   * @param jobKey
   * @throws HistoryDAOException
   * @throws DAOSysException
   */
  public void delete(BapCompositeKey jobKey)
    throws HistoryDAOException, DAOSysException;
  
  
  /**
   * 
   * @param jobid
   * @throws HistoryDAOException
   * @throws DAOSysException
   */
  public void insert(String jobid)
    throws HistoryDAOException, DAOSysException;
  
  /**
   * 
   * @param customerKey
   * @param processoId
   * @param jobCardName
   * @param cardOrder
   * @param jobCardValue
   * @param jobId
   * @throws HistoryDAOException
   * @throws DAOSysException
   */
  public void insertCard(String customerKey, String processoId, String jobCardName, int cardOrder, String jobCardValue, String jobId)
    throws HistoryDAOException, DAOSysException;
  
    
  /**
   * 
   * @param jobid
   * @param job
   * @throws HistoryDAOException
   * @throws DAOSysException
   */
  public void updateTws(String jobid,ScheduledJobSupport job)
    throws HistoryDAOException, DAOSysException;
      
  public List<String> getStatistics(String customerId, Calendar dataInizio, Calendar dataFine)
	throws HistoryDAOException, DAOSysException;
  
  public Page getStatisticsList(String customerId, Calendar dataInizio, Calendar dataFine, int pageNum, int pageSize)
  	throws HistoryDAOException, DAOSysException;
  
  
}
