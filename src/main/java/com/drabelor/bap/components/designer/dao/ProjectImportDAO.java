/*
 * Lists a project's import runs one page at a time by calling a single stored procedure. The
 * procedure returns the rows as a result set and the paging figures as integer output parameters.
 * The list method binds the filter and paging inputs and copies each row's thirteen columns into a
 * ProjectImport. It then wraps them in a Page whose size, number and row counts come from the
 * procedure.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.model.ProjectImport;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupportExtended;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Types;
import java.util.ArrayList;

import javax.sql.DataSource;

/**
 * 	ProjectImportDAO
 */
public class ProjectImportDAO extends DAOSupportExtended implements Serializable { 

	/**
	 * Procedure name, looked up in the schema given to the constructor.
	 */
	public static String PROJECTIMPORT_LIST = "BPIPRSP_LST";
	
	public ProjectImportDAO(DataSource datasource , String schema) {
		super(datasource , schema);
	}
	
	/**
	 * @param projectKey
	 * @param onlyOK
	 * @param pageSize
	 * @param pageNumber
	 * @return
	 * @throws DAOSysException
	 * @throws DesignerDAOException
	 */
	public Page<ProjectImport> list(String projectKey , boolean onlyOK , int pageSize , int pageNumber) throws DesignerDAOException, DAOSysException {
		Page<ProjectImport> projectImportPage = null;
		ArrayList<ProjectImport> projectImportList = null;
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;
		ProjectImport projectImport = null;
		Connection connection = null;
		String contoken = null;
		String copenome = null;
		String filepath = null;
		String exportProjectKey = null;
		String exportContoken = null;
		Date startDate = null;
		Time startTime = null;
		Date endDate = null;
		Time endTime = null;
		String status = null;
		String message = null;
		int records = 0;
		String forced = null;
		try {
			// The connection is kept in a local variable so the finally block closes exactly the
			// one the call was prepared on.
			callableStatement = MetaProcedure.prepareCall(connection = getConnection() , getSchema() , PROJECTIMPORT_LIST);
			callableStatement.setString(1, projectKey);
			// The only-successful filter is sent as a one-character flag: true sends "*" and false
			// sends a single space.
			callableStatement.setString(2, (onlyOK ? "*" : " "));
			callableStatement.setInt(3, pageSize);
			callableStatement.setInt(4, pageNumber);
			// Parameter 4 is both input and output: it carries the requested page number in and is
			// read back after execution.
			callableStatement.registerOutParameter(4, Types.INTEGER);
			callableStatement.setString(5,  "");
			// Parameters 6 to 9 return the first row, last row, total rows and total pages, in
			// that order, and are read at the end of the else branch.
			callableStatement.registerOutParameter(6, Types.INTEGER);
			callableStatement.registerOutParameter(7, Types.INTEGER);
			callableStatement.registerOutParameter(8, Types.INTEGER);
			callableStatement.registerOutParameter(9, Types.INTEGER);
			callableStatement.execute();
			resultSet = callableStatement.getResultSet();
			if(!resultSet.next()) {
				// With no rows, the shared Page.EMPTY_PAGE is returned and none of the paging
				// output parameters are read.
				projectImportPage = Page.EMPTY_PAGE;
			} else {
				// The requested page number is replaced by the value the procedure wrote back. For
				// example, a request for page 3 that comes back as 2 yields a Page numbered 2, and
				// that value also appears in any later error message.
				pageNumber = callableStatement.getInt(4);
				projectImportList = new ArrayList<ProjectImport>();
				do {
					contoken = resultSet.getString(1);
					copenome = resultSet.getString(2);
					filepath = resultSet.getString(3);
					exportProjectKey = resultSet.getString(4);
					exportContoken = resultSet.getString(5);
					startDate = resultSet.getDate(6);
					startTime = resultSet.getTime(7);
					endDate = resultSet.getDate(8);
					endTime = resultSet.getTime(9);
					status = resultSet.getString(10);
					message = resultSet.getString(11);
					// Column 12 is read with getInt. The other columns are strings, dates and
					// times, read in the order the ProjectImport constructor takes them.
					records = resultSet.getInt(12);
					forced = resultSet.getString(13);
					projectImport = new ProjectImport(contoken, copenome, filepath, exportProjectKey, exportContoken, startDate, startTime, endDate, endTime, status, message, records, forced);
					projectImportList.add(projectImport);
				} while(resultSet.next());
				projectImportPage = new Page<ProjectImport>(projectImportList);
				projectImportPage.setPageSize(pageSize);
				projectImportPage.setPageNumber(pageNumber);
				projectImportPage.setFirstRow(callableStatement.getInt(6));
				projectImportPage.setLastRow(callableStatement.getInt(7));
				projectImportPage.setTotalRows(callableStatement.getInt(8));
				projectImportPage.setTotalPages(callableStatement.getInt(9));
			}
		} catch (SQLException x) {
			throw new DAOSysException(new StringBuilder("SQLException durante la richiesta della lista delle importazioni ").append(BapDAOUtils.formatPageRequest(pageNumber , pageSize)).toString(), x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException(new StringBuilder("ProcedureReflectorException durante l'utilizzo di ").append(BapDAOUtils.formatStoredInfo(getSchema() , PROJECTIMPORT_LIST)).toString(), x);
		} finally  {
			DAOHelper.closeIgnoringException(resultSet);
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(connection);
		}
		return projectImportPage;
	}
}
