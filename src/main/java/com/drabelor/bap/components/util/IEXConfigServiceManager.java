/*
 * Builds designer-service clients for import, export, download and receipt from a single
 * configuration record stored in the given schema. Each public getter reads that record through
 * getIEXConfig and passes its service URL to the matching DesignerServiceFactory method, so all
 * four clients target the same URL. Nothing is cached between calls.
 */
package com.drabelor.bap.components.util;

import com.drabelor.bap.components.manager.dao.IEXConfigDAO;
import com.drabelor.bap.components.manager.dao.IEXConfigDAOFactory;
import com.drabelor.bap.components.manager.model.IEXConfig;
import com.drabelor.bap.soap.service.designer.DownloadInterface;
import com.drabelor.bap.soap.service.designer.ExportInterface;
import com.drabelor.bap.soap.service.designer.ImportInterface;
import com.drabelor.bap.soap.service.designer.ReceiptInterface;
import com.drabelor.bap.soap.service.designer.factory.DesignerServiceFactory;

import javax.sql.DataSource;

public class IEXConfigServiceManager {
	
	/**
	 * The configuration is read from the database on every call; if select returns null,
	 * getServiceURL throws NullPointerException.
	 */
	public static ImportInterface getImportService(DataSource dataSource, String schema) throws Exception {
		IEXConfig iexConfig = getIEXConfig(dataSource, schema);
		
		ImportInterface importService = null;
		
		importService = DesignerServiceFactory.getImportService(iexConfig.getServiceURL());

		return importService;
	}
	
	public static ExportInterface getExportService(DataSource dataSource, String schema) throws Exception {
		IEXConfig iexConfig = getIEXConfig(dataSource, schema);
		
		ExportInterface exportService = null;
		
		exportService = DesignerServiceFactory.getExportService(iexConfig.getServiceURL());

		return exportService;
	}
	
	public static DownloadInterface getDownloadService(DataSource dataSource, String schema) throws Exception {
		IEXConfig iexConfig = getIEXConfig(dataSource, schema);
		
		DownloadInterface downloadService = null;
		
		downloadService = DesignerServiceFactory.getDownloadService(iexConfig.getServiceURL());

		return downloadService;
	}
	
	public static ReceiptInterface getReceiptService(DataSource dataSource, String schema) throws Exception {
		IEXConfig iexConfig = getIEXConfig(dataSource, schema);
		
		ReceiptInterface receiptService = null;
		
		receiptService = DesignerServiceFactory.getReceiptService(iexConfig.getServiceURL());

		return receiptService;
	}
	
	/**
	 * select takes no key, so the schema identifies the configuration record on its own. A new DAO
	 * is created per call, and exceptions from the factory or the query propagate to the caller.
	 */
	private static IEXConfig getIEXConfig(DataSource dataSource, String schema) throws Exception {
		IEXConfigDAO iexconfigDAO = null;
		IEXConfig iexConfig = null;
		
		try {
			iexconfigDAO = IEXConfigDAOFactory.getDAO(dataSource, schema);
			iexConfig = iexconfigDAO.select();
		} finally {
			iexconfigDAO = null;
		}
		
		return iexConfig;
	}
}
