package com.drabelor.bap.components.copier;

import com.drabelor.commons.string.Concat;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

/**
 * Classe di utilita' per la copia dei file appoggiata su smb 
 */
public class Copier {

	private NtlmPasswordAuthentication fromAuth;
	private NtlmPasswordAuthentication toAuth;
	
	public Copier(String fromUser, String fromPassword, String toUser, String toPassword)
			throws CopierException {
		super();
		fromAuth = getAuth(fromUser, fromPassword);
		toAuth   = getAuth(toUser, toPassword);
	}

	private NtlmPasswordAuthentication getAuth(String user, String password)
			throws CopierException {
		NtlmPasswordAuthentication retAuth = null;
		String iuser = null;
		String idomain = null;
		if (user != null) {
			String creds[] = user.split("\\\\"); 
			iuser = user;
			if (creds.length == 2) {
				idomain = creds[0];
				iuser = creds[1];
			}
			if (password == null) throw new CopierException("Specificare la password insieme all'utente");
			retAuth = new NtlmPasswordAuthentication(idomain, iuser, password);
		} else {
			throw new CopierException("Specificare la l'utente");
		}
		return retAuth;
	}
	
	public void copy(String filePath, String fileName, String toServer,
			String toFolder) throws CopierException {

		SmbFile localSmbFile = null;
		SmbFile remoteSmbFile = null;
		try {

			String localPath = Concat.buildPath(filePath, fileName);
			// Backslashes become forward slashes and a colon becomes $, so a drive such as c:
			// turns into the share name c$, reached on this host's own IP address with the source
			// credential.
			localPath = localPath.replace('\\', '/');
			localPath = localPath.replace(':', '$');
			localPath = "smb://" + getIp() + "/".concat(localPath);
			localSmbFile = new SmbFile(localPath, fromAuth);

			String remotePath = toServer.concat("/").concat(toFolder);
			remotePath = remotePath.replace(':', '$');
			remotePath = Concat.buildPath(remotePath, fileName);
			remotePath = remotePath.replace('\\', '/');
			remotePath = "smb://".concat(remotePath);

			remoteSmbFile = new SmbFile(remotePath, toAuth);

			localSmbFile.copyTo(remoteSmbFile);
			
		} catch (MalformedURLException e) {
			throw new CopierException(e.getMessage(), e);
		} catch (SmbException e) {
			throw new CopierException(e.getMessage(), e);
		} finally {
			localSmbFile = null;
			remoteSmbFile = null;
		}
	}

	public static void main(String[] args) {
		Copier cp= null;
		try {
			cp = new Copier("example\\user","******","example\\user","******");
			cp.copy("c:", "prova.txt", "fileserver.example", "c:");
		} catch (CopierException e) {
			e.printStackTrace();
		}
		cp = null;
	}
	
	/**
	 * Joins the raw address bytes with dots; masking with 0xFF turns a signed byte such as -64
	 * into 192. If the local host cannot be resolved, the text unknownhost is used as the host.
	 */
	private String getIp() {
		InetAddress addr;
		try {
			addr = InetAddress.getLocalHost();
			byte[] ipAddr = addr.getAddress();
			String ipAddrStr = "";
			for (int i=0; i<ipAddr.length; i++) {
				if (i > 0) {
					ipAddrStr += ".";
				}
				ipAddrStr += ipAddr[i]&0xFF;
			}
			return ipAddrStr;
		} catch (UnknownHostException e) {
			return "unknownhost";
		}
	}
	
}
