/*
 * Reads and writes program data definitions through five stored procedures in the configured
 * schema, one per operation. Each method has MetaProcedure prepare the named procedure on
 * getConnection() and getSchema(), binds parameters by position, executes, and in finally closes
 * the statement, then what getConnection() returns. SQLException becomes DAOSysException and
 * ProcedureReflectorException becomes DesignerDAOException. The printer flag is stored as "*" when
 * true and " " otherwise, and it is read back by comparing the column with "*". A definition is
 * identified by programKey, name and copenome, which are bound in that order wherever a key is
 * passed.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.exceptions.DuplicateProgramDataDefinitionException;
import com.drabelor.bap.components.designer.model.ProgramDataDefinition;
import com.drabelor.bap.components.designer.model.ResourceLock;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupport;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

import javax.sql.DataSource;

public class ProgramDataDefinitionDAOImpl extends DAOSupport implements ProgramDataDefinitionDAO {
	/**
	 * Procedure names, resolved inside the schema given to the constructor, for delete, insert,
	 * update, select and list.
	 */
	public static final String PROGRAMDATADEFINITION_DELETE = "BPPGDSP_DEL";
	public static final String PROGRAMDATADEFINITION_INSERT = "BPPGDSP_INS";
	public static final String PROGRAMDATADEFINITION_UPDATE = "BPPGDSP_UPD";
	public static final String PROGRAMDATADEFINITION_SELECT = "BPPGDSP_SEL";
	public static final String PROGRAMDATADEFINITION_LIST = "BPPGDSP_LST";
    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 1L;
	
	/**
	 * Both constructors only hand the data source or configuration and the schema to DAOSupport,
	 * which supplies getConnection() and getSchema().
	 */
	public ProgramDataDefinitionDAOImpl(DataSource datasource, String schema) {
		super(datasource, schema);
	}
	public ProgramDataDefinitionDAOImpl(Properties config, String schema) {
		super(config, schema);
	}	
	/**
	 * Deletes one definition by binding the key's programKey, name and copenome to parameters 1 to
	 * 3. No result or error code is read, so a key that matches nothing returns normally.
	 */
	@Override
	public void delete(BapCompositeKey key) throws DesignerDAOException, DAOSysException {

		CallableStatement callableStatement = null;
		try {
			// prepareCall looks the procedure up in the schema. A failed lookup surfaces as
			// ProcedureReflectorException and is caught in the second handler.
			callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), PROGRAMDATADEFINITION_DELETE);	
			callableStatement.setString(1, key.getString("programKey"));
			callableStatement.setString(2, key.getString("name"));
			callableStatement.setString(3, key.getString("copenome"));
			callableStatement.execute();
		} catch (SQLException x) {
			// The key's toString() is appended so the log shows which record failed.
			throw new DAOSysException("SQLException durante la cancellazione utente ".concat(key.toString()), x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di ".concat(BapDAOUtils.formatStoredInfo(getSchema(), PROGRAMDATADEFINITION_DELETE)), x);
		} finally {
            // Close failures are swallowed, so an exception already thrown from the try block is
            // not replaced by one from cleanup.
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(getConnection());
		}
	}

	/**
	 * Inserts a definition and turns the procedure's integer return code into a duplicate-name
	 * exception.
	 */
	@Override
	public void insert(ProgramDataDefinition programDataDefinition) throws DesignerDAOException, DAOSysException, DuplicateProgramDataDefinitionException {

		CallableStatement callableStatement = null;
		try {
			callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), PROGRAMDATADEFINITION_INSERT);
			callableStatement.setString(1, (String)programDataDefinition.getProgramKey());
			callableStatement.setString(2, (String)programDataDefinition.getName());
			callableStatement.setString(3, (String)programDataDefinition.getDescription());
			// Parameters 4 and 5 follow the printer flag. A printer of type "X" is sent as "*" and
			// "X", while a non-printer is sent as " " and "", whatever printerType holds.
			callableStatement.setString(4, programDataDefinition.isPrinter() ? "*" : " ");
			callableStatement.setString(5, programDataDefinition.isPrinter() ? programDataDefinition.getPrinterType() : "");
			// copenome is not a field of the model; it is read from the attribute map and cast, so
			// the caller must set it as a String beforehand.
			callableStatement.setString(6, (String)programDataDefinition.getAttribute("copenome"));
			// Parameter 7 is an output slot the procedure fills; it can only be read after
			// execute().
			callableStatement.registerOutParameter(7, java.sql.Types.INTEGER);
			callableStatement.execute();
			int errorCode = callableStatement.getInt(7);
			// Both -2803 and -1803 raise DuplicateProgramDataDefinitionException, differing only
			// in message prefix. Any other code, zero included, lets the method return normally.
			if (errorCode == -2803)
				throw new DuplicateProgramDataDefinitionException("DDS Nome Data Definition" + programDataDefinition.getName() + " duplicato");
			else if (errorCode == -1803)
				throw new DuplicateProgramDataDefinitionException("DD Nome Data Definition " + programDataDefinition.getName() + " duplicato");
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante l'inserimento dell' utente ".concat(programDataDefinition.toString()), x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di ".concat(BapDAOUtils.formatStoredInfo(getSchema(), PROGRAMDATADEFINITION_INSERT)), x);
		} finally {
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(getConnection());
		}

	}
	
	/**
	 * Lists every definition for a programKey and copenome. The result is an empty list, not null,
	 * when the procedure returns no rows.
	 */
	@Override
	public ArrayList<ProgramDataDefinition> list(String programKey, String copenome) throws DesignerDAOException, DAOSysException {
		CallableStatement callableStatement = null;
		
		ArrayList<ProgramDataDefinition> programDataDefinitionList = new ArrayList<ProgramDataDefinition>();
		ResultSet resultSet = null;
		try {
			callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), PROGRAMDATADEFINITION_LIST);
			callableStatement.setString(1, programKey);
			callableStatement.setString(2, copenome);
			callableStatement.execute();
			resultSet = callableStatement.getResultSet();
			// The first next() moves onto row one; the do/while then reads each row once and stops
			// when next() returns false.
			if (resultSet.next()) {
				do {
					String key = resultSet.getString(1);
					String name = resultSet.getString(2);
					String description  = resultSet.getString(3);
					// Column 4 is compared with "*" on the column value itself, so a null there
					// raises NullPointerException, which neither catch clause handles.
					boolean printer = resultSet.getString(4).equals("*");
					String printerType = resultSet.getString(5);
					String lockType = resultSet.getString(6);
					String owner = resultSet.getString(7);
					String project = resultSet.getString(8);
					String notes = resultSet.getString(9);
					// Columns 6 to 9 describe the resource lock; it is attached under the "lock"
					// attribute because the ProgramDataDefinition constructor takes only columns 1
					// to 5.
					ResourceLock lock = new ResourceLock(lockType, owner, project, notes);
					ProgramDataDefinition dd = new ProgramDataDefinition(key, name, description, printer, printerType);
					dd.setAttribute("lock", lock);
					programDataDefinitionList.add(dd);
				} while (resultSet.next());
			}
		} catch (SQLException x) {
			x.printStackTrace();
			throw new DAOSysException("SQLException durante la richiesta della lista Program Data Definition ", x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di ".concat(BapDAOUtils.formatStoredInfo(getSchema(), PROGRAMDATADEFINITION_LIST)), x);
		} finally {
            DAOHelper.closeIgnoringException(resultSet);
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(getConnection());			
		}		

		return programDataDefinitionList;
	}	

	/**
	 * Fetches one definition by composite key. The result is null when no row comes back, so
	 * callers must check for null.
	 */
	@Override
	public ProgramDataDefinition select(BapCompositeKey key) throws DesignerDAOException, DAOSysException {

		ProgramDataDefinition programDataDefinition = null;
		
        CallableStatement callableStatement = null;
        ResultSet resultSet = null;
		try {
			callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), PROGRAMDATADEFINITION_SELECT);	
			callableStatement.setString(1, key.getString("programKey"));
			callableStatement.setString(2, key.getString("name"));
			callableStatement.setString(3, key.getString("copenome"));
			callableStatement.execute();
			
			resultSet = callableStatement.getResultSet();

			// Only the first row is read; any further rows are left unread and closed in finally.
			if (resultSet.next()) {
				String programDataDefinitionKey = resultSet.getString(1);
				String name = resultSet.getString(2);
				String description  = resultSet.getString(3);
				boolean printer = resultSet.getString(4).equals("*");
				String printerType = resultSet.getString(5);
				String lockType = resultSet.getString(6);
				String owner = resultSet.getString(7);
				String project = resultSet.getString(8);
				String notes = resultSet.getString(9);
				ResourceLock lock = new ResourceLock(lockType, owner, project, notes);
				programDataDefinition = new ProgramDataDefinition(programDataDefinitionKey, name, description, printer, printerType);
				programDataDefinition.setAttribute("lock", lock);
			}
			
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante la selezione dell'utente ".concat(key.toString()), x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di ".concat(BapDAOUtils.formatStoredInfo(getSchema(), PROGRAMDATADEFINITION_SELECT)), x);
		} finally {
            DAOHelper.closeIgnoringException(resultSet);
            DAOHelper.closeIgnoringException(callableStatement);
            DAOHelper.closeIgnoringException(getConnection());
		}
		
		return programDataDefinition;
	}

	/**
	 * Binds parameters 1 to 6 exactly as insert does, but registers no output parameter, so no
	 * error code from the procedure is examined.
	 */
	@Override
	public void update(ProgramDataDefinition programDataDefinition) throws DesignerDAOException, DAOSysException {
		CallableStatement callableStatement = null;
		try {
			callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), PROGRAMDATADEFINITION_UPDATE);
			callableStatement.setString(1, programDataDefinition.getProgramKey());
			callableStatement.setString(2, programDataDefinition.getName());
			callableStatement.setString(3, programDataDefinition.getDescription());
			callableStatement.setString(4, programDataDefinition.isPrinter() ? "*" : " ");
			callableStatement.setString(5, programDataDefinition.isPrinter() ? programDataDefinition.getPrinterType() : "");
			callableStatement.setString(6, (String)programDataDefinition.getAttribute("copenome"));
			callableStatement.execute();
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante l'aggiornamento dell' utente ".concat(programDataDefinition.toString()), x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di ".concat(BapDAOUtils.formatStoredInfo(getSchema(), PROGRAMDATADEFINITION_UPDATE)), x);
		} finally {
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
	}
}
