/*
 * Turns a text stream into a map of job name to JobSync, where a subclass decides line by line
 * whether a line describes a job. analyze(InputStream) reads each line and passes it to the
 * abstract analyze(String), then stores every non-null result under its name. A later job with the
 * same name replaces the earlier one. Both the reader and the stream are closed afterwards, with
 * close errors ignored.
 */
package com.drabelor.bap.components.plan.sync;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import javax.sql.DataSource;

public abstract class AbstractAnalyzer {

	protected DataSource dataSource;

	protected String customerKey;
	
	public abstract String getJobStream();
	
	public abstract String getDescription();
	
	public abstract String getCpu();
	
	public HashMap<String, JobSync> analyze(InputStream inputStream) 
			throws IOException {

		// InputStreamReader without a charset decodes with the platform default encoding.
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		HashMap<String, JobSync> job2Sync = new HashMap<String, JobSync>();
		String line = null;
		JobSync job = null;
		try {
		    while ((line = reader.readLine()) != null) {
		    	job = this.analyze(line);
		    	if (job != null) {
		    		job2Sync.put(job.name, job);
		    	}
		    }
		    return job2Sync;		    
		} finally {
			closeQuite(reader);
			closeQuite(inputStream);
		}
	}
	
	protected abstract JobSync analyze(String line);
	
	private void closeQuite(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception x) {
				// errore in chiusura ignorato
			}
		}
	}

	/**
	 * Records a job's name, its stream, and the order in which the analyzer found it.
	 */
	public static class JobSync {
		int index;
		String name;
		String stream;
		
		public int getIndex() {
			return index;
		}

		public String getName() {
			return name;
		}

		public String getStream() {
			return stream;
		}

		JobSync(String name, String stream, int index) {
			this.name = name;
			this.stream = stream;
			this.index = index;
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("JobSync [index=").append(index).append(", name=")
					.append(name).append(", stream=").append(stream)
					.append("]");
			return builder.toString();
		}
		
	}
	
}
