/*
 * Prints a per-customer report of how the planned jobs ended on a given date and reports the
 * outcome as an exit code and a message. run calls preProcess, process and postProcess in that
 * order. preProcess reads the DAT and PRT parameters into a PlanningReportContext and sets up the
 * printer. process hands that context to PlanningReportDAO, which calls a stored procedure and
 * prints one section per customer. postProcess turns any captured Throwable into the exit code and
 * message. The header, separator and row helpers all rely on the same column widths, so their
 * output lines up.
 */
package com.drabelor.bap.components.plan.reports;

import com.drabelor.bap.components.core.BapException;
import com.drabelor.bap.components.core.spi.ClassRunnableHandler;
import com.drabelor.bap.components.core.spi.PrintCodes;
import com.drabelor.commons.string.Pad;
import com.drabelor.data.dao.DAOHelper;
import com.drabelor.data.dao.DAOSupportExtended;
import com.drabelor.data.procedure.reflection.MetaProcedure;
import com.drabelor.data.type.TypeFormatter;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.sql.DataSource;

public class PlanningReport extends ClassRunnableHandler {

	/**
	 * The width of 131 matches one table row: 2 for CINI, 103 for the nine columns
	 * (5+8+20+18+16+10+16+5+5), 24 for eight CSEP and 2 for CEND.
	 */
	private static String STAR_LINE = Pad.literal("*", 75 + 11 + 18 + 18 + 9);
	private static String CINI = "! ";
	private static String CSEP = " ! ";
	private static String CEND = " !";

	/**
	 * Buffered rows are joined with this separator and later split on it again in
	 * printBufferLines.
	 */
	private static String LINE_SEPARATOR = System.getProperty("line.separator");
	
	@Override
	public void run(String[] args) throws BapException {
		PlanningReportContext ctx = null;
		Throwable throwable = null;
		try {
			ctx = preProcess();
			process(ctx);
		} catch (Throwable t) {
			throwable = t;
		} finally {
			postProcess(ctx, throwable);
		}
	}
	
	/**
	 * valorizza il calendar con data di esecuzione
	 */
	private PlanningReportContext preProcess() {
		String  dateString = null;
		boolean printAll = false;
		PlanningReportContext ctx = null;
		// A parameter such as DAT=dd.MM.yyyy supplies the date, and PRT=ALL turns on full listing.
		// Any other PRT value leaves printAll false, and if a key appears more than once the last
		// one wins.
		for(String parameter : getParameters()) {
			if (parameter.startsWith("DAT")) {
				dateString = parameter.split("=")[1].trim();
		    } else if (parameter.startsWith("PRT")) {
		    	printAll = parameter.split("=")[1].trim().equals("ALL");
		    }
		}
		// A date that PlanningReportContext rejects is ignored, and the report falls back to the
		// current date rather than failing.
		if (dateString!=null) {
			try {
				ctx = new PlanningReportContext(dateString);
			} catch(Exception x) {
				// data non valida: si usa la data corrente
			}
		}
		if (ctx==null) {
			ctx = new PlanningReportContext();
		}
		ctx.printAll = printAll;
		printer().setPrintingKey("PRINTERR");
		printer().setPagesize(70);  // dimensione pagina per stampa
		return ctx;
	}
	
	/**
	 * Stampa errori pianficazione alla data
	 */
	private void process(PlanningReportContext ctx) {
		PlanningReportDAO reportDAO = null;
		try {
			reportDAO = new PlanningReportDAO(getDataSource(), getSchema());
			reportDAO.printerr(ctx);
		} finally {
			reportDAO = null;
		}
	}
	
	/**
	 * Aggiorna la message in uscita 
	 */
	private void postProcess(PlanningReportContext ctx, Throwable throwable) {
		// The exit code is 0 on success, 8 when a PlanningReportException was thrown, and 11 for
		// any other Throwable. When preProcess itself failed, ctx is null and the date reads
		// "sconosciuta".
		int exitCode = 0;
		String basemsg = new StringBuilder("Stampa errori pianficazione alla data ")
				.append(ctx==null?"sconosciuta":ctx.date)
				.toString();
		if (throwable==null) {
			basemsg = new StringBuilder(basemsg)
					.append(" terminata correttamente")
					.toString();
		} else {
			basemsg = new StringBuilder(basemsg)
					.append(" terminata con errori")
					.toString();
			if (throwable instanceof PlanningReportException) {
				exitCode = 8;
			} else {
				basemsg = new StringBuilder(basemsg)
						.append(" (unexpected)")
						.toString();
				exitCode = 11;
			}
			error(basemsg, throwable);
		}
		setCode(String.valueOf(exitCode));
		setMessage(basemsg);
	}

	/**
	 * Stampa intestazioni di paguina.
	 */
	private void printReportHeader(String customerKey, String customerDesc, String date, boolean afterpage) throws SQLException {
		if (afterpage) {
			printReportStarLine(PrintCodes.AFTER_PAGE);
		} else {
			printReportStarLine(null);
		}
		printer().print(
				new StringBuilder("* Utente ")
					.append(customerKey)
					.append(", ")
					.append(customerDesc)
					.toString());
		printer().print(
				new StringBuilder("* Analisi esito pianificazione alla data ")
					.append(date)
					.toString());
		printReportStarLine(null);
	}
	
