package com.drabelor.bap.components.manager.dao;

import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.manager.exceptions.ManagerDAOException;
import com.drabelor.bap.components.manager.model.Cpu;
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
import java.sql.Types;
import java.util.ArrayList;

import javax.sql.DataSource;

/**
 * Contiene le query al database per l'inserimento, la ricerca e la cancellazione di Cpu
 */
public class CpuDAO extends DAOSupport {
	/**
	 * Names of the CPU stored procedures in the configured schema. Positional parameters below
	 * must match their signatures.
	 */
	public final static String CPU_DELETE = "BPCPUSP_DEL";
	public final static String CPU_INSERT = "BPCPUSP_INS";
	public final static String CPU_UPDATE = "BPCPUSP_UPD";
	public final static String CPU_SELECT = "BPCPUSP_SEL";
	public final static String CPU_LIST = "BPCPUSP_LST";
	public final static String CPU_LIST_P = "BPCPUSP_LST_P";

    public CpuDAO(DataSource datasource, String schema) {
		super(datasource, schema);
	}

	/**
	 * Cancella la cpu con il codice specificato.
	 * @param key il codice della cpu
	 * @throws ManagerDAOException
	 * @throws DAOSysException
	 */
	public void delete(String key) throws ManagerDAOException, DAOSysException {
		CallableStatement callableStatement = null;
		try {
			// The connection comes straight from getConnection() and is not held in a local
			// variable.
			callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), CPU_DELETE);
			callableStatement.setString(1, key);
			callableStatement.execute();
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante la cancellazione della cpu  [key=" + key + "]", x);
		} catch (ProcedureReflectorException x) {
			throw new ManagerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), CPU_DELETE), x);
		} finally {
			DAOHelper.closeIgnoringException(callableStatement);
     	    DAOHelper.closeIgnoringException(getConnection());
		}
	}

	/**
	 * Inserisce una cpu.
	 * @param cpu la cpu da inserire
	 * @throws ManagerDAOException
	 * @throws DAOSysException
	 */
	public void insert(Cpu cpu) throws ManagerDAOException, DAOSysException {
		// Dichiarazione delle variabili necessarie al DAO.
		CallableStatement callableStatement = null;
		try {
			callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), CPU_INSERT);
			// Popolamento della callable statement.
			callableStatement.setString(1, cpu.getKey());
			callableStatement.setString(2, cpu.getName());
			callableStatement.setString(3, cpu.getJvmhome());
			callableStatement.setString(4, cpu.getJvmparm());
			callableStatement.setString(5, cpu.getJvmclsp());
			callableStatement.setString(6, cpu.getConfigpath());
			callableStatement.setString(7, cpu.getCommandStyle());
			callableStatement.execute();
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante l'inserimento della cpu " + cpu.toString(), x);
		} catch (ProcedureReflectorException x) {
			throw new ManagerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), CPU_INSERT), x);
		} finally {
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
	}

	/**
	 * Restituisce la lista delle cpu presenti nel sistema.
	 * @return la lista di cpu
	 * @throws DAOSysException
	 */
	public ArrayList<Cpu> list() throws ManagerDAOException, DAOSysException {
		ArrayList<Cpu> cpuList = new ArrayList<Cpu>();
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;
		try {
			String key;
			String name;
			String jvmhome;
			String jvmparm;
			String jvmclsp;
			String configpath;
			String commandStyle;
			Cpu cpu;
			callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), CPU_LIST);
			callableStatement.execute();
			// Elaborazione dei risultati.
			resultSet = callableStatement.getResultSet();
			// With no rows the method returns an empty list, never null.
			if (resultSet.next()) {
				do {
					// Lettura del resultset
					key = resultSet.getString(1);
					name = resultSet.getString(2);
					jvmhome = resultSet.getString(3);
					jvmparm = resultSet.getString(4);
					jvmclsp = resultSet.getString(5);
					configpath = resultSet.getString(6);
					commandStyle = resultSet.getString(7);
					cpu = new Cpu(key, name, jvmhome, jvmparm, jvmclsp, configpath, commandStyle);
					cpuList.add(cpu);
				} while (resultSet.next());
			}
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante la richiesta della lista delle cpu " + x);
		} catch (ProcedureReflectorException x) {
			throw new ManagerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), CPU_LIST), x);
		} finally {
			// Liberazione delle risorse utilizzate.
			DAOHelper.closeIgnoringException(resultSet);
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
		return cpuList;
	}

	/**
	 * Restituisce la lista delle cpu presenti nel sistema.
	 * @param pageSize a dimensione della pagina
	 * @param pageNumber il numero della pagina
	 * @return La lista di cpu del sistema
	 * @throws ManagerDAOException
	 * @throws DAOSysException
	 */
	public Page list(int pageSize, int pageNumber) throws ManagerDAOException, DAOSysException {
		// Stays the EMPTY_PAGE constant when the procedure returns no rows.
		Page cpuPage = Page.EMPTY_PAGE;
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;
		try {
			String key;
			String name;
			String jvmhome;
			String jvmparm;
			String jvmclsp;
			String configpath;
			String commandStyle;
			boolean deletable;
			Cpu cpu;
			callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), CPU_LIST_P);
			// Assegnazione dei parametri.
			callableStatement.setInt(1, pageSize);
			// Parameter 2 is in/out. The requested page number goes in, and the page number the
			// procedure returned comes back.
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
				pageNumber = callableStatement.getInt(2);
				ArrayList<Serializable> cpuList = new ArrayList<Serializable>();
				do {
					// Lettura del resultset
					key = resultSet.getString(1);
					name = resultSet.getString(2);
					jvmhome = resultSet.getString(3);
					jvmparm = resultSet.getString(4);
					jvmclsp = resultSet.getString(5);
					configpath = resultSet.getString(6);
					commandStyle = resultSet.getString(7);
					// Column 8 marks deletable rows. Only the exact string "*" yields true.
					deletable = resultSet.getString(8).equals("*");
					cpu = new Cpu(key, name, jvmhome, jvmparm, jvmclsp, configpath, commandStyle);
					// The flag travels as a generic attribute named "deletable", the same
					// convention ConnectivityDAO uses.
					cpu.setAttribute("deletable", deletable);
					cpuList.add(cpu);
				} while (resultSet.next());
				// Creazione e setting dell'oggetto Page da restituire.
				cpuPage = new Page(cpuList);
				cpuPage.setPageSize(pageSize);
				cpuPage.setPageNumber(pageNumber);
				cpuPage.setFirstRow(callableStatement.getInt(3));
				cpuPage.setLastRow(callableStatement.getInt(4));
				cpuPage.setTotalRows(callableStatement.getInt(5));
				cpuPage.setTotalPages(callableStatement.getInt(6));
			}
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante la richiesta della lista delle connettivita' database " + x);
		} catch (ProcedureReflectorException x) {
			throw new ManagerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), CPU_LIST), x);
		} finally {
			// Liberazione delle risorse utilizzate.
			DAOHelper.closeIgnoringException(resultSet);
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
		return cpuPage;
	}

	/**
	 * Restituisce la cpu identificata dal codice passato come
	 * parametro.
	 * @param key il codice della cpu cercato
	 * @return la cpu con il codice corrispondente
	 */
	public Cpu select(String key) throws ManagerDAOException, DAOSysException {
		Cpu cpu = null;
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;
		try {
			callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), CPU_SELECT);
			// Popolamento della callable statement.
			callableStatement.setString(1, key);
			// Esecuzione della callable statement.
			callableStatement.execute();
			resultSet = callableStatement.getResultSet();
			// Column 1 is skipped. The returned Cpu reuses the key that was passed in, and the
			// result is null when no row matches.
			if (resultSet.next()) {
				String name;
				String jvmhome;
				String jvmparm;
				String jvmclsp;
				String configpath;
				String commandStyle;
				name = resultSet.getString(2);
				jvmhome = resultSet.getString(3);
				jvmparm = resultSet.getString(4);
				jvmclsp = resultSet.getString(5);
				configpath = resultSet.getString(6);
				commandStyle = resultSet.getString(7);
				cpu = new Cpu(key, name, jvmhome, jvmparm, jvmclsp, configpath, commandStyle);
			}
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante la selezione della cpu [key=" + key + "]", x);
		} catch (ProcedureReflectorException x) {
			throw new ManagerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), CPU_LIST), x);
		} finally {
			DAOHelper.closeIgnoringException(resultSet);
			DAOHelper.closeIgnoringException(callableStatement);
			DAOHelper.closeIgnoringException(getConnection());
		}
		return cpu;
	}

	/**
	 * Aggiorna la cpu database il cui codice sia uguale a quello
	 * della cpu passata come parametro.
	 * @param cpu la cpu da aggiornare
	 * @throws ManagerDAOException
	 * @throws DAOSysException
	 */
	public void update(Cpu cpu) throws ManagerDAOException,
			DAOSysException {
		// Dichiarazione delle variabili necessarie al DAO.
		CallableStatement callableStatement = null;
		try {
			callableStatement = MetaProcedure.prepareCall(getConnection(), getSchema(), CPU_UPDATE);
			// Popolamento della callable statement.
			callableStatement.setString(1, cpu.getKey());
			callableStatement.setString(2, cpu.getName());
			callableStatement.setString(3, cpu.getJvmhome());
			callableStatement.setString(4, cpu.getJvmparm());
			callableStatement.setString(5, cpu.getJvmclsp());
			callableStatement.setString(6, cpu.getConfigpath());
			callableStatement.setString(7, cpu.getCommandStyle());
			// Esecuzione della callable statement.
			callableStatement.execute();
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante l'aggiornamento della cpu " + cpu.toString(), x);
		} catch (ProcedureReflectorException x) {
			throw new ManagerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), CPU_UPDATE), x);
		} finally {
			DAOHelper.closeIgnoringException(callableStatement);
     	    DAOHelper.closeIgnoringException(getConnection());
		}
	}

}
