// Stand-in for the BAP queue web service client (queue.web server, outside this repository): written from its callers only.
package com.drabelor.bap.webservice.queue;

import com.drabelor.bap.webservice.queue.data.BookingRequest;
import com.drabelor.bap.webservice.queue.data.BookingResponse;
import com.drabelor.bap.webservice.queue.data.CJPendRequest;
import com.drabelor.bap.webservice.queue.data.CJPendResponse;
import com.drabelor.bap.webservice.queue.data.CommandRequest;
import com.drabelor.bap.webservice.queue.data.CommandResponse;
import com.drabelor.bap.webservice.queue.data.KillRequest;
import com.drabelor.bap.webservice.queue.data.KillResponse;
import com.drabelor.bap.webservice.queue.fault.Fault;

import java.rmi.RemoteException;

public interface BapQueueInterface {

	BookingResponse booking(BookingRequest request) throws RemoteException, Fault;

	KillResponse kill(KillRequest request) throws RemoteException, Fault;

	CJPendResponse cjpend(CJPendRequest request) throws RemoteException, Fault;

	CommandResponse command(CommandRequest request) throws RemoteException, Fault;
}
