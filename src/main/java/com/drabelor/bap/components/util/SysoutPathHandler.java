/*
 * Builds, and creates on disk when absent, a dated directory under a root path: the root, then the
 * customer key unless the root already has a segment with that name, then the year, then month and
 * day. buildSysoutPath also returns that directory's path relative to the root.
 */
package com.drabelor.bap.components.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SysoutPathHandler {

	/**
	 * Today becomes eight digits, split below into a four-digit year folder and a four-digit
	 * month-day folder.
	 */
	public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

	public static File buildPath(String customerKey, String rootPath) {

		String now = sdf.format(new Date());

		customerKey = customerKey.trim();
		File realPath = null;

		if (!containsSegment(rootPath, customerKey)) {
			realPath = new File(rootPath, customerKey);
		} else {
			realPath = new File(rootPath);
		}
		
		realPath = new File(realPath,now.substring(0, 4));

		realPath = new File(realPath, now.substring(4));

		verifyPath(realPath);

		return realPath;
	}

	public static SysoutPath buildSysoutPath(String customerKey, String rootPath) {

		File realPath = buildPath(customerKey, rootPath);

		// Cuts the root's path as File renders it plus one separator, so root /out and key C1 give
		// the subpath C1/yyyy/MMdd.
		String subPath = realPath.getPath().substring(new File(rootPath).getPath().length())
				.substring(1);

		return new SysoutPath(realPath, rootPath, subPath);
	}

	private static boolean containsSegment(String rootPath, String customerKey) {
		// Walks from the root up through its parents comparing each name, so key C1 is not added
		// again under root /data/C1/logs.
		for (File f = new File(rootPath); f != null; f = f.getParentFile()) {
			if (customerKey.equals(f.getName()))
				return true;
		}
		return false;
	}

	/**
	 * mkdirs also creates missing parents; the same path is returned.
	 */
	protected static File verifyPath(File path) {
		if (!path.exists())
			path.mkdirs();
		return path;
	}

	public static class SysoutPath {

		private File realPath;
		
		private String rootPath;

		private String subPath;

		public File getRealPath() {
			return this.realPath;
		}

		public String getSubPath() {
			return this.subPath;
		}
		
		public String getRootPath() {
			return this.rootPath;
		}
		
		SysoutPath(File realPath, String rootPath, String subPath) {
			this.realPath = realPath;
			this.rootPath = rootPath;
			this.subPath = subPath;
		}
	}
}
