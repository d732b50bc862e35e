/*
 * Parses a scheduler definition text with a small line-driven state machine. A SCHEDULE line sets
 * the current cpu and job stream, a line starting with ":" opens the job list, and END closes it.
 * Inside the list, each line that starts with the cpu yields a JobSync with a running index. These
 * fields carry state from one line to the next, and nothing resets them between calls.
 */
package com.drabelor.bap.components.plan.sync;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

public class TWSAnalyzer extends AbstractAnalyzer {

	String description;

	String jobStream;
	
	String cpu;

	boolean dowork = false;
	
	int index = 0;
	
	@Override
	public String getJobStream() {
		return jobStream;
	}

	@Override
	public String getDescription() {
		return description;
	}
	
	@Override
	public String getCpu() {
		return cpu;
	}
	
	@Override
	protected JobSync analyze(String line) {
		if (line == null || line.trim().length() == 0) {
			return null;
		}
		// This check runs before the keyword checks, so inside a job list a cpu-prefixed line is
		// always treated as a job. For example, with cpu "CPU1", the line "CPU1#JOBA" gives name
		// "JOBA", because cpu.length()+1 skips one separator character.
		if (dowork && line.startsWith(cpu)) {
			String name = line.substring(cpu.length()+1, line.length()).trim();
			return new JobSync(name, jobStream, index++);
		}
		if (line.startsWith("DESCRIPTION ")) {
			// "DESCRIPTION " is 12 characters long, so the rest of the line is the description.
			description = line.substring(12, line.length());
			return null;
		} else if (line.startsWith("SCHEDULE ")) {
			// "SCHEDULE " takes 9 characters, so the token runs from index 9 to the next space at
			// or after index 10. For example, "SCHEDULE CPU1#STRM1 ON" gives cpu "CPU1" and stream
			// "STRM1". A token of one character leaves both fields unchanged.
			int i = line.indexOf(" ", 10);
			if (i < 0) {
				i = line.length();
			}
			if (i>10) {
				String data = line.substring(9, i);
				String[] datas = data.split("#");
				if (datas.length==2) {
					cpu = datas[0];
					jobStream = datas[1];
				} else {
					cpu = "undecoded";
					jobStream = "undecoded";
				}
			}
			return null;
		} else if (line.startsWith(":")) {
			dowork = true;
			return null;
		} else if (line.startsWith("END")) {
			dowork = false;
			return null;
		}
		return null;
	}
	
	public static void main(String[] args) throws IOException {
		AbstractAnalyzer analyzer = new TWSAnalyzer();
		File composer = new File(args.length > 0 ? args[0] : "C:\\Users\\user\\Downloads\\JSPAGGRQ1.txt");
		FileInputStream inputStream  = new FileInputStream(composer);
		// Prints each job in HashMap order, which need not follow index.
		HashMap<String, JobSync> job2sync = analyzer.analyze(inputStream);
		Iterator<String> it = job2sync.keySet().iterator();
		while(it.hasNext()) {
			String name = it.next();
			System.out.println(job2sync.get(name));
		}
	}

}
