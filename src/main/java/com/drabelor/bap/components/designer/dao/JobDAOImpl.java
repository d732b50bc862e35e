/*
 * Reads and changes designer jobs through stored procedures, one procedure per operation. Each
 * data method gets a connection from the superclass and prepares a call to a named procedure in
 * the configured schema with MetaProcedure. It then binds positional parameters, executes, and
 * reads either an integer status out-parameter or a result set, which it maps to model objects or
 * domain exceptions. SQLException is rethrown as DAOSysException, ProcedureReflectorException as
 * DesignerDAOException, and the statement, result set and connection are closed in finally blocks.
 * Methods share no state beyond the data source and schema held by the superclass, so they need no
 * call order. Boolean job flags are written as "*" or a single space and read back as true only
 * for "*".
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.designer.comparator.JobComparator;
import com.drabelor.bap.components.designer.exceptions.CloneJobException;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.exceptions.DuplicateJobException;
import com.drabelor.bap.components.designer.exceptions.SignoutException;
import com.drabelor.bap.components.designer.exceptions.UndoException;
import com.drabelor.bap.components.designer.model.Job;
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
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * Class JobDAOImpl
 * Implementazione struttura Designer. Operazioni riguardanti JOB
 *
 */

public class JobDAOImpl extends DAOSupportExtended implements JobDAO{
	
    /**
     * Names of the stored procedures, passed with getSchema() to MetaProcedure.prepareCall to
     * build each call; renaming one changes which procedure the matching method invokes.
     */
    public static final String JOB_DELETE   = "BPJOBSP_DEL";
    public static final String JOB_INSERT   = "BPJOBSP_INS";
    public static final String JOB_UPDATE   = "BPJOBSP_UPD";
    public static final String JOB_SELECT   = "BPJOBSP_SEL";
    public static final String JOB_LIST     = "BPJOBSP_LST";
    public static final String JOB_LISTUTEOPE     = "BPJOBSP_LSTUTEOPE";
    public static final String JOB_TREEE    = "BPJOBSP_TREE";
    public static final String JOB_STEP_CONTROL    = "BPJOBSP_STPCTRL";
    public static final String JOB_AUTOC    = "BPJOBSP_AUTOC";
    public static final String JOB_CLONE    = "BPJOBSP_CLONE";
    
    public static final String JOB_SIGNOUT  = "BPJOBSP_SIGNOUT";

    public static final String JOB_UNDELETE  = "BPJOBSP_UNDELETE";
    public static final String JOB_UNDO  	 = "BPJOBSP_UNDO";
    public static final String JOB_COMPARE   = "BPJOBSP_COMPARE";
    public static final String JOB_VERSION   = "BPJOBSP_VERSION";
    
    private static final long serialVersionUID = 1L;
    
        
    /**
     * Both constructors only hand their arguments to DAOSupportExtended, which supplies the
     * getConnection and getSchema used by every method below; one takes a ready DataSource, the
     * other configuration properties.
     */
    public JobDAOImpl(DataSource dataSource, String schema){
    	super(dataSource, schema);
    }
    
    public JobDAOImpl(Properties configProperties, String schema){
    	super(configProperties, schema);
    }
    
