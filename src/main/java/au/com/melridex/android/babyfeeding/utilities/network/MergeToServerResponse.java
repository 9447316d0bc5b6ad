/*
 * Holds the zip file written from a merge reply and can read it back whole into memory.
 * setNewServerZipFile must be called before getZipFileBytes. The read copies the file through a
 * buffered stream in 2056-byte chunks into a byte array. Any IOException becomes a
 * RuntimeException, and all streams are closed in finally whether the read succeeds or fails.
 */
package au.com.melridex.android.babyfeeding.utilities.network;

import au.com.melridex.android.babyfeeding.utilities.io.CloseableUtility;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MergeToServerResponse {
	
	/**
	 * Null until set. Reading bytes before it is set fails when the FileInputStream is opened.
	 */
	private File newServerZipFile;

	public byte[] getZipFileBytes() {
		InputStream newZipFileInputStream = null;
		BufferedInputStream bufferedInputStream = null;
		ByteArrayOutputStream zipFileOutputStream = null;
		try {
			byte[] buffer = new byte[2056];
			
			newZipFileInputStream = new FileInputStream(newServerZipFile);
			bufferedInputStream = new BufferedInputStream(newZipFileInputStream);
			zipFileOutputStream = new ByteArrayOutputStream();
			
			int currentContentLength = 0;
			// read returns -1 at end of file; any other count is the number of bytes written from
			// the buffer.
			while((currentContentLength = bufferedInputStream.read(buffer)) != -1) {
				zipFileOutputStream.write(buffer, 0, currentContentLength);
			}
			zipFileOutputStream.flush(); //always ensure you flush your output's buffer, forcing all bytes out.
			return zipFileOutputStream.toByteArray();
		} catch (final IOException exception) {
			throw new RuntimeException(exception);
		} finally {
			closeOutputStreams(zipFileOutputStream);
			closeInputStreams(bufferedInputStream, newZipFileInputStream);
		}
	}
	
	/**
	 * Closes the buffered wrapper first, then the file stream beneath it.
	 */
	private void closeInputStreams(BufferedInputStream bufferedInputStream, InputStream newZipFileInputStream) {
		CloseableUtility.close(bufferedInputStream);
		CloseableUtility.close(newZipFileInputStream);
	}

	private void closeOutputStreams(ByteArrayOutputStream zipFileOutputStream) {
		CloseableUtility.close(zipFileOutputStream);
	}

	public File getNewServerZipFile() {
		return newServerZipFile;
	}

	public void setNewServerZipFile(File newServerZipFile) {
		this.newServerZipFile = newServerZipFile;
	}
	
}
