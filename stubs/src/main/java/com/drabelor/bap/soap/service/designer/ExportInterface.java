// Stand-in for the designer's import/export web service (outside this repository), written from its callers only:
// no caller in this project invokes an operation of the service, so it has none.
package com.drabelor.bap.soap.service.designer;

/**
 * Servizio di export del designer.
 */
public interface ExportInterface {
}