    //[UNDO] richiesta di compare di un job
    public String compare(String jobName, String projectKey) throws DesignerDAOException, DAOSysException, UndoException{
    	// Binds the job name and project key and registers an integer status at position 3. When
    	// the call returns a result set and the status is 0, JobComparator turns the open
    	// statement into the returned string. A nonzero status throws UndoException naming the
    	// missing version, and a zero status without a result set throws the job-not-found
    	// UndoException.
    	CallableStatement cs = null;
    	Connection cn = null;
    	ResultSet resultSet = null;
    	String gResp = null;
    	
    	try{
    		cn = getConnection(); 
    		cs = MetaProcedure.prepareCall(cn, getSchema(), JOB_COMPARE);

    		cs.setString(1, jobName);
    		cs.setString(2, projectKey);
    		cs.registerOutParameter(3, Types.INTEGER);
    		
    		// execute() reports whether the first result is a result set; that flag, together with
    		// the status, decides whether there is anything to compare.
    		boolean rsRetrieved = cs.execute();
    		int paramOut = cs.getInt(3);
    		
    		if(rsRetrieved && paramOut==0){
    			//costruzione comparator
    			JobComparator comparator = new JobComparator();
    			// The comparator reads straight from the statement, so it has to run here, before
    			// the finally block closes cs and the connection.
    			gResp = comparator.compare(cs);
    		}
    		else
    			if(paramOut != 0)
    				throw new UndoException("Versione '"+projectKey+"' inesistente per il job "+jobName);
    			else
    				throw new UndoException("Job non trovato");
    		
    	}
    	catch(SQLException sqle){
    		throw new DAOSysException("SQLException durante compare del job '"+jobName+"' > '"+projectKey+"'",sqle);
    	}
    	catch(ProcedureReflectorException pre){
    		throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), JOB_COMPARE), pre);
    	}
    	finally{
    		// Closing sits in finally so the connection is released on every path, including the
    		// UndoException thrown in the try block.
    		DAOHelper.closeIgnoringException(resultSet);  
    		DAOHelper.closeIgnoringException(cs);
    		DAOHelper.closeIgnoringException(cn);
    	}
    	
    	return gResp;
    }

    //lista delle versioni del job
    public List<Project> version(String jobName) throws DesignerDAOException, DAOSysException{
    	// Maps each row of the version procedure to a Project. Column 3 becomes the key, 4 the
    	// description, 5 and 6 the close date and time, and 7 the owner. Column 1, a timestamp,
    	// and column 2 go into the attributes "update" and "copenome". The list starts empty and
    	// is returned as is when there is no result set or no row, so callers get an empty list
    	// rather than null.
    	CallableStatement cs = null;
    	Connection cn = null;
    	ResultSet resultSet = null;
    	List<Project> versions = new ArrayList<Project>(); 
    	
    	try{
    		cn = getConnection(); 
    		cs = MetaProcedure.prepareCall(cn, getSchema(), JOB_VERSION);

    		cs.setString(1, jobName);
    		boolean rsRetrieved = cs.execute();
    		
    		if(rsRetrieved){
    			resultSet = cs.getResultSet();
    			
    			Project version = null;

        		// Calling next() once before the do-while gives the loop body a current row from
        		// the start; with zero rows the list stays empty.
        		if(resultSet.next()){
        			do{
	        			// A new Project per row, because each one is kept in the list.
	        			version = new Project();
	    	    		
	    	    		version.setCloseDate(resultSet.getDate(5));
	    	    		version.setCloseTime(resultSet.getTime(6));
	    	    		version.setDescription(resultSet.getString(4));
	    	    		version.setKey(resultSet.getString(3));
	    	    		version.setOwner(resultSet.getString(7));
	    	    		
	    	    		// The timestamp and the user column have no Project property, so they
	    	    		// travel as generic attributes; readers must use these same key strings.
	    	    		version.setAttribute("update", resultSet.getTimestamp(1));
	    	    		version.setAttribute("copenome", resultSet.getString(2));
	    	    		
	    	    		versions.add(version);
	    	    		
        			}while(resultSet.next());
        		}
    		}
    	}
    	catch(SQLException sqle){
    		throw new DAOSysException("SQLException durante la lista delle versioni del job '"+jobName+"'",sqle);
    	}
    	catch(ProcedureReflectorException pre){
    		throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), JOB_VERSION), pre);
    	}
    	finally{
    		DAOHelper.closeIgnoringException(resultSet);  
    		DAOHelper.closeIgnoringException(cs);
    		DAOHelper.closeIgnoringException(cn);
    	}
    	
    	return versions;
    }
    
    //[UNDO] richiesta di un Undo di un job 
    public void undo(String jobName, String copenome, String projectKey) throws DesignerDAOException, DAOSysException, UndoException{
    	// Calls the undo procedure for a job, version and user. projectKey is bound at position 2
    	// and copenome at 3, the reverse of the argument order and of undelete. Position 4 returns
    	// an integer status and position 5 a text message. Status 0 returns normally. Every other
    	// value ends in an UndoException: a fixed message for 100, 150, 200 and 300, decoded flags
    	// for values above 100000, or otherwise the procedure's own text.
    	CallableStatement cs = null;
    	Connection cn = null;
    	ResultSet resultSet = null;
    	
    	try{
    		cn = getConnection(); 
    		cs = MetaProcedure.prepareCall(cn, getSchema(), JOB_UNDO);

    		cs.setString(1, jobName);
    		cs.setString(2, projectKey);
    		cs.setString(3, copenome);
    		cs.registerOutParameter(4, Types.INTEGER);
    		cs.registerOutParameter(5, Types.VARCHAR);
    		
    		cs.execute();
    		
    		int gResp = cs.getInt(4);
    		
    		switch (gResp)
			{
    			case 100: throw new UndoException("Il job '"+jobName+"' risulta bloccato da un altro operatore");
				
				case 200: throw new UndoException("La versione '"+projectKey+"' non esiste per il job '"+jobName+"'");
				
				case 150: throw new UndoException("Il job '"+jobName+"' ha un programma in modifica");

				case 300: throw new UndoException("Il job '"+jobName+"' non esiste");
				
				case 0: 
				break;
				
				default:{

					// Any status above 100000 has at least six digits, so the substrings up to
					// index 6 are always in range. Digit 0 is ignored and digits 1 to 5 each
					// become one flag. Example: 110100 gives "110100", so enu=true, def=false,
					// pgm=true, pgd=false, pgv=false. Digits after the sixth are ignored. Exactly
					// 100000, and any other value including negatives, takes the else branch and
					// uses the message from position 5.
					if(gResp > 100000){
						// dalla seconda cifra in poi: un flag di incongruenza per enu, def, pgm, pgd, pgv
						String errCode = String.valueOf(gResp);
						boolean enu = errCode.substring(1,2).equals("1");
						boolean def = errCode.substring(2,3).equals("1");
						boolean pgm = errCode.substring(3,4).equals("1");
						boolean pgd = errCode.substring(4,5).equals("1");
						boolean pgv = errCode.substring(5,6).equals("1");
						
						// All five flags go into the message even when false, so the caller sees
						// the whole pattern in one exception.
						throw new UndoException("Il job '"+jobName+"' ha delle incogruenze di ripristino: enu="+enu+", def="+def+", pgm="+pgm+", pgd="+pgd+", pgv="+pgv);
					}
					else
						throw new UndoException(cs.getString(5));
				}
			}
    		
    	}
    	catch(SQLException sqle){
    		throw new DAOSysException("SQLException durante l'undo del job '"+jobName+"' > '"+projectKey+"'",sqle);
    	}
    	catch(ProcedureReflectorException pre){
    		throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), JOB_UNDO), pre);
    	}
    	finally{
    		DAOHelper.closeIgnoringException(resultSet);  
    		DAOHelper.closeIgnoringException(cs);
    		DAOHelper.closeIgnoringException(cn);
    	}
    	
    }
    
    //annullare la cancellazione di un job
    public void undelete(String jobName, String copenome, String projectKey) throws DesignerDAOException, DAOSysException, UndoException{
    	// Calls the undelete procedure with copenome at position 2 and projectKey at 3, the
    	// opposite of undo's layout. Only statuses 100 and 200 throw UndoException. Any other
    	// value, not only 0, returns normally, so a new status from the procedure needs its own
    	// case here to reach the caller.
    	CallableStatement cs = null;
    	Connection cn = null;
    	
    	try{
    		cn = getConnection(); 
    		cs = MetaProcedure.prepareCall(cn, getSchema(), JOB_UNDELETE);

    		cs.setString(1, jobName);
    		cs.setString(2, copenome);
    		cs.setString(3, projectKey);
    		cs.registerOutParameter(4, Types.INTEGER);
    		
    		cs.execute();
    		int gResp = cs.getInt(4);
    		
    		switch (gResp)
			{ 
    			case 100: throw new UndoException("Job non cancellato "+jobName);
    			case 200: throw new UndoException("Il job "+ jobName+" non e' assegnato a "+copenome+" o il codice progetto "+projectKey+"non e' equivalente ");
    			default:
				break;
			}
    	}
    	catch(SQLException sqle){
    		throw new DAOSysException("SQLException durante undelete del job ' "+jobName+" > '" +copenome+ "' > '" +projectKey+"'",sqle);
    	}
    	catch(ProcedureReflectorException pre){
    		throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), JOB_UNDELETE), pre);
    	}
    	finally{
    		DAOHelper.closeIgnoringException(cs);
    		DAOHelper.closeIgnoringException(cn);
    	}
    }
    
    /**
     * Passes the job and the two copenome values to the signout procedure and reads an integer
     * status at position 4. Statuses 100 and 200 raise SignoutException and every other value
     * returns normally. No result set is read, so only cs and cn are closed.
     */
    public void signout(String jobName,String copenomeFrom,String copenomeTo) throws DesignerDAOException, DAOSysException, SignoutException{
    	
    	CallableStatement cs = null;
    	Connection cn = null;
    	
    	
    	try{
    		cn = getConnection(); 
    		cs = MetaProcedure.prepareCall(cn, getSchema(), JOB_SIGNOUT);

    		cs.setString(1, jobName);
    		cs.setString(2, copenomeFrom);
    		cs.setString(3, copenomeTo);
    		cs.registerOutParameter(4, Types.INTEGER);
    		
    		cs.execute();
    		
    		int gResp = cs.getInt(4);
    		
    		switch (gResp)
			{
    			case 100: throw new SignoutException("Job inesistente "+jobName);
    			case 200: throw new SignoutException("Il job "+jobName+" non e' assegnato a "+copenomeFrom);
				
				
				default:
					
					break;
			}
    		
    		
    	}
    	catch(SQLException sqle){
    		throw new DAOSysException("SQLException durante il signout del job ' "+jobName+" > '" +copenomeFrom+ "' > '" +copenomeTo+"'",sqle);
    	}
    	catch(ProcedureReflectorException pre){
    		throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di " + BapDAOUtils.formatStoredInfo(getSchema(), JOB_SIGNOUT), pre);
    	}
    	finally{
    		DAOHelper.closeIgnoringException(cs);
    		DAOHelper.closeIgnoringException(cn);
    	}
    }
	
	
	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.JobDAO#delete(java.lang.String)
	 */
	public void delete(final String name) throws DesignerDAOException, DAOSysException{
		// Uses a single input parameter and no status out-parameter. The caller learns of a
		// problem only through an SQLException, so a name that matches nothing returns normally
		// unless the procedure raises an error.
		CallableStatement cs = null;
		Connection cn = null;
		
        try{
            cn = getConnection(); 
            cs = MetaProcedure.prepareCall(cn, getSchema(), JOB_DELETE);
            
            cs.setString(1, name);
            
            cs.execute(); // { [?= ] call schema_name.procedure_name( [parametro [,parametro]] ) } 
        }
        catch(SQLException sqle){
            throw new DAOSysException("SQLException durante la cancellazione del job' [name="+name+"]",sqle);
        }
        catch(ProcedureReflectorException pre){
            throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(getSchema(), JOB_DELETE), pre);
        }
        finally{
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(cn);
        }
	}
	
	
	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.JobDAO#insert(com.drabelor.bap.components.designer.model.Job)
	 */
	public void insert(Job job) throws DesignerDAOException, DAOSysException, DuplicateJobException{
		
		// Binds all 19 job fields in the order the insert procedure expects and reads an integer
		// status from position 20. Status -803 becomes DuplicateJobException; no other status is
		// checked, so the method returns normally for every other value.
		CallableStatement cs = null;
		Connection cn = null;
		
        try{
            cn = getConnection();
            cs = MetaProcedure.prepareCall(cn, getSchema(), JOB_INSERT);
            
            cs.setString(1, job.getName());
            cs.setString(2, job.getdescriptionShort());
            cs.setString(3, job.getdescriptionLarge());
            cs.setString(4, job.getUserNameCreation());
            cs.setString(5, job.getConditionCodeCode());
            cs.setString(6, job.getConditionCodeOperator());
            cs.setString(7, job.getLinkDocumentation());
            // Positions 8, 10, 13, 14, 15 and 17 use the "*" or space encoding that list,
            // listUteOpe, select and autocomplete decode with equals("*").
            cs.setString(8,  job.isImmediate() ? "*" : " ");
            cs.setString(9, job.getPeriodKey());
            cs.setString(10, job.isHoliday() ? "*" : " ");
            cs.setTime(11, job.getJobTimeLim());
            cs.setString(12, job.getPackageKey());
            cs.setString(13, job.isUpdate() ? "*" : " "); 
            cs.setString(14, job.isexecUser() ? "*" : " "); 
            cs.setString(15, job.isExecMulty() ? "*" : " "); 
            cs.setInt(16, job.getWaiting()); 
            cs.setString(17, job.isPrinter() ? "*" : " ");
            // Position 18 carries the project key here, while update puts the hidden flag in the
            // same position, so the two procedures do not share a parameter layout.
            cs.setString(18, job.getProjectKey());
            cs.setInt(19, job.getMultiMaxRc());

            cs.registerOutParameter(20, Types.INTEGER);
            
            cs.execute(); // { [?= ] call schema_name.procedure_name( [parametro [,parametro]] ) }
            
            int codRit = cs.getInt(20);
            
            if (codRit == -803)
                throw new DuplicateJobException("Job con chiave "+job.getName()+" duplicata");
            
        }
        catch(SQLException sqle){
            throw new DAOSysException("SQLException durante l'inserimento Del job' "
            		+job.toString(),sqle);
        }
        catch(ProcedureReflectorException pre){
            throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(getSchema(), JOB_INSERT), pre);
        }
        finally{
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(cn);
        }
	}
	
	
	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.JobDAO#clone(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public void clone(String jobName,String jobToClone, String projectKey, String copenome) throws DesignerDAOException, DAOSysException, CloneJobException{
		
		// Calls the clone procedure with the source job jobToClone and the target name jobName.
		// jobToClone is bound first and jobName second, the reverse of the argument order.
		// Statuses -100, -110, -115 and -200 each throw CloneJobException with their own message;
		// any other value returns normally.
		CallableStatement cs = null;
		Connection cn = null;
		// -100 is only an initial value. getInt(5) overwrites it before the switch, and a failing
		// call leaves through the SQLException catch before the switch is reached.
		int returnValue = -100;
		
        try{
            cn = getConnection();
            cs = MetaProcedure.prepareCall(cn, getSchema(), JOB_CLONE);
            
            cs.setString(1, jobToClone);
            cs.setString(2, jobName);
            cs.setString(3, projectKey);
            cs.setString(4, copenome);
            
            cs.registerOutParameter(5, Types.INTEGER);

            
            cs.execute(); // { [?= ] call schema_name.procedure_name( [parametro [,parametro]] ) }
            
            returnValue = cs.getInt(5);
            
            switch (returnValue){
				case -100: 
					throw new CloneJobException("Job da clonare inesistente "+jobToClone);
				case -110: 
					throw new CloneJobException("Progetto "+projectKey+" inesistente o chiuso");
				case -115:
					throw new CloneJobException("Ci sono programmi presenti negli step che sono in modifica con progetto diverso da "+projectKey);
				case -200: 
					throw new CloneJobException("Job con chiave "+jobName+" duplicata");
				default: 
				break;
			}
            
            
        }
        catch(SQLException sqle){
            throw new DAOSysException("SQLException durante la clonazione  job ' "
            		+jobToClone+" > " + jobName ,sqle);
        }
        catch(ProcedureReflectorException pre){
            throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(getSchema(), JOB_CLONE), pre);
        }
        finally{
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(cn);
        }
	}

	
	
	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.JobDAO#listUteOpe(com.drabelor.bap.components.dao.util.BapCompositeKey, int, int, java.lang.String)
	 */
	public Page<Job> listUteOpe(BapCompositeKey key, int pageSize, int pageNumber, String order) throws DesignerDAOException, DAOSysException{
		
		// Returns one page of jobs for seven string values that are read by name from the
		// composite key. Position 9 works both ways: the requested page number goes in, and the
		// page number the procedure leaves there comes back. Positions 11 to 14 return the first
		// row, last row, total rows and total pages. When the result set has no rows, the shared
		// Page.EMPTY_PAGE is returned and no paging values are set.
		Page<Job> page = null;
		ArrayList<Job> jobsList = null;
		CallableStatement cs = null;
		Connection cn = null;
		ResultSet rs = null;
		// pageResponse starts as the requested page, so the message built in the catch block still
		// has a page number when the failure comes before position 9 is read.
		int pageResponse = pageNumber;
		
		try{
			cn = getConnection();
			
            cs = MetaProcedure.prepareCall(cn, getSchema(), JOB_LISTUTEOPE);
            
            // key.getString looks each value up by name, so these names must match the ones the
            // caller stored in the composite key.
            cs.setString(1, key.getString("customerKey"));
            cs.setString(2, key.getString("userName"));
           
            cs.setString(3, key.getString("jobName"));
            cs.setString(4, key.getString("jobDescriptionShort"));
            cs.setString(5, key.getString("immediate"));
            cs.setString(6, key.getString("supervisor"));
            cs.setString(7, key.getString("ced"));

            cs.setInt(8, pageSize);
            cs.setInt(9, pageNumber);
            // Registering position 9 after setting it makes it an INOUT parameter; without the
            // registration cs.getInt(9) below could not read it back.
            cs.registerOutParameter(9, Types.INTEGER);
            cs.setString(10, order);
            cs.registerOutParameter(11, Types.INTEGER);
            cs.registerOutParameter(12, Types.INTEGER);
            cs.registerOutParameter(13, Types.INTEGER);
            cs.registerOutParameter(14, Types.INTEGER);

            
            cs.execute(); // { [?= ] call schema_name.procedure_name( [parametro [,parametro]] ) } 
            rs = cs.getResultSet();

            
            // This first next() both tests for an empty result and puts the cursor on row one for
            // the do-while.
            if(!rs.next()){
                page = Page.EMPTY_PAGE;
            }
            else{
            	
				// Read only once rows exist; an empty result keeps the requested number, which is
				// then unused.
				pageResponse = cs.getInt(9);
            	jobsList = new ArrayList<Job>();
				
				do{
					String name;
					String descriprionShort;
					String descriprionLarge;
					String userNameCreation;
					Timestamp timestampCreation;
					String userNameModification;
					Timestamp timestampModification; 
					
					String conditionCodeCode;
					String conditionCodeOperator;
					String linkDocumentation; 
					boolean immediate;
					String periodKey;
					boolean holiday;
					Time jobTimeLim;
					String projectKey;
					
					String complete;
					boolean update;
					boolean execUser;
					boolean execMulty;
					int waiting;
					boolean printer;
					boolean jbuExec;
		            String jbuPeriodKey;
		            boolean jbuHidden;
		            int multiMaxRc;
		            boolean onevent;
					
					name =  (rs.getString(1));
					descriprionShort = (rs.getString(2));
					descriprionLarge = (rs.getString(3));
					userNameCreation = (rs.getString(4));
					timestampCreation = (rs.getTimestamp(5));
					userNameModification = (rs.getString(6));
					timestampModification = (rs.getTimestamp(7)); 
					
					conditionCodeCode = (rs.getString(8));
					conditionCodeOperator = (rs.getString(9));
					linkDocumentation = (rs.getString(10)); 
					// Flag columns count as true only for exactly "*"; any other text, including a
					// blank, gives false.
					immediate = ((rs.getString(11)).equals("*"));
					periodKey = (rs.getString(12));
					holiday = ((rs.getString(13)).equals("*"));
					jobTimeLim = (rs.getTime(14));
					projectKey = (rs.getString(15));
					
					
					// complete keeps the raw column text here, while list and select store a
					// Boolean under the same "complete" attribute, so readers of that attribute
					// must allow for both types.
					complete = (rs.getString(16));
					// update is not read from this result set and is always false in this listing.
					update = false;
					execUser = ((rs.getString(17)).equals("*"));
					execMulty = ((rs.getString(18)).equals("*"));
					waiting = (rs.getInt(19));
					printer = ((rs.getString(20)).equals("*"));
					
					
					
					
					// Columns 21, 22, 23 and 25 have no matching constructor argument here, so
					// they are kept as the attributes jbuExec, jbuPeriodKey, jbuHidden and
					// onevent; column 24 is passed to the constructor as multiMaxRc.
					jbuExec      = ((rs.getString(21)).equals("*"));
		            jbuPeriodKey = (rs.getString(22));
					jbuHidden    = ((rs.getString(23)).equals("*"));
					multiMaxRc   = rs.getInt(24);
					onevent      =  ((rs.getString(25)).equals("*"));
					
					// The constructor gets empty strings in slots 21, 22 and 25 and false in slot
					// 23, which select fills with the hidden flag; this result set does not carry
					// those values.
					Job job = new Job(
					            name, 
					            descriprionShort, 
					            descriprionLarge, 
					            userNameCreation,
					            timestampCreation, 
					            userNameModification, 
					            timestampModification, 
					            conditionCodeCode, 
					            conditionCodeOperator, 
					            linkDocumentation, 
					            immediate,
					            periodKey, 
					            holiday, 
					            jobTimeLim, 
					            projectKey,
					            update,
					            execUser,
					            execMulty,
					            waiting,
					            printer,
					            "",
					            "",
					            false,
					            multiMaxRc,
					            "");
					
					job.setAttribute("complete", complete);
					
					
					job.setAttribute("jbuExec", jbuExec);
					job.setAttribute("jbuPeriodKey", jbuPeriodKey);
					job.setAttribute("jbuHidden", jbuHidden);
					job.setAttribute("onevent", onevent );
					
					jobsList.add(job);
					
				}while(rs.next());
				
                // The paging values come from the out-parameters and are read after the whole
                // result set has been consumed.
                page = new Page<Job>(
                        jobsList
                       );
                page.setPageSize(pageSize);
                // The page number is the one returned through position 9, not necessarily the one
                // asked for.
                page.setPageNumber(pageResponse);
                page.setFirstRow(cs.getInt(11));
                page.setLastRow(cs.getInt(12));
                page.setTotalRows(cs.getInt(13));
                page.setTotalPages(cs.getInt(14));	
			
            }
            
		}
        catch(SQLException sqle){
            throw new DAOSysException("SQLException durante la richiesta lista job UteOpe "
            		+key.toString()+BapDAOUtils.formatPageRequest( pageResponse, pageSize),sqle);
        }
        catch(ProcedureReflectorException pre){
            throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(getSchema(), JOB_LISTUTEOPE), pre);
        }
        finally{
            DAOHelper.closeIgnoringException(rs);
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(cn);
        }
	return page;
	}
	
	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.JobDAO#list(com.drabelor.bap.components.dao.util.BapCompositeKey, int, int, java.lang.String)
	 */
	public Page<Job> list(BapCompositeKey key, int pageSize, int pageNumber, String order) throws DesignerDAOException, DAOSysException{
		
		// Uses the same paging protocol as listUteOpe: INOUT position 9, totals in positions 11 to
		// 14, and EMPTY_PAGE when there are no rows. The procedure, key names and row layout
		// differ. Columns 1 to 14 hold the name, short description, modifier, modification time,
		// project key, project date, complete, the "eresable" flag, four lock fields, an undo key
		// and a deleted flag.
		Page<Job> page = null;
		ArrayList<Job> jobsList = null;
		CallableStatement cs = null;
		Connection cn = null;
		ResultSet rs = null;
		int pageResponse = pageNumber;
		
		try{
			cn = getConnection();
			
            cs = MetaProcedure.prepareCall(cn, getSchema(), JOB_LIST);
            
            // These key names fill positions 1 to 7 and differ from the ones listUteOpe reads.
            cs.setString(1, key.getString("name"));
            cs.setString(2, key.getString("immediate"));
            cs.setString(3, key.getString("periodKey"));
            cs.setString(4, key.getString("holiday"));
            cs.setString(5, key.getString("programKey"));
           
            cs.setString(6, key.getString("copenome"));
            cs.setString(7, key.getString("projectKey"));

            cs.setInt(8, pageSize);
            cs.setInt(9, pageNumber);
            cs.registerOutParameter(9, Types.INTEGER);
            cs.setString(10, order);
            cs.registerOutParameter(11, Types.INTEGER);
            cs.registerOutParameter(12, Types.INTEGER);
            cs.registerOutParameter(13, Types.INTEGER);
            cs.registerOutParameter(14, Types.INTEGER);

            
            cs.execute(); // { [?= ] call schema_name.procedure_name( [parametro [,parametro]] ) } 
            rs = cs.getResultSet();

            
            if(!rs.next()){
                page = Page.EMPTY_PAGE;
            }
            else{
            	
				pageResponse = cs.getInt(9);
            	jobsList = new ArrayList<Job>();
				
				do{
					String name;
					String descriprionShort;
					String descriprionLarge;
					String userNameCreation;
					Timestamp timestampCreation;
					String userNameModification;
					Timestamp timestampModification; 
					
					String conditionCodeCode;
					String conditionCodeOperator;
					String linkDocumentation; 
					boolean immediate;
					String periodKey;
					boolean holiday;
					Time jobTimeLim;
					String projectKey;
					
					boolean complete;
					boolean update;
					boolean execUser;
					boolean execMulty;
					int waiting;
					boolean printer;
					
					name =  (rs.getString(1));
					descriprionShort = (rs.getString(2));
					// Fields this row does not carry are set to null, false or -1, so the Job is
					// built with explicit placeholder values; waiting and multiMaxRc both get -1.
					descriprionLarge = null;
					userNameCreation = null;
					timestampCreation = null;
					userNameModification = (rs.getString(3));
					timestampModification = (rs.getTimestamp(4)); 
					
					conditionCodeCode = null;
					conditionCodeOperator = null;
					linkDocumentation = null; 
					immediate = false;
					periodKey = null;
					holiday = false;
					jobTimeLim = null;
					projectKey = (rs.getString(5));
					
					
					// Column 6 is read as a date and is exposed only as the "projectDate"
					// attribute.
					Date projectDate = rs.getDate(6);
					// Unlike listUteOpe, complete is stored as a Boolean here.
					complete = (rs.getString(7)).equals("*");
					
					
					update = false;
					execUser = false;
					execMulty = false;
					waiting = -1;
					printer = false;
					
					
					String lockType   = (rs.getString(9));
		            String lockOwner  = (rs.getString(10)); 
		            String lockSystem = (rs.getString(11));
		            String lockNotes  = (rs.getString(12));
		            
					// l'ultimo progetto va nelle note di progetto, non nella chiave del package
					Job job = new Job(
					            name, 
					            descriprionShort, 
					            descriprionLarge, 
					            userNameCreation,
					            timestampCreation, 
					            userNameModification, 
					            timestampModification, 
					            conditionCodeCode, 
					            conditionCodeOperator, 
					            linkDocumentation, 
					            immediate,
					            periodKey, 
					            holiday, 
					            jobTimeLim, 
					            null,
					            update,
					            execUser,
					            execMulty,
					            waiting,
					            printer,
					            null,
					            projectKey,
					            false,
					            -1,
					            "");
					
					// Lock columns 9 to 12 are grouped into one ResourceLock under the "lock"
					// attribute, the same key that autocomplete and select use.
					ResourceLock lock = new ResourceLock(lockType, lockOwner, lockSystem, lockNotes);
					job.setAttribute("lock", lock);
					job.setAttribute("complete", complete);
					job.setAttribute("eresable", (rs.getString(8)).equals("*"));
					job.setAttribute("projectDate", projectDate);
					
					// The raw undo column is kept under "undoableKey" next to the derived Boolean
					// "undoable", which is true only for "*".
					String undoableKey = rs.getString(13);
					boolean undoable = undoableKey.equals("*");
					
					job.setAttribute("undoable", undoable);
					job.setAttribute("undoableKey", undoableKey);
					
					job.setAttribute("deleted", (rs.getString(14)).equals("*"));
					
					jobsList.add(job);
					
				}while(rs.next());
				
                page = new Page<Job>(
                        jobsList
                       );
                page.setPageSize(pageSize);
                page.setPageNumber(pageResponse);
                page.setFirstRow(cs.getInt(11));
                page.setLastRow(cs.getInt(12));
                page.setTotalRows(cs.getInt(13));
                page.setTotalPages(cs.getInt(14));	
			
            }
            
		}
        catch(SQLException sqle){
            throw new DAOSysException("SQLException durante la richiesta del job "
            		+key.toString()+BapDAOUtils.formatPageRequest( pageResponse, pageSize),sqle);
        }
        catch(ProcedureReflectorException pre){
            throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(getSchema(), JOB_LIST), pre);
        }
        finally{
            DAOHelper.closeIgnoringException(rs);
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(cn);
        }
	return page;
	}
	
	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.JobDAO#autocomplete(java.lang.String, java.lang.String)
	 */
	public ArrayList<Job> autocomplete(String jobName, String copenome) throws DesignerDAOException, DAOSysException{
		// Passes jobName and copenome to the autocomplete procedure and maps every returned row to
		// a full Job. With no rows it returns a new empty list of capacity 0, so callers get an
		// empty list rather than null. Columns 1 to 20 follow the same layout as select, and
		// columns 21 to 24 hold the lock fields.
		ArrayList<Job> jobsList = null;
        CallableStatement cs = null;
        ResultSet rs = null;
        Connection cn = null;
        
        try{
            cn = getConnection();
            
            cs = MetaProcedure.prepareCall(cn, getSchema(), JOB_AUTOC);
            cs.setString(1, jobName);
            cs.setString(2, copenome);
            
            cs.execute(); // { [?= ] call schema_name.procedure_name( [parametro [,parametro]] ) } 
            rs = cs.getResultSet();
            
            if(!rs.next()){
                jobsList = new ArrayList<Job>(0);
            }
            else{
                jobsList = new ArrayList<Job>();
                
                do{
                    String name;
					String descriprionShort;
					String descriprionLarge;
					String userNameCreation;
					Timestamp timestampCreation;
					String userNameModification;
					Timestamp timestampModification; 
					
					String conditionCodeCode;
					String conditionCodeOperator;
					String linkDocumentation; 
					boolean immediate;
					String periodKey;
					boolean holiday;
					Time jobTimeLim;
					String packageKey;
					
					boolean update;
					boolean execUser;
					boolean execMulty;
					int waiting;
					boolean printer;
                    
                    
                    name =  (rs.getString(1));
					descriprionShort = (rs.getString(2));
					descriprionLarge = (rs.getString(3));
					userNameCreation = (rs.getString(4));
					timestampCreation = (rs.getTimestamp(5));
					userNameModification = (rs.getString(6));
					timestampModification = (rs.getTimestamp(7)); 
					
					conditionCodeCode = (rs.getString(8));
					conditionCodeOperator = (rs.getString(9));
					linkDocumentation = (rs.getString(10)); 
					immediate = ((rs.getString(11)).equals("*"));
					periodKey = (rs.getString(12));
					holiday = ((rs.getString(13)).equals("*"));
					jobTimeLim = (rs.getTime(14));
					packageKey = (rs.getString(15));
					
					update = ((rs.getString(16)).equals("*"));
					execUser = ((rs.getString(17)).equals("*"));
					execMulty = ((rs.getString(18)).equals("*"));
					waiting = (rs.getInt(19));
					printer = ((rs.getString(20)).equals("*"));
		            
		            
		            String lockType   = (rs.getString(21));
		            String lockOwner  = (rs.getString(22)); 
		            String lockSystem = (rs.getString(23));
		            String lockNotes  = (rs.getString(24));
		            
		            
		            // multiMaxRc is not in this result set, so it is passed as -1 and hidden as
		            // false.
		            Job job = new Job(
		            name, 
		            descriprionShort, 
		            descriprionLarge, 
		            userNameCreation,
		            timestampCreation, 
		            userNameModification, 
		            timestampModification, 
		            conditionCodeCode, 
		            conditionCodeOperator, 
		            linkDocumentation, 
		            immediate,
		            periodKey, 
		            holiday, 
		            jobTimeLim, 
		            packageKey,
		            update,
		            execUser,
		            execMulty,
		            waiting,
		            printer,
		            "",
		            "",
		            false,
		            -1,
		            "");
		            
		            ResourceLock lock = new ResourceLock(lockType, lockOwner, lockSystem, lockNotes);
		            job.setAttribute("lock", lock);
		            jobsList.add(job);
                }while(rs.next());
            }
        }
        catch(SQLException sqle){
            throw new DAOSysException("SQLException durante la richiesta della lista autocomplete del job "+jobName,sqle);
        }
        catch(ProcedureReflectorException pre){
            throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(getSchema(), JOB_LIST), pre);
        }
        finally{
            DAOHelper.closeIgnoringException(rs);
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(cn);
        }
        return jobsList;
	}
	
	
	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.JobDAO#select(java.lang.String, java.lang.String)
	 */
	public Job select(String name, String copenome) throws DesignerDAOException, DAOSysException{
		// Fetches one job by name and copenome and returns null when the procedure yields no row.
		// Only the first row is mapped, and any further rows are ignored. Columns 21 to 23 add
		// hidden, multiMaxRc and complete, and columns 24 to 27 form the lock, which makes this
		// row layout longer than autocomplete's.
		Job job = null;
		CallableStatement cs = null;
		ResultSet rs = null;
		Connection cn = null;
		
        try{
            cn = getConnection();
            
            cs = MetaProcedure.prepareCall(cn, getSchema(), JOB_SELECT);
            cs.setString(1, name);
            cs.setString(2, copenome);
            
            
            cs.execute(); // { [?= ] call schema_name.procedure_name( [parametro [,parametro]] ) } 
            rs = cs.getResultSet();
            
            if(!rs.next()){
                job = null;
            }
            else{
            	
					String name0;
					String descriprionShort;
					String descriprionLarge;
					String userNameCreation;
					Timestamp timestampCreation;
					String userNameModification;
					Timestamp timestampModification; 
					
					String conditionCodeCode;
					String conditionCodeOperator;
					String linkDocumentation; 
					boolean immediate;
					String periodKey;
					boolean holiday;
					Time jobTimeLim;
					String packageKey;
					
					boolean update;
					boolean execUser;
					boolean execMulty;
					int waiting;
					boolean printer;
					
					boolean hidden;
					int multiMaxRc;
					boolean complete;
                    
                    
                    // name0 avoids shadowing the name parameter, which the catch block still uses
                    // for its message.
                    name0 =  (rs.getString(1));
					descriprionShort = (rs.getString(2));
					descriprionLarge = (rs.getString(3));
					userNameCreation = (rs.getString(4));
					timestampCreation = (rs.getTimestamp(5));
					userNameModification = (rs.getString(6));
					timestampModification = (rs.getTimestamp(7)); 
					
					conditionCodeCode = (rs.getString(8));
					conditionCodeOperator = (rs.getString(9));
					linkDocumentation = (rs.getString(10)); 
					immediate = ((rs.getString(11)).equals("*"));
					periodKey = (rs.getString(12));
					holiday = ((rs.getString(13)).equals("*"));
					jobTimeLim = (rs.getTime(14));
					packageKey = (rs.getString(15));
					
					update = ((rs.getString(16)).equals("*"));
					execUser = ((rs.getString(17)).equals("*"));
					execMulty = ((rs.getString(18)).equals("*"));
					waiting = (rs.getInt(19));
					printer = ((rs.getString(20)).equals("*"));
		            hidden = ((rs.getString(21)).equals("*"));
		            multiMaxRc = rs.getInt(22);
		            complete = ((rs.getString(23)).equals("*"));
				            
		            String lockType   = (rs.getString(24));
		            String lockOwner  = (rs.getString(25)); 
		            String lockSystem = (rs.getString(26));
		            String lockNotes  = (rs.getString(27));
		            
		            
		             
		            job = new Job
			            (
			            name0, 
			            descriprionShort, 
			            descriprionLarge, 
			            userNameCreation,
			            timestampCreation, 
			            userNameModification, 
			            timestampModification, 
			            conditionCodeCode, 
			            conditionCodeOperator, 
			            linkDocumentation, 
			            immediate,
			            periodKey, 
			            holiday, 
			            jobTimeLim, 
			            packageKey,
			            update,
			            execUser,
			            execMulty,
			            waiting,
			            printer,
			            "",
			            "",
			            hidden,
			            multiMaxRc,
			            ""
			            );
            
            // Lock and complete are not among the constructor arguments used here, so they are
            // attached as attributes.
            ResourceLock lock = new ResourceLock(lockType, lockOwner, lockSystem, lockNotes);
            job.setAttribute("lock", lock);
            job.setAttribute("complete", complete);
            }
        }
        catch(SQLException sqle){
            throw new DAOSysException("SQLException durante la selezione del job [name="
            		+name+"]",sqle);
        }
        catch(ProcedureReflectorException pre){
            throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(getSchema(), JOB_LIST), pre);
        }
        finally{
            DAOHelper.closeIgnoringException(rs);
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(cn);
        }
        return job;
	}
	
	
	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.JobDAO#update(com.drabelor.bap.components.designer.model.Job)
	 */
	public void update(Job job) throws DesignerDAOException, DAOSysException{
		
		// Writes the job back through the update procedure using the same 19-position layout as
		// insert, with two differences. Position 4 carries the modifying user instead of the
		// creating user, and position 18 carries the hidden flag instead of the project key. No
		// status out-parameter is registered, so there is no duplicate or other status check, and
		// failures surface only as SQLException.
		CallableStatement cs = null;
		Connection cn = null;
		
        try{
            cn = getConnection();
            cs = MetaProcedure.prepareCall(cn, getSchema(), JOB_UPDATE);
            
            cs.setString(1, job.getName());
            cs.setString(2, job.getdescriptionShort());
            cs.setString(3, job.getdescriptionLarge());
            cs.setString(4, job.getUserNameModification());
            cs.setString(5, job.getConditionCodeCode());
            cs.setString(6, job.getConditionCodeOperator());
            cs.setString(7, job.getLinkDocumentation());
            cs.setString(8,  job.isImmediate() ? "*" : " ");
            cs.setString(9, job.getPeriodKey());
            cs.setString(10, job.isHoliday() ? "*" : " ");
            cs.setTime(11, job.getJobTimeLim());
            cs.setString(12, job.getPackageKey());

            cs.setString(13, job.isUpdate() ? "*" : " ");
            cs.setString(14, job.isexecUser() ? "*" : " ");
            cs.setString(15, job.isExecMulty() ? "*" : " "); 
            cs.setInt(16, job.getWaiting());
            cs.setString(17, job.isPrinter() ? "*" : " ");
            cs.setString(18, job.isHidden() ? "*" : " ");
            cs.setInt(19, job.getMultiMaxRc());

            cs.execute(); // { [?= ] call schema_name.procedure_name( [parametro [,parametro]] ) }
        }
        catch(SQLException sqle){
            throw new DAOSysException("SQLException durante l'aggiornamento job " +job.toString(),sqle);
        }
        catch(ProcedureReflectorException pre){
            throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(getSchema(), JOB_UPDATE), pre);
        }
        finally{
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(cn);
        }
	}
	
	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.designer.dao.JobDAO#stepctrl(java.lang.String, java.lang.String, java.lang.String)
	 */
	public boolean stepctrl(String name, String start, String end) throws DesignerDAOException, DAOSysException{
		
		// Passes name, start and end to the step control procedure. It returns true only when the
		// CHAR out-parameter at position 4 is exactly "0"; every other value returns false.
		boolean result = false;
		Connection cn = null;
		CallableStatement cs = null;
		ResultSet rs = null;
		// The initial "3" is replaced by the out-parameter before the comparison, and any SQL
		// failure leaves through the catch, so this value only keeps the variable initialised.
		String returningValue = "3";
		try{
		
			cn = getConnection();
			
			cs = MetaProcedure.prepareCall(cn, getSchema(), JOB_STEP_CONTROL);
			cs.setString(1,name);
			cs.setString(2,start);
			cs.setString(3,end);
			cs.registerOutParameter(4, Types.CHAR);
			
			//executing...
			cs.execute();
			
			// equals compares the whole string, so a value such as "0 " with trailing padding
			// would give false.
			returningValue = cs.getString(4);
			// result = true (ALL OK)
			
			if(returningValue.equals("0")) result = true;
		}
		catch(SQLException sqle){
			throw new DAOSysException("SQLException durante il controllo dei progressivi step  selezione del job [name="
					+name+", "+start+", "+end+"]",sqle);
		}
		catch(ProcedureReflectorException pre){
			throw new DesignerDAOException("ProcedureReflectorException durante l'utilizzo di "+ BapDAOUtils.formatStoredInfo(getSchema(), JOB_STEP_CONTROL), pre);
		}
		finally {
            DAOHelper.closeIgnoringException(rs);
            DAOHelper.closeIgnoringException(cs);
            DAOHelper.closeIgnoringException(cn);
        }
		return result;
	}
}
