/*
 * Data-access layer for operator (user) records, where every operation is a stored-procedure call
 * named by one of the class constants. Each method takes a connection from the inherited support
 * class and prepares the call with MetaProcedure against the configured schema. It binds
 * positional parameters, executes, and maps any result rows into User objects. SQL failures become
 * DAOSysException and procedure-resolution failures become ManagerDAOException. Each method closes
 * its result set, statement and connection in a finally block, so no state is shared between calls
 * beyond the data source and schema held by the superclass.
 */
package com.drabelor.bap.components.manager.dao;

import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;
import com.drabelor.bap.components.manager.exceptions.UserAuthenticationException;
import com.drabelor.bap.components.manager.exceptions.UserNotFoundException;
import com.drabelor.bap.components.manager.model.User;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupportExtended;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * Stateless apart from what the superclass holds, so one instance can serve many calls; each
 * method opens and releases its own connection.
 */
public class UserDAOImpl extends DAOSupportExtended implements UserDAO {
	
    private static final long serialVersionUID = 1L;

	/**
	 * Stored-procedure names, resolved inside the schema passed to the constructor. Every method
	 * uses exactly one of them, and the same name is quoted in the ManagerDAOException message
	 * when resolution fails.
	 */
	public static final String USER_AUTH = "BPOPESP_AUTH";
	public static final String USER_SSO = "BPOPESP_SSO";
	public static final String USER_DELETE = "BPOPESP_DEL";
	public static final String USER_INSERT = "BPOPESP_INS";
	public static final String USER_UPDATE = "BPOPESP_UPD";
	public static final String USER_SELECT = "BPOPESP_SEL";
	public static final String USER_LIST = "BPOPESP_LST";
	public static final String USER_LIST_P = "BPOPESP_LST_P";
	public static final String USER_RESET = "BPOPESP_RESET";
	public static final String USER_LISTXAMMI = "BPOPESP_LSTXAMMI";
	public static final String USER_UPDATE_PWD = "BPOPESP_UPDPWD";
	public static final String USER_DEL_SESSION = "BPASSSP_DEL_SESSION";
	public static final String USER_LISTXSIGNOUT = "BPOPESP_LSTXOUT";
	public static final String USER_LIST_EXE = "BPOPESP_LSTEXE";

	/**
	 * Uses an already configured DataSource; schema qualifies every procedure name used below.
	 */
	public UserDAOImpl(final DataSource datasource, final String schema) {
		super(datasource, schema);
	}

	/**
	 * Builds the connection source from configuration properties instead of a DataSource; schema
	 * plays the same role.
	 */
	public UserDAOImpl(final Properties config, final String schema) {
		super(config, schema);
	}

    /**
	 * @param oper
	 * @throws ManagerDAOException
	 * @throws DAOSysException 
	 */
	public void deleteSession(String oper) throws ManagerDAOException, DAOSysException {
		// Runs the session-delete procedure with the operator name as its only input parameter;
		// nothing is returned or read back.
		CallableStatement stmt = null;
		Connection conn = null;
		try {
			// conn is assigned inside the argument list so that, if prepareCall throws, the
			// connection is already referenced and the finally block can still close it.
			stmt = MetaProcedure.prepareCall(
						conn = this.getConnection(), 
						this.getSchema(), 
						USER_DEL_SESSION);
			stmt.setString(1, oper);
			stmt.execute();
		} catch (SQLException sqlx) {
			// The cause is kept and the operator name is put in the message, so callers can tell
			// which delete failed.
			throw new DAOSysException(new StringBuilder().append("SQLException ")
					.append("durante la cancellazione sessione operatore [name=").append(oper).append("]").toString(),sqlx);
		} catch (ProcedureReflectorException prx) {
			throw new ManagerDAOException(new StringBuilder()
			.append("ProcedureReflectorException ").append("durante l'utilizzo di ")
			.append(BapDAOUtils.formatStoredInfo(this.getSchema(), USER_DEL_SESSION))
			.toString(), prx);
		} finally {
			// Statement is closed before its connection, on success and on failure alike.
			DAOHelper.closeIgnoringException(stmt);
			DAOHelper.closeIgnoringException(conn);
		}	
	}


