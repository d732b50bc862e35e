/*
 * Runs the booking pass for the context's booking date. init builds daily, weekly and monthly
 * processors that share one context. process then loads every customer, reads that customer's jobs
 * and passes them to processBooking with a queue service chosen from the customer's wsqueue value.
 * processBooking skips jobs that cannot run on a holiday and sends each remaining job to a
 * processor by its period key. It logs each failure without stopping, then logs totals per period.
 * init must run before process, because process reads the context and processors that init sets.
 */
package com.drabelor.bap.components.booking;

import com.drabelor.bap.components.manager.model.Customer;
import com.drabelor.bap.components.plan.model.CustomerJob;
import com.drabelor.bap.webservice.queue.BapQueueInterface;
import com.drabelor.bap.webservice.queue.factory.QueueServiceFactory;
import com.drabelor.data.type.TypeFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Classe processo principale
 *
 */
public class BookingProcessor {

	/**
	 * Tipi di jobs gestiti
	 */
	public final String JOB_GIORNALIERO = "G";
	/**
	 * These codes are compared with CustomerJob.getPeriodKey using equals. A job whose key matches
	 * none of them is counted in the total, but no processor books it.
	 */
	public final String JOB_SETTIMANALE = "S";
	public final String JOB_MENSILE = "M";

	/**
	 * Logger
	 */
	private Logger logger = ManagerLogger.getLogger("BookingProcessor");
	
	/**
	 * Oggetto context
	 */
	private ManagerContext bookingContext;
	
	/**
	 * Oggetto utilizzato per la gestione della prenotazione dei job giornalieri
	 */
	private BookingDailyProcessor dailyProcessor;
	
	/**
	 * Oggetto utilizzato per la gestione della prenotazione dei job settimanali
	 */
	private BookingWeeklyProcessor weeklyProcessor;

	/**
	 * Oggetto utilizzato per la gestione della prenotazione dei job mensili
	 */
	private BookingMonthlyProcessor monthlyProcessor;

	/**
	 * 
	 * @param bookingContext
	 * @throws BookingException
	 */
	public void init(ManagerContext bookingContext) throws BookingException {
		// All three processors get the same context object, so they all read the same booking
		// date.
		this.bookingContext = bookingContext;
		this.dailyProcessor = new BookingDailyProcessor(bookingContext);
		this.weeklyProcessor = new BookingWeeklyProcessor(bookingContext);
		this.monthlyProcessor = new BookingMonthlyProcessor(bookingContext);
	}
	
	/**
	 * 
	 * @throws BookingException
	 */
	public void process() throws BookingException {

		logger.info("Elaborazione prenotazioni alla data " + bookingContext.getBookingDate().toString());

		ManagerDAOUtils daoUtils = new ManagerDAOUtils(bookingContext); 		
		
		// A failure while loading customers, loading jobs or getting a queue service ends the loop
		// for the remaining customers and is rethrown wrapped in a BookingException. Booking
		// failures thrown as BookingException are caught inside processBooking and never reach
		// this catch.
		try {

			ArrayList<Customer> customers = daoUtils.getCustomers();
			
			logger.info("Totale utenti da elaborare " + customers.size());
			
			if (customers.size() > 0) {
				
				for (Customer customer : customers) {
					// The key is trimmed before the job lookup and before processBooking, so
					// surrounding spaces in the stored key do not affect either.
					Map<String, CustomerJob> customerJobs = daoUtils.getCustomerJobs(customer.getKey().trim());
					processBooking(customer.getKey().trim(), customerJobs, QueueServiceFactory.getQueueService(customer.getWsqueue()));
				}
					
			}
			
		} catch (Exception e) {
		
			throw new BookingException(e.getMessage(), e);
			
		}
		
	}

