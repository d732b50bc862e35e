/*
 * Reads and changes Project records by calling one database stored procedure per operation, named
 * by the constants below and qualified by the schema the superclass holds. Every public method
 * follows the same sequence: get a connection, prepare the call through MetaProcedure, bind
 * positional parameters, execute, then check an output return code or map result-set rows into
 * model objects. Positive return codes become the operation's specific exception, SQLException
 * becomes DAOSysException, and ProcedureReflectorException becomes DesignerDAOException. Each
 * finally block closes everything opened. Project rows are mapped through getProjectModel or
 * equivalent inline code that reads columns 1 to 9, with columns 10 to 19 added for the paged
 * list.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.exceptions.DuplicateProjectException;
import com.drabelor.bap.components.designer.exceptions.ProjectCloseException;
import com.drabelor.bap.components.designer.exceptions.ProjectDeleteException;
import com.drabelor.bap.components.designer.exceptions.ProjectLockException;
import com.drabelor.bap.components.designer.exceptions.ProjectSignoutException;
import com.drabelor.bap.components.designer.model.Job;
import com.drabelor.bap.components.designer.model.Program;
import com.drabelor.bap.components.designer.model.Project;
import com.drabelor.bap.components.designer.model.ResourceLock;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupportExtended;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * Data Access Object per l'oggetto Project
 * 
 * 
 */

public class ProjectDAOImpl extends DAOSupportExtended implements ProjectDAO {
	/**
	 * Stored procedure names passed to MetaProcedure.prepareCall with the schema, each used by
	 * exactly one public method; the parameter positions bound in that method must match the
	 * procedure's signature.
	 */
	public static final String PROJECT_DELETE = "BPPRJSP_DEL";
	public static final String PROJECT_INSERT = "BPPRJSP_INS";
	public static final String PROJECT_UPDATE = "BPPRJSP_UPD";
	public static final String PROJECT_SELECT = "BPPRJSP_SEL";
	public static final String PROJECT_LIST = "BPPRJSP_LST";
	public static final String PROJECT_LIST_BYOPE = "BPPRJSP_OPE";
	public static final String PROJECT_OPENED = "BPPRJSP_OPENED";
	public static final String PROJECT_IMPACT = "BPPRJSP_IMPACT";
	public static final String PROJECT_SIGNOUT = "BPPRJSP_SIGNOUT";
	public static final String PROJECT_LOCK = "BPPRJSP_LOCK";
	public static final String PROJECT_CLOSE = "BPPRJSP_CLOSE";

	/**
	 * Costruttore
	 * 
	 * @param datasource
	 * @param schema
	 */
	public ProjectDAOImpl(DataSource datasource, String schema) {
		// The superclass keeps the data source and schema, which every method reads back through
		// getConnection and getSchema.
		super(datasource,schema);
	}

	/**
	 * Costruttore
	 * 
	 * @param config
	 * @param schema
	 */
	public ProjectDAOImpl(Properties config, String schema) {
		super(config,schema);
	}

	/**
	 * Returns the Project for the key, or null when the procedure returns no rows.
	 */
	public Project select(String key) throws DAOSysException, DesignerDAOException {
		Project project = null;
		CallableStatement stmt = null;
		ResultSet rs = null;
		Connection con = null;
		try {
			// The connection is assigned inside the call expression so the finally block can close
			// it even if prepareCall fails after the connection was obtained.
			stmt = MetaProcedure.prepareCall(con = this.getConnection(), this.getSchema(), PROJECT_SELECT);
			stmt.setString(1, key);
			stmt.execute();
			rs = stmt.getResultSet();
			// Each row overwrites project, so if several rows come back the last one is returned.
			if (rs.next()) {
				do {
					// The key comes from the argument, not from column 1, which is never read
					// here.
					String pKey = key;
					String owner = rs.getString(2);
					// Column 3 is a one-character flag: "*" means opened, any other value means
					// not opened.
					boolean opened = rs.getString(3).equals("*");
					String openBy = rs.getString(4);
					java.sql.Date openDate = rs.getDate(5);
					java.sql.Time openTime = rs.getTime(6);
					java.sql.Date closeDate = rs.getDate(7);
					java.sql.Time closeTime = rs.getTime(8);
					String pDesc = rs.getString(9);
					project = new Project(pKey, owner, opened, openBy, openDate, openTime, closeDate, closeTime, pDesc);
				} while (rs.next());
			}
		} catch (SQLException x) {
			// The key is quoted in the message so an empty or blank key remains visible in logs.
			throw new DAOSysException("SQLException durante la selezione del progetto '" + key + "'", x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(this.getSchema(), PROJECT_SELECT), x);
		} finally {
			// Resources are released in reverse order of acquisition, and any of them may still be
			// null if an earlier step failed.
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(stmt);
			DAOHelper.closeIgnoringException(con);
		}
		return project;
	}