	/**
	 * Delete the given oper.
	 * 
	 * @param oper
	 *            join key.
	 * @throws ManagerDAOException
	 *             if a reflection exception occurs.
	 * @throws DAOSysException
	 *             if a data access exception occurs.
	 */
	public void delete(final String oper) throws ManagerDAOException, DAOSysException {
		// Same call pattern as deleteSession, but against the operator-delete procedure; the
		// single input is the operator name used as key.
		CallableStatement stmt = null;
		Connection conn = null;
		try {
			stmt = MetaProcedure.prepareCall(
						conn = this.getConnection(), 
						this.getSchema(), 
						USER_DELETE);
			stmt.setString(1, oper);
			stmt.execute();
		} catch (SQLException sqlx) {
			throw new DAOSysException(new StringBuilder().append("SQLException ")
					.append("durante la cancellazione operatore [name=").append(oper).append("]").toString(),sqlx);
		} catch (ProcedureReflectorException prx) {
			throw new ManagerDAOException(new StringBuilder()
			.append("ProcedureReflectorException ").append("durante l'utilizzo di ")
			.append(BapDAOUtils.formatStoredInfo(this.getSchema(), USER_DELETE))
			.toString(), prx);
		} finally {
			DAOHelper.closeIgnoringException(stmt);
			DAOHelper.closeIgnoringException(conn);
		}
	}

	/**
	 * Inserts the given oper in the datasource.
	 * 
	 * @param oper
	 *            to insert.
	 * @exception ManagerDAOException
	 *                if a reflection exception occurs.
	 * @exception DAOSysException
	 *                if a data access exception occurs.
	 */
	public void insert(final User oper) throws ManagerDAOException, DAOSysException {
		// Sends all eight User fields in one call; the order of the setters below must match the
		// procedure's parameter order.
		CallableStatement stmt = null;
		Connection conn = null;
		try {
			stmt = MetaProcedure.prepareCall(
						conn = this.getConnection(), 
						this.getSchema(), 
						USER_INSERT);
			// Positions 1 to 6 carry name, credentials, registration date, email, customer key and
			// profile, the same order list and select read back from result columns.
			stmt.setString(1, oper.getName());
			stmt.setString(2, oper.getCredentials());
			stmt.setDate(3, oper.getRegistration());
			stmt.setString(4, oper.getEmail());
			stmt.setString(5, oper.getCustomerKey());
			stmt.setString(6, oper.getProfile());
			// Boolean flags are stored as a one-character marker: "*" for true and a single space
			// for false. For example, isSupervisor() true and isOpenConsole() false bind "*" and "
			// ".
			stmt.setString(7, oper.isSupervisor() ? "*" : " ");
			stmt.setString(8, oper.isOpenConsole() ? "*" : " ");
			stmt.execute();
		} catch (SQLException sqlx) {
			// The whole User is rendered with toString() into the message, so its credentials
			// field goes wherever this exception is logged.
			throw new DAOSysException(new StringBuilder().append("SQLException ")
					.append("durante l'inserimento dell' operatore ").append(oper.toString()).toString(),sqlx);
		} catch (ProcedureReflectorException prx) {
			throw new ManagerDAOException(new StringBuilder()
					.append("ProcedureReflectorException ").append("durante l'utilizzo di ")
					.append(BapDAOUtils.formatStoredInfo(this.getSchema(), USER_INSERT))
					.toString(), prx);
		} finally {
			DAOHelper.closeIgnoringException(stmt);
			DAOHelper.closeIgnoringException(conn);
		}
	}

