/*
 * Static file helpers that wrap java.io, NIO and Commons IO calls and rethrow each IOException as
 * the unchecked FileIoException. Writes replace the file's content, except appendBytes, which
 * opens the stream in append mode. writeText passes a null encoding, so Commons IO uses the
 * platform default charset.
 */
package app.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;

public class FileOps {

	public static void writeFile(String file, byte[] data) {
		writeBytes(new File(file), data);
	}

	public static void appendBytes(String path, byte[] data) {
		try (FileOutputStream fos = new FileOutputStream(new File(path), true)) {
			fos.write(data);
		} catch (IOException e) {
			throw new FileIoException(e);
		}
	}

	public static void writeText(File file, CharSequence data) {
		try {
			FileUtils.write(file, data, (String)null, false);
		} catch (IOException e) {
			throw new FileIoException(e);
		}
	}
	
	public static void writeBytes(File file, byte[] data) {
		try {
			// The stream is closed in finally, so it is released even when write fails. The close
			// error, if any, then surfaces as a FileIoException.
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(data);
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			throw new FileIoException(e);
		}
	}
	
	public static Path moveFile(Path source, Path target, CopyOption... options) {
		try {
			return Files.move(source, target, options);
		} catch (IOException e) {
			throw new FileIoException(e);
		}
	}

	/**
	 * A missing file is skipped without error.
	 */
	public static void deleteFile(File file) {
		if (file.exists()) {
			file.delete();
		}
	}

	public static byte[] readFileBytes(File file) {
		try {
			return FileUtils.readFileToByteArray(file);
		} catch (IOException e) {
			throw new FileIoException(e);
		}
	}

	public static byte[] readPathBytes(String path) {
		return readFileBytes(new File(path));
	}

	public static void deletePath(String path) {
		deleteFile(new File(path));		
	}

}