	/**
	 * @param customerKey
	 * @param customerJobs
	 * @param wsService
	 */
	private void processBooking(String customerKey, Map<String, CustomerJob> customerJobs, BapQueueInterface wsService) {
		
		int total = 0;
		
		int discHoliday = 0;									/* Totale jobs festivo scartati */

		int jobDaily = 0; int discDaily = 0;					/* Totale jobs giornalieri e scartati */
		int jobWeekly = 0; int discWeekly = 0;					/* Totale jobs settimanali e scartati */
		int jobMonthly = 0; int discMonthly = 0;				/* Totale jobs mensili e scartati */
	
		CustomerJob customerJob;
		
		// Jobs are visited in the key-set order of the map returned by getCustomerJobs.
		Enumeration<String> jobKeys = Collections.enumeration(customerJobs.keySet());
		String jobKey;

		String fmtCustomerKey = TypeFormatter.format(customerKey, 5);
		logger.info("******** Elaborazione utente [" + fmtCustomerKey + "] ********");
		
		BookingException bookingException = null; 
		
		while (jobKeys.hasMoreElements()) {
			
			// total counts every job, including holiday skips and jobs with an unknown period key.
			// For that reason it can exceed daily plus weekly plus monthly plus discHoliday.
			total++;
			
			jobKey = jobKeys.nextElement();
			
			// Jobs da prenotare
			customerJob = customerJobs.get(jobKey);

			bookingException = null;
			
			// Festivi : se la data della prenotazione è festiva e il job 
			// non prevede esecuzione festiva, il job viene scartato.
			if (bookingContext.getBookingDate().isHoliday() && !customerJob.isHoliday()) {

				// A job is skipped only when the date is a holiday and the job does not allow
				// holiday runs. On a holiday, a job whose isHoliday is true still goes on to
				// period dispatch.
				discHoliday++;

				logger.debug("* " + jobKey + " non prevede esecuzione festiva (" + bookingContext.getBookingDate() + ")");
				
			} else {

				// Job giornalieri
				if (customerJob.getPeriodKey().equals(JOB_GIORNALIERO)) {
					// The three period checks are separate ifs rather than else-ifs. A key can
					// equal at most one of G, S or M, so each job reaches at most one processor.
					jobDaily++;
					try {
						dailyProcessor.booking(wsService, customerJob);
						logger.info("* " + jobKey + " prenotato correttamente (giornaliero)");
					} catch (BookingException e) {
						bookingException = e;
						discDaily++;
					} finally {
						// The exception is kept only until this block logs it and clears it, so
						// one job's failure never carries over to the next check or the next job.
						if (bookingException != null) logger.warn("* " + jobKey + " errore prenotazione: " + bookingException.getMessage());
						bookingException = null;
					}
				}
					
				// Job settimanali
				if (customerJob.getPeriodKey().equals(JOB_SETTIMANALE)) {
					jobWeekly++;
					try {
						weeklyProcessor.booking(wsService, customerJob);
						logger.info("* " + jobKey + " prenotato correttamente (settimanale)");
					} catch (BookingException e) {
						bookingException = e;
						discWeekly++;
					} finally {
						if (bookingException != null) logger.warn("* " + jobKey + " errore prenotazione: " + bookingException.getMessage());
						bookingException = null;
					}
				}
				
				// Job mensili
				if (customerJob.getPeriodKey().equals(JOB_MENSILE)) {
					jobMonthly++;
					try {
						monthlyProcessor.booking(wsService, customerJob);
						logger.info("* " + jobKey + " prenotato correttamente (mensile)");
					} catch (BookingException e) {
						bookingException = e;
						discMonthly++;
					} finally {
						if (bookingException != null) logger.warn("* " + jobKey + " errore prenotazione: " + bookingException.getMessage());
						bookingException = null;
					}
				}

			}
			
		}

		// With no jobs, only a warning is written. Otherwise each period's count and error count,
		// the holiday skips and the total are logged.
		if (total > 0) {
			
			logger.info("* giornalieri " + TypeFormatter.format(jobDaily, 5) + " di cui in errore " + TypeFormatter.format(discDaily, 5));
			logger.info("* settimanali " + TypeFormatter.format(jobWeekly, 5) + " di cui in errore " + TypeFormatter.format(discWeekly, 5));
			logger.info("* mensili     " + TypeFormatter.format(jobMonthly, 5) + " di cui in errore " + TypeFormatter.format(discMonthly, 5));
			
			logger.info("* festivo non prenotabile " + TypeFormatter.format(discHoliday, 7));
			logger.info("* totale elaborati        " + TypeFormatter.format(total, 7));
			
			
			
		} else {
			
			logger.warn("* nessun job da prenotare ");
			
		}

		logger.info("*** Fine elaborazione ***********************");

	}
	
}
