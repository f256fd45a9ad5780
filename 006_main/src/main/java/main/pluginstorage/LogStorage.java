package main.pluginstorage;

import blackboard.platform.plugin.PlugInUtil;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Contains all the information for the kuraCloud log file location.
 */
public class LogStorage {
	
	private static final String logFileName = "kura-kuraCloud.log";

	public static Path getLogFilePath() {
		String directory = PlugInUtil.getLogDirectory("kura", "kuraCloud").getAbsolutePath();
		return Paths.get(directory, logFileName);
	}

}
