package com.drabelor.bap.components.core;

import com.drabelor.commons.string.Pad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataDefinitionCollection {

	/* Lista di definizioni di file */
	private List<DataDefinition> dds;
	/* Mappa di definizioni di file */
	private Map<String, DataDefinition> ddsMap;
	
	/**
	 * Restituisce il buffer delle dd del proprio step 
	 * @return string
	 */
	public String getDataDefinitionBuffer() {
		StringBuilder sb = new StringBuilder("");
		if (dds.size() > 0) {
			for (DataDefinition dd : dds) {
				// The record length adds 8 for the ddname, the real dsname length, 6 for the
				// disposition and 6 for the length field. A 20-character dsname gives 8+20+6+6 =
				// 40.
				int lrecl = 0;
				/* 8 Sizeof ddname */
				lrecl += 8;
				/* SizeOf DSName */
				lrecl += dd.getDsnameLength();
				/* 6 SizeOf Disposition */
				lrecl += 6;
				/* 6 SizeOf DSNameLngt */
				lrecl += 6;
				/* Composizione linea di LREL 
				 * Record length ovvero grandezza del record
				 * preso prima DDNAME */
				sb.append( Pad.left(lrecl, 3) );
				/* DDName ... */
				sb.append(dd.getDdname());
				/* Disposition */
				sb.append(dd.getDisposition().getDispositionBuffer());
				/* identificazione della lunghezza del DSName ... */
				sb.append(dd.getDsnameLengthToString());
				/* ... e infine il DSName */
				sb.append(dd.getDsname());
			}
		}
		// The whole buffer is prefixed with its own length in 5 characters. An empty collection
		// yields only the padded 0.
		return (Pad.left(sb.length(), 5) + sb.toString());
	}

	public List<DataDefinition> getDds() {
		return dds;
	}

	/**
	 * Restituisce l'elenco delle dd dedicate le stampe
	 * @return List<DataDefinition>
	 */
	public List<DataDefinition> getPrinterDds() {
		List<DataDefinition> printerDds = new ArrayList<DataDefinition>();
		for (DataDefinition dd : dds) {
			// Printer DDs are those whose trimmed dsname is DS51, ignoring case.
			if (dd.getDsname().trim().equalsIgnoreCase("DS51")) 
				printerDds.add(dd);
		}
		return printerDds;
	}
	
	/**
	 * Restituisce la lista delle dd confezionata per i variabili ambiente
	 * @return Map<String, String>
	 */
	public Map<String, String> getDataDefinitionMap() {
		// Returns null, not an empty map, when there are no DDs. Keys and values are trimmed.
		if (dds.size() > 0) {
			Map<String, String> p = new HashMap<String, String>();
			for (DataDefinition dd : dds) {
				p.put(dd.getDdname().trim(), dd.getDsname().trim());
			}
			return p;
		}
		return null;
	}
	/**
	 * Aggiunta di una definizione dati  
	 * @param o DataDefinition da aggiungere
	 * @return boolean true se aggiunto
	 * @throws BapException 
	 * 
	 */
	public boolean addDd(DataDefinition o) throws BapException {
		if (o == null) return false;
		// Keys are the padded ddnames from getDdname, so "IN" and "IN " both pad to "IN" plus six
		// spaces and count as duplicates.
		if (ddsMap.containsKey(o.getDdname())) {
			throw new BapException(Messages.DUPLICATE_DD_NAME.format(o.getDdname()));
		}
		return add(o);
	}
	
	/**
	 * Costruttore della classe
	 */
	public DataDefinitionCollection() {
		super();
		/* Istanzia la lista di definizioni dati */
		dds = new ArrayList<DataDefinition>();
		/* Istanzia la mappa delle definizioni dati */
		ddsMap = new HashMap<String, DataDefinition>();
	}
	
	/**
	 * Aggiungi la definizione dati 
	 * @param o tipo
	 * @return
	 */
	private boolean add(DataDefinition o) {
		// The map and the list are updated together. The list keeps insertion order, which sets
		// the order in the DD buffer.
		ddsMap.put(o.getDdname(), o);
		return dds.add(o);
	}
}
