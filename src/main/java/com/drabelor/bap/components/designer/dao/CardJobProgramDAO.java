package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.model.CardJobProgram;
import com.drabelor.data.dao.DAOSysException;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Data access for CardJobProgram, with every lookup keyed by a BapCompositeKey. Per the method
 * docs, SQL failures surface as DAOSysException and every other failure as DesignerDAOException.
 * Implementations must be Serializable, since the interface extends it.
 */
public interface CardJobProgramDAO extends Serializable {
	/**
	 * Recupera un oggetto CardJobProgram dato un id.
	 * 
	 * @param bck		Chiave del CardJobProgramBap da recuperare.
	 * 
	 * @return CardJobProgram Oggetto di tipo CardJobProgram.
	 * @throws DesignerDAOException in caso di qualsiasi altra eccezione.
	 * @throws DAOSysException      in caso di Eccezione SQL.
	 */
	public CardJobProgram select(BapCompositeKey bck) throws DesignerDAOException, DAOSysException;

	/**
	 * Metodo che ritorna la lista di CardJobProgram associati all'jobName.
	 * 
	 * @param  bck  Chiave contentente: jobName e resourceId del CardProgrammaBap(programName)
	 * @return ArrayList ArrayList di CardJobProgram.
	 * @throws DesignerDAOException in caso di qualsiasi altra eccezione.
	 * @throws DAOSysException	    in caso di Eccezione SQL.
	 */
	public ArrayList<CardJobProgram> list(BapCompositeKey bck) throws DesignerDAOException, DAOSysException;

	/**
	 * Metodo che aggiorna un oggetto CardJobProgram.
	 * 
	 * @param cardJobProgram	Instanza del CardJobProgramBap da aggionare.
	 * 
	 * @throws DesignerDAOException in caso di qualsiasi altra eccezione.
	 * @throws DAOSysException      in caso di Eccezione SQL.
	 */
	public void update(CardJobProgram cardJobProgram) throws DesignerDAOException, DAOSysException;

	/**
	 * Metodo che inserisce un oggetto CardJobProgram.
	 * 
	 * @param cardJobProgram	Instanza del CardJobProgramBap da salvare.
	 * 
	 * @throws DesignerDAOException in caso di qualsiasi altra eccezione.
	 * @throws DAOSysException      in caso di Eccezione SQL.
	 */
	public void insert(CardJobProgram cardJobProgram) throws DesignerDAOException, DAOSysException;

	/**
	 * Metodo che cancella un CardJobProgram dato un id.
	 * 
	 * @param bck	Chiave del CardJobProgramBap da rimuovere.
	 * 
	 * @throws DesignerDAOException in caso di qualsiasi altra eccezione.
	 * @throws DAOSysException      in caso di Eccezione SQL.
	 */
	public void delete(BapCompositeKey bck) throws DesignerDAOException, DAOSysException;
}
