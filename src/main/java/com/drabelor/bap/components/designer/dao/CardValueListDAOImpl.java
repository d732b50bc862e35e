/*
 * Stores the admissible values of a program card through four stored procedures: delete, insert,
 * list and select. The key-based methods read programKey, programCardName, programCardValueOrder
 * and copenome from a BapCompositeKey, parsing the order from text to an int; delete and select
 * also pass value. Rows returned by list and select carry four lock columns, which are wrapped in
 * a ResourceLock and attached as the "lock" attribute. Each call prepares, executes and closes its
 * statement, result set and connection within one method. SQL errors become DAOSysException and
 * procedure resolution errors become DesignerDAOException.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.exceptions.DuplicateCardValueListException;
import com.drabelor.bap.components.designer.model.CardValueList;
import com.drabelor.bap.components.designer.model.ResourceLock;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupport;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.procedure.reflection.ProcedureReflectorException;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * Procedure names, resolved against the schema from DAOSupport.
 */
public class CardValueListDAOImpl extends DAOSupport implements CardValueListDAO
{
	public static final String CARDVALUELIST_DELETE = "BPCVLSP_DEL";
	public static final String CARDVALUELIST_INSERT = "BPCVLSP_INS";
	public static final String CARDVALUELIST_LIST = "BPCVLSP_LST";
	public static final String CARDVALUELIST_SEL = "BPCVLSP_SEL";

	private static final long serialVersionUID = 1L;

	public CardValueListDAOImpl(DataSource datasource, String schema)
	{
		super (datasource, schema);
	}

	public CardValueListDAOImpl(Properties config, String schema)
	{
		super (config, schema);
	}

	public void delete (BapCompositeKey compositeKey) throws DesignerDAOException, DAOSysException
	{
		CallableStatement stmt = null;
		try
		{
			stmt = MetaProcedure.prepareCall (getConnection (), getSchema (), CARDVALUELIST_DELETE);
				
			// Five inputs, in procedure order: program key, card name, value order, value,
			// copenome.
			stmt.setString (1, compositeKey.getString ("programKey"));
			stmt.setString (2, compositeKey.getString ("programCardName"));
			String s = compositeKey.getString ("programCardValueOrder"); 
			// Integer.parseInt throws NumberFormatException for a missing or non-numeric order,
			// for example null or "a1". Neither catch clause handles it, so it leaves the method
			// unwrapped; the same holds in list and select.
			int ord = Integer.parseInt (s);
			stmt.setInt (3, ord);
			stmt.setString (4, compositeKey.getString ("value"));
			stmt.setString (5, compositeKey.getString ("copenome"));
			
			stmt.execute ();
		} catch (java.sql.SQLException x)
		{
			throw new
				DAOSysException ("SQLException durante la cancellazione di un valore ammissibile [key="+compositeKey+"]", x);
		} catch (ProcedureReflectorException x)
		{
			throw new DesignerDAOException ("ProcedureReflectorException durante l'utilizzo di "
				+ BapDAOUtils.formatStoredInfo(getSchema (), CARDVALUELIST_DELETE), x);
		} finally
		{
			DAOHelper.closeIgnoringException (stmt);
			DAOHelper.closeIgnoringException (getConnection ());
		}
	}

	public ArrayList<CardValueList> list (BapCompositeKey compositeKey) throws DesignerDAOException, DAOSysException
	{
		// The list exists before the call, so a key that matches no rows returns an empty list,
		// never null.
		ArrayList<CardValueList> cardValueList = new ArrayList<CardValueList>();	
		
		CallableStatement stmt = null;
		ResultSet rs = null;
		try
		{
			stmt = MetaProcedure.prepareCall (getConnection (), getSchema (), CARDVALUELIST_LIST);
			
			stmt.setString (1, compositeKey.getString ("programKey"));
			stmt.setString (2, compositeKey.getString ("programCardName"));
			String s = compositeKey.getString ("programCardValueOrder"); 
			int ord = Integer.parseInt (s);
			stmt.setInt (3, ord);
			// List filters without a value, unlike select and delete, so it returns every value at
			// that card position.
			stmt.setString (4, compositeKey.getString ("copenome"));
			
			stmt.execute ();
			rs = stmt.getResultSet ();
			if (rs.next ())
			{
				do
				{
					String programName = rs.getString (1);
					String programCardName = rs.getString (2);
					int order = rs.getInt (3);
					String value = rs.getString (4);
					// Attributes
					String operation = rs.getString (5);
					String user = rs.getString (6);
					String time = rs.getString (7);
					String program = rs.getString (8);

					// Columns 5 to 8 hold the lock's operation, user, time and program. They
					// become a ResourceLock stored under the "lock" attribute of each value.
					ResourceLock lock = new ResourceLock (operation, user, time, program);	
					CardValueList cvl = new CardValueList (programName, programCardName, order, value);
					cvl.setAttribute ("lock", lock);
					
					cardValueList.add (cvl);
				} while (rs.next ());
			}
		} catch (java.sql.SQLException x)
		{
			throw new DAOSysException ("SQLException durante la richiesta della lista periodicita' ", x);
		} catch (ProcedureReflectorException x)
		{
			throw new DesignerDAOException ("ProcedureReflectorException durante l'utilizzo di "
				+ BapDAOUtils.formatStoredInfo(getSchema (), CARDVALUELIST_LIST), x);
		} finally
		{
			DAOHelper.closeIgnoringException (rs);
			DAOHelper.closeIgnoringException (stmt);
			DAOHelper.closeIgnoringException (getConnection ());
		}

		return cardValueList;
	}

