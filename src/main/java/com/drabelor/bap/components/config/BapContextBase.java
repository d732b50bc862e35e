/*
 * Holds a configuration root path and the properties tree loaded from it, and reads named settings
 * from that tree. Subclasses set both fields, and every public getter except getRootPath goes
 * through getContext.
 */
package com.drabelor.bap.components.config;

import com.drabelor.commons.properties.tree.PropertiesTree;

public class BapContextBase {

	private PropertiesTree context = null;
	private String rootPath = null;
	
	public String getRootPath() {
		return rootPath;
	}

	protected void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}
	
	protected void setContext(PropertiesTree context) {
		this.context = context;
	}

	protected PropertiesTree getContext() {
		// Throws NullPointerException whenever no tree was set, so any read before a successful
		// load fails instead of returning null.
		if (this.context == null) throw new NullPointerException();
		return this.context;
	}
	
	public String getSchema() {
		String schema = getContext().getProperty("batch.schema");
		// A missing batch.schema key falls back to BAP.
		if (schema==null) return "BAP";
		return schema;
	}
	
	public String getSecurityIV() {
		return getContext().getProperty("web.encryption.iv");
	}
	
	public String getSecurityKey() {
		return getContext().getProperty("web.encryption.key");
	}
	
	public String getAdminUser() {
		return getContext().getProperty("web.admin.name");
	}
	
	public String getAdminPwd() {
		return getContext().getProperty("web.admin.password");
	}
}
