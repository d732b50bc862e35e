/*
 * Holds a machine's JVM settings and derives quoted strings from them, with commandStyle deciding
 * the syntax. "batch" selects ";" and "\", and any other value, null included, selects ":" and
 * "/". getJvmexe, getJvmclspQuoted and cleanPath all go through these separator methods, so
 * changing commandStyle changes every string they derive.
 */
package com.drabelor.bap.components.manager.model;

import com.drabelor.commons.data.AttributesModel;

public class Cpu extends AttributesModel {
	private String key; 
	private String name;
	private String jvmhome;
	private String jvmparm;
	private String jvmclsp;
	private String configpath;
	private String commandStyle;
	
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJvmhome() {
		return jvmhome;
	}

	/**
	 * jvmhome must be non-null. Strips one pair of enclosing quotes and one trailing separator,
	 * then appends bin and java and re-quotes; for example, bash style with /opt/jdk/ gives
	 * "/opt/jdk/bin/java" and batch with C:\jdk gives "C:\jdk\bin\java".
	 */
	public String getJvmexe() {
		String jvmexe = "";
		
		if(jvmhome.startsWith("\"") && jvmhome.endsWith("\"")) {
			jvmexe = jvmhome.substring(1, jvmhome.length()-1);
		}
		else {
			jvmexe = jvmhome;
		}
		
		if(jvmexe.endsWith(getPathSeparator())) {
			jvmexe = jvmexe.substring(0, jvmexe.length()-1);
		}
		
		jvmexe += getPathSeparator()+"bin"+getPathSeparator()+"java";
		
		return "\""+jvmexe+"\"";
	}
	
	public void setJvmhome(String jvmhome) {
		this.jvmhome = jvmhome;
	}

	public String getJvmparm() {
		return jvmparm==null?"":jvmparm;
	}

	public void setJvmparm(String jvmparm) {
		this.jvmparm = jvmparm;
	}

	public String getJvmclspQuoted() {
		StringBuffer sb = new StringBuffer();
		
		if(jvmclsp!=null) {
			// split takes a regex, but ";" and ":" match literally, and trailing empty entries are
			// dropped, so "a.jar:" yields one entry; bash style turns a.jar:"b.jar" into
			// "a.jar":"b.jar", quoting only the unquoted part.
			String[] paths = jvmclsp.split(getVariableSeparator());
			
			for(int i=0; i<paths.length; i++) {
				if(paths[i].startsWith("\"") && paths[i].endsWith("\"")) {
					sb.append(paths[i]).append(i<(paths.length-1)?getVariableSeparator():"");
				}
				else {
					sb.append("\"").append(paths[i]).append("\"").append(i<(paths.length-1)?getVariableSeparator():"");
				}
			}
		}
		
		return sb.toString();
	}	
	
	public String getJvmclsp() {
		return jvmclsp;
	}

	public void setJvmclsp(String jvmclsp) {
		this.jvmclsp = jvmclsp;
	}

	public String getConfigpathQuoted() {
		String quoted = "";
		
		if(configpath!=null) {
			// Quotes are added only when neither end has one, so a value quoted at just one end is
			// returned unchanged; null gives "".
			if(!configpath.startsWith("\"") && !configpath.endsWith("\"")) {
				quoted = "\"".concat(configpath).concat("\"");
			}
			else {
				// already quoted
				quoted = configpath;
			}
		}
		
		return quoted;
	}
	
	public String getConfigpath() {
		return configpath;
	}

	public void setConfigpath(String configpath) {
		this.configpath = configpath;
	}

	public String getCommandStyle() {
		return commandStyle;
	}

	public void setCommandStyle(String commandStyle) {
		this.commandStyle = commandStyle;
	}

	public boolean isBatchStyle() {
		return "batch".equals(commandStyle);
	}

	public boolean isBashStyle() {
		return "bash".equals(commandStyle);
	}

	public String getVariableSeparator() {
		return isBatchStyle()?";":":";
	}

	public String getPathSeparator() {
		return isBatchStyle()?"\\":"/";
	}

	/**
	 * path must be non-null; each slash of the other style is swapped, so batch style turns a/b
	 * into a\b and any other style turns a\b into a/b.
	 */
	public String cleanPath(String path) {
		if(isBatchStyle()) {
			return path.replace("/", "\\");
		}
		else {
			return path.replace("\\", "/");
		}
	}
	
	public Cpu() { }
	
	public Cpu(String key, String name, String jvmhome, String jvmparm, String jvmclsp, String configpath, String commandStyle) {
		this.key = key; 
		this.name = name;
		this.jvmhome = jvmhome;
		this.jvmparm = jvmparm;
		this.jvmclsp = jvmclsp;
		this.configpath = configpath;
		this.commandStyle = commandStyle;
	}
	
	@Override
	public String toString() {
		return "Cpu [key=" + key + ", name=" + name + ", jvmhome=" + jvmhome + ", jvmparm=" + jvmparm + ", jvmclsp="
				+ jvmclsp + ", configpath=" + configpath + ", commandStyle=" + commandStyle + "]";
	}
}
