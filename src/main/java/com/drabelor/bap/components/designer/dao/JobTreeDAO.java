/*
 * Assembles a Job and everything under it into one in-memory tree by chaining the per-entity DAOs
 * that their factories supply. getJobTree loads the job, then attaches its steps and job cards as
 * named attributes. Each step gets its StepConditionCode list, StepDataDefinition list and program
 * cards, and each program card gets its ProgramCardValue list. The datasource and schema given at
 * construction are kept in fields and handed to every factory call, so every lookup targets the
 * same schema. Each step and each program card adds further DAO calls, so the work grows with the
 * size of the tree.
 */
package com.drabelor.bap.components.designer.dao;

import com.drabelor.bap.components.dao.util.BapCompositeKey;
import com.drabelor.bap.components.designer.model.Job;
import com.drabelor.bap.components.designer.model.JobCard;
import com.drabelor.bap.components.designer.model.ProgramCard;
import com.drabelor.bap.components.designer.model.ProgramCardValue;
import com.drabelor.bap.components.designer.model.Step;
import com.drabelor.bap.components.designer.model.StepConditionCode;
import com.drabelor.bap.components.designer.model.StepDataDefinition;
import com.drabelor.data.dao.DAOSupport;
import com.drabelor.data.page.Page;

import java.io.Serializable;
import java.util.ArrayList;

import javax.sql.DataSource;

public class JobTreeDAO extends DAOSupport {

    /**
     * Kept as well as being passed to the superclass, because every helper below hands them on
     * when it asks a factory for a DAO.
     */
    DataSource datasource = null;
    String schema = null;

    public JobTreeDAO(DataSource datasource, String schema) {
        super(datasource, schema);
        this.datasource = datasource;
        this.schema = schema;
    }
    
    
    public Job getJobTree(String jobName, String copenome) throws Exception {
    	Job jobTree = null;
    	JobDAO jobDAO = null;
    	
    	jobDAO = JobDAOFactory.getDAO(datasource, schema);
    	jobTree = jobDAO.select(jobName, copenome);
    	// An unknown job yields null and no child lookups are made; otherwise steps are attached
    	// before job cards, under the attribute names "steps" and "cards".
    	if (jobTree != null) {
    		ArrayList<Step> steps = getSteps(jobName, copenome);
    		jobTree.setAttribute("steps", steps);
    		
    		ArrayList<JobCard> cards = getJobCards(jobName, copenome);
    		jobTree.setAttribute("cards", cards);
    	}
    	
    	return jobTree;
    }
    
    
    private ArrayList<Step> getSteps(String jobName, String copenome) throws Exception {
		ArrayList<Step> steps = new ArrayList<Step>();
		Step step;
		
		StepDAO stepDAO = StepDAOFactory.getDAO(datasource, schema);
		// Only the rows of the single page returned for the arguments 999 and 1 are walked; no
		// further page is requested.
		Page<Step> stepPage = stepDAO.list(jobName, copenome, 999, 1, null);
		for (Serializable stepSer : stepPage.getRows()) {
			step = (Step)stepSer;
			
			// The step name, together with job name and copenome, keys each child lookup; program
			// cards also need the step's program key.
			ArrayList<StepConditionCode> ccs = getCCs(jobName, copenome, step.getName());
			step.setAttribute("ccs", ccs);
			
			ArrayList<StepDataDefinition> dds = getDDs(jobName, copenome, step.getName());
			step.setAttribute("dds", dds);
			
			ArrayList<ProgramCard> cards = getPGCs(jobName, copenome, step.getName(), step.getProgramKey());
			step.setAttribute("cards", cards);
			
			steps.add(step);
		}
		
		return steps;
    }
    
    
    private ArrayList<StepConditionCode> getCCs(String jobName, String copenome, String stepName) throws Exception {
		ArrayList<StepConditionCode> ccs = null;
		
		// The three-part key of job name, step name and copenome selects the rows, and the DAO's
		// list is returned as it comes back.
		BapCompositeKey key = new BapCompositeKey();
		key.setString("jobName", jobName);
		key.setString("stepName", stepName);
		key.setString("copenome", copenome);
		
		StepConditionCodeDAO stepConditionCodeDAO = StepConditionCodeDAOFactory.getDAO(datasource, schema);
		ccs = stepConditionCodeDAO.list(key);
		
		return ccs;
    }
    

    private ArrayList<StepDataDefinition> getDDs(String jobName, String copenome, String stepName) throws Exception {
		ArrayList<StepDataDefinition> dds = null;
    	
		BapCompositeKey key = new BapCompositeKey();
		key.setString("jobName", jobName);
		key.setString("stepName", stepName);
		key.setString("copenome", copenome);
		
    	StepDataDefinitionDAO stepDataDefinitionDAO = StepDataDefinitionDAOFactory.getDAO(datasource, schema);
    	dds = stepDataDefinitionDAO.list(key);
    	
		return dds;
    }
    

    private ArrayList<ProgramCard> getPGCs(String jobName, String copenome, String stepName, String programKey)  throws Exception {
		ArrayList<ProgramCard> pgcs = new ArrayList<ProgramCard>();
		ProgramCard pgc;
		
		ProgramCardDAO programCardDAO = ProgramCardDAOFactory.getDAO(datasource, schema);
		// Program cards are listed by program key and copenome rather than by job; the job and
		// step names only enter the value lookup.
		Page<ProgramCard> pgcPage = programCardDAO.list(programKey, copenome, 999, 1, null);
		for (Serializable pgcSer : pgcPage.getRows()) {
			pgc = (ProgramCard)pgcSer;
			
			ArrayList<ProgramCardValue> pgvs = getPGVs(jobName, stepName, programKey, pgc.getName());
			pgc.setAttribute("pgvs", pgvs);
			
			pgcs.add(pgc);
		}
		
		return pgcs;
    }
    
    
    private ArrayList<ProgramCardValue> getPGVs(String jobName, String stepName, String programKey, String programCardName) throws Exception {
		ArrayList<ProgramCardValue> pgcs = null;
		
		// The value key has four parts (job, step, program key and card name) and goes to listJBC,
		// whose result is returned as is.
		BapCompositeKey key = new BapCompositeKey();
		key.setString("jobName", jobName);
		key.setString("stepName", stepName);
		key.setString("programKey", programKey);
		key.setString("programCardName", programCardName);
		
		ProgramCardValueDAO programCardValueDAO = ProgramCardValueDAOFactory.getDAO(datasource, schema);
		pgcs = programCardValueDAO.listJBC(key);
		
		return pgcs;
    }
    

    private ArrayList<JobCard> getJobCards(String jobName, String copenome)  throws Exception {
		ArrayList<JobCard> cards = new ArrayList<JobCard>();
		JobCard card;
		
		JobCardDAO jobCardDAO = JobCardDAOFactory.getDAO(datasource, schema);
		// Job cards come from a single page request with the arguments 99 and 1, and its rows are
		// cast and copied into a new list.
		Page<JobCard> cardPage = jobCardDAO.list(jobName, copenome, 99, 1, null);
		for (Serializable cardSer : cardPage.getRows()) {
			card = (JobCard)cardSer;
			cards.add(card);
		}
		
		return cards;
    }
    
}
