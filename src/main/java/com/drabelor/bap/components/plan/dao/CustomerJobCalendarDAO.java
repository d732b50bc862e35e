/*
 * Declares the storage operations for a customer's job calendar entries, each keyed by customer
 * key and job name; extending Serializable requires implementations to be serializable.
 */
package com.drabelor.bap.components.plan.dao;

import com.drabelor.bap.components.designer.exceptions.DuplicateCalendarJobException;
import com.drabelor.bap.components.plan.exceptions.PlanDAOException;
import com.drabelor.bap.components.plan.model.CustomerJobCalendar;
import com.drabelor.data.dao.DAOSysException;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Interfaccia DAO per la gestione dei calendari job del cliente
 *
 */
public interface CustomerJobCalendarDAO extends Serializable {

  /**
   * Filters by customer, job and year.
   */
  ArrayList<CustomerJobCalendar> list(String customerKey, String jobName, int year) throws PlanDAOException, DAOSysException;
  
  /**
   * Takes the same keys as list, including only a year and no month.
   */
  ArrayList<CustomerJobCalendar> listMonth(String customerKey, String jobName, int year) throws PlanDAOException, DAOSysException;
  
  /**
   * Can also throw DuplicateCalendarJobException.
   */
  void insert(CustomerJobCalendar calendar)
    throws PlanDAOException, DAOSysException, DuplicateCalendarJobException;
  
  /**
   * Takes no date arguments, unlike deleteDate.
   */
  void delete(String customerKey, String jobName )
  throws PlanDAOException, DAOSysException;
  
  /**
   * The date is split into separate day, month and year ints.
   */
  void deleteDate(String customerKey, String jobName, int date, int month, int year )
  throws PlanDAOException, DAOSysException;
}
