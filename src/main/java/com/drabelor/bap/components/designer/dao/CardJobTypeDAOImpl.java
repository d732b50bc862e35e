/*
 * Stores card-job types, each a locale, key and description, through five stored procedures looked
 * up in the configured schema by MetaProcedure.prepareCall. Methods bind the locale and key by
 * position, plus the description on writes, and execute the call. The read methods build a
 * CardJobType from columns 1 to 3 of each row. CardJobTypeDAOFactory creates instances by
 * reflection through the two public constructors. Each method closes its statement and the
 * connection in a finally block.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapDAOUtils;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.model.CardJobType;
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

/**
 * Gestisce il DB per le schede job type
 *
 */
public class CardJobTypeDAOImpl extends DAOSupport implements CardJobTypeDAO {
  /**
   * Procedure names passed with getSchema() to prepareCall. The same name and schema are formatted
   * into the matching ProcedureReflectorException message.
   */
  public static final String CARDJOBTYPE_DELETE = "BPJCTSP_DEL";
  public static final String CARDJOBTYPE_INSERT = "BPJCTSP_INS";
  public static final String CARDJOBTYPE_UPDATE = "BPJCTSP_UPD";
  public static final String CARDJOBTYPE_SELECT = "BPJCTSP_SEL";
  public static final String CARDJOBTYPE_LIST   = "BPJCTSP_LST";

  /**
   * Required because CardJobTypeDAO extends Serializable.
   */
  private static final long serialVersionUID = 1L;


  /**
   *  Crea una nuova istanza di <code>CardJobTypeDAOImpl</code> utilizzando un Datasource gia'
   *  contestualizzato, mediante un container.
   *
   * @param datasource il datasource da utilizzare durante le operazioni JDBC
   * @param schema Lo schema di riferimento
   */
  public CardJobTypeDAOImpl( DataSource datasource, String schema ) {
    // CardJobTypeDAOFactory finds this constructor by the exact parameter types (DataSource,
    // String) through reflection. Changing its signature therefore breaks the factory at run time,
    // surfacing as a DesignerDAOException, rather than at compile time.
    super( datasource, schema );
  }


  /**
   * Crea una nuova istanza di <code>CardJobTypeDAOImpl</code> utilizzando un Datasource creato ex novo
   * dalla classe.
   *
   * @param config Le propieta' per la connessione al database.
   * @param schema Lo schema di riferimento
   */
  public CardJobTypeDAOImpl( Properties config, String schema ) {
    // Target of the factory's (Properties, String) lookup, with the same signature constraint as
    // the DataSource constructor.
    super( config, schema );
  }

	/**
	 * Binds tip_rel as the first parameter and key as the second, the same order select uses for
	 * locale and key. The return value of execute() is ignored.
	 */
	public void delete(String tip_rel, String key)
			  throws DesignerDAOException, DAOSysException {
	    CallableStatement cstmt = null;

	    try {

	        cstmt = MetaProcedure.prepareCall( getConnection(), getSchema(), CARDJOBTYPE_DELETE );
	        cstmt.setString( 1, tip_rel );
	        cstmt.setString( 2, key );
	        cstmt.execute();

	    } catch ( SQLException x ) {
	        throw new DAOSysException( new StringBuilder( "SQLException durante la cancellazione del tipo scheda job ").append(key.toString()).toString() );
	    } catch ( ProcedureReflectorException x ) {
			throw new DesignerDAOException( new StringBuilder( "ProcedureReflectorException durante l'utilizzo di " ).append(BapDAOUtils.formatStoredInfo( getSchema(), CARDJOBTYPE_DELETE )).toString(), x );
	    } finally {
	        DAOHelper.closeIgnoringException( cstmt );
	        DAOHelper.closeIgnoringException( getConnection() );
	    }

	}

  /**
   * Binds locale, key and description as parameters 1 to 3. This is the order update also uses,
   * and the column order that list and select read back.
   */
  public void insert(CardJobType cardJobType)
      throws DesignerDAOException, DAOSysException {

    CallableStatement cstmt = null;

    try {
      cstmt = MetaProcedure.prepareCall( getConnection(), getSchema(), CardJobTypeDAOImpl.CARDJOBTYPE_INSERT );
      cstmt.setString( 1, cardJobType.getLocale() );
      cstmt.setString( 2, cardJobType.getKey() );
      cstmt.setString( 3, cardJobType.getDescription() );
      cstmt.execute();
    } catch ( SQLException x ) {
        throw new DAOSysException( new StringBuilder( "SQLException durante l'inserimento del tipo scheda job" ).append(cardJobType.toString()).toString(), x );
    } catch ( ProcedureReflectorException x ) {
        throw new DesignerDAOException( new StringBuilder( "ProcedureReflectorException durante l'utilizzo di " ).append(BapDAOUtils.formatStoredInfo( getSchema(), CardJobTypeDAOImpl.CARDJOBTYPE_INSERT )).toString(), x );
    } finally {
        DAOHelper.closeIgnoringException( cstmt );
        DAOHelper.closeIgnoringException( getConnection() );
    }
  }


