package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.exceptions.DuplicateEnumeratorValueException;
import com.drabelor.bap.components.designer.model.EnumeratorValue;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;
import com.drabelor.j2ee5.maf.taglibs.OptionData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Persistence contract for enumerator values. It extends Serializable, so implementations must
 * hold serializable state. Single values are addressed by a BapCompositeKey in select and delete.
 * Paged listing takes only the enumerator's id string. select returns null when no value exists.
 * insert reports a reused key through DuplicateEnumeratorValueException. update and delete declare
 * no exception for a missing value. listEnuJob groups OptionData lists under String keys in a
 * HashMap, so the map's iteration order is not defined.
 */
public interface EnumeratorValueDAO extends Serializable {

	/**
	 * Ritorna il valore di enumeratore avente chiave
	 * <code>key</code>. o <code>null</code> se il valore di enumeratore non esiste.
	 * 
	 * @param key chiave per identificare il valore di enumeratore
	 * @return enumeratorValue valore di enumeratore identificato dalla chiave.
	 * @throws DesignerDAOException durante l'esecuzione di funzioni del DAO Layer.
	 * @throws DAOSysException durante la navigazione del data store.
	 */
	public EnumeratorValue select(BapCompositeKey key) throws DesignerDAOException, DAOSysException ;  

	/**
	 * Ritorna una pagina dei valori di enumeratore memorizzati per l'enumeratore identificato da <code>idEnumerator</code>
	 * 
	 * @param idEnumerator chiave di identificazione dell'enumeratore
	 * @param pageSize dimensione della pagina dell'elenco dei Valori di enumeratore
	 * @param pageNumber numero della pagina dell'elenco dei Valori di enumeratore
	 * @return pagina dell'elenco dei valori di enumeratore
	 * @throws DesignerDAOException durante l'esecuzione di funzioni del DAO Layer.
	 * @throws DAOSysException durante la navigazione del data store.
	 */
	public Page<EnumeratorValue> list(String idEnumerator, int pageSize, int pageNumber) 
		throws DesignerDAOException, DAOSysException;
	
	/**
	 * Ritorna l'elenco dei valori di enumeratore di tutti gli enumeratori con la funzione JOB
	 * 
	 * @param idEnumerator chiave di identificazione dell'enumeratore
	 * @return l'elenco dei valori di enumeratore
	 * @throws DesignerDAOException durante l'esecuzione di funzioni del DAO Layer.
	 * @throws DAOSysException durante la navigazione del data store.
	 */
	public HashMap<String, ArrayList<OptionData>> listEnuJob(String idEnumerator) throws DesignerDAOException, DAOSysException;

	
	/**
	 * Applica le modifiche al valore dell'enumeratore <code>enumeratorValue</code> memorizzandolo sullo
	 * storage di dati.
	 * 
	 * @param enumeratorValue valore di enumeratore elaborato
	 * @throws DesignerDAOException durante l'esecuzione di funzioni del DAO Layer.
	 * @throws DAOSysException durante la navigazione del data store.
	 */
	public void update(EnumeratorValue enumeratorValue) throws DesignerDAOException,DAOSysException;

	/**
	 * Inserisce un nuovo valore di enumeratore nel repository
	 * 
	 * @param enumeratorValue valore di enumeratore elaborato
	 * @throws DesignerDAOException durante l'esecuzione di funzioni del DAO Layer.
	 * @throws DAOSysException durante la navigazione del data store.
	 * @throws DuplicateEnumeratorValueException se la chiave del valore di enumeratore e gia' utilizzata da un altro valore di enumeratore
	 */
	public void insert(EnumeratorValue enumeratorValue) throws DesignerDAOException,DAOSysException, DuplicateEnumeratorValueException;

	/**
	 *  Cancella il valore di enumeratore con chiave <code>key</code>
	 * 
	 * @param key chiave del valore di enumeratore
	 * @throws DesignerDAOException durante l'esecuzione di funzioni del DAO Layer.
	 * @throws DAOSysException durante la navigazione del data store.
	 */
	public void delete(BapCompositeKey key) throws DesignerDAOException,DAOSysException;
	
}
