/*
 * Keeps a file-based queue in a directory. enqueue writes content to a UUID-named .preparing file
 * and atomically renames it to .toProcess, so readers never see a half-written entry. dequeue
 * picks a random .toProcess file, claims it by an atomic move into the spool subdirectory, and
 * reads its text with retries. It then moves the file to the sent subdirectory when that exists,
 * or else deletes it. If the claim fails, it returns the empty result.
 */
package app.io;

import rpc2.messaging.util.Sleeper;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Random;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

public class FileSpoolQueue implements SpoolQueue {

	public static FileSpoolQueue instance;

	private final File queueDir;
	private final File processingDir;
	private final File sentDir;

	public FileSpoolQueue(String repositoryDirectory) {
		queueDir = new File(repositoryDirectory);
		processingDir = new File(repositoryDirectory, "spool");
		sentDir = new File(repositoryDirectory, "sent");
	}

	@Override
	public void enqueue(String content) {
		final String name = UUID.randomUUID().toString();
		final File file = new File(queueDir, name+".preparing");
		FileOps.writeText(file, content);
		try {
			Files.move(file.toPath(), Paths.get(queueDir.toString(), name+".toProcess"), StandardCopyOption.ATOMIC_MOVE);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * One shared instance with processed false and content null. Every empty return hands out this
	 * same object, so changing it would affect all later empty results.
	 */
	static SpoolResult emptyResult = new SpoolResult();

	@Override
	public SpoolResult dequeue() {
		final File fileToProcess = pickQueuedFile();
		if (fileToProcess == null) {
			return emptyResult;
		}
		if (!processingDir.exists()) {
			processingDir.mkdirs();
		}
		// The random suffix keeps two claims of the same queued name from colliding inside the
		// spool directory.
		File fileInProcessing = new File(processingDir, fileToProcess.getName() + "." + UUID.randomUUID());

		String logName = fileInProcessing.getName();
		log("Trying to move to "+logName);
		try {
			// This atomic move is the claim. If another consumer took the file first, the move
			// fails and this consumer returns the empty result instead of reading it.
			Files.move(fileToProcess.toPath(), fileInProcessing.toPath(), StandardCopyOption.ATOMIC_MOVE);
		} catch (Exception ex) {
			return emptyResult;
		}

		try {
			log("Files.move success "+logName);
			fileInProcessing = fileInProcessing.getAbsoluteFile();
			if (Files.exists(fileInProcessing.toPath())) {
				SpoolResult result = new SpoolResult();
				result.processed = true;
				processWithRetry(fileInProcessing, result);
				if (sentDir.exists()) {
					FileUtils.moveFileToDirectory(fileInProcessing, sentDir, true);
				} else {
					Files.delete(fileInProcessing.toPath());
				}
				log("deleted ok, returning "+result.content+" file "+logName);
				return result;
			} else {
				log("file does not exist!!! "+logName);
				return emptyResult;
			}
		} catch (Exception ex) {
			log("exception with "+logName);
			logFailure(ex);
			// The claimed file goes back to the queue, so a later dequeue takes it again.
			try {
				// Moves the claimed file back under its original .toProcess name, so a later
				// dequeue can pick it up again. If this move also fails, the file stays in the
				// spool directory.
				Files.move(fileInProcessing.toPath(), fileToProcess.toPath(), StandardCopyOption.ATOMIC_MOVE);
			} catch (Exception moveEx) {
				logFailure(moveEx);
			}
			return emptyResult;
		}
	}

	private void logFailure(Exception ex) {
	}

	private void log(String message) {
	}

	/**
	 * Makes up to 40 read attempts, sleeping 10 ms times the attempt number after each failure.
	 * Worst case that is 10 × (1 + … + 39) = 7800 ms. A vanished file throws RetryException, and a
	 * 40th failure throws RetryExhaustedException. Both reach dequeue's catch, which returns the
	 * file to the queue.
	 */
	private void processWithRetry(File fileInProcessing, SpoolResult result) throws IOException {
		for (int retry=1; retry <= 40; retry++) {
			if (!fileInProcessing.exists()) {
				throw new RetryException("retry "+retry);
			}
			try {
				readContent(fileInProcessing, result);
				if (retry > 1) {
					log("Retry worked for "+fileInProcessing.getName());
				}
				break;
			} catch (Exception ex) {
				if (retry < 40) {
					Sleeper.sleep(10*retry); // delay grows by 10 ms per retry
				} else {
					log(fileInProcessing.toString() + " exist: " + fileInProcessing.exists());
					throw new RetryExhaustedException();
				}
			}
		}
	}

	private void readContent(File fileInProcessing, SpoolResult result)
			throws IOException {
		// Reads the whole file as text in the platform default charset.
		result.content = FileUtils.readFileToString(fileInProcessing);
	}

	Random random = new Random();
	/**
	 * A random choice makes concurrent consumers less likely to race for the same file. It returns
	 * null when the directory is missing, since listFiles then gives null, or when it holds no
	 * .toProcess file.
	 */
	private File pickQueuedFile() {
		final File[] toProcessList = queueDir.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(".toProcess");
			}
		});
		File fileToProcess = null;
		if (toProcessList != null && toProcessList.length > 0) {
			fileToProcess = toProcessList[random.nextInt(toProcessList.length)];
		}
		return fileToProcess;
	}

	private class RetryExhaustedException extends RuntimeException {
	}

	private class RetryException extends RuntimeException {
		public RetryException(String s) {
			super(s);
		}
	}

}