	/**
	 * Sends key, owner and description, and reads an integer return code from output parameter 4.
	 */
	public void insert(Project project) throws DAOSysException, DesignerDAOException, DuplicateProjectException {
		CallableStatement stmt = null;
		Connection con = null;
		try {
			stmt = MetaProcedure.prepareCall(con = this.getConnection(), this.getSchema(), PROJECT_INSERT);
			stmt.setString(1, project.getKey());
			stmt.setString(2, project.getOwner());
			stmt.setString(3, project.getDescription());
			stmt.registerOutParameter(4, Types.INTEGER);
			stmt.execute();
			int rc = stmt.getInt(4);
			// Only -803 is treated as a duplicate key; any other return code, positive or
			// negative, lets the method return normally.
			if (rc == -803)
				throw new DuplicateProjectException("Progetto con chiave " + project.getKey() + " duplicato");
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante l'inserimento del progetto " + project.toString(), x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(this.getSchema(), PROJECT_INSERT), x);
		} finally {
			DAOHelper.closeIgnoringException(stmt);
			DAOHelper.closeIgnoringException(con);
		}
	}

	/**
	 * Only the key and the description are passed to the procedure; no other Project field is
	 * sent.
	 */
	public void update(Project project) throws DAOSysException, DesignerDAOException {
		CallableStatement stmt = null;
		Connection con = null;
		try {
			stmt = MetaProcedure.prepareCall(con = this.getConnection(), this.getSchema(), PROJECT_UPDATE);
			stmt.setString(1, project.getKey());
			stmt.setString(2, project.getDescription());
			stmt.execute();
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante l'aggiornamento del progetto " + project.toString(), x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(this.getSchema(), PROJECT_UPDATE), x);
		} finally {
			DAOHelper.closeIgnoringException(stmt);
			DAOHelper.closeIgnoringException(con);
		}
	}

	/**
	 * Output parameter 2 is a SMALLINT return code; zero or negative means success, 100 means the
	 * project still has associated objects, and any other positive value raises a generic
	 * ProjectDeleteException.
	 */
	public void delete(Project project) throws DAOSysException, DesignerDAOException, ProjectDeleteException {
		CallableStatement stmt = null;
		Connection con = null;
		try {
			stmt = MetaProcedure.prepareCall(con = this.getConnection(), this.getSchema(), PROJECT_DELETE);
			stmt.setString(1, project.getKey());
			stmt.registerOutParameter(2, Types.SMALLINT);
			stmt.execute();
			int rc = stmt.getInt(2);
			if (rc > 0) {
				switch (rc) {
				case 100:
					throw new ProjectDeleteException("Il progetto " + project.getKey() + " contiene oggetti associati");
				default:
					throw new ProjectDeleteException("La cancellazione del progetto " + project.getKey() + " ha restituito uno codice di ritorno " + rc);
				}
			}
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante la cancellazione del progetto " + project.toString(), x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(this.getSchema(), PROJECT_DELETE), x);
		} finally {
			DAOHelper.closeIgnoringException(stmt);
			DAOHelper.closeIgnoringException(con);
		}
	}


