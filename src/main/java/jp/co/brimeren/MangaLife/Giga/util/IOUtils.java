/*
 * Static helpers for streams and files. They read a stream fully into a String or byte array,
 * extract a zip stream into a folder, copy files or streams, and delete a file or directory tree.
 * The unzip path filters entries through a canonical-path check and reports each written file to
 * an ApplyUnzipFile callback. Most helpers close the streams they are given, so callers must not
 * reuse those streams afterwards.
 */
package jp.co.brimeren.MangaLife.Giga.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.channels.FileChannel;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class IOUtils {
	
	private IOUtils() {
		// do nothing
	}

	/**
	 * Decodes with the platform default charset through a 10K-char buffer. The given stream is
	 * closed in the finally block even when reading fails. A null stream raises an IOException
	 * with no message.
	 */
	public static final String convertToString(InputStream is) throws IOException {
		if(is == null) {
			throw new IOException();
		}
		StringWriter writer = new StringWriter();
		char[] buf = new char[1024 * 10];
		int readed = 0;
		try {
			Reader reader = new BufferedReader(new InputStreamReader(is));
			while((readed = reader.read(buf)) != -1) {
				writer.write(buf, 0, readed);
			}
			writer.flush();
		} finally {
			writer.close();
			is.close();
		}
		return writer.toString();
	}

	public static final byte[] convertToByte(InputStream is) throws IOException {
		if(is == null) {
			throw new IOException();
		}
		// Reads one byte at a time through the buffers. Closing the reader also closes the given
		// stream, which happens only after the loop ends normally.
		InputStream reader = new BufferedInputStream(is);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		BufferedOutputStream bos = new BufferedOutputStream(baos);
		int readed = 0;
		while((readed = reader.read()) != -1) {
			bos.write(readed);
		}
		bos.flush();
		bos.close();
		reader.close();
		return baos.toByteArray();
	}
	
	public static final void unzip(String zipPath, String unzipDir,
			ApplyUnzipFile callback) throws IOException {
		File unzipFolder = new File(unzipDir);
		if (!unzipFolder.exists()) {
			unzipFolder.mkdir();
		}
		// The stream overload closes this FileInputStream when extraction ends. It also runs
		// mkdirs on the folder, so parents that mkdir could not create here are made there.
		unzip(new FileInputStream(zipPath), unzipDir, callback);
	}

	/**
	 * Creates unzipDir with any missing parents, then writes each entry under it. The stream is
	 * closed after the last entry is read, or when an entry fails.
	 */
	public static final void unzip(InputStream is, String unzipDir,
			ApplyUnzipFile callback) throws IOException {
		File unzipFolder = new File(unzipDir);
		if (!unzipFolder.exists()) {
			unzipFolder.mkdirs();
		}
		
		BufferedInputStream bis = new BufferedInputStream(is);
		ZipInputStream zis = new ZipInputStream(bis);
		ZipEntry ze;
		int count;
		byte[] buffer = new byte[1024 * 4];
		
		try {
			while ((ze = zis.getNextEntry()) != null) {
				// Canonical paths resolve ".." before comparing. The appended separator keeps a
				// sibling such as out2 from passing as inside out, and an entry that resolves to
				// the folder itself also fails and is skipped.
				File out = new File(unzipFolder, ze.getName());
				// 展開先ディレクトリの外を指すエントリは展開しない
				if (!out.getCanonicalPath().startsWith(unzipFolder.getCanonicalPath() + File.separator)) {
					continue;
				}
				if (ze.isDirectory()) {
					// ディレクトリ
					if (!out.exists()) {
						out.mkdirs();
					}
				}
				else {
					// ファイル
					// 親ディレクトリを作成
					IOUtils.mkParentDir(out);
					if (!out.exists()) {
						out.createNewFile();
					}
				
					BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(out));
					try {
						// read returns -1 at the end of the current entry, not of the archive, so
						// each file receives only its own bytes.
						while((count = (zis.read(buffer))) != -1) {
							bos.write(buffer, 0 , count);
						}
					
						zis.closeEntry();
						bos.flush();
					} finally {
						bos.close();
					}
				
					// Runs once per written file, never for directories or skipped entries, with 0
					// for both index and allCount. An IOException thrown here ends extraction and
					// closes the zip stream.
					if (callback != null) callback.apply(out, 0,0);
				}
			}
		} finally {
			zis.close();
		}
	}
	
	
	/**
	 * For a file, or a path that does not exist yet, it creates the missing parent folders.
	 */
	public static final void mkParentDir(File out) {
		if(out == null) return;
		if (!out.isDirectory()) {
			File parentDir = out.getParentFile();
			if (!parentDir.exists()) {
				parentDir.mkdirs();
			}
		}
		else if(out.isDirectory()){
			if(!out.exists()) {
				out.mkdirs();
			}
		}
	}

	public static final void copyChannel(String strFrom, String strTo) throws IOException {
		FileInputStream fis = new FileInputStream(strFrom);
		FileChannel fcin = fis.getChannel();
		FileOutputStream fos = new FileOutputStream(strTo);
		FileChannel fcout = fos.getChannel();
		fcin.transferTo(0, fcin.size(), fcout);
		fcin.close();
		fis.close();
		fcout.close();
		fos.close();
	}

	/**
	 * Stops at the first read that returns 0 or -1, then flushes and closes both streams.
	 */
	public static final void copy(InputStream from, OutputStream to) throws IOException {
	    final byte[] buffer = new byte[1024 * 4];
	    int n = 0;
	    while ((n = from.read(buffer)) > 0) {
	        to.write(buffer, 0, n);
	    }
		to.flush();
		to.close();
		from.close();
	}
	
	/**
	 * Deletes children depth first. The result only tells whether f itself was deleted, so a child
	 * that cannot be removed leaves its directory in place and gives false.
	 */
	public static final boolean deleteFileOrDir(File f) {
		if(f == null ) return false;
		if(!f.exists()) return false;
		if(f.isDirectory()){
			File [] fArr = f.listFiles();
			for (File file : fArr) {
				IOUtils.deleteFileOrDir(file);
			}
			return f.delete();
		}
		
		return f.delete();
	}
	
	public static interface ApplyUnzipFile {
		public void apply(File file, int index, int allCount) throws IOException;
	}
}
