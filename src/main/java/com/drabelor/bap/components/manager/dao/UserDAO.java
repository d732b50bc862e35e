/*
 * Declares the user store: lookup, two forms of authentication, paged and per-customer listings,
 * updates and password changes, insert, deletion of a user or of its sessions by user name, and a
 * reset that takes a user and a client IP. UserDAOFactory supplies the implementation by class
 * name.
 */
package com.drabelor.bap.components.manager.dao;

import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;
import com.drabelor.bap.components.manager.exceptions.UserAuthenticationException;
import com.drabelor.bap.components.manager.exceptions.UserNotFoundException;
import com.drabelor.bap.components.manager.model.User;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

public interface UserDAO extends Serializable
{
	
	public User select(String userName)
		throws UserNotFoundException,ManagerDAOException,DAOSysException;

	/**
	 * Only this six-argument form declares UserNotFoundException alongside
	 * UserAuthenticationException; the four-argument form below declares just the latter.
	 */
	public User authenticate(String userName,String password,String appCode,boolean checkCurrent,boolean validateXinetd,boolean checkOpen)
	throws UserAuthenticationException,ManagerDAOException,DAOSysException,UserNotFoundException;

	public User authenticate(String userName,String password,String appCode,String clientIp)
			throws UserAuthenticationException,ManagerDAOException,DAOSysException;

	public Page<User> list(int pageNumber,int pageSize)
		throws ManagerDAOException,DAOSysException;
	
	/**
	 * Takes pageSize before pageNumber, the reverse of list(int, int), and returns a raw Page.
	 */
	public Page listxammi(String customercode,String operatore,String profilo,int pageSize,int pageNumber)
	throws ManagerDAOException,DAOSysException;

	public ArrayList<User> listsignout(String customerKey)
			throws ManagerDAOException,DAOSysException;
	
	public void update(User user)
		throws ManagerDAOException,DAOSysException;
	
	public void changePwd(String userName , String password)
	throws ManagerDAOException,DAOSysException;
	
	/**
	 * Shares its name with update(User) but takes only a user name and a password.
	 */
	public void update(String userName,String password)
		throws ManagerDAOException,DAOSysException;
	
	public void insert(User user)
		throws ManagerDAOException,DAOSysException;
	
	public void delete(String userName)
		throws ManagerDAOException,DAOSysException;
	
	public void deleteSession(String userName)
		throws ManagerDAOException,DAOSysException;

	public ArrayList<User> list(String customerKey)
			throws ManagerDAOException,DAOSysException;

	/**
	 * Overload of list(String) that also takes a Calendar limit.
	 */
	public ArrayList<User> list(String customerKey, Calendar tempoLimite)
			throws ManagerDAOException,DAOSysException;

	public void reset(String utente, String ipclient)
			throws ManagerDAOException,DAOSysException;
	

}
