/*
 * Assembles the text of a java launch command from parts set through chained with... calls. build
 * joins them in a fixed order: binary, JVM options with any hprof agent appended, classpath, main
 * class, program options and output redirection. It then calls recycle, so one instance can build
 * several commands in sequence, as main shows. The instance holds mutable buffers and is meant to
 * be used by one caller at a time.
 */
package com.drabelor.bap.components.util;

import java.util.List;

public class JavaCommandFactory {

	public static final String DEBUG_OPTIONS = "-Xdebug -Xrunjdwp:transport=dt_socket,server=y,address=";
	public static final String HPROF = "-agentlib:hprof=";
	public static final String BLANK = " ";
	public static final String EMPTY = "";

	private String javaBin;

	private String mainClass;
	private String redirectPath;
	private StringBuffer javaOptions = new StringBuffer();
	/**
	 * Starts as "-cp" (length 3); build uses that length to tell whether any classpath entry was
	 * added.
	 */
	private StringBuffer javaClassPaths = new StringBuffer("-cp");
	private StringBuffer mainOptions = new StringBuffer();
	private StringBuffer hprofOptions = new StringBuffer();

	public JavaCommandFactory() {
		recycle();
	}

	// costruttore della stringa completa
	public String build() {
		String javaCommand = javaBin;
		
		if(javaClassPaths.length() == 3) javaClassPaths.append(BLANK + ".");
		
		// The hprof agent string joins the JVM options only now, so it comes after any options
		// added earlier.
		if(hprofOptions.length() > 0) withJavaOption(hprofOptions.toString());
		
		if(javaOptions.length() > 0) javaCommand += BLANK + javaOptions.toString();
		
		javaCommand += BLANK + javaClassPaths.toString();
		
		javaCommand += BLANK + mainClass;
		
		if(mainOptions.length() > 0) javaCommand += BLANK + mainOptions.toString();
		
		if(!isNull(redirectPath)) javaCommand += BLANK + redirectPath;
		
		recycle();
		
		return javaCommand;
	}

	public JavaCommandFactory withJavaBin(String javaBin) { this.javaBin = javaBin; return this; }
	
	/**
	 * Appends shell-style redirection of both stdout and stderr to the quoted path; it only works
	 * when the command is run through a shell.
	 */
	public JavaCommandFactory withRedirectPath(String path) {
		redirectPath = "> \"" + path + "\" 2>&1";
		
		return this;
	}
	
	public JavaCommandFactory withHprof(String stats, String target) {
		hprofOptions = new StringBuffer(HPROF).append(stats).append("=").append(target);
		return this;
	}
	
	/**
	 * Does nothing if key or value is null or empty. Without an earlier withHprof, the defaults
	 * are applied first, so withHprofOption("depth", "4") alone gives
	 * "-agentlib:hprof=heap=sites,depth=4".
	 */
	public JavaCommandFactory withHprofOption(String key, String value) {
		if(oneNull(key, value)) return this;
		
		// se non è stato invocato il metodo withHprof, allora lo invoco con le impostazioni di default
		if(hprofOptions.indexOf(HPROF) == -1) withHprof("heap", "sites");
		
		hprofOptions.append(",").append(key).append("=").append(value);
		
		return this;
	}
	
	public JavaCommandFactory withDebugOnPort(int port) {
		return withJavaOption(DEBUG_OPTIONS + port);
	}
	
	/**
	 * Replaces everything accumulated so far, including any debug option added before this call.
	 */
	public JavaCommandFactory withJavaOptions(String options) {
		if(isNull(options)) return this;
		
		javaOptions = new StringBuffer(options);
		
		return this;
	}
	
	public JavaCommandFactory withJavaOption(String option) {
		if(isNull(option)) return this;
		
		javaOptions.append((javaOptions.length() > 0 ? BLANK : EMPTY) + option);
		
		return this;
	}

	/**
	 * Clears the current program options and appends each list entry, skipping null or empty ones,
	 * separated by single blanks.
	 */
	public JavaCommandFactory withMainOptions(List<String> options) {
		if(options == null) return this;
		
		mainOptions = new StringBuffer();
		
		for(String opt : options)
			withMainOption(opt);
		
		return this;
	}
	
	public JavaCommandFactory withMainOptions(String options) {
		if(isNull(options)) return this;
		
		mainOptions = new StringBuffer(options);
		
		return this;
	}
	
	public JavaCommandFactory withMainOption(String option) {
		if(isNull(option)) return this;
		
		mainOptions.append((mainOptions.length() > 0 ? BLANK : EMPTY) + option);
		
		return this;
	}

	/**
	 * Replaces the classpath with "-cp " plus the given string, while withClassPath appends
	 * entries separated by a blank.
	 */
	public JavaCommandFactory withClassPaths(String paths) {
		if(isNull(paths)) return this;
		
		javaClassPaths = new StringBuffer("-cp " + paths);
		
		return this;
	}
	
	public JavaCommandFactory withClassPath(String path) {
		if(isNull(path)) return this;
		
		javaClassPaths.append(BLANK + path);
		
		return this;
	}
	
	public JavaCommandFactory withMainClass(String mainClass) {
		if(isNull(mainClass)) return this;
		
		this.mainClass = mainClass;
		
		return this;
	}

	/**
	 * Puts the instance back in its initial state; build depends on this to start each command
	 * from scratch.
	 */
	public void recycle() {
		javaBin = "";
		mainClass = "";
		redirectPath = "";
		javaOptions = new StringBuffer();
		hprofOptions = new StringBuffer();
		javaClassPaths = new StringBuffer("-cp");
		mainOptions = new StringBuffer();
	}

	/**
	 * Builds two commands with one instance, the second with hprof settings, which works because
	 * build resets the state.
	 */
	public static void main(String[] args) {
		JavaCommandFactory commandFactory = new JavaCommandFactory();
		String command = commandFactory.withJavaBin("C:\\Java\\jre\\bin\\java.exe").withClassPath("pippo.jar").withDebugOnPort(8000).withMainClass("org.pippo.Main").withMainOption("-x xxx").build();
		
		System.out.println(command);
		
		command = commandFactory.withJavaBin("C:\\Java\\jre\\bin\\java.exe").withClassPath("pippo.jar").withDebugOnPort(8000).withHprof("heap", "sites").withHprofOption("depth", "4").withMainClass("org.pippo.Main").withMainOption("-x xxx").build();
		
		System.out.println(command);
	}

	
	
	/*
	 * UTILS
	 */
	public static boolean isNull(String value) { return value == null || value.length() == 0 ? true : false; }
	
	/**
	 * Returns true as soon as any argument is null or empty; no arguments gives false.
	 */
	public static boolean oneNull(String... values) {
		for(int i = 0; i < values.length; i++) {
			if(isNull(values[i])) return true;
		}
		
		return false;
	}
	
}
