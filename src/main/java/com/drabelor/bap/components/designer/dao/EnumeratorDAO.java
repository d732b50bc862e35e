package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.exceptions.DuplicateEnumeratorException;
import com.drabelor.bap.components.designer.model.Enumerator;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Persistence contract for enumerators. It extends Serializable, so implementations must keep only
 * serializable state. select returns null for an unknown key. Only insert declares a business
 * exception, DuplicateEnumeratorException. delete declares none for a key that cannot be removed,
 * unlike the default-value DAO. The paged list returns page metadata, and the full list is ordered
 * by key.
 */
public interface EnumeratorDAO extends Serializable {
	/**
	 * Ritorna l'enumeratore avente chiave
	 * <code>key</code>. o <code>null</code> se l'enumeratore non esiste.
	 * 
	 * @param key
	 *            chiave per identificare l'enumeratore
	 * @return enumerator enumeratore identificato dalla chiave.
	 * @throws DesignerDAOException
	 *             durante l'esecuzione di funzioni del DAO Layer.
	 * @throws DAOSysException
	 *             durante le transazioni verso il database.
	 */
	Enumerator select(String key) throws DesignerDAOException, DAOSysException;
	
	/**
	 * Ritorna una pagina dell'elenco di enumeratori memorizzati, con i dati
	 * relativi alla paginazione
	 * 
	 * @param pageSize dimensione della pagina dell'elenco degli enumeratori
	 * @param pageNumber  numero della pagina dell'elenco degli enumeratori
	 * @return pagina dell'elenco degli enumeratori  memorizzati
	 * @throws DesignerDAOException
	 *             durante l'esecuzione di funzioni del DAO Layer.
	 * @throws DAOSysException
	 *             durante le transazioni verso il database.
	 */
	Page<Enumerator> list(int pageSize, int pageNumber)
			throws DesignerDAOException, DAOSysException;
	
	/**
	 * Ritorna l'elenco di tutti gli enumeratori memorizzati ordinato per chiave.
	 * 
	 * @return l'elenco di tutti gli enumeratori memorizzati ordinato per chiave
	 * @throws DesignerDAOException
	 *             durante l'esecuzione di funzioni del DAO Layer.
	 * @throws DAOSysException
	 *             durante le transazioni verso il database.
	 */
	ArrayList<Enumerator> list() throws DesignerDAOException, DAOSysException;
	
	
	/**
	 * Applica le modifiche all'enumeratore <code>enumerator</code> memorizzandole sul database.
	 * 
	 * @param enumerator enumeratore elaborato
	 * @throws DesignerDAOException
	 *             durante l'esecuzione di funzioni del DAO Layer.
	 * @throws DAOSysException
	 *             durante le transazioni verso il database.
	 */
	void update(Enumerator enumerator) throws DesignerDAOException,
			DAOSysException;

	/**
	 * Inserisce un nuovo enumeratore nel repository
	 * 
	 * @param enumerator enumeratore elaborato
	 * @throws DesignerDAOException
	 *             durante l'esecuzione di funzioni del DAO Layer.
	 * @throws DAOSysException
	 *             durante le transazioni verso il database.
	 * @throws DuplicateEnumeratorException
	 *             se la chiave dell'enumeratore e gia' stata utilizzata da un altro enumeratore.
	 */
	void insert(Enumerator enumerator) throws DesignerDAOException,
			DAOSysException, DuplicateEnumeratorException;

	/**
	 * Cancella l'enumeratore con chiave <code>key</code>
	 * 
	 * @param key chiave dell'enumeratore da cancellare
	 * @throws DesignerDAOException
	 *             durante l'esecuzione di funzioni del DAO Layer.
	 * @throws DAOSysException
	 *             durante le transazioni verso il database.
	 */
	void delete(String key) throws DesignerDAOException,DAOSysException;


}
