// Stand-in for the maker's command web service client (com.drabelor.ew.soap) and the server it reaches, which
// runs commands on other machines. Written from its callers only: the machine is the folder its URL names
// (file:/folder): the command runs here, in that folder and with the folder first on the PATH, and its output
// lines are the answer. Any other URL is unreachable (FaultDetail on each call).
package com.drabelor.ew.soap.pool;

import com.drabelor.ew.soap.services.CommandInterface;
import com.drabelor.ew.soap.services.exceptions.FaultDetail;
import com.drabelor.ew.soap.services.model.CommandRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ServicesFactory {

	/**
	 * @param url indirizzo del servizio comandi, per il sostituto file:/cartella
	 * @return il servizio comandi
	 */
	public static CommandInterface getCommandService(final String url) {
		return new CommandInterface() {
			public String[] run(CommandRequest request) throws FaultDetail {
				try {
					URL u = new URL(url);
					File folder = new File(u.getPath());
					if (!"file".equals(u.getProtocol()) || !folder.isDirectory())
						throw new FaultDetail("Servizio comandi " + url + " non raggiungibile");
					ProcessBuilder builder = new ProcessBuilder("sh", "-c", request.getCommand())
							.directory(folder).redirectErrorStream(true);
					builder.environment().put("PATH", folder.getAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
					Process process = builder.start();
					List<String> lines = new ArrayList<String>();
					BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
					for (String line; (line = reader.readLine()) != null;)
						lines.add(line);
					int rc = process.waitFor();
					if (rc != 0)
						throw new FaultDetail("Comando '" + request.getCommand() + "' terminato con codice " + rc + ": " + lines);
					return lines.toArray(new String[lines.size()]);
				} catch (FaultDetail x) {
					throw x;
				} catch (Exception x) {
					throw new FaultDetail("Servizio comandi " + url + ": " + x.getMessage(), x);
				}
			}
		};
	}
}
