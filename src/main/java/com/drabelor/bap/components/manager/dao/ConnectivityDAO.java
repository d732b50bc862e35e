package com.drabelor.bap.components.manager.dao;

import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;
import com.drabelor.bap.components.manager.model.Connectivity;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupportExtended;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

import javax.sql.DataSource;

/**
 * Contiene le query al database per l'inserimento, la ricerca e la cancellazione delle connettivita'.
 */
public class ConnectivityDAO extends DAOSupportExtended {

	/**
	 * Names of the stored procedures called in the configured schema. The parameter positions set
	 * below must match their signatures.
	 */
	public final static String DBCONN_DELETE = "BPDBCSP_DEL";
	public final static String DBCONN_INSERT = "BPDBCSP_INS";
	public final static String DBCONN_UPDATE = "BPDBCSP_UPD";
	public final static String DBCONN_SELECT = "BPDBCSP_SEL";
	public final static String DBCONN_LIST = "BPDBCSP_LST";
	public final static String DBCONN_LIST_P = "BPDBCSP_LST_P";

	public ConnectivityDAO(DataSource datasource, String schema) {
		super(datasource, schema);
	}

	/**
	 * Cancella la connettività il cui codice sia quello specificato.
	 * @param key il codice della connettivita'.
	 * @throws ManagerDAOException
	 * @throws DAOSysException
	 */
	public void delete(String key) throws ManagerDAOException, DAOSysException {
		// Dichiarazione delle variabili necessarie al DAO.
		CallableStatement callableStatement = null;
		Connection connection = null;
		try {
			// The connection is assigned inside the call so the finally block can close it even if
			// preparing the statement fails.
			callableStatement = MetaProcedure.prepareCall(
					(connection = getConnection()), getSchema(), DBCONN_DELETE);
			// A key that matches no row is passed as is. The outcome depends on the procedure.
			callableStatement.setString(1, key);
			callableStatement.execute();
		} catch (SQLException x) {
			throw new DAOSysException(
					"SQLException durante la cancellazione della connettivita' database [key="
							+ key + "]", x);
		} catch (ProcedureReflectorException x) {
			throw new ManagerDAOException(
					"ProcedureReflectorException durante l'utilizzo di "
							+ BapDAOUtils.formatStoredInfo(getSchema(),
									DBCONN_DELETE), x);
		} finally {
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(connection);
		}
	}

	/**
	 * Inserisce una connettivita' database nel sistema.
	 * @param connectivity la connettivita' database da inserire.
	 * @throws ManagerDAOException
	 * @throws DAOSysException
	 */
	public void insert(Connectivity connectivity) throws ManagerDAOException,
			DAOSysException {
		// Dichiarazione delle variabili necessarie al DAO.
		CallableStatement callableStatement = null;
		Connection connection = null;
		try {
			callableStatement = MetaProcedure.prepareCall(
					(connection = getConnection()), getSchema(), DBCONN_INSERT);
			// Popolamento della callable statement.
			callableStatement.setString(1, connectivity.getKey());
			callableStatement.setString(2, connectivity.getDriver());
			callableStatement.setString(3, connectivity.getUrl());
			callableStatement.setString(4, connectivity.getUsername());
			callableStatement.setString(5, connectivity.getPassword());
			callableStatement.execute();
		} catch (SQLException x) {
			// The message includes connectivity.toString(), so any field that toString exposes
			// ends up in the exception text.
			throw new DAOSysException(
					"SQLException durante l'inserimento della connettivita' database "
							+ connectivity.toString(), x);
		} catch (ProcedureReflectorException x) {
			throw new ManagerDAOException(
					"ProcedureReflectorException durante l'utilizzo di "
							+ BapDAOUtils.formatStoredInfo(getSchema(),
									DBCONN_INSERT), x);
		} finally {
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(connection);
		}
	}

