/*
 * Persists a CourseMapping as JSON in a file named "mapping" under the plugin config directory.
 * getMapping writes an empty mapping when the file is missing, so the first read yields an empty
 * mapping rather than an error. saveMapping overwrites the file with toJson output, and
 * deleteMapping removes it.
 */
package main.course;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonValue;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import main.KuraException;
import main.pluginstorage.PluginStorage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CourseMappingStorage {
	private static final String MAPPING_FILENAME = "mapping";

	private static final Logger LOGGER = LoggerFactory.getLogger(CourseMappingStorage.class);

	/**
	 * Get the mapping object containing all the configured course mappings.
	 */
	public static CourseMapping getMapping() throws KuraException {
		File file = PluginStorage.getConfigDirectoryFile(MAPPING_FILENAME);
		if (!file.exists()) {
			LOGGER.warn("The mapping file does not exist");
			saveMapping(new CourseMapping());
		}
		
		// An I/O failure while reading is logged and yields an empty mapping. Malformed JSON or a
		// mapping conflict still propagates to the caller.
		try (Reader reader = new FileReader(PluginStorage.getConfigDirectoryFile(MAPPING_FILENAME))) {
			JsonValue json = Json.parse(reader);
			return new CourseMapping(json);
		} catch (IOException e) {
			LOGGER.error("Could not get the mapping file", e);
			return new CourseMapping();			
		}
	}

	/**
	 * Save the course mapping file.
	 */
	public static void saveMapping(CourseMapping mapping) throws KuraException {
		String json = mapping.toJson();

		// PrintWriter creates or truncates the file; println adds a line separator after the JSON.
		try (PrintWriter out = new PrintWriter(PluginStorage.getConfigDirectoryFile(MAPPING_FILENAME))) {
			out.println(json);
		} catch (IOException e) {
			LOGGER.error("Could not create mapping file", e);
			throw new KuraException("error.course.cantSaveMapping", e);
		}	
	}
	
	public static void deleteMapping() throws KuraException {
		Path path = PluginStorage.getConfigDirectoryFilePath(MAPPING_FILENAME);
		try {
			// Files.delete throws NoSuchFileException when the file is absent, which surfaces here
			// as a cantRemoveMapping KuraException.
			Files.delete(path);
		} catch (IOException e) {
			LOGGER.error("Could not delete mapping file", e);
			throw new KuraException("error.course.cantRemoveMapping", e);
		}
	}
}
