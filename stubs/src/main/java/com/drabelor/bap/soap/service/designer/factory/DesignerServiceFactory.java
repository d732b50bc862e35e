// Stand-in for the client factory of the designer's import/export web service (outside this repository), written
// from its callers only: each service is bound to the endpoint URL it is asked for.
package com.drabelor.bap.soap.service.designer.factory;

import com.drabelor.bap.soap.service.designer.DownloadInterface;
import com.drabelor.bap.soap.service.designer.ExportInterface;
import com.drabelor.bap.soap.service.designer.ImportInterface;
import com.drabelor.bap.soap.service.designer.ReceiptInterface;

import java.net.MalformedURLException;
import java.net.URL;

public class DesignerServiceFactory {

	public static ImportInterface getImportService(String url) throws MalformedURLException {
		return new DesignerService(new URL(url));
	}

	public static ExportInterface getExportService(String url) throws MalformedURLException {
		return new DesignerService(new URL(url));
	}

	public static DownloadInterface getDownloadService(String url) throws MalformedURLException {
		return new DesignerService(new URL(url));
	}

	public static ReceiptInterface getReceiptService(String url) throws MalformedURLException {
		return new DesignerService(new URL(url));
	}

	static class DesignerService implements ImportInterface, ExportInterface, DownloadInterface, ReceiptInterface {

		private final URL endpoint;

		DesignerService(URL endpoint) {
			this.endpoint = endpoint;
		}
	}
}