	/**
	 * Restituisce la lista delle connettivita' database presenti nel sistema.
	 * @return La lista di connettivita' database.
	 * @throws DAOSysException
	 */
	public ArrayList<Connectivity> list() throws ManagerDAOException,
			DAOSysException {
		// Dichiarazione dei parametri di output.
		ArrayList<Connectivity> connectivityList = new ArrayList<Connectivity>();

		// Dichiarazione delle variabili necessarie al DAO.
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;
		Connection connection = null;

		// Creazione delle callable statements, popolamento, esecuzione ed
		// elaborazione del risultato.
		try {
			callableStatement = MetaProcedure.prepareCall(
					(connection = getConnection()), getSchema(), DBCONN_LIST);
			// Esecuzione della callable statement.
			callableStatement.execute();
			// Elaborazione dei risultati.
			resultSet = callableStatement.getResultSet();
			// With no rows the method returns an empty list, never null.
			if (resultSet.next()) {
				String key;
				String driver;
				String url;
				String username;
				String password;
				Connectivity connectivity;
				do {
					// Lettura del resultset
					key = resultSet.getString(1);
					driver = resultSet.getString(2);
					url = resultSet.getString(3);
					username = resultSet.getString(4);
					password = resultSet.getString(5);
					connectivity = new Connectivity(key, driver, url, username,
							password);
					connectivityList.add(connectivity);
				} while (resultSet.next());
			}
		} catch (SQLException x) {
			// Un errore in questa fase non e' recuperabile.
			throw new DAOSysException(
					"SQLException durante la richiesta della lista delle connettivita' database "
							+ x);
		} catch (ProcedureReflectorException x) {
			throw new ManagerDAOException(
					"ProcedureReflectorException durante l'utilizzo di "
							+ BapDAOUtils.formatStoredInfo(getSchema(),
									DBCONN_LIST), x);
		} finally {
			// Liberazione delle risorse utilizzate.
			DAOHelper.closeIgnoringException(resultSet);
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(connection);
		}
		// Resources are already closed at this point, and the list holds plain values only.
		return connectivityList;
	}

	/**
	 * Restituisce una pagina della lista delle connettivita' database presenti
	 * nel sistema.
	 * @param pageSize a dimensione della pagina
	 * @param pageNumber il numero della pagina
	 * @return La lista di connettivita' database del sistema
	 * @throws ManagerDAOException
	 * @throws DAOSysException
	 */
	public Page list(int pageSize, int pageNumber) throws ManagerDAOException,
			DAOSysException {
		// Dichiarazione del parametro di output.
		Page connectivityPage = Page.EMPTY_PAGE;

		// Dichiarazione delle variabili necessarie al DAO.
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;
		Connection connection = null;

		// Creazione delle callable statements, popolamento, esecuzione ed
		// elaborazione del risultato.
		try {
			callableStatement = MetaProcedure.prepareCall(
					(connection = getConnection()), getSchema(), DBCONN_LIST_P);
			// Assegnazione dei parametri.
			callableStatement.setInt(1, pageSize);
			callableStatement.setInt(2, pageNumber);
			callableStatement.registerOutParameter(2, Types.INTEGER);
			// Parametro di ritorno.
			callableStatement.registerOutParameter(3, Types.INTEGER);
			callableStatement.registerOutParameter(4, Types.INTEGER);
			callableStatement.registerOutParameter(5, Types.INTEGER);
			callableStatement.registerOutParameter(6, Types.INTEGER);
			// Esecuzione della callable statement.
			callableStatement.execute();
			// Elaborazione dei risultati.
			resultSet = callableStatement.getResultSet();
			if (resultSet.next()) {
				// Output parameters are read only when at least one row came back. For example,
				// with pageSize 10 and page 3 over 25 rows, the rows would be 21 to 25 and there
				// would be 3 pages.
				pageNumber = callableStatement.getInt(2);

				String key;
				String driver;
				String url;
				String user;
				String password;
				String star;
				boolean deletable;
				Connectivity connectivity;
				ArrayList<Serializable> connectivityList = new ArrayList<Serializable>();

				do {
					// Lettura del resultset
					key = resultSet.getString(1);
					driver = resultSet.getString(2);
					url = resultSet.getString(3);
					user = resultSet.getString(4);
					password = resultSet.getString(5);
					star  = resultSet.getString(6);
					// Column 6 marks rows that can be deleted. Only the exact string "*" yields
					// true.
					deletable = (star.equals("*")?true:false);
					connectivity = new Connectivity(key, driver, url, user,
							password);
					// The flag travels as a generic attribute named "deletable" rather than as a
					// Connectivity field.
					connectivity.setAttribute("deletable", deletable);
					connectivityList.add(connectivity);
				} while (resultSet.next());
				// Creazione e setting dell'oggetto Page da restituire.
				connectivityPage = new Page(connectivityList);
				connectivityPage.setPageSize(pageSize);
				connectivityPage.setPageNumber(pageNumber);
				connectivityPage.setFirstRow(callableStatement.getInt(3));
				connectivityPage.setLastRow(callableStatement.getInt(4));
				connectivityPage.setTotalRows(callableStatement.getInt(5));
				connectivityPage.setTotalPages(callableStatement.getInt(6));
			}
		} catch (SQLException x) {
			// Un errore in questa fase non e' recuperabile.
			throw new DAOSysException(
					"SQLException durante la richiesta della lista delle connettivita' database "
							+ x);
		} catch (ProcedureReflectorException x) {
			throw new ManagerDAOException(
					"ProcedureReflectorException durante l'utilizzo di "
							+ BapDAOUtils.formatStoredInfo(getSchema(),
									DBCONN_LIST_P), x);
		} finally {
			// Liberazione delle risorse utilizzate.
			DAOHelper.closeIgnoringException(resultSet);
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(connection);
		}
		return connectivityPage;
	}