	public void insert (CardValueList cardValueList) throws DesignerDAOException, DAOSysException, DuplicateCardValueListException
	{
		CallableStatement stmt = null;
		try
		{
			stmt = MetaProcedure.prepareCall (getConnection (), getSchema (), CARDVALUELIST_INSERT);

			stmt.setString (1, cardValueList.getProgramKey ());
			stmt.setString (2, cardValueList.getProgramCardName ());
			stmt.setInt (3, cardValueList.getProgramCardValueOrder ());
			stmt.setString (4, cardValueList.getValue ());
			
			// Memorizza l'utente in base all'attributo copenome
			stmt.setString (5, (String) cardValueList.getAttribute ("copenome"));
			stmt.registerOutParameter (6, java.sql.Types.INTEGER);
			
			stmt.execute ();
			// Out parameter 6 is a return code. -803 raises DuplicateCardValueListException; any
			// other value is taken as success.
			int rc = stmt.getInt (6);
			if (rc == -803) // Chiave duplicata
			{
				throw new DuplicateCardValueListException ("Lista Valore Ammissibile con chiave CVL "+cardValueList.getProgramKey () + " duplicata");
			}
		} catch (java.sql.SQLException x)
		{
			throw new DAOSysException ("SQLException durante l'inserimento dell' utente "+cardValueList.toString (), x);
		} catch (ProcedureReflectorException x)
		{
			throw new DesignerDAOException ("ProcedureReflectorException durante l'utilizzo di "
				+ BapDAOUtils.formatStoredInfo(getSchema (), CARDVALUELIST_INSERT), x);
		} finally
		{
			DAOHelper.closeIgnoringException (stmt);
			DAOHelper.closeIgnoringException (getConnection ());
		}
	}

	/**
	 * Returns null when the procedure yields no row. If several rows come back, only the first is
	 * read.
	 */
	public CardValueList select (BapCompositeKey compositeKey) throws DesignerDAOException, DAOSysException
	{
		CardValueList ret = null;
		
		CallableStatement stmt = null;
		ResultSet rs = null;
		try
		{
			stmt = MetaProcedure.prepareCall (getConnection (), getSchema (), CARDVALUELIST_SEL);
			
			stmt.setString (1, compositeKey.getString ("programKey"));
			stmt.setString (2, compositeKey.getString ("programCardName"));
			String s = compositeKey.getString ("programCardValueOrder"); 
			int ord = Integer.parseInt (s);
			stmt.setInt (3, ord);
			stmt.setString (4, compositeKey.getString ("value"));
			stmt.setString (5, compositeKey.getString ("copenome"));

			stmt.execute ();			
			rs = stmt.getResultSet ();
			if (rs.next ())
			{
				String programKey = rs.getString (1);
				String programCardName = rs.getString (2);
				int programCardValueOrder = rs.getInt (3);
				String value = rs.getString (4);
				String operation = rs.getString (5); 
				String openome = rs.getString (6); 
				String opetime = rs.getString (7); 
				String opeprg = rs.getString (8); 
				
				ResourceLock lock = new ResourceLock (operation, openome, opetime, opeprg);	
				ret = new CardValueList (programKey, programCardName, programCardValueOrder, value);
				ret.setAttribute ("lock", lock);
			}
		} catch (java.sql.SQLException x)
		{
			throw new DAOSysException ("SQLException durante la selezione dell'utente [key="+compositeKey+"]", x);
		} catch (ProcedureReflectorException x)
		{
			throw new DesignerDAOException ("ProcedureReflectorException durante l'utilizzo di "
				+ BapDAOUtils.formatStoredInfo(getSchema (), CARDVALUELIST_SEL), x);
		} finally
		{
			DAOHelper.closeIgnoringException (rs);
			DAOHelper.closeIgnoringException (stmt);
			DAOHelper.closeIgnoringException (getConnection ());
		}

		return ret;
	}		
}
