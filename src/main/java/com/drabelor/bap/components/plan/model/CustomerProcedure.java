/*
 * Describes how a customer's procedure is set up: schema, connectivity and worker keys, verifier
 * arguments and a JVM classpath string. Two settings come from the inherited attributes rather
 * than from fields. The cmdstyle attribute picks the separator that getJvmclspQuoted and
 * getJvmclspArray split on. The verifierClassName attribute names the class that
 * getVerifierSupport loads by reflection, passing it procedurKey and the tokenised verifier
 * arguments.
 */
package com.drabelor.bap.components.plan.model;

import com.drabelor.bap.components.util.ExecutionDeferredVerifierSupport;
import com.drabelor.commons.data.AttributesModel;

import java.lang.reflect.Constructor;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

public class CustomerProcedure extends AttributesModel {

	private static final Logger logger = Logger.getLogger(CustomerProcedure.class.getName());
	private static final long serialVersionUID = 1L;

	private String customerKey;
	private String procedurKey;
	private String schema;
	private String connectivityKey;
	private String workerKey;
	private String verifierClassArguments;
	private String jvmclsp;

	public CustomerProcedure() {
		super();
	}

	public String getCustomerKey() {
		return customerKey;
	}

	public void setCustomerKey(String customerKey) {
		this.customerKey = customerKey;
	}

	public String getProcedurKey() {
		return procedurKey;
	}

	public void setProcedurKey(String procedurKey) {
		this.procedurKey = procedurKey;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public String getConnectivityKey() {
		return connectivityKey;
	}

	public void setConnectivityKey(String connectivityKey) {
		this.connectivityKey = connectivityKey;
	}

	// falls back to the customer key when no worker is set
	public String getWorkerKey() {
		// Only null triggers the fallback; an empty worker key is returned as is.
		return (workerKey == null) ? customerKey : workerKey;
	}

	public void setWorkerKey(String workerKey) {
		this.workerKey = workerKey;
	}

	public String getVerifierClassArguments() {
		return verifierClassArguments;
	}

	public void setVerifierClassArguments(String verifierClassArguments) {
		this.verifierClassArguments = verifierClassArguments;
	}

	// splits an argument list such as "(a, b)" into its tokens
	public String[] getVerifierClassArgumentsArray() {
		String args[] = null;
		if (verifierClassArguments != null) {
			Vector<String> argumets = new Vector<String>();
			// Each of '(', ')', ',' and space is a delimiter, and runs of them yield no empty
			// tokens. So "(a, b)" gives [a, b], an empty or all-delimiter string gives a
			// zero-length array, and null leaves the result null.
			StringTokenizer tokenizer = new StringTokenizer(verifierClassArguments, "(), ");
			while (tokenizer.hasMoreTokens()) {
				argumets.add(tokenizer.nextToken());
			}
			args = new String[argumets.size()];
			argumets.copyInto(args);
			argumets = null;
			return args;
		} else
			return args;
	}

	// the "cmdstyle" attribute selects the path separator convention
	public boolean isBatchStyle() {
		// Any value other than exactly "batch", including a missing attribute, selects the colon
		// style.
		return "batch".equals((String) getAttribute("cmdstyle"));
	}

	public String variableSeparator() {
		return isBatchStyle() ? ";" : ":";
	}

	// wraps each classpath entry in double quotes unless it already is
	public String getJvmclspQuoted() {
		// A null jvmclsp yields an empty string. In colon style, a.jar:"b c.jar" becomes
		// "a.jar":"b c.jar", since only the unquoted entry gets quotes; the separator is appended
		// after every entry except the last.
		StringBuffer stringBuffer = new StringBuffer();
		if (jvmclsp != null) {
			final String[] paths = jvmclsp.split(variableSeparator());
			for (int i = 0; i < paths.length; i++) {
				if (paths[i].startsWith("\"") && paths[i].endsWith("\""))
					stringBuffer.append(paths[i]).append(i < (paths.length - 1) ? variableSeparator() : "");
				else
					stringBuffer.append("\"").append(paths[i]).append("\"").append(i < (paths.length - 1) ? variableSeparator() : "");
			}
		}
		return stringBuffer.toString();
	}

	public String[] getJvmclspArray() {
		if (jvmclsp != null) {
			// The separators ; and : are not regex metacharacters, so split treats them literally.
			// Trailing empty entries are dropped, so a:b: gives [a, b], while an empty string
			// gives one empty entry.
			return jvmclsp.split(variableSeparator());
		}
		return new String[0];
	}

	public String getJvmclsp() {
		return jvmclsp;
	}

	public void setJvmclsp(String jvmclsp) {
		this.jvmclsp = jvmclsp;
	}

	public CustomerProcedure(String customerKey, String procedurKey, String schema, String connectivityKey, String workerKey, String verifierClassArguments,
			String jvmclsp) {
		super();
		this.customerKey = customerKey;
		this.procedurKey = procedurKey;
		this.schema = schema;
		this.connectivityKey = connectivityKey;
		this.workerKey = workerKey;
		this.verifierClassArguments = verifierClassArguments;
		this.jvmclsp = jvmclsp;
	}

	@Override
		public String toString() {
			final StringBuilder builder = new StringBuilder();
			builder.append("CustomerProcedure [customerKey=").append(customerKey)
					.append(", procedurKey=").append(procedurKey)
					.append(", schema=").append(schema)
					.append(", connectivityKey=").append(connectivityKey)
					.append(", workerKey=").append(workerKey)
					.append(", verifierClassArguments=").append(verifierClassArguments)
					.append(", jvmclsp=").append(jvmclsp)
					.append("]");
			return builder.toString();
		}

	public String getVerifierClassName() {
		// Read from the attributes, not from a field, so no constructor sets it.
		return (String) getAttribute("verifierClassName");
	}

	// instantiates the configured verifier via its (String, String[]) constructor; null on failure
	public ExecutionDeferredVerifierSupport getVerifierSupport() {
		ExecutionDeferredVerifierSupport verifier = null;
		String verifierClassName = getVerifierClassName();
		if (verifierClassName != null) {
			try {
				@SuppressWarnings("unchecked")
				Class<ExecutionDeferredVerifierSupport> clazz = (Class<ExecutionDeferredVerifierSupport>) Class.forName(verifierClassName);
				// getConstructor finds only a public constructor whose parameters are exactly
				// (String, String[]).
				Constructor<ExecutionDeferredVerifierSupport> constructor = clazz.getConstructor(new Class[] { String.class, String[].class });
				// The arguments array is null when verifierClassArguments is null, and the
				// constructor receives it as is.
				verifier = (ExecutionDeferredVerifierSupport) constructor.newInstance(new Object[] { procedurKey, getVerifierClassArgumentsArray() });
			} catch (Exception x) {
				// Any Exception is logged and null is returned: a missing class, no matching
				// constructor, a throwing constructor, or a class not of the expected type. Errors
				// thrown during class loading are not caught here.
				logger.error(new StringBuilder("Procedura '").append(procedurKey).append("': errore caricamento classe di verifica '").append(verifierClassName)
						.append("'").toString(), x);
			}
		}
		return verifier;
	}
}