	/**
	 * stampa riga di asterischi
	 * @throws SQLException 
	 */
	private void printReportStarLine(PrintCodes code) throws SQLException {
		if (code==null) {
			printer().print(STAR_LINE);
		} else {
			printer().print(STAR_LINE, code);
		}
	}

	/**
	 * stampa intestazioni colonne per report pianficazioni
	 * @throws SQLException 
	 */
	private void printHeaderTab() throws SQLException {
		// These widths must stay in step with printHeaderTabSeparator, the row builder in printerr
		// and STAR_LINE, or the columns stop lining up.
		printer().print(new StringBuilder()
				.append(CINI)
				.append(TypeFormatter.format("Uten.", 5))
				.append(CSEP)
				.append(TypeFormatter.format("Nome Job", 8))
				.append(CSEP)
				.append(TypeFormatter.format("Descrizione Job", 20))
				.append(CSEP)
				.append(TypeFormatter.format("Job id ", 18))
				.append(CSEP)
				.append(TypeFormatter.format("Cpu", 16))
				.append(CSEP)
				.append(TypeFormatter.format("Job stream", 10))
				.append(CSEP)
				.append(TypeFormatter.format("Alias", 16))
				.append(CSEP)
				.append(TypeFormatter.format("Stato", 5))
				.append(CSEP)
				.append(TypeFormatter.format("RCode", 5))
				.append(CEND)
				.toString());
	}
	
	/**
	 * stampa riga di intestazione colonne per report pianficazioni
	 * @throws SQLException 
	 */
	private void printHeaderTabSeparator() throws SQLException {
		printer().print(new StringBuilder()
				.append(CINI)
				.append(Pad.literal("-", 5))
				.append(CSEP)
				.append(Pad.literal("-", 8))
				.append(CSEP)
				.append(Pad.literal("-", 20))
				.append(CSEP)
				.append(Pad.literal("-", 18))
				.append(CSEP)
				.append(Pad.literal("-", 16))
				.append(CSEP)
				.append(Pad.literal("-", 10))
				.append(CSEP)
				.append(Pad.literal("-", 16))
				.append(CSEP)
				.append(Pad.literal("-", 5))
				.append(CSEP)
				.append(Pad.literal("-", 5))
				.append(CEND)
				.toString());
	}

	/**
	 * Stampa linee dei job analizzati per verificarne gli stati
	 * @throws SQLException 
	 */
	private void printBufferLines(StringBuilder linesBuffer, boolean inerror) throws SQLException {
		printer().print(
				new StringBuilder("* Elenco job ")
					.append(inerror?"terminati in errore":"eseguiti, in esecuzione o terminati")
					.toString());
		printHeaderTab();
		printHeaderTabSeparator();
		// An empty buffer splits into a single empty string, so print is still called once under
		// the headers.
		String[] lines = linesBuffer.toString().split(LINE_SEPARATOR);
		for(int i=0 ; i<lines.length ; i++ ) {
			printer().print(lines[i]);
		}
	}
	
	class PlanningReportDAO extends DAOSupportExtended {

		String BAP_PRINTERR = "BPEXESP_PRINTERR";
		
		public PlanningReportDAO(DataSource datasource, String schema) {
			super(datasource, schema);
		}
		