	/**
	 * Uses copenome as the acting operator and username as the other operator named in the
	 * messages, and maps return codes 100 to 400 to ProjectSignoutException messages: nonexistent,
	 * closed, not assigned to copenome, already assigned to username.
	 */
	public void signout(String copenome, boolean superadmin, String projectKey, String username) throws DAOSysException, DesignerDAOException, ProjectSignoutException {
		CallableStatement stmt = null;
		Connection con = null;
		try {
			stmt = MetaProcedure.prepareCall(con = this.getConnection(), this.getSchema(), PROJECT_SIGNOUT);
			stmt.setString(1, copenome);
			// Booleans travel as a one-character flag, "*" for true and a blank for false, the
			// same convention column 3 uses on the way out.
			stmt.setString(2, superadmin ? "*" : " ");
			stmt.setString(3, projectKey);
			stmt.setString(4, username);
			stmt.registerOutParameter(5, Types.SMALLINT);
			stmt.execute();
			int rc = stmt.getInt(5);
			if (rc > 0) {
				switch (rc) {
				case 100:
					throw new ProjectSignoutException("Il progetto " + projectKey + " risulta inesistente");
				case 200:
					throw new ProjectSignoutException("Il progetto " + projectKey + " risulta chiuso");
				case 300:
					throw new ProjectSignoutException("Il progetto " + projectKey + " non risulta assegnato a " + copenome);
				case 400:
					throw new ProjectSignoutException("Il progetto " + projectKey + " risulta già assegnato a " + username);
				default:
					throw new ProjectSignoutException("Il signout del progetto " + projectKey + " ha restituito uno codice di ritorno " + rc);
				}
			}
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante il signout del progetto " + projectKey, x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(this.getSchema(), PROJECT_SIGNOUT), x);
		} finally {
			DAOHelper.closeIgnoringException(stmt);
			DAOHelper.closeIgnoringException(con);
		}
	}