	/**
	 * Search records for the oper identified by given primary key values.
	 * @param oper
	 * @return ArrayList<User>
	 * @throws ManagerDAOException
	 * @throws DAOSysException
	 */
	public ArrayList<User> list(final String oper)
			throws ManagerDAOException, DAOSysException {

		CallableStatement stmt = null;
		// The list is created before the call, so a query with no rows returns an empty list
		// rather than null.
		ArrayList<User> uList = new ArrayList<User>();
		ResultSet rs = null;
		Connection conn = null;
		try {
			stmt = MetaProcedure.prepareCall(
					conn = this.getConnection(),
					this.getSchema(),
					USER_LIST);
			stmt.setString(1, oper);
			stmt.execute();
			// Rows come from the statement's result set, not from output parameters; each row maps
			// to one User in result order.
			rs = stmt.getResultSet();
			while (rs.next()) {
				// assign return values.
				String name = rs.getString(1);
				String credentials = rs.getString(2);
				Date registration = rs.getDate(3);
				String email = rs.getString(4);
				String customerKey = rs.getString(5);
				String profile = rs.getString(6);
				// A flag column is true only when it holds exactly "*"; a space or any other text
				// gives false. A null in column 7 or 8 makes equals throw a NullPointerException,
				// which is not caught here.
				boolean supervisor = rs.getString(7).equals("*");
				boolean openConsole = rs.getString(8).equals("*");

				uList.add(new User(name, credentials, registration, email, customerKey, profile, supervisor, openConsole));		
			}	
		}
		catch (SQLException sqlx) {
			throw new DAOSysException(new StringBuilder().append("SQLException ")
					.append("durante la richiesta della lista degli utenti ").append(sqlx).toString());
		} catch (ProcedureReflectorException prx) {
			throw new ManagerDAOException(new StringBuilder()
			.append("ProcedureReflectorException ").append("durante l'utilizzo di ")
			.append(BapDAOUtils.formatStoredInfo(this.getSchema(), USER_LIST))
			.toString(), prx);
		} finally {
			// Result set, statement and connection are released in reverse order of acquisition.
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(stmt);
			DAOHelper.closeIgnoringException(conn);
		}
		return uList;
	}
		
