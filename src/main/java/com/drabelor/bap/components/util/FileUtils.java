/*
 * Static helpers for reading, writing, deleting and gzip-compressing or -decompressing whole files
 * in memory, plus a small Filename type that splits a path string. Each stream-based method opens
 * its streams in a try block and releases them through closeIgnoringException in finally.
 * getBytesFromFile passes the file's length to getBytesFromStream, which reads exactly that many
 * bytes.
 */
package com.drabelor.bap.components.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class FileUtils {

	
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");
	public static final String PATH_SEPARATOR = System.getProperty("file.separator");

	/**
	 * Returns true only when the file exists, is writable and File.delete succeeds; a missing or
	 * read-only file yields false without an exception.
	 */
	public static boolean delete(String filename) {
		File file = new File(filename);
		
		boolean deleted = false;
		
		if(file.exists()) {
			boolean deletable = file.canWrite();
			
			if(deletable) deleted = file.delete();
		}
		
		return deleted;
	}
	
	public static void setBytesToFile(String filePath, byte[] content) throws IOException {
		setBytesToFile(new File(filePath), content);
	}
	
	public static void setBytesToFile(File file, byte[] content) throws IOException {
		OutputStream os = null;
		
		try {
            os = new FileOutputStream(file);
			os.write(content);
		} finally {
			closeIgnoringException(os);
		}
	}
  
  /**
   * Decompresses a gzip file fully into memory, 1024 bytes at a time, and returns the inflated
   * content.
   */
  public static byte[] getGZIPBytesFromFile(File file) throws IOException {
		GZIPInputStream gzipInputStream = null;
    ByteArrayOutputStream outputStream = null;
    byte[] bytes = (byte[])null;
    byte[] buffer = new byte[1024];
    int numRead = 0;
    
    try {
      gzipInputStream = new GZIPInputStream(new FileInputStream(file));
      
      // The overriding toByteArray returns a copy trimmed to count, so the result holds only the
      // bytes actually written and not the spare capacity of buf.
      outputStream = new ByteArrayOutputStream() {
        public synchronized byte[] toByteArray() {
          return java.util.Arrays.copyOf(this.buf, this.count);
        }
      };
      
      while ((numRead = gzipInputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, numRead);
      }
      
      bytes = outputStream.toByteArray();
      
      return bytes;
    } finally { 
			closeIgnoringException(gzipInputStream);
			closeIgnoringException(outputStream);
		}
	}
	
	/**
	 * Reads the plain file through a 4096-byte buffer and returns its gzip-compressed form as a
	 * byte array.
	 */
	public static byte[] getBytesFromFile2GZIP(File file) throws IOException {
		BufferedInputStream fileInputStream = null;
    ByteArrayOutputStream outputStream = null;
    GZIPOutputStream gzipOutputStream = null;
		byte[] bytes = (byte[])null;
		byte[] buffer = new byte[4096];
    int numRead = 0;
    
    try {
      fileInputStream = new BufferedInputStream(new FileInputStream(file));
      
      outputStream = new ByteArrayOutputStream() {
        public synchronized byte[] toByteArray() {
          return java.util.Arrays.copyOf(this.buf, this.count);
        }
      };
      
      gzipOutputStream = new GZIPOutputStream(outputStream);
      
      while ((numRead = fileInputStream.read(buffer)) != -1) {
        gzipOutputStream.write(buffer, 0, numRead);
      }
      
      // finish writes the gzip trailer into outputStream before its bytes are taken; reading them
      // earlier would give an incomplete gzip stream. Closing here also closes outputStream, so
      // the later closes in finally act on already-closed streams.
      gzipOutputStream.finish();
      gzipOutputStream.close();
        
      bytes = outputStream.toByteArray();
      
      return bytes;
		} finally { 
			closeIgnoringException(fileInputStream);
			closeIgnoringException(gzipOutputStream);
			closeIgnoringException(outputStream);
		}
	}
	
	public static byte[] getBytesFromFile(File file) throws IOException {
    InputStream is = null;
    byte[] bytes = (byte[])null;

    try {
      is = new FileInputStream(file);
    
      // Get the size of the file
      long length = file.length();
    
      bytes = getBytesFromStream(is, length);
    } finally { 
			closeIgnoringException(is);
		}
    
    return bytes;
  }
	
	/**
	 * Allocates exactly length bytes, with length cast to int, and loops because a single read may
	 * return fewer bytes than requested. Example: length 10 and a stream holding 6 bytes gives a
	 * read of 6 and then -1, leaving offset 6 < 10, so an IOException is thrown.
	 */
	public static byte[] getBytesFromStream(InputStream is, long length) throws IOException {
		byte[] bytes = new byte[(int)length];
    
    // Read in the bytes
    int offset = 0;
    int numRead = 0;
    
    while (offset < bytes.length && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
      offset += numRead;
    }
    
    // Ensure all the bytes have been read in
    if (offset < bytes.length) {
      throw new IOException("Could not completely read file");
    }
    
    return bytes;
	}
	
	/**
	 * Null is skipped and any IOException from close is swallowed, so callers can pass streams
	 * that were never opened or were already closed.
	 */
	public static void closeIgnoringException(Closeable c) {
		if(c != null) {
			try {
				c.close();
			} catch(IOException x) { }
		}
		
		c = null;
	}
	
	public static Filename createFilename(String fullPath) {
		Filename filename = new Filename(fullPath);
		
		return filename;
	}
	
	/**
	 * Splits a path string using the last '.' and the platform file separator from PATH_SEPARATOR.
	 */
	public static class Filename {
		private String fullPath;
		private char extensionSeparator = '.';

		public boolean isPDF() {
			return "pdf".equalsIgnoreCase(extension());
		}

		public Filename(String fullPath) { this.fullPath = fullPath; }

		/**
		 * With no dot, lastIndexOf gives -1 and the whole path comes back; for "report.pdf" the
		 * result is "pdf".
		 */
		public String extension() {
			int dot = fullPath.lastIndexOf(extensionSeparator);
			
			return fullPath.substring(dot + 1);
		}

		// gets filename without extension
		public String name() {
			// With '/' as separator, "dir/report.pdf" gives sep 3 and dot 10, so "report". A dot
			// at or before the last separator, as in "a.b/file", is ignored and the name runs to
			// the end of the string.
			int dot = fullPath.lastIndexOf(extensionSeparator);
			int sep = fullPath.lastIndexOf(PATH_SEPARATOR);
			if (dot <= sep) dot = fullPath.length();
			
			return fullPath.substring(sep + 1, dot);
		}

		/**
		 * Returns everything before the last separator; a path with no separator gives sep -1, and
		 * substring(0, -1) throws StringIndexOutOfBoundsException.
		 */
		public String path() {
			int sep = fullPath.lastIndexOf(PATH_SEPARATOR);
			
			return fullPath.substring(0, sep);
		}
	}
}
