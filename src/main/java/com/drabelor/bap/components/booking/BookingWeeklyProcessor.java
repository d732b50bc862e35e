package com.drabelor.bap.components.booking;

import com.drabelor.bap.components.designer.model.CalendarJob;
import com.drabelor.bap.components.plan.model.CustomerJob;
import com.drabelor.bap.formulary.CalendarFormulary;
import com.drabelor.bap.webservice.queue.BapQueueInterface;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.log4j.Logger;

/**
 * Classe per la gestione della prenotazione dei job settimanali
 *
 */
public class BookingWeeklyProcessor extends ServiceBooking {

	/**
	 * Log4j
	 */
	private Logger logger = ManagerLogger.getLogger("WeeklyProcessor");

	/**
	 * @param bookingContext
	 */
	public BookingWeeklyProcessor(ManagerContext bookingContext) {
		super(bookingContext);
	}

	/* (non-Javadoc)
	 * @see com.drabelor.bap.components.booking.ServiceBooking#booking(com.drabelor.bap.webservice.queue.BapQueueInterface, com.drabelor.bap.components.plan.model.CustomerJob)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void booking(BapQueueInterface wsService, CustomerJob customerJob) throws BookingException {
	
		logger.debug("* " + customerJob.getJobName() + " settimanale");

		ArrayList<CalendarJob> calendarJob = (ArrayList<CalendarJob>)customerJob.getAttribute("calendar");

		// Nel caso non ci siano i dettagli sulla calendarizzazione
		if (calendarJob == null || calendarJob.size() == 0)
			throw new BookingException("* " + customerJob.getJobName() + " settimanale senza pianificazione");
		else {
			
			// Recupero il giorno della settimana corrente
			Calendar calendar = bookingContext.getBookingDate().getCalendar();
			int date = CalendarFormulary.getInstance().dayOfWeekEUR(calendar);
			
			/*
			 * Per le pianificazioni settimanali (mese -1) si prenota
			 * se il giorno della settimana corrisponde a quello di attivazione
			 */
			for (CalendarJob calendarPlanned : calendarJob)
				if (calendarPlanned.getMonth() == -1 && calendarPlanned.getDate() == date)
					this.call(wsService, customerJob);
			
		}
		
	}
	
}
