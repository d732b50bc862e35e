package com.drabelor.bap.components.manager.model;

import com.drabelor.commons.data.AttributesModel;

/**
 * Pagina della stampante logica: dimensione del carattere e margini.
 */
public class LogicalPrinterPage extends AttributesModel {
	private static final long serialVersionUID = 1L;

	private String key;
	private String description;
	private float charsize;
	private float leftmargin;
	private float topmargin;
	private float rightmargin;
	private float bottommargin;

	public LogicalPrinterPage(String key, String description, float charsize, float leftmargin, float topmargin,
			float rightmargin, float bottommargin) {
		this.key = key;
		this.description = description;
		this.charsize = charsize;
		this.leftmargin = leftmargin;
		this.topmargin = topmargin;
		this.rightmargin = rightmargin;
		this.bottommargin = bottommargin;
	}
}
