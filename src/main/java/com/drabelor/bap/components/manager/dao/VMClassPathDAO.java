/*
 * Reads and writes class path entries, each identified by a cpu key plus an entry key, by calling
 * the five stored procedures named in the constants within the configured schema. Every method
 * follows the same path: MetaProcedure.prepareCall builds the statement on getConnection(),
 * positional parameters are set, the call is executed, any rows are mapped to VMClassPath, and the
 * finally block closes the result set, the statement and then the connection. SQLException
 * surfaces as DAOSysException and ProcedureReflectorException as ManagerDAOException. The required
 * flag travels as a one-character string, "*" for true and a single space for false.
 */
package com.drabelor.bap.components.manager.dao;

import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;
import com.drabelor.bap.components.manager.model.VMClassPath;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupport;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.sql.DataSource;

public class VMClassPathDAO extends DAOSupport {
	
	/**
	 * Stored procedure names resolved in the schema; the parameter positions set in each method
	 * must match each procedure's signature.
	 */
	public static final String VMC_DELETE = "BPVMCSP_DEL";
	public static final String VMC_INSERT = "BPVMCSP_INS";
	public static final String VMC_UPDATE = "BPVMCSP_UPD";
	public static final String VMC_SELECT = "BPVMCSP_SEL";
	public static final String VMC_LIST = "BPVMCSP_LST";
	
	public VMClassPathDAO(DataSource datasource, String schema) {
		super(datasource, schema);
	}
	/**
	 * Deletes the entry addressed by cpuKey and key; the call's result and update count are not
	 * read back.
	 */
	public void delete(String cpuKey, String key) throws ManagerDAOException, DAOSysException {
		CallableStatement pStm = null;

		try {
			// Prepara la callablestatement
			pStm = MetaProcedure.prepareCall(getConnection(), getSchema(), VMC_DELETE);
			// Imposta i parametri
			pStm.setString(1, cpuKey);
			pStm.setString(2, key);
			
			// Esegue
			pStm.execute();
		}
		catch(SQLException x) {
			throw new DAOSysException("SQLException durante la cancellazione del class path [cpuKey="+cpuKey+", key="+key+"]", x);
		}
		catch(ProcedureReflectorException x) {
			throw new ManagerDAOException("ProcedureReflectorException durante l'utilizzo di "+BapDAOUtils.formatStoredInfo(getSchema(), VMC_DELETE), x);
		}
		finally {
			// Closing in finally releases the statement and connection on success and on both
			// exception paths.
			DAOHelper.closeIgnoringException(pStm);
			DAOHelper.closeIgnoringException(getConnection());
		}
	}
	/**
	 * Parameters go in the order cpu key, key, path, required flag, description, the same five
	 * slots update uses.
	 */
	public void insert(VMClassPath vmClassPath) throws ManagerDAOException, DAOSysException {
		CallableStatement pStm = null;

		try {
			// Prepara la callablestatement
			pStm = MetaProcedure.prepareCall(getConnection(), getSchema(), VMC_INSERT);
			// Imposta i parametri
			pStm.setString(1, vmClassPath.getCpuKey());
			pStm.setString(2, vmClassPath.getKey());
			pStm.setString(3, vmClassPath.getPath());
			// Encodes the boolean as "*" or a single space; select and list decode it by comparing
			// with "*" only, so any other stored value reads back as false.
			pStm.setString(4, vmClassPath.isRequired()?"*":" ");
			pStm.setString(5, vmClassPath.getDescription());
			// Esegue
			pStm.execute();
		}
		catch(SQLException x) {
			throw new DAOSysException("SQLException durante l'inserimento della cpu "+vmClassPath.toString(), x);
		}
		catch(ProcedureReflectorException x) {
			throw new ManagerDAOException("ProcedureReflectorException durante l'utilizzo di "+BapDAOUtils.formatStoredInfo(getSchema(), VMC_INSERT), x);
		}
		finally {
			DAOHelper.closeIgnoringException(pStm);
			DAOHelper.closeIgnoringException(getConnection());
		}
	}
	/**
	 * Returns null when the procedure yields no row; only the first row is mapped.
	 */
	public VMClassPath select(String cpuKey, String key) throws ManagerDAOException, DAOSysException {
		VMClassPath vmClassPath = null;
		CallableStatement pStm = null;
		ResultSet rs = null;

		try {
			// Prepara la callablestatement
			pStm = MetaProcedure.prepareCall(getConnection(), getSchema(), VMC_SELECT);
			// Imposta i parametri
			pStm.setString(1, cpuKey);
			pStm.setString(2, key);
			// Esegue
			pStm.execute();
			rs = pStm.getResultSet();
			
			if(rs.next()) {
				// Columns are read by position, 3 path, 4 required flag, 5 description; both keys
				// come from the arguments, not from the result set.
				String path = rs.getString(3);
				boolean required = rs.getString(4).equals("*");
				String description = rs.getString(5);
				
				vmClassPath = new VMClassPath(cpuKey, key, path, required, description);				
			}
		}
		catch(SQLException x) {
			throw new DAOSysException("SQLException durante la selezione del class path [cpuKey="+cpuKey+", key="+key+"]", x);
		}
		catch(ProcedureReflectorException x) {
			throw new ManagerDAOException("ProcedureReflectorException durante l'utilizzo di "+BapDAOUtils.formatStoredInfo(getSchema(), VMC_SELECT), x);
		}
		finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(pStm);
			DAOHelper.closeIgnoringException(getConnection());
		}		
		
