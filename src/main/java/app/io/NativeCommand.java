/*
 * Runs the command given to setCommand with stdout and stderr redirected to temporary files. It
 * waits for the process to end, reads both files into strings, and deletes them even on failure.
 * Files let the process write any amount of output without this class draining pipes. The exit
 * code and output are only filled in after execute returns.
 */
package app.io;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.lang.ProcessBuilder.Redirect;

import org.apache.commons.io.FileUtils;

public class NativeCommand {

	private final ProcessBuilder builder = new ProcessBuilder();

	private String output;
	private String errors;
	private int exitCode;

	public void setCommand(String ... commandLine) {
		builder.command(commandLine);
	}

	public void execute() {
		File outFile = null;
		File errFile = null;
		try {
			outFile = File.createTempFile("native-command", ".out.txt");
			builder.redirectOutput(Redirect.to(outFile));

			errFile = File.createTempFile("native-command", ".err.txt");
			builder.redirectError(Redirect.to(errFile));

			Process process = builder.start();
			exitCode = process.waitFor();

			output = FileUtils.readFileToString(outFile);
			errors = FileUtils.readFileToString(errFile);
		} catch (IOException | InterruptedException e) {
			throw new RuntimeException(e);
		} finally {
			FileUtils.deleteQuietly(outFile);
			FileUtils.deleteQuietly(errFile);
		}
	}

	public int getExitCode() {
		return exitCode;
	}

	public Reader getOutputReader() {
		return new StringReader(output);
	}

}
