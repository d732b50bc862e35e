package com.drabelor.bap.components.core;

import com.drabelor.commons.string.Pad;

/**
 * Definizione Statements DD<br>
 * <br>
 * DDNAME:                     Equivalente, in MVS DD name<br>
 * DSNAME:                     Equivalente, in MVS data-set name<br>
 * <br>
 * <br>
 * nella JCL i Dataset sono classificati in base al tipo di accesso che vi compie il job
 * 	
 */
public class DataDefinition {

	/** Padding default definizione dati, 256 bytes */
	private int padding = 256;
	/** Carattere di riempimento per le stringhe */
	private char sequence = (char) 0x0020;
	/** Ddname */
	private String ddname;
	/** Dsname */
	private String dsname;
	/** Lunghezza reale del dsname ( senza il padding ) */
	private int dsnameLength;
	/** Tipi di apertura dei file */
	private Disposition disposition;
	
	/**
	 * The padding is the maximum dsname length, 256 by default.
	 */
	public int getPadding() {
		return padding;
	}

	/**
	 * Lowering the padding below the current dsname length is refused, so the dsname always fits.
	 */
	public void setPadding(int padding) throws BapException {
		if (dsname!=null) 
			if (dsname.length()>padding) 
				throw new BapException(Messages.PADDING_SHORT.format(padding, "Dsname", dsname.length()));
		this.padding = padding;
	}

	public char getSequence() {
		return sequence;
	}

	public void setSequence(char sequence) {
		this.sequence = sequence;
	}

	public String getDdname() {
		// Right-padded with the fill character to 8, so "SYSIN" becomes "SYSIN" plus three spaces.
		return Pad.right(ddname, 8, this.sequence);
	}

	public void setDdname(String ddname) throws BapException {
		if (ddname == null) throw new BapException(Messages.BAD_REQUEST.format("SET DDNAME TO NULL"));
		/* Errore in caso di superamento della lunghezza massima */
		if (ddname.length() > 8) {
			throw new BapException(Messages.PADDING_EXCEEDED.format("Ddname",ddname.length(), padding));
		} else {
			this.ddname = ddname;
		}
		
	}

	public String getDsname() {
		// Padded only to its own recorded length, so no fill is added and the real dsname is
		// emitted.
		return Pad.right(dsname, getDsnameLength(), sequence);
	}

	public void setDsname(String dsname) throws BapException {
		if (dsname == null) throw new BapException(Messages.BAD_REQUEST.format("SET DSNAME TO NULL"));
		/* Errore in caso di superamento del padding */
		if (dsname.length() > padding) {
			throw new BapException(Messages.PADDING_EXCEEDED.format("Dsname", dsname.length(), padding));
		} else {
			// The recorded length drives getDsname, the length field and the record length in the
			// DD buffer.
			setDsnameLength(dsname.length());
			this.dsname = dsname;
		}
	}
	
	public Disposition getDisposition() {
		return disposition;
	}

	public void setDisposition(Disposition disposition) {
		this.disposition = disposition;
	}

	private void setDsnameLength(int dsnameLength) {
		this.dsnameLength = dsnameLength;
	}

	public int getDsnameLength() {
		return dsnameLength;
	}
	
	public String getDsnameLengthToString() {
		// Three characters hold lengths up to 999, above the 256 default padding.
		return Pad.left(getDsnameLength(), 3);
	}
}