	/**
	 * Restituisce la connettivita' identificata dal codice passato come
	 * parametro.
	 * @param key il codice della connettivita' cercato
	 * @return la connettivita' con l'oggetto Connectivity corrispondente al
	 *         codice. Se tale connettivita' non esiste allora viene restituito
	 *         un oggetto Connectivity nullo.
	 */
	public Connectivity select(String key) throws ManagerDAOException,
			DAOSysException {
		// Dichiarazione del parametro di output.
		Connectivity connectivity = null;

		// Dichiarazione delle variabili necessarie al DAO.
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;
		Connection connection = null;

		// Creazione delle callable statements, popolamento, esecuzione ed
		// elaborazione del risultato.
		try {
			callableStatement = MetaProcedure.prepareCall(
					(connection = getConnection()), getSchema(), DBCONN_SELECT);
			// Popolamento della callable statement.
			callableStatement.setString(1, key);
			// Esecuzione della callable statement.
			callableStatement.execute();
			// Elaborazione dei risultati.
			resultSet = callableStatement.getResultSet();
			// Column 1 is skipped. The returned object reuses the key that was passed in.
			if (resultSet.next()) {
				String driver;
				String url;
				String username;
				String password;
				// Lettura del resultset
				driver = resultSet.getString(2);
				url = resultSet.getString(3);
				username = resultSet.getString(4);
				password = resultSet.getString(5);
				connectivity = new Connectivity(key, driver, url, username,
						password);
			}
		} catch (SQLException x) {
			throw new DAOSysException(
					"SQLException durante la selezione della connettivita' database [key="
							+ key + "]", x);
		} catch (ProcedureReflectorException x) {
			throw new ManagerDAOException(
					"ProcedureReflectorException durante l'utilizzo di "
							+ BapDAOUtils.formatStoredInfo(getSchema(),
									DBCONN_SELECT), x);
		} finally {
			// Liberazione delle risorse utilizzate.
			DAOHelper.closeIgnoringException(resultSet);
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(connection);
		}
		// Null when no row matches the key.
		return connectivity;
	}

	/**
	 * Aggiorna la connettivita' database il cui codice sia uguale a quello
	 * della connettivita' passata come parametro.
	 * @param connectivity la connettivita' database da aggiornare
	 * @throws ManagerDAOException
	 * @throws DAOSysException
	 */
	public void update(Connectivity connectivity) throws ManagerDAOException,
			DAOSysException {
		// Dichiarazione delle variabili necessarie al DAO.
		CallableStatement callableStatement = null;
		Connection connection = null;
		try {
			callableStatement = MetaProcedure.prepareCall(
					(connection = getConnection()), getSchema(), DBCONN_UPDATE);
			// Popolamento della callable statement.
			callableStatement.setString(1, connectivity.getKey());
			callableStatement.setString(2, connectivity.getDriver());
			callableStatement.setString(3, connectivity.getUrl());
			callableStatement.setString(4, connectivity.getUsername());
			callableStatement.setString(5, connectivity.getPassword());
			// Esecuzione della callable statement.
			callableStatement.execute();
		} catch (SQLException x) {
			throw new DAOSysException(
					"SQLException durante l'aggiornamento della connettivita' database "
							+ connectivity.toString(), x);
		} catch (ProcedureReflectorException x) {
			throw new ManagerDAOException(
					"ProcedureReflectorException durante l'utilizzo di "
							+ BapDAOUtils.formatStoredInfo(getSchema(),
									DBCONN_UPDATE), x);
		} finally {
			DAOHelper.closeIgnoringException(callableStatement);

			DAOHelper.closeIgnoringException(connection);
		}
	}

}