	/**
	 * Search records for the oper identified by given primary key values.
	 * @param oper
	 * @return ArrayList<User>
	 * @throws ManagerDAOException
	 * @throws DAOSysException
	 */
	public ArrayList<User> list(final String oper, Calendar cal)
			throws ManagerDAOException, DAOSysException {

		// Variant of list that also passes a date to a different procedure; cal must not be null,
		// because its instant is read directly.
		CallableStatement stmt = null;
		ArrayList<User> uList = new ArrayList<User>();
		ResultSet rs = null;
		Connection conn = null;
		try {
			stmt = MetaProcedure.prepareCall(
					conn = this.getConnection(),
					this.getSchema(),
					USER_LIST_EXE);
			stmt.setString(1, oper);
			// The Calendar's millisecond instant is wrapped in a java.sql.Date for the second
			// parameter; its time zone is not passed on separately.
			stmt.setDate(2, new Date(cal.getTimeInMillis()));
			stmt.execute();
			rs = stmt.getResultSet();
			while (rs.next()) {
				// assign return values.
				String name = rs.getString(1);
				String credentials = rs.getString(2);
				Date registration = rs.getDate(3);
				String email = rs.getString(4);
				String customerKey = rs.getString(5);
				String profile = rs.getString(6);
				boolean supervisor = rs.getString(7).equals("*");
				boolean openConsole = rs.getString(8).equals("*");

				uList.add(new User(name, credentials, registration, email, customerKey, profile, supervisor, openConsole));
			}
		}
		catch (SQLException sqlx) {
			// Unlike most methods here, the SQLException is folded into the message text instead
			// of being passed as the cause.
			throw new DAOSysException(new StringBuilder().append("SQLException ")
					.append("durante la richiesta della lista degli utenti ").append("per data pianificazione").append(sqlx).toString());
		} catch (ProcedureReflectorException prx) {
			throw new ManagerDAOException(new StringBuilder()
			.append("ProcedureReflectorException ").append("durante l'utilizzo di ")
			.append(BapDAOUtils.formatStoredInfo(this.getSchema(), USER_LIST_EXE))
			.toString(), prx);
		} finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(stmt);
			DAOHelper.closeIgnoringException(conn);
		}
		return uList;
	}

	/**
	 * Search records for the oper identified by given primary key values.
	 * @param copenome
	 * @return ArrayList<User>
	 * @throws ManagerDAOException
	 * @throws DAOSysException
	 */
	public ArrayList<User> listsignout(final String copenome)
			throws ManagerDAOException, DAOSysException {

		// Lists operators through the sign-out procedure, keyed by the given operator name.
		CallableStatement stmt = null;
		ArrayList<User> uList = new ArrayList<User>();
		ResultSet rs = null;
		Connection conn = null;
		try {
			stmt = MetaProcedure.prepareCall(
					conn = this.getConnection(),
					this.getSchema(),
					USER_LISTXSIGNOUT);
			stmt.setString(1, copenome);
			stmt.execute();
			rs = stmt.getResultSet();
			while (rs.next()){
				// assign return values.
				String customerKey = rs.getString(1);
				String name = rs.getString(2);
				String credentials = rs.getString(3);
				Date registration = rs.getDate(4);
				String email = rs.getString(5);
				String profile = rs.getString(6);
				boolean supervisor = rs.getString(7).equals("*");
				boolean openConsole = rs.getString(8).equals("*");

				uList.add(new User(name, credentials, registration, email, customerKey, profile, supervisor, openConsole));		 
			}
		}
		catch (SQLException sqlx) {
			throw new DAOSysException(new StringBuilder().append("SQLException ")
					.append("durante la richiesta della lista degli utenti ").append(sqlx).toString());
		} catch (ProcedureReflectorException prx) {
			throw new ManagerDAOException(new StringBuilder()
			.append("ProcedureReflectorException ").append("durante l'utilizzo di ")
			.append(BapDAOUtils.formatStoredInfo(this.getSchema(), USER_LISTXSIGNOUT))
			.toString(), prx);
		} finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(stmt);
			DAOHelper.closeIgnoringException(conn);
		}
		return uList;
	}

	public Page<User> list(final int pageNumber, final int pageSize)
	throws ManagerDAOException, DAOSysException {
		// Stays null until set, then becomes either a filled Page or Page.EMPTY_PAGE, so callers
		// never get null back.
		Page<User> uList = null;
		ArrayList<User> list = null;
		CallableStatement stmt = null;
		ResultSet rs = null;
		Connection conn = null;
		try {
			stmt = MetaProcedure.prepareCall(
					conn = this.getConnection(),
					this.getSchema(),
					USER_LIST_P);
			stmt.setInt(1, pageNumber);
			stmt.setInt(2, pageSize);
			// Output parameters 3 to 6 return paging totals computed by the procedure; inputs 1
			// and 2 are the requested page number and size.
			stmt.registerOutParameter(3, java.sql.Types.INTEGER); // total rows
			stmt.registerOutParameter(4, java.sql.Types.INTEGER); // total pages
			stmt.registerOutParameter(5, java.sql.Types.INTEGER); // first row
			stmt.registerOutParameter(6, java.sql.Types.INTEGER); // last row
			stmt.execute();
			rs = stmt.getResultSet();
			// The first next() decides between a filled page and the shared empty page; the
			// do-while then keeps that first row, which a plain while loop would skip.
			if (rs.next()) {
				list = new ArrayList<User>();
				do {
					// assign return values.
					String name = rs.getString(1);
					String credentials = rs.getString(2);
					Date registration = rs.getDate(3);
					String email = rs.getString(4);
					String customerKey = rs.getString(5);
					String profile = rs.getString(6);
					boolean supervisor = rs.getString(7).equals("*");
					boolean openConsole = rs.getString(8).equals("*");

					list.add(new User(name, credentials, registration, email, customerKey, profile, supervisor, openConsole));
				} 
				while ( rs.next() );
				// Output parameters are read only after every row is consumed, as JDBC expects for
				// portable use of a CallableStatement. For example, a request for page 2 with size
				// 10 gets its first row, last row, total rows and total pages from positions 5, 6,
				// 3 and 4.
				uList = new Page<User>(list);
				uList.setPageSize(pageSize);
				uList.setPageNumber(pageNumber);
				uList.setFirstRow(stmt.getInt(5));
				uList.setLastRow(stmt.getInt(6));
				uList.setTotalRows(stmt.getInt(3));
				uList.setTotalPages(stmt.getInt(4));
			}
			else {uList = Page.EMPTY_PAGE;}
		}
		catch (SQLException sqlx) {
			throw new DAOSysException(new StringBuilder().append("SQLException ")
					.append("durante la richiesta della lista degli operatori ")
					.append(BapDAOUtils.formatPageRequest(pageNumber, pageSize)).toString(),sqlx);
		} catch (ProcedureReflectorException prx) {
			throw new ManagerDAOException(new StringBuilder()
			.append("ProcedureReflectorException ").append("durante l'utilizzo di ")
			.append(BapDAOUtils.formatStoredInfo(this.getSchema(), USER_LIST))
			.toString(), prx);
		} finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(stmt);
			DAOHelper.closeIgnoringException(conn);
		}
		return uList;
	}

	public Page listxammi(final String customercode, final String operatore, final String profilo, int pageSize, int pageNumber)
	throws ManagerDAOException, DAOSysException {
		// Raw Page and ArrayList types are used here, so the result is not checked as a page of
		// User.
		Page uList = null;
		ArrayList list = null;
		CallableStatement stmt = null;
		User uli = null;
		ResultSet rs = null;
		Connection conn = null;
		try {
			stmt = MetaProcedure.prepareCall(
					conn = this.getConnection(),
					this.getSchema(),
					USER_LISTXAMMI);
			// Parameter order is customer code, then profile, then operator, which differs from
			// the order of the Java arguments.
			stmt.setString(1, customercode);
			stmt.setString(2, profilo);
			stmt.setString(3, operatore);
			stmt.setInt(4, pageSize);
			// Page size is bound before page number here, the reverse of the paged list above.
			stmt.setInt(5, pageNumber);
			// Position 5 is both set and registered as output, making it an in-out parameter: the
			// procedure reads the requested page number and can write back the page it actually
			// returned.
			stmt.registerOutParameter(5, java.sql.Types.INTEGER); // page number
			stmt.registerOutParameter(6, java.sql.Types.INTEGER); // first row
			stmt.registerOutParameter(7, java.sql.Types.INTEGER); // last row
			stmt.registerOutParameter(8, java.sql.Types.INTEGER); // total rows
			stmt.registerOutParameter(9, java.sql.Types.INTEGER); // total pages
			stmt.execute();
			rs = stmt.getResultSet();
			if (rs.next()) {
				// The page number the procedure returns replaces the requested one, so the Page
				// reports the page actually delivered.
				pageNumber =  stmt.getInt(5);
				list = new ArrayList();
				do {
					// assign return values.
					String name = rs.getString(1);
					String credentials = rs.getString(2);
					Date registration = rs.getDate(3);
					String email = rs.getString(4);
					String customerKey = rs.getString(5);
					String profile = rs.getString(6);
					boolean supervisor = rs.getString(7).equals("*");
					// This procedure returns nine columns: column 8 is an active marker and
					// openConsole moves to column 9.
					boolean attivo = rs.getString(8).equals("*");
					boolean openConsole = rs.getString(9).equals("*");
					uli = new User(name, credentials, registration, email, customerKey, profile, supervisor, openConsole);
					// The User constructor has no slot for the active state, so it is attached as
					// the "attivo" attribute.
					uli.setAttribute("attivo", attivo);
					list.add(uli);
				}
				while ( rs.next() );
				uList = new Page(list);
				uList.setPageSize(pageSize);
				uList.setPageNumber(pageNumber);
				uList.setFirstRow(stmt.getInt(6));
				uList.setLastRow(stmt.getInt(7));
				uList.setTotalRows(stmt.getInt(8));
				// Out positions 6 to 9 hold first row, last row, total rows and total pages,
				// shifted by one from the paged list because position 5 is in-out.
				uList.setTotalPages(stmt.getInt(9));
			}
			else {uList = Page.EMPTY_PAGE;}
		}
		catch (SQLException sqlx) {
			throw new DAOSysException(new StringBuilder().append("SQLException ")
					.append("durante la richiesta della lista degli operatori ")
					.append(BapDAOUtils.formatPageRequest(pageNumber, pageSize)).toString(),sqlx);
		} catch (ProcedureReflectorException prx) {
			throw new ManagerDAOException(new StringBuilder()
			.append("ProcedureReflectorException ").append("durante l'utilizzo di ")
			.append(BapDAOUtils.formatStoredInfo(this.getSchema(), USER_LISTXAMMI))
			.toString(), prx);
		} finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(stmt);
			DAOHelper.closeIgnoringException(conn);
		}
		return uList;
	}

	public User select(final String oname)
	throws UserNotFoundException, ManagerDAOException, DAOSysException {
		// Reads at most one row; when the procedure returns more than one, the rest are ignored.
		User oper = null;
		CallableStatement stmt = null;
		ResultSet rs = null;
		Connection conn = null;

		try {
			stmt = MetaProcedure.prepareCall(
					conn = this.getConnection(),
					this.getSchema(),
					USER_SELECT);
			stmt.setString(1, oname);
			stmt.execute();
			rs = stmt.getResultSet();
			// An empty result is reported as UserNotFoundException, so this method never returns
			// null for a missing operator.
			if (!rs.next()) {throw new UserNotFoundException(new StringBuilder().append("Operatore '")
					.append(oname).append("' non trovato").toString());
			}
			// assign return values.
			String name = rs.getString(1);
			String credentials = rs.getString(2);
			Date registration = rs.getDate(3);
			String email = rs.getString(4);
			String customerKey = rs.getString(5);
			String profile = rs.getString(6);
			boolean supervisor = rs.getString(7).equals("*");
			boolean openConsole = rs.getString(8).equals("*");

			oper = new User(
					name,
					credentials,
					registration,
					email,
					customerKey,
					profile,
					supervisor,
					openConsole
			);
		}
		catch (SQLException sqlx) {
			// UserNotFoundException is not an SQLException, so it passes through these handlers
			// unchanged after the finally block closes the resources.
			throw new DAOSysException(new StringBuilder().append("SQLException ")
					.append("durante la selezione dell'operatore ").append("[name=").append(oname).append("]").toString(),sqlx);
		} catch (ProcedureReflectorException prx) {
			throw new ManagerDAOException(new StringBuilder()
			.append("ProcedureReflectorException ").append("durante l'utilizzo di ")
			.append(BapDAOUtils.formatStoredInfo(this.getSchema(), USER_SELECT))
			.toString(), prx);
		} finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(stmt);
			DAOHelper.closeIgnoringException(conn);
		}
		return oper;
	}

	public void update(final User oper)
	throws ManagerDAOException, DAOSysException {
		// Full update sending the same eight fields and "*"/space flag encoding as insert, so both
		// stay in step with the same column layout.
		CallableStatement stmt = null;
		Connection conn = null;
		try {
			stmt = MetaProcedure.prepareCall(
					conn = this.getConnection(),
					this.getSchema(),
					USER_UPDATE);
			stmt.setString(1, oper.getName());
			stmt.setString(2, oper.getCredentials());
			stmt.setDate(3, oper.getRegistration());
			stmt.setString(4, oper.getEmail());
			stmt.setString(5, oper.getCustomerKey());
			stmt.setString(6, oper.getProfile());
			stmt.setString(7, oper.isSupervisor() ? "*" : " ");
			stmt.setString(8, oper.isOpenConsole() ? "*" : " ");
			stmt.execute();
		} catch (SQLException sqlx) {
			throw new DAOSysException(new StringBuilder().append("SQLException ")
					.append("durante l'aggiornamento dell'operatore ").append(oper.toString()).toString(),sqlx);
		} catch (ProcedureReflectorException prx) {
			throw new ManagerDAOException(new StringBuilder()
			.append("ProcedureReflectorException ").append("durante l'utilizzo di ")
			.append(BapDAOUtils.formatStoredInfo(this.getSchema(), USER_UPDATE))
			.toString(), prx);
		} finally {
			DAOHelper.closeIgnoringException(stmt);
			DAOHelper.closeIgnoringException(conn);
		}
	}

	public void reset(final String copenome, final String password)
	throws ManagerDAOException, DAOSysException {
		// Sends operator name and the new password text to the reset procedure; nothing is read
		// back.
		CallableStatement stmt = null;
		Connection conn = null;

		try {
			stmt = MetaProcedure.prepareCall(
					conn = this.getConnection(),
					this.getSchema(),
					USER_RESET);
			stmt.setString(1, copenome);
			stmt.setString(2, password);
			stmt.execute();
		} catch (SQLException sqlx) {
			throw new DAOSysException(new StringBuilder().append("SQLException ")
					.append("durante il reset dell'operatore ").append(copenome).toString(),sqlx);
		} catch (ProcedureReflectorException prx) {
			throw new ManagerDAOException(new StringBuilder()
			.append("ProcedureReflectorException ").append("durante l'utilizzo di ")
			.append(BapDAOUtils.formatStoredInfo(this.getSchema(), USER_RESET))
			.toString(), prx);
		} finally {
			DAOHelper.closeIgnoringException(stmt);
			DAOHelper.closeIgnoringException(conn);
		}
	}
	
	public void changePwd(final String user, final String newPwd)
	throws ManagerDAOException, DAOSysException {
		// Same two-parameter call shape as reset, but against the password-update procedure.
		CallableStatement stmt = null;
		Connection conn = null;
		try {
			stmt = MetaProcedure.prepareCall(
					conn = this.getConnection(),
					this.getSchema(),
					USER_UPDATE_PWD);
			stmt.setString(1, user);
			stmt.setString(2, newPwd);
			stmt.execute();
		} catch (SQLException sqlx) {
			throw new DAOSysException(new StringBuilder().append("SQLException ")
					.append("durante l'aggiornamento pwd operatore ").append(user).toString(),sqlx);
		} catch (ProcedureReflectorException prx) {
			throw new ManagerDAOException(new StringBuilder()
			.append("ProcedureReflectorException ").append("durante l'utilizzo di ")
			.append(BapDAOUtils.formatStoredInfo(this.getSchema(), USER_UPDATE_PWD))
			.toString(), prx);
		} finally {
			DAOHelper.closeIgnoringException(stmt);
			DAOHelper.closeIgnoringException(conn);
		}
	}

	public void update(final String oname, final String oemail)
	throws ManagerDAOException, DAOSysException {
		// Reuses the full-update procedure to change only the email: only name and email carry
		// values and the other six positions are bound as SQL NULL.
		CallableStatement stmt = null;
		Connection conn = null;
		try {
			stmt = MetaProcedure.prepareCall(
					conn = this.getConnection(),
					this.getSchema(),
					USER_UPDATE);
			stmt.setString(1, oname);
			// Null binds rather than omitted ones, since every parameter of a prepared call needs
			// a value before execute.
			stmt.setString(2, null);
			stmt.setDate(3, null);
			stmt.setString(4, oemail);
			stmt.setString(5, null);
			stmt.setString(6, null);
			stmt.setString(7, null);
			stmt.setString(8, null);
			stmt.execute();
		} catch (SQLException sqlx) {
			throw new DAOSysException(new StringBuilder().append("SQLException ")
					.append("durante l'aggiornamento dell'operatore ").append(oname).toString(),sqlx);
		} catch (ProcedureReflectorException prx) {
			throw new ManagerDAOException(new StringBuilder()
			.append("ProcedureReflectorException ").append("durante l'utilizzo di ")
			.append(BapDAOUtils.formatStoredInfo(this.getSchema(), USER_UPDATE))
			.toString(), prx);
		} finally {
			DAOHelper.closeIgnoringException(stmt);
			DAOHelper.closeIgnoringException(conn);
		}
	}

	/**
	 * Gets user objects for name and password from the data source.
	 * 
	 * @param uname
	 * @param pwd
	 * @return User
	 * @exception ManagerDAOException
	 *                if a reflection exception occurs.
	 * @exception DAOSysException
	 *                if a data access exception occurs.
	 */
	public User authenticate(final String uname, final String pwd, final String userIP, final boolean forzaLogin, final boolean changePwd, final boolean superAdmin)
			throws UserAuthenticationException, UserNotFoundException, ManagerDAOException, DAOSysException {
		// Runs the login procedure, turns its status code into exceptions, and only then builds
		// the User.
		User appUser = null;
		CallableStatement stmt = null;
		ResultSet rs = null;
		Connection conn = null;
		try {
			stmt = MetaProcedure.prepareCall(
					conn = this.getConnection(),
					this.getSchema(),
					USER_AUTH);
			stmt.setString(1, uname);
			stmt.setString(2, pwd);
			stmt.setString(3, userIP);
			// The super-admin flag is sent as "*" when true and as an empty string otherwise, not
			// the single space used by insert and update.
			stmt.setString(4, superAdmin ? "*" : "");
			stmt.registerOutParameter(5, java.sql.Types.INTEGER);
			stmt.execute();
			rs = stmt.getResultSet();
			// The status code is read from output position 5 right after execute, before any row
			// is fetched.
			int ret = stmt.getInt(5);
			// Codes 100 and 110 always fail. 120 fails unless forzaLogin is set, 150 fails unless
			// changePwd is set, and 160 checks both in that order. Any other code falls through to
			// build the user; for example, 150 with changePwd true continues normally.
			switch (ret) { 
			case 100:
				throw new UserAuthenticationException("Autenticazione non valida per l'operatore");
			case 110:
				throw new UserNotFoundException("Autenticazione non valida per l'operatore");
			case 120:
				if (!forzaLogin) throw new UserAuthenticationException("Utente già Attivo su altro Terminale");
				break;
			case 150:
				// The expired-password case is reported as UserNotFoundException, not
				// UserAuthenticationException, so callers catching only the latter will not see
				// it.
				if (!changePwd) throw new UserNotFoundException("Password Scaduta");
				break;
			case 160:
				if (!forzaLogin) throw new UserAuthenticationException("Utente già Attivo su altro Terminale");
				if (!changePwd) throw new UserNotFoundException("Password Scaduta");
				break;
			}
			// For super-admin logins the result set is not read: the User is built from the
			// supplied name and password, with profile "SUPE" and both flags true.
			if (superAdmin) {
				// assign return values.
				String name = uname;
				String credentials = pwd;
				Date registration = null;
				String email = "";
				String customerKey = "";
				String profile = "SUPE";
				boolean supervisor = true;
				boolean openConsole = true;

				appUser = new User(name, credentials, registration, email, customerKey, profile, supervisor, openConsole);
			}
			else {
				// Any other login needs at least one row; if there is none it fails as an
				// authentication error, even when the status code passed.
				if (!rs.next()) {throw new UserAuthenticationException("Autenticazione non valida per l'operatore");}

				// assign return values.
				String name = rs.getString(1);
				String credentials = rs.getString(2);
				Date registration = rs.getDate(3);
				String email = rs.getString(4);
				String customerKey = rs.getString(5);
				String profile = rs.getString(6);
				boolean supervisor = rs.getString(7).equals("*");
				boolean openConsole = rs.getString(8).equals("*");
				appUser = new User(name, credentials, registration, email, customerKey, profile, supervisor, openConsole);
			}
		} catch (SQLException sqlx) {
			// Every SQL failure during login gets the same generic message, though the cause is
			// kept.
			throw new DAOSysException("Autenticazione non valida per l'operatore",sqlx);
		} catch (ProcedureReflectorException prx) {
			throw new ManagerDAOException(new StringBuilder()
			.append("ProcedureReflectorException ").append("durante l'utilizzo di ")
			.append(BapDAOUtils.formatStoredInfo(this.getSchema(), USER_AUTH))
			.toString(), prx);
		} finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(stmt);
			DAOHelper.closeIgnoringException(conn);
		}
		return appUser;
	}

	/**
	 * Gets user objects for name and password from the data source.
	 * 
	 * @param uname
	 * @param pwd
	 * @return User
	 * @exception ManagerDAOException
	 *                if a reflection exception occurs.
	 * @exception DAOSysException
	 *                if a data access exception occurs.
	 */
	public User authenticate(final String uname, final String pwd, final String customerCode, final String profileName)
	throws UserAuthenticationException, ManagerDAOException, DAOSysException {
		// Single-sign-on variant: it checks operator, customer code and profile through a separate
		// procedure, and unlike the other authenticate it has no status-code switch.
		User appuser = null;
		// prepare the procedure call.
		CallableStatement stmt = null;
		Connection conn = null;
		ResultSet rs = null;
		try {
			stmt = MetaProcedure.prepareCall(
					conn = this.getConnection(),
					this.getSchema(),
					USER_SSO);
			stmt.setString(1, uname);
			stmt.setString(2, pwd);
			stmt.setString(3, customerCode);
			stmt.setString(4, profileName);
			stmt.registerOutParameter(5, java.sql.Types.INTEGER);
			stmt.execute();
			rs = stmt.getResultSet();
			int ret = stmt.getInt(5);
			// Only -180 is treated as an error code here; any other value goes on to the row
			// check.
			if (ret == -180)//caso di errata congruenza tra UserName(in Anagrafica) e codice utente(DBKEP)
				throw new UserAuthenticationException("Operatore e codice utente non congruenti");
			// No row means the operator is rejected, and the message quotes the supplied name.
			if (!rs.next()) {throw new UserAuthenticationException(new StringBuilder().append("Operatore '")
					.append(uname).append("' errato").toString());
			}

			// assign return values.
			String name = rs.getString(1);
			String credentials = rs.getString(2);
			Date registration = rs.getDate(3);
			String email = rs.getString(4);
			String customerKey = rs.getString(5);
			String profile = rs.getString(6);
			boolean supervisor = rs.getString(7).equals("*");
			boolean openConsole = rs.getString(8).equals("*");

			appuser = new User(name, credentials, registration,	email, customerKey,	profile,
					supervisor,	openConsole);
		} catch (SQLException sqlx) {
			// This handler drops the SQLException, so the exception carries only the fixed sign-on
			// failure message and no cause.
			throw new DAOSysException("Autenticazione da single signon non valida");
		} catch (ProcedureReflectorException prx) {
			throw new ManagerDAOException(new StringBuilder()
			.append("ProcedureReflectorException ").append("durante l'utilizzo di ")
			.append(BapDAOUtils.formatStoredInfo(this.getSchema(), USER_SSO))
			.toString(), prx);
		} finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(stmt);
			DAOHelper.closeIgnoringException(conn);
		}
		return appuser;
	}	
}