  /**
   * Passes filterText as the only procedure parameter and returns one CardJobType per row, in the
   * order the procedure returns them. An empty result gives an empty list, never null.
   */
  public ArrayList<CardJobType> list(String filterText) throws DesignerDAOException, DAOSysException {

      ArrayList<CardJobType> cardJobTypeList = new ArrayList<CardJobType>();
      CallableStatement cstmt = null;
      ResultSet rs = null;

      try {
          cstmt = MetaProcedure.prepareCall( getConnection(), getSchema(), CardJobTypeDAOImpl.CARDJOBTYPE_LIST );
          cstmt.setString( 1, filterText );
          cstmt.execute();
          rs = cstmt.getResultSet();
          rs = cstmt.getResultSet();
          // The if followed by do-while visits each row once and skips the loop when there are no
          // rows.
          if ( rs.next() ) {
	              do {
	            String locale  = rs.getString (1);
	            String key = rs.getString (2);
	            String description   = rs.getString (3);

	            cardJobTypeList.add(new CardJobType(locale, key, description));
              } while (rs.next());
          }
      } catch ( SQLException x ) {
          throw new DAOSysException( new StringBuilder( "SQLException durante la richiesta del tipo scheda job").append(x).toString() );
      } catch ( ProcedureReflectorException x ) {
          throw new DesignerDAOException( new StringBuilder( "ProcedureReflectorException durante l'utilizzo di " ).append( BapDAOUtils.formatStoredInfo( getSchema(), CardJobTypeDAOImpl.CARDJOBTYPE_LIST )).toString(), x );
      } finally {
          DAOHelper.closeIgnoringException( rs );
          DAOHelper.closeIgnoringException( cstmt );
          DAOHelper.closeIgnoringException( getConnection() );
      }

      return cardJobTypeList;

  }


  /**
   * Builds the result from the row's own locale and key values rather than from the arguments. It
   * reads only the first row and returns null when the procedure returns none.
   */
  public CardJobType select(String locale, String key) throws DesignerDAOException, DAOSysException {
      CardJobType cardJobType=null;
	  CallableStatement cstmt = null;
	  ResultSet rs = null;

	  try {
	      cstmt = MetaProcedure.prepareCall( getConnection(), getSchema(), CARDJOBTYPE_SELECT );
	      cstmt.setString( 1, locale );
	      cstmt.setString( 2, key );
	      cstmt.execute();
	      rs = cstmt.getResultSet();

	      // SE ha un record allora lo leggo
          if ( rs.next() ) {

              String rowLocale  = rs.getString (1);
              String rowKey = rs.getString (2);
              String description    = rs.getString (3);

	            cardJobType = new CardJobType(rowLocale, rowKey, description);

	            }

	                } catch ( SQLException x ) {
	      throw new DAOSysException( new StringBuilder( "SQLException durante la selezione Tipo scheda Job " ).append(key.toString()).toString() );
	  } catch ( ProcedureReflectorException x ) {
	      throw new DesignerDAOException( new StringBuilder( "ProcedureReflectorException durante l'utilizzo di " ).append(BapDAOUtils.formatStoredInfo( getSchema(), CARDJOBTYPE_SELECT )).toString(), x );
	  } finally {
	      DAOHelper.closeIgnoringException( rs );
	      DAOHelper.closeIgnoringException( cstmt );
	      DAOHelper.closeIgnoringException( getConnection() );
	  }
	  // Null when no row matched, so callers must check before using the result.
	  return cardJobType;
  }



/**
 * Uses the same three positional bindings as insert. The return value of execute() is not
 * examined, so this method does not itself detect that no row was changed.
 */
public void update( CardJobType cardJobType )  throws DesignerDAOException, DAOSysException {

  CallableStatement cstmt = null;

  try {
	  cstmt = MetaProcedure.prepareCall( getConnection(), getSchema(), CARDJOBTYPE_UPDATE );
      cstmt.setString( 1, cardJobType.getLocale());
      cstmt.setString( 2, cardJobType.getKey());
      cstmt.setString( 3, cardJobType.getDescription());
      cstmt.execute();

  } catch ( SQLException x ) {
      throw new DAOSysException( new StringBuilder( "SQLException durante l'aggiornamento Tipo scheda job" ).append(cardJobType.toString()).toString(), x );
  } catch ( ProcedureReflectorException x ) {
      throw new DesignerDAOException( new StringBuilder( "ProcedureReflectorException durante l'utilizzo di " ).append(BapDAOUtils.formatStoredInfo( getSchema(), CARDJOBTYPE_UPDATE )).toString(), x );
  } finally {
      DAOHelper.closeIgnoringException( cstmt );
      DAOHelper.closeIgnoringException( getConnection() );
  }
}
}
