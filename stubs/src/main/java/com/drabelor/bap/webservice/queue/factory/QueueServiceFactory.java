// Stand-in for the BAP queue web service client factory and the queue.web server it reaches (outside this
// repository; the real server books into the workload scheduler of other machines). Written from its callers only:
// the service keeps a journal of the bookings and kills it receives in the file its URL names (file:/path; any other
// URL is unreachable: RemoteException on each call) and answers from that journal and from the request.
package com.drabelor.bap.webservice.queue.factory;

import com.drabelor.bap.webservice.queue.BapQueueInterface;
import com.drabelor.bap.webservice.queue.data.BookingRequest;
import com.drabelor.bap.webservice.queue.data.BookingResponse;
import com.drabelor.bap.webservice.queue.data.CJPendRequest;
import com.drabelor.bap.webservice.queue.data.CJPendResponse;
import com.drabelor.bap.webservice.queue.data.CommandRequest;
import com.drabelor.bap.webservice.queue.data.CommandResponse;
import com.drabelor.bap.webservice.queue.data.KillRequest;
import com.drabelor.bap.webservice.queue.data.KillResponse;
import com.drabelor.bap.webservice.queue.fault.Fault;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class QueueServiceFactory {

	/**
	 * @param url indirizzo del servizio coda del cliente (wsqueue), per il sostituto file:/percorso/del/giornale
	 * @return il servizio coda
	 * @throws MalformedURLException indirizzo malformato (senza indirizzo le chiamate falliscono come non raggiungibili)
	 */
	public static BapQueueInterface getQueueService(String url) throws MalformedURLException {
		return new JournalQueueService(url == null ? null : new URL(url));
	}

	static class JournalQueueService implements BapQueueInterface {

		private static final String OK = "OK", KO = "KO", BOOKING = "BOOKING", KILL = "KILL";

		private final URL url;
		private final File journal;

		JournalQueueService(URL url) {
			this.url = url;
			this.journal = url != null && "file".equals(url.getProtocol()) ? new File(url.getPath()) : null;
		}

		public BookingResponse booking(BookingRequest r) throws RemoteException, Fault {
			reach();
			String missing = missing("data", r.getData(), "customercode", r.getCustomercode(), "jobname", r.getJobname());
			if (missing != null)
				return new BookingResponse(KO, "Richiesta di prenotazione senza " + missing);
			synchronized (JournalQueueService.class) {
				int booked = 0;
				for (String[] row : read())
					if (row[0].equals(BOOKING)) booked++;
				String jobid = r.getCustomercode().trim() + String.format("%06d", booked + 1);
				append(BOOKING, jobid, r.getCustomercode().trim(), r.getJobname().trim(), r.getData(), r.getCopenome(), r.getSessionid());
				return new BookingResponse(OK, "Job " + r.getJobname().trim() + " prenotato per il " + r.getData() + " con jobid " + jobid);
			}
		}

		public KillResponse kill(KillRequest r) throws RemoteException, Fault {
			reach();
			if (missing("jobid", r.getJobid()) != null)
				return new KillResponse(KO, new String[] { "Richiesta di cancellazione senza jobid" }, null);
			synchronized (JournalQueueService.class) {
				String[] booking = null;
				for (String[] row : read()) {
					if (row[1].equals(r.getJobid()) && row[0].equals(BOOKING)) booking = row;
					if (row[1].equals(r.getJobid()) && row[0].equals(KILL))
						return new KillResponse(KO, new String[] { "Job " + r.getJobid() + " gia' cancellato" }, null);
				}
				if (booking == null)
					return new KillResponse(KO, new String[] { "Job " + r.getJobid() + " non prenotato" }, null);
				append(KILL, r.getJobid(), booking[2], booking[3], booking[4]);
				return new KillResponse(OK, new String[0], "kill " + booking[2] + "#" + booking[3] + " jobid " + r.getJobid() + " del " + booking[4] + ": eseguito");
			}
		}

		/** Jobs del cliente noti al giornale senza prenotazione valida nel giorno: da cancellare in pending. */
		public CJPendResponse cjpend(CJPendRequest r) throws RemoteException, Fault {
			reach();
			String missing = missing("data", r.getData(), "customercode", r.getCustomercode());
			if (missing != null)
				return new CJPendResponse(KO, "Richiesta di cancel pending senza " + missing, null);
			Set<String> jobs = new LinkedHashSet<String>();
			List<String[]> rows = read();
			for (String[] row : rows)
				if (row[0].equals(BOOKING) && row[2].equals(r.getCustomercode().trim())) jobs.add(row[3]);
			for (String[] booking : live(rows, r.getCustomercode().trim(), r.getData()))
				jobs.remove(booking[3]);
			List<String> lines = new ArrayList<String>();
			for (String job : jobs)
				lines.add("cjpend " + r.getCustomercode().trim() + "#" + job + " del " + r.getData());
			return new CJPendResponse(OK, lines.size() + " comandi di cancel pending", lines.toArray(new String[0]));
		}

		/** Comandi di sottomissione delle prenotazioni valide del cliente nel giorno. */
		public CommandResponse command(CommandRequest r) throws RemoteException, Fault {
			reach();
			String missing = missing("data", r.getData(), "customercode", r.getCustomercode());
			if (missing != null)
				return new CommandResponse(KO, "Richiesta di comandi senza " + missing, null);
			List<String> lines = new ArrayList<String>();
			for (String[] booking : live(read(), r.getCustomercode().trim(), r.getData()))
				lines.add("submit " + booking[2] + "#" + booking[3] + " jobid " + booking[1] + " del " + booking[4] + " da " + booking[5]);
			return new CommandResponse(OK, lines.size() + " comandi", lines.toArray(new String[0]));
		}

		/** Prenotazioni del cliente nel giorno non cancellate. */
		private List<String[]> live(List<String[]> rows, String customer, String data) {
			List<String[]> bookings = new ArrayList<String[]>();
			for (String[] row : rows)
				if (row[0].equals(BOOKING) && row[2].equals(customer) && row[4].equals(data)) bookings.add(row);
			for (String[] row : rows)
				if (row[0].equals(KILL)) bookings.removeIf(b -> b[1].equals(row[1]));
			return bookings;
		}

		private void reach() throws RemoteException {
			if (journal == null)
				throw new RemoteException("Servizio coda " + url + " non raggiungibile (il sostituto risponde solo su file:/giornale)");
		}

		private List<String[]> read() throws Fault {
			List<String[]> rows = new ArrayList<String[]>();
			try {
				if (journal.exists())
					for (String line : Files.readAllLines(journal.toPath(), StandardCharsets.UTF_8))
						rows.add(line.split("\t", -1));
			} catch (IOException e) {
				throw new Fault("Errore lettura giornale " + journal + ": " + e.getMessage(), e);
			}
			return rows;
		}

		private void append(String... fields) throws Fault {
			try {
				if (journal.getParentFile() != null) journal.getParentFile().mkdirs();
				Files.write(journal.toPath(), (String.join("\t", fields) + "\n").getBytes(StandardCharsets.UTF_8),
						StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			} catch (IOException e) {
				throw new Fault("Errore scrittura giornale " + journal + ": " + e.getMessage(), e);
			}
		}

		/** @return il nome del primo campo assente (coppie nome, valore), null se ci sono tutti */
		private static String missing(String... pairs) {
			for (int i = 0; i < pairs.length; i += 2)
				if (pairs[i + 1] == null || pairs[i + 1].trim().length() == 0) return pairs[i];
			return null;
		}
	}
}
