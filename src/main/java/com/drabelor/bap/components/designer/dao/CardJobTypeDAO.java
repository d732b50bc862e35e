package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.model.CardJobType;
import com.drabelor.data.dao.DAOSysException;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Incapsula l'accesso al DB per la persistenza dei <code>CardJobType</code>
 *
 */
public interface CardJobTypeDAO extends Serializable {

  /**
   * Effettua la select di un singolo <code>CardJobType</code>
   *
   * @param tip_rel        la locale del tipo scheda job
   * @param cod_rel        la chiave del tipo scheda job
   * @return the CardJobType
   * @throws DesignerDAOException the Designer DAO exception
   * @throws DAOSysException the DAO sys exception
   */
  public CardJobType select(String tip_rel, String cod_rel)
      throws DesignerDAOException, DAOSysException;

  /**
   * Effettua la list di tutti i <code> CardJobType </code> (con tip_rel uguale a filterText)
   *
   * @param filterText il filtro passato alla stored procedure
   * @return the list corrente
   * @throws DesignerDAOException the Designer DAO exception
   * @throws DAOSysException the DAO sys exception
   */
  public ArrayList<CardJobType> list(String filterText)
      throws DesignerDAOException, DAOSysException;

  /**
   * Effettua l'update di un <code>CardJobType</code>
   *
   * @param cardJobType the card job type
   * @throws DesignerDAOException the Designer DAO exception
   * @throws DAOSysException the DAO sys exception
   */
  public void update(CardJobType cardJobType)
      throws DesignerDAOException, DAOSysException;

  /**
   * Effettua l'insert di un <code>CardJobType</code>
   *
   * @param cardJobType the card job type
   * @throws DesignerDAOException the Designer DAO exception
   * @throws DAOSysException the DAO sys exception
   */
  public void insert(CardJobType cardJobType)
      throws DesignerDAOException, DAOSysException;

  /**
   * Effettua il delete di un <code>CardJobType</code>
   *
   * @param tip_rel la locale del tipo scheda job
   * @param key   la chiave del tipo scheda job
   * @throws DesignerDAOException the Designer DAO exception
   * @throws DAOSysException the DAO sys exception
   */
  public void delete(String tip_rel, String key)
     throws DesignerDAOException, DAOSysException;

}
