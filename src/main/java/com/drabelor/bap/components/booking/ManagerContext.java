package com.drabelor.bap.components.booking;

import com.drabelor.commons.string.Convert;
import com.drabelor.commons.util.UniqueId;
import com.drabelor.data.datasource.DataSourceFactoryImpl;

import java.io.Serializable;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * Per-run state shared by every processor: the action, the booking date, the external
 * configuration, the catalog datasource, the session id and, for kill only, the job ids.
 */
public class ManagerContext implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private int action;
	
	private BookingDate bookingDate;
	
	private Properties config;
	
	private DataSource catalog;
	
	private String sessionId;
	
	private String [] jobIds;
	
	public static final String COPENOME = "bookingsrv";
	
	/**
	 * @return the bookingDate
	 */
	public BookingDate getBookingDate() {
		return bookingDate;
	}

	/**
	 * @param bookingDate the bookingDate to set
	 */
	public void setBookingDate(BookingDate bookingDate) {
		this.bookingDate = bookingDate;
	}

	/**
	 * @return the datasource
	 */
	public DataSource getDatasource() {
		return catalog;
	}

	/**
	 * @return the sessionId
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * @return the action
	 */
	public int getAction() {
		return action;
	}
	
	/**
	 * @return the address of queue http service
	 */
	public String getQueueWsUrl() {
		// Returns null when the key is absent from the configuration.
		return config.getProperty("web.queue.http.url");
	}
	
	/**
	 * @return the schema of catalog database
	 */
	public String getCatalogSchema() {
		return config.getProperty("batch.schema");
	}
	
	/**
	 * @param jobIds comma separated job ids
	 */
	public void setJobToKill(String jobIds) {
		// Only set for ACTION_KILL, so getJobToKill returns null for the other actions.
		this.jobIds = Convert.stringToArray(jobIds, ',');
	}
	
	/**
	 * @return the job ids to kill
	 */
	public String[] getJobToKill() {
		return jobIds;
	}
	
	/**
	 * Unknown actions fall back to booking.
	 * 
	 * @param config
	 * @param action
	 * @param bookingDate
	 */
	public ManagerContext(Properties config, int action, BookingDate bookingDate) {
		super();
		// A new id per context, so every booking request sent in one run carries the same session
		// id.
		this.sessionId = UniqueId.getUnique(32);
		this.config = config;
		
		// Builds the catalog datasource from the batch.* keys, with autocommit on. The config must
		// not be null, since it is read here.
		Properties cf = new Properties();
		cf.put("driver", config.getProperty("batch.driver"));
		cf.put("url", config.getProperty("batch.url"));
		cf.put("username", config.getProperty("batch.user"));
		cf.put("password", config.getProperty("batch.password"));
		cf.put("autocommit", "true");
		
		DataSourceFactoryImpl dataSourceFactory = new DataSourceFactoryImpl();
		dataSourceFactory.setProperties(cf);
		
		catalog = dataSourceFactory.getDataSource();
		
		// Any code other than the four actions becomes ACTION_BOOK, so getAction only ever returns
		// one of them.
		switch (action) {
			case ManagerPreProcessor.ACTION_BOOK :
			case ManagerPreProcessor.ACTION_COMMAND : 
			case ManagerPreProcessor.ACTION_EXCLUDE :
			case ManagerPreProcessor.ACTION_KILL : break;
			default : action = ManagerPreProcessor.ACTION_BOOK;
		}
		
		this.action = action;
		this.bookingDate = bookingDate;
	} 
	
}
