package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.designer.exceptions.DesignerDAOException;
import com.drabelor.bap.components.designer.exceptions.DuplicateProgramException;
import com.drabelor.bap.components.designer.exceptions.SignoutException;
import com.drabelor.bap.components.designer.exceptions.UndoException;
import com.drabelor.bap.components.designer.model.Program;
import com.drabelor.bap.components.designer.model.Project;
import com.drabelor.data.dao.DAOSysException;
import com.drabelor.data.page.Page;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Contract for program persistence. Because it extends Serializable, implementations must keep
 * only serializable or transient fields. ProgramDAOFactory creates ProgramDAOImpl through
 * constructors taking (DataSource, String) and (Properties, String), so both must stay public.
 * Beyond the two DAO exceptions, insert may also throw DuplicateProgramException and signout
 * SignoutException, while undelete, undo and compare may throw UndoException. The methods take
 * programName and project, or programKey. list and listStp return a Page selected by startFrom and
 * nr, while autocomplete returns a plain list.
 */
public interface ProgramDAO extends Serializable {
	/**
	 * Metodo per la selezione di un Programma
	 * 
	 * @param programName  nome programma
	 * @param project      progetto
	 * 
	 * @return programDTO
	 * 
	 * @throws DesignerDAOException
	 * @throws DAOSysException
	 */
    public Program select(String programName, String project) throws DesignerDAOException, DAOSysException;
	
    
    /**
     * Metodo per la lista dei Programma
     * 
     * @param key	chiave
     * @return Page<Program>	lista programmi
     * 
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
    public Page<Program> list(BapCompositeKey key, int startFrom, int nr, String displayPrg) throws DesignerDAOException, DAOSysException;

    /**
     * Metodo per la selezione della lista di Step element (programmi)
     * 
     * @param key        chiave
     * @param startFrom  primo elemento
     * @param nr         numero di elementi
     * 
     * @return Page<Program>
     * 
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
	public Page<Program> listStp(BapCompositeKey key, int startFrom, int nr) throws DesignerDAOException, DAOSysException;
	
	
    /**
     * Metodo per l'autocomplete dei programmi
     * 
     * @param prgTitle  Titolo da cercare
     * @param userId    Utente
     * 
     * @return programs Lista dei programmi
     * 
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
	public ArrayList<Program> autocomplete(String prgTitle, String userId) throws DesignerDAOException, DAOSysException;
	
	
	/**
     * Metodo per l'aggiornamento di un Programma nella tabella specifica
     * 
     * @param program programma
     * 
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
	public void update (Program program) throws DesignerDAOException, DAOSysException;

	/**
     * Metodo per l'inserimento di un Programma nella tabella specifica
     * 
     * @param program  programma
     * 
     * @throws DuplicateProgramException se il programma esiste
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
	public void insert (Program program) throws DesignerDAOException, DAOSysException, DuplicateProgramException;
	
	/**
     * Metodo per la cancellazione di un Programma nella tabella specifica
     * 
     * @param programKey   chiave programma
     * 
     * @throws DesignerDAOException
     * @throws DAOSysException
     */
	public void delete (String programKey) throws DesignerDAOException, DAOSysException;
	
	/**
	 * Metodo per l'apposizione del lock sugli elementi del programma 
	 * 
	 * @param programName  nome programma
	 * @param project      progetto
	 * @param owner        proprietario
	 * 
	 * @throws DesignerDAOException
	 * @throws DAOSysException
	 * 
	 */
	public void signout (String programName, String project, String owner) throws DesignerDAOException, DAOSysException, SignoutException;

	/**
	 * Metodo per annulare delle modifiche quindi ripristinare l'elemento di backup
	 * 
	 * @param programName  nome programma
	 * @param project      progetto
	 * @param owner        proprietario
	 * 
	 * @throws DesignerDAOException
	 * @throws DAOSysException
	 * 
	 */
	public void undelete (String programName, String project, String owner) throws DesignerDAOException, DAOSysException, UndoException;
	
	
	/**
	 * Metodo per l'annullamento delle modifiche su un programma (UNDO)
	 * 
	 * @param programName  nome programma
	 * @param project      progetto
	 * @param owner        proprietario
	 * 
	 * @throws DesignerDAOException
	 * @throws DAOSysException
	 * 
	 */
	public void undo (String programName, String project, String owner) throws DesignerDAOException, DAOSysException, UndoException;

	/**
	 * Metodo per ottenere la codifica del programma e compararla con una versione
	 * 
	 * @param programName  nome programma
	 * @param version      versione del programma con cui comparare 
	 * 
	 * @throws DesignerDAOException
	 * @throws DAOSysException
	 * 
	 */
	public String compare(String programName, String version) throws DesignerDAOException, DAOSysException, UndoException;

	/**
	 * Metodo per ottenere la lista dei progetti su cui il programma ha partecipato
	 * 
	 * @param programName
	 * @return Lista dei progetti
	 * 
	 * @throws DesignerDAOException
	 * @throws DAOSysException
	 * 
	 */
	public List<Project> version(String programName) throws DesignerDAOException, DAOSysException;

	/**
	 * Metodo per ottenere la wiki relativa al programma
	 * 
	 * @param programName
	 * @return la wiki
	 * 
	 * @throws DesignerDAOException
	 * @throws DAOSysException
	 * 
	 */
	public String wiki(String programName) throws DesignerDAOException, DAOSysException;

	/**
	 * Metodo per aggiornare la wiki relativa al programma
	 * 
	 * @param pgmKey
	 * @param wikiString
	 * @param copenome
	 * @return l'esito del salvataggio della wiki
	 * 
	 * @throws DesignerDAOException
	 * @throws DAOSysException
	 * 
	 */
	public String wikiupdate(String pgmKey, String wikiString, String copenome) throws DesignerDAOException, DAOSysException;	
}