		public void printerr(PlanningReportContext ctx) {
			CallableStatement callableStatement = null;
			ResultSet resultSet = null;
			String customerSave = null;
			String customerDescSave= null;
			String line = null;
			StringBuilder errorLines = null;
			StringBuilder notErrorLines = null;
			
			Connection connection = null;
			try {
				// The stored procedure gets the context date as its only parameter, and its result
				// set is read through column positions 1 to 11.
				callableStatement = MetaProcedure.prepareCall(connection = getConnection(), getSchema(), this.BAP_PRINTERR);
				callableStatement.setDate(1, new Date(ctx.calendar.getTimeInMillis()));
				callableStatement.execute();
				resultSet = callableStatement.getResultSet();
				// The first row sets the current customer and prints that customer's header before
				// the loop starts. With no rows, nothing at all is printed and run still reports
				// success.
				if (resultSet.next()) {
					customerSave     = resultSet.getString(1).trim();
					customerDescSave = resultSet.getString(2).trim();
					errorLines       = new StringBuilder();
					notErrorLines    = new StringBuilder();
					printReportHeader(customerSave, customerDescSave, ctx.date, false);
					if(!ctx.printAll) {
						printHeaderTab();
						printHeaderTabSeparator();
					}
				} else {
					// non ci sono dati ... work is done
					return;
				}
				// A new section starts whenever column 1 differs from the previous row. A customer
				// whose rows are not next to each other therefore gets more than one section.
				do {
					String customerKey = resultSet.getString(1).trim();
					String customerDesc = resultSet.getString(2).trim();
					String jobName = resultSet.getString(3).trim();
					String jobId = resultSet.getString(4);
					String description = resultSet.getString(5).trim();
					String cpu = resultSet.getString(6);
					String stream = resultSet.getString(7);
					String alias = resultSet.getString(8);
					String status = resultSet.getString(9);
					String code = resultSet.getString(10);
					// A row counts as an error only when column 11 is exactly "*".
					boolean error = resultSet.getString(11).equals("*");
					if (!customerSave.equals(customerKey)) {
						if (ctx.printAll) {
							printBufferLines(errorLines, true);
							printBufferLines(notErrorLines, false);
						}
						printReportStarLine(null);
						customerSave = customerKey;
						customerDescSave = customerDesc;
				    	errorLines       = new StringBuilder();
						notErrorLines    = new StringBuilder();
						printReportHeader(customerKey, customerDesc, ctx.date, true);
						if(!ctx.printAll) {
							printHeaderTab();
							printHeaderTabSeparator();
						}
					}
					line = new StringBuilder()
							.append(CINI)
							.append(TypeFormatter.format(customerKey, 5))
							.append(CSEP)
							.append(TypeFormatter.format(jobName, 8))
							.append(CSEP)
							.append(Pad.left(description, 20))
							.append(CSEP)
							.append(TypeFormatter.format(jobId, 18))
							.append(CSEP)
							.append(TypeFormatter.format(cpu, 16))
							.append(CSEP)
							.append(TypeFormatter.format(stream, 10))
							.append(CSEP)
							.append(TypeFormatter.format(alias, 16))
							.append(CSEP)
							.append(TypeFormatter.format(status, 5))
							.append(CSEP)
							.append(TypeFormatter.format(code, 5))
							.append(CEND)
							.toString();
					// In PRT=ALL mode, rows are held per customer and later printed as two lists,
					// errors first. Otherwise only error rows are printed, and at once.
					if (ctx.printAll) {
						if (error) {
							errorLines.append(line).append(LINE_SEPARATOR);
						} else {
							notErrorLines.append(line).append(LINE_SEPARATOR);
						}
					} else {
						if (error) {
							printer().print(line);
						}
					}
				} while(resultSet.next());
				// This flushes the buffers of the last customer, which no customer change in the
				// loop would trigger.
				if (ctx.printAll) {
					printBufferLines(errorLines, true);
					printBufferLines(notErrorLines, false);
				}
				printReportStarLine(null);
			} catch(Exception x) {
				// Any failure, including one raised while printing, is wrapped in
				// PlanningReportException, which postProcess maps to exit code 8.
				throw new PlanningReportException(
					new StringBuilder(BAP_PRINTERR)
					.append(" > Errore durante la richiesta dei job pianificati alla data ")
					.append(ctx.date)
					.append(" con esito negativo")
					.toString(), x);
			} finally {
				DAOHelper.closeIgnoringException(resultSet);
				DAOHelper.closeIgnoringException(callableStatement);
				DAOHelper.closeIgnoringException(connection);
			}
		}		
	}
	
	/**
	 * Holds the report date both as a Calendar, passed to the procedure, and as a dd.MM.yyyy
	 * string used in headers and messages. Field initializers run before either constructor body,
	 * so sdf is ready for use there.
	 */
	class PlanningReportContext {
		public boolean printAll = false;
		public Calendar calendar = Calendar.getInstance();
		public String date;
		private String PATTERN_DATE_EUR = "dd.MM.yyyy";
	    SimpleDateFormat sdf = new SimpleDateFormat(PATTERN_DATE_EUR);
		public PlanningReportContext() {
			calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			date = sdf.format(calendar.getTime());
		}
		public PlanningReportContext(String value) {
			// Accepts day, month and year in that order, separated by "-", "." or "/", tried in
			// that sequence.
			String[] datePart = value.split("-");
			if (datePart.length!=3) {
				datePart = value.split("\\.");
			}
			if (datePart.length!=3) {
				datePart = value.split("/");
			}
			if (datePart.length!=3) {
				throw new IllegalArgumentException();
			}
			try {
				int day = Integer.parseInt(datePart[0]);
				int month = Integer.parseInt(datePart[1])-1;
				int year = Integer.parseInt(datePart[2]);
				calendar.set(year, month, day);
				// The Calendar is lenient, so a day 31 with month 2 rolls over into the next
				// month. The read-back month then differs and the value is rejected, as are
				// non-numeric parts.
				if (day!=calendar.get(Calendar.DAY_OF_MONTH) 
						|| month!=calendar.get(Calendar.MONTH) 
						|| year!=calendar.get(Calendar.YEAR)) {
					throw new IllegalArgumentException();
				}
				date = sdf.format(calendar.getTime());
			} catch (Throwable t) {
				throw new IllegalArgumentException();
			}
		}
	}
	
	public class PlanningReportException extends RuntimeException {

		public PlanningReportException(String message, Throwable cause) {
			super(message, cause);
		}

		public PlanningReportException(String message) {
			super(message);
		}

		public PlanningReportException(Throwable cause) {
			super(cause);
		}
		
	}
}
