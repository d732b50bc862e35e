package com.drabelor.bap.components.booking;

import com.drabelor.bap.components.designer.model.CalendarJob;
import com.drabelor.bap.components.plan.model.CustomerJob;
import com.drabelor.bap.webservice.queue.BapQueueInterface;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.log4j.Logger;

/**
 * Classe per la gestione della prenotazione dei job mensili
 *
 */
public class BookingMonthlyProcessor extends ServiceBooking {

	/**
	 * Log4j
	 */
	private Logger logger = ManagerLogger.getLogger("MonthlyProcessor");

	/**
	 * @param bookingContext
	 */
	public BookingMonthlyProcessor(ManagerContext bookingContext) {
		super(bookingContext);
	}

	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.booking.ServiceBooking#booking(com.drabelor.bap.webservice.queue.BapQueueInterface, com.drabelor.bap.components.plan.model.CustomerJob)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void booking(BapQueueInterface wsService, CustomerJob customerJob) throws BookingException {
	
		logger.debug("* " + customerJob.getJobName() + " mensile");

		// Unchecked cast. The "calendar" attribute must hold CalendarJob entries, or the loop
		// below fails with ClassCastException.
		ArrayList<CalendarJob> calendarJob = (ArrayList<CalendarJob>)customerJob.getAttribute("calendar");
		
		// Nel caso non ci siano i dettagli sulla calendarizzazione
		if (calendarJob == null || calendarJob.size() == 0)
			throw new BookingException("* " + customerJob.getJobName() + " mensile senza pianificazione");
		else {

			BookingDate bookingDate = bookingContext.getBookingDate();
			
			// Recupero il mese e il giorno del mese correnti
			int ctxMonth = bookingDate.getCalendar().get(Calendar.MONTH) + 1;
			// Calendar.MONTH is zero-based, which is why 1 is added above: ctxMonth runs from 1 to
			// 12.
			int ctxDate = bookingDate.getCalendar().get(Calendar.DATE);
			// A planned day past the month end books on the last day. Day 31 in a 30-day month
			// books on day 30. Each matching entry makes its own call.
			int ctxLastDay = bookingDate.lastDayOfMonth();
			
			/*
			 * Se il mese corrente corrisponde al mese di attivazione e
			 * il giorno del mese corrisponde al giorno di attivazione
			 * oppure il giorno di attivazione e' maggiore dell'ultimo giorno del mese
			 * e oggi e' l'ultimo giorno del mese
			 */
			for (CalendarJob calendarPlanned : calendarJob)
				if (calendarPlanned.getMonth() == ctxMonth && 
						(calendarPlanned.getDate() == ctxDate || (calendarPlanned.getDate() > ctxLastDay && bookingDate.isLastDayOfMonth())))
					this.call(wsService, customerJob);
			
		}

		
	}
	
}