	/**
	 * Asks the procedure to lock a resource of the given type for the project. The list is filled
	 * only in the 300 and 400 branches, and both of them throw, so a normal return always yields
	 * an empty list. Conflicts reach the caller through the ProjectLockException that carries the
	 * list.
	 */
	public ArrayList<Object> lock(String copenome, String projectKey, String resourceKey, String resourceType) throws DAOSysException, DesignerDAOException, ProjectLockException {
		CallableStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Object> list = new ArrayList<Object>();
		Connection con = null;
		try {
			stmt = MetaProcedure.prepareCall(con = this.getConnection(), this.getSchema(), PROJECT_LOCK);
			stmt.setString(1, copenome);
			stmt.setString(2, projectKey);
			stmt.setString(3, resourceKey);
			stmt.setString(4, resourceType);
			stmt.registerOutParameter(5, Types.SMALLINT);
			stmt.execute();
			int rc = stmt.getInt(5);
			if (rc > 0) {
				// Codes 100 and 200 carry no rows. Codes 300 and 400 return a result set of the
				// objects already locked, and any other positive value raises a generic exception.
				switch (rc) {
				case 100:
					throw new ProjectLockException("Il progetto " + projectKey + " risulta chiuso");
				case 200:
					throw new ProjectLockException("Il progetto " + projectKey + " risulta inesistente");
				case 300:
					// The job row layout matches the first result set of analyze: key,
					// description, project, program count, then four lock columns: type, owner,
					// project and data.
					rs = stmt.getResultSet();
					if (rs.next()) {
						do {
							String jobKey = rs.getString(1);
							String jobDesc = rs.getString(2);
							String jobProject = rs.getString(3);
							int pCount = rs.getInt(4);
							String type = rs.getString(5);
							String owner = rs.getString(6);
							String prj = rs.getString(7);
							String data = rs.getString(8);
							ResourceLock lock = new ResourceLock(type, owner, prj, data);
							// Only the key and description are real values; the remaining
							// constructor arguments are filled with nulls, false, 0 and -1. The
							// lock, the owning project and the program count are attached
							// afterwards as named attributes.
							Job job = new Job(jobKey, jobDesc, null, null, null, null, null, null, null, null, false, null, false, null, null, false, false, false, 0, false, null, null, false, -1, null);
							job.setAttribute("lock",lock);
							job.setAttribute("project",jobProject);
							job.setAttribute("programCount", pCount);
							list.add(job);
						} while (rs.next());
					}
					// The count in the message is the list size, so it reads zero when the
					// procedure returns code 300 with an empty result set.
					throw new ProjectLockException("Esistono " + list.size()+" job che risultano già bloccati", list);
				case 400:
					rs = stmt.getResultSet();
					if (rs.next()) {
						do {
							String pgmKey = rs.getString(1);
							String pgmName = rs.getString(2);
							String pgmType = rs.getString(3);
							String pgmDesc = rs.getString(4);
							String pgmProject = rs.getString(5);
							// Column 6 is not read in this branch, and jobCount is always -1,
							// unlike analyze, which reads it from the row.
							int jCount = -1;
							String type = rs.getString(7);
							String owner = rs.getString(8);
							String prj = rs.getString(9);
							String data = rs.getString(10);
							ResourceLock lock = new ResourceLock(type, owner, prj, data);
							Program program = new Program(pgmKey, pgmName, null, null, null, null, pgmType, pgmDesc, null, null, null, null);
							program.setAttribute("project", pgmProject);
							program.setAttribute("jobCount", jCount);
							program.setAttribute("lock", lock);
							list.add(program);
						} while (rs.next());
					}
					// Carries the program list so the caller can show which programs prevent the
					// lock.
					throw new ProjectLockException("Esistono " + list.size()+" programmi che risultano già bloccati", list);
				default:
					throw new ProjectLockException("Acquisizione del blocco degli oggetti per il progetto " + projectKey + " ha restituito uno codice di ritorno " + rc);
				}
			}
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante il lock per il progetto " + projectKey, x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(this.getSchema(), PROJECT_LOCK), x);
		} finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(stmt);
			DAOHelper.closeIgnoringException(con);
		}
		return list;
	}

	/**
	 * Marked deprecated. Return code 100 means the project does not exist, 200 means it is closed
	 * or assigned to an operator other than copenome, and any other positive code raises a generic
	 * ProjectCloseException.
	 */
	@Deprecated
	public void close(String copenome, String projectKey) throws DAOSysException, DesignerDAOException, ProjectCloseException {
		CallableStatement stmt = null;
		Connection con = null;
		try {
			stmt = MetaProcedure.prepareCall(con = this.getConnection(), this.getSchema(), PROJECT_CLOSE);
			stmt.setString(1, copenome);
			stmt.setString(2, projectKey);
			stmt.registerOutParameter(3, Types.SMALLINT);
			stmt.execute();
			int rc = stmt.getInt(3);
			if (rc > 0) {
				switch (rc) {
				case 100:
					throw new ProjectCloseException("Il progetto " + projectKey + " risulta inesistente");
				case 200:
					throw new ProjectCloseException("Il progetto " + projectKey + " risulta chiuso o assegnato ad un operatore diverso da " + copenome);
				default:
					throw new ProjectCloseException("La chiusura del progetto " + projectKey + " ha restituito uno codice di ritorno " + rc);
				}
			}
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante la chiusura del progetto " + projectKey, x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(this.getSchema(), PROJECT_CLOSE), x);
		} finally {
			DAOHelper.closeIgnoringException(stmt);
			DAOHelper.closeIgnoringException(con);
		}
	}

	/**
	 * Returns the projects matching the operator and status filter, or an empty list, never null,
	 * when there are no rows.
	 */
	public ArrayList<Project> selectByOpe(String copenome, String status) throws DAOSysException, DesignerDAOException {
		ArrayList<Project> projectlist = new ArrayList<Project>();
		CallableStatement stmt = null;
		ResultSet rs = null;
		Connection con = null;
		try {
			stmt = MetaProcedure.prepareCall(con = this.getConnection(), this.getSchema(), PROJECT_LIST_BYOPE);
			stmt.setString(1, copenome);
			stmt.setString(2, status);
			stmt.execute();
			rs = stmt.getResultSet();
			if (rs.next()) {
				do {
					// Columns 1 to 9 repeat the layout read by getProjectModel(rs, false), so a
					// change to the procedure's columns must be applied in both places.
					String key = rs.getString(1);
					String owner = rs.getString(2);
					boolean opened = rs.getString(3).equals("*");
					String openBy = rs.getString(4);
					java.sql.Date openDate = rs.getDate(5);
					java.sql.Time openTime = rs.getTime(6);
					java.sql.Date closeDate = rs.getDate(7);
					java.sql.Time closeTime = rs.getTime(8);
					String description = rs.getString(9);
					Project project = new Project(key, owner, opened, openBy, openDate, openTime, closeDate, closeTime, description);
					projectlist.add(project);
				} while (rs.next());
			}
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante la richiesta di della lista progetti " + copenome + " '" + status + "'", x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(this.getSchema(), PROJECT_LIST_BYOPE), x);
		} finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(stmt);
			DAOHelper.closeIgnoringException(con);
		}
		return projectlist;
	}

	/**
	 * Impact analysis for one object. It reads a job result set and then a program result set, and
	 * returns a map with the keys "job", "jobsize", "pgm", "pgmsize", "all" and "lock", plus
	 * "pgmonly" and "pgmonlyproject" when the single-job case described below applies.
	 */
	public HashMap<String, Object> analyze(String impactObjectKey, String impactObjectType, String project, String copenome) throws DAOSysException, DesignerDAOException {
		HashMap<String, Object> map = new HashMap<String, Object>(2);
		ArrayList<Object> list = new ArrayList<Object>();
		CallableStatement stmt = null;
		Connection con = null;
		ResultSet rs = null;
		// detectedLock becomes true as soon as any job or program lock reports isLocked. jcount
		// and pcount count the rows whose lock reports isReadWrite.
		boolean detectedLock = false;
		boolean all = false;
		boolean allpgm = false;
		int jcount = 0;
		int pcount = 0;
		String prjonly = null;
		try {
			stmt = MetaProcedure.prepareCall(con = this.getConnection(), this.getSchema(), PROJECT_IMPACT);
			stmt.setString(1, impactObjectKey);
			stmt.setString(2, impactObjectType);
			stmt.setString(3, project);
			stmt.setString(4, copenome);
			stmt.execute();
			rs = stmt.getResultSet();
			if (rs.next()) {
				do {
					String jobKey = rs.getString(1);
					String jobDesc = rs.getString(2);
					String jobProject = rs.getString(3);
					int pCount = rs.getInt(4);
					String type = rs.getString(5);
					String owner = rs.getString(6);
					String prj = rs.getString(7);
					String data = rs.getString(8);
					ResourceLock lock = new ResourceLock(type, owner, prj, data);
					if(!detectedLock && lock.isLocked())
						detectedLock = true;
					if(lock.isReadWrite())
						jcount++;
					Job job=new Job(jobKey, jobDesc, null, null, null, null, null, null, null, null, false, null, false, null, null, false, false, false, 0, false, null, null, false, -1, null);
					job.setAttribute("project",jobProject);
					job.setAttribute("programCount", pCount);
					job.setAttribute("lock",lock);
					list.add(job);
				} while (rs.next());
			}
			// all is true only when there is at least one job and every job is read-write. For
			// example, 3 jobs with 3 read-write gives true, 3 with 2 gives false, and 0 jobs gives
			// false.
			if(list.size()>0 && jcount==list.size())
				all=true;
			// prjonly is set only when exactly one job came back and it is read-write; it holds
			// that job's "project" attribute.
			if(list.size()==1 && all)
				prjonly=(String)((Job)list.get(0)).getAttribute("project");
			map.put("job", list);
			map.put("jobsize", list.size());
			// A fresh list is needed because the previous one is now stored in the map under
			// "job"; adding programs to it would corrupt that entry.
			list = new ArrayList<Object>();
			// getMoreResults advances to the procedure's second result, closing the current
			// ResultSet under the JDBC default. If it returns false, the program list stays empty
			// and pgmsize is 0.
			boolean hasMore = stmt.getMoreResults();
			if (hasMore) {
				rs = stmt.getResultSet();
				if (rs.next()) {
					do {
						String pgmKey = rs.getString(1);
						String pgmName = rs.getString(2);
						String pgmType = rs.getString(3);
						String pgmDesc = rs.getString(4);
						String pgmProject = rs.getString(5);
						int jCount = rs.getInt(6);
						String type = rs.getString(7);
						String owner = rs.getString(8);
						String prj = rs.getString(9);
						String data = rs.getString(10);
						ResourceLock lock = new ResourceLock(type, owner, prj, data);
						if(!detectedLock && lock.isLocked())
							detectedLock = true;
						if(lock.isReadWrite())
							pcount++;
						Program program = new Program(pgmKey, pgmName, null, null, null, null, pgmType, pgmDesc, null, null, null, null);
						program.setAttribute("project",pgmProject);
						program.setAttribute("jobCount", jCount);
						program.setAttribute("lock",lock);
						list.add(program);
					} while (rs.next());
				}
			}
			// Same rule as for jobs: true only if at least one program exists and every program is
			// read-write.
			if(list.size()>0 && pcount==list.size())
				allpgm=true;
			map.put("pgm", list);
			map.put("pgmsize", list.size());
			// Only an impact type of "P" combined with the single read-write job case adds
			// "pgmonly" and the project of that job.
			if("P".equals(impactObjectType) && prjonly!=null){
				map.put("pgmonly", Boolean.TRUE);
				map.put("pgmonlyproject", prjonly);
			}
			// True only when both lists are non-empty and fully read-write, so the absence of
			// programs makes it false even if every job is read-write.
			map.put("all", allpgm && all);
			map.put("lock", detectedLock);
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante la richiesta della analisi di impatto " + copenome, x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(this.getSchema(), PROJECT_IMPACT), x);
		} finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(stmt);
			DAOHelper.closeIgnoringException(con);
		}
		return map;

	}

	/**
	 * Paged project list. Parameters 1 to 6 are filters and paging inputs. Parameter 6 is also an
	 * output, and parameters 7 to 10 return the first row, last row, total rows and total pages.
	 */
	public Page<Project> list(String projectKey, String copenome, String copeopen, boolean open, int pageSize, int currentPage) throws DAOSysException, DesignerDAOException {
		Page<Project> projectlist = null;
		ArrayList<Project> list = null;
		CallableStatement stmt = null;
		ResultSet rs = null;
		Connection con = null;
		try {
			stmt = MetaProcedure.prepareCall(con = this.getConnection(), this.getSchema(), PROJECT_LIST);
			stmt.setString(1, projectKey);
			stmt.setString(2, open ? "*" : " ");
			stmt.setString(3, copenome);
			stmt.setString(4, copeopen);
			stmt.setInt(5, pageSize);
			stmt.setInt(6, currentPage);
			// Parameter 6 is both set and registered as an output, so the value read back after
			// execution replaces currentPage in the returned Page.
			stmt.registerOutParameter(6, Types.INTEGER);
			stmt.registerOutParameter(7, Types.INTEGER);
			stmt.registerOutParameter(8, Types.INTEGER);
			stmt.registerOutParameter(9, Types.INTEGER);
			stmt.registerOutParameter(10, Types.INTEGER);
			stmt.execute();
			rs = stmt.getResultSet();
			if (rs.next()) {
				list = new ArrayList<Project>();
				do {
					Project project = getProjectModel(rs);
					list.add(project);
				} while (rs.next());
				// The output parameters are read only after every row has been consumed.
				currentPage = stmt.getInt(6);
				projectlist = new Page<Project>(list);
				projectlist.setPageSize(pageSize);
				projectlist.setPageNumber(currentPage);
				projectlist.setFirstRow(stmt.getInt(7));
				projectlist.setLastRow(stmt.getInt(8));
				projectlist.setTotalRows(stmt.getInt(9));
				projectlist.setTotalPages(stmt.getInt(10));
			} else {
				// With no rows, the output parameters are never read, and the shared EMPTY_PAGE
				// constant is returned instead of a new Page.
				projectlist=Page.EMPTY_PAGE;
			}
		} catch (SQLException x) {
			// The message uses currentPage, which holds the caller's value unless the failure
			// happened after it was replaced by output parameter 6.
			throw new DAOSysException("SQLException durante la richiesta di della lista progetti " + BapDAOUtils.formatPageRequest(currentPage, pageSize), x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(this.getSchema(), PROJECT_LIST), x);
		} finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(stmt);
			DAOHelper.closeIgnoringException(con);
		}
		return projectlist;
	}

	/**
	 * Takes no parameters and maps only the nine core columns of each row; it returns an empty
	 * list, never null, when nothing is open.
	 */
	public ArrayList<Project> listOpened() throws DAOSysException, DesignerDAOException {
		ArrayList<Project> projectlist = new ArrayList<Project>();
		CallableStatement stmt = null;
		ResultSet rs = null;
		Connection con = null;
		try {
			stmt = MetaProcedure.prepareCall(con = this.getConnection(), this.getSchema(), PROJECT_OPENED);
			stmt.execute();
			rs = stmt.getResultSet();
			if (rs.next()) {
				do {
					Project project = getProjectModel(rs, false);
					projectlist.add(project);
				} while (rs.next());
			}
		} catch (SQLException x) {
			throw new DAOSysException("SQLException durante la richiesta di della lista progetti aperti ", x);
		} catch (ProcedureReflectorException x) {
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(this.getSchema(), PROJECT_OPENED), x);
		} finally {
			DAOHelper.closeIgnoringException(rs);
			DAOHelper.closeIgnoringException(stmt);
			DAOHelper.closeIgnoringException(con);
		}
		return projectlist;
	}

	/**
	 * Full mapping including export, closability and erasability attributes, used by the paged
	 * list.
	 */
	private Project getProjectModel(ResultSet rs) throws SQLException {
		return getProjectModel(rs,true);
	}
	
	/**
	 * Maps the current row without advancing the cursor. Columns 1 to 9 build the Project, and
	 * when fullInfo is true columns 10 to 19 are read into named attributes, so the result set
	 * must supply all 19 columns.
	 */
	private Project getProjectModel(ResultSet rs, boolean fullInfo) throws SQLException {
		String key = rs.getString(1);
		String owner = rs.getString(2);
		boolean opened = rs.getString(3).equals("*");
		String openBy = rs.getString(4);
		java.sql.Date openDate = rs.getDate(5);
		java.sql.Time openTime = rs.getTime(6);
		java.sql.Date closeDate = rs.getDate(7);
		java.sql.Time closeTime = rs.getTime(8);
		String description = rs.getString(9);
		Project project = new Project(key, owner, opened, openBy, openDate, openTime, closeDate, closeTime, description);
		if(fullInfo){
			int exportStatus = rs.getInt(10);
			String exportStatusDesc = rs.getString(11);
			String conv = rs.getString(12);
			String operator = rs.getString(13);
			String status = rs.getString(14);
			String message = rs.getString(15);
			int inrec = rs.getInt(16);
			// The flag in column 17 is inverted: "*" gives false for the "eresable" attribute, and
			// any other value gives true.
			boolean unproject = !rs.getString(17).equals("*");
			int closable = rs.getInt(18);
			String closableDesc = rs.getString(19);
			project.setAttribute("eresable", unproject);
			// The inner-class instances are created with project.new, so each Exportable,
			// Closeable and Export object is bound to this Project instance.
			Project.Exportable exportable=project.new Exportable(exportStatus, exportStatusDesc);
			project.setAttribute("exportable",exportable);
			Project.Closeable closeable=project.new Closeable(closable, closableDesc);
			project.setAttribute("closeable", closeable);
			// Columns 12 to 16 (conversion, operator, status, message and record count) are
			// grouped into the "lastexport" attribute.
			Project.Export lastExport=project.new Export(conv, operator, status, message, inrec);
			project.setAttribute("lastexport",lastExport);
		}
		return project;
	}
}
