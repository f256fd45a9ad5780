/*
 * Resolves files under the building block's configuration directory for the "kura"/"kuraCloud"
 * plug-in. getConfigDirectory asks PlugInUtil for the directory, and the public methods build on
 * it. Any PlugInException is logged and rethrown as a KuraException.
 */
package main.pluginstorage;

import blackboard.platform.plugin.PlugInException;
import blackboard.platform.plugin.PlugInUtil;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

import main.KuraException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PluginStorage {

	private static final Logger LOGGER = LoggerFactory.getLogger(PluginStorage.class);

	private static File getConfigDirectory() throws KuraException {
		try {
			return PlugInUtil.getConfigDirectory("kura", "kuraCloud");
		} catch (PlugInException e) {
			LOGGER.error("Cannot access building block configuration directory", e);
			throw new KuraException("error.block.configuration", e);
		}
	}

	/**
	 * The parts are appended below the directory's absolute path. For example, ("a", "b.json")
	 * gives configDir/a/b.json, and no parts give the directory itself.
	 */
	public static Path getConfigDirectoryFilePath(String... parts) throws KuraException {
		return Paths.get(getConfigDirectory().getAbsolutePath(), parts);
	}

	public static File getConfigDirectoryFile(String... parts) throws KuraException {
		return getConfigDirectoryFilePath(parts).toFile();
	}

}