		return vmClassPath;
	}
	/**
	 * Same five parameters as insert, in the same order, sent to the update procedure.
	 */
	public void update(VMClassPath vmClassPath) throws ManagerDAOException, DAOSysException {
		CallableStatement pStm = null;

		try {
			// Prepara la callablestatement
			pStm = MetaProcedure.prepareCall(getConnection(), getSchema(), VMC_UPDATE);
			// Imposta i parametri
			pStm.setString(1, vmClassPath.getCpuKey());
			pStm.setString(2, vmClassPath.getKey());
			pStm.setString(3, vmClassPath.getPath());
			pStm.setString(4, vmClassPath.isRequired()?"*":" ");
			pStm.setString(5, vmClassPath.getDescription());
			// Esegue
			pStm.execute();
		}
		catch(SQLException x) {
			throw new DAOSysException("SQLException durante l'aggiornamento del class path "+vmClassPath.toString(), x);
		}
		catch(ProcedureReflectorException x) {
			throw new ManagerDAOException("ProcedureReflectorException durante l'utilizzo di "+BapDAOUtils.formatStoredInfo(getSchema(), VMC_UPDATE), x);
		}
		finally {
			DAOHelper.closeIgnoringException(pStm);
			DAOHelper.closeIgnoringException(getConnection());
		}
	}
	/**
	 * Returns one page of entries for cpuKey, passing bapRequired through unchanged as the second
	 * parameter; when the result set is empty the shared Page.EMPTY_PAGE is returned and no output
	 * parameter is read.
	 */
	public Page list(String cpuKey, String bapRequired, int pageSize, int pageNumber) throws ManagerDAOException, DAOSysException {
		Page vmClassPathPage = Page.EMPTY_PAGE;
		CallableStatement pStm = null;
		ResultSet rs = null;

		try {
			// Prepara la callablestatement
			pStm = MetaProcedure.prepareCall(getConnection(), getSchema(), VMC_LIST);
			// Imposta i parametri
			pStm.setString(1, cpuKey);
			pStm.setString(2, bapRequired);
			pStm.setInt(3, pageSize);
			pStm.setInt(4, pageNumber);
			// Imposta gli out parametri
			pStm.registerOutParameter(4, java.sql.Types.INTEGER);
			pStm.registerOutParameter(5, java.sql.Types.INTEGER);
			pStm.registerOutParameter(6, java.sql.Types.INTEGER);
			pStm.registerOutParameter(7, java.sql.Types.INTEGER);
			pStm.registerOutParameter(8, java.sql.Types.INTEGER);
			// Esegue
			pStm.execute();
			rs = pStm.getResultSet();
			
			if(rs.next()) {
				// The requested pageNumber is replaced by whatever the procedure returns in slot
				// 4, and that value is what the Page reports.
				pageNumber = pStm.getInt(4);
				ArrayList<Serializable> vmClassPathList = new ArrayList<Serializable>();
				
				do {
					// Key comes from column 2 while cpuKey is taken from the argument; each row
					// becomes one VMClassPath in result-set order.
					String key = rs.getString(2);
					String path = rs.getString(3);
					boolean required = rs.getString(4).equals("*");
					String description = rs.getString(5);					
					VMClassPath vmClassPath = new VMClassPath(cpuKey, key, path, required, description);
					
					vmClassPathList.add(vmClassPath);
				} while(rs.next());					
				
				vmClassPathPage = new Page(vmClassPathList);
				vmClassPathPage.setPageSize(pageSize);
				vmClassPathPage.setPageNumber(pageNumber);
				// Output slots map as 5 first row, 6 last row, 7 total rows, 8 total pages, copied
				// as is; for example a procedure returning 11, 20, 45 and 5 gives a Page with
				// exactly those values.
				vmClassPathPage.setFirstRow(pStm.getInt(5));
				vmClassPathPage.setLastRow(pStm.getInt(6));
				vmClassPathPage.setTotalRows(pStm.getInt(7));
				vmClassPathPage.setTotalPages(pStm.getInt(8));
			}
		}
		catch(SQLException x) {
			throw new DAOSysException("SQLException durante la richiesta della lista del class path per la cpu "+cpuKey, x);
		}
		catch(ProcedureReflectorException x) {
			throw new ManagerDAOException("ProcedureReflectorException durante l'utilizzo di "+BapDAOUtils.formatStoredInfo(getSchema(), VMC_LIST), x);
		}
		finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(pStm);
			DAOHelper.closeIgnoringException(getConnection());
		}		
		
		return vmClassPathPage;		
	}
}
