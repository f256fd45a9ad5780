/*
 * Keeps a single JSON task file in the plugin config directory as a lock and progress record for
 * one grade sync at a time. createFile claims it when slotAvailable allows, the stage methods
 * rewrite it through write, which keeps the original start time and refuses updates for another
 * course, and error or finished end the claim. A claim lapses by itself once the task completes,
 * records an error, is 20 minutes old or has gone 10 minutes without an update.
 */
package main.task;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonValue;
import com.eclipsesource.json.ParseException;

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

/**
 * Uses a file in the plugin config directory to make sure that there aren't
 * multiple syncs happening
 */
public class TaskFileStorage {

	private static final Logger LOGGER = LoggerFactory.getLogger(TaskFileStorage.class);

	private static final String TASK_FILENAME = "task";

	/**
	 * Times are millisecond timestamps converted to minutes; for example a task started 25 minutes
	 * ago is free even if its last update was one minute ago, while one started 5 minutes ago and
	 * updated 1 minute ago with status Polling is still held.
	 */
	public static boolean slotAvailable() throws KuraException {

		File file = PluginStorage.getConfigDirectoryFile(TASK_FILENAME);

		if (!file.exists()) {
			return true;
		}

		// An unreadable file comes back as error JSON, so a corrupt file counts as free.
		JsonValue value = getTask();

		double minutesSinceStart = (System.currentTimeMillis() - value.asObject().get("start").asDouble()) / 60000.0;
		double minutesSinceLast = (System.currentTimeMillis() - value.asObject().get("last").asDouble()) / 60000.0;
		boolean isComplete = value.asObject().get("status").asString().contentEquals(Status.Complete.name());
		// Normal stage updates carry no error field, so only error() and the in-memory error JSON
		// mark a task as failed.
		boolean hasError = value.asObject().get("error") != null && !value.asObject().get("error").isNull();

		if (hasError || isComplete || minutesSinceStart > 20 || minutesSinceLast > 10) {
			return true;
		}

		return false;
	}

	/**
	 * Create the task storage file
	 * 
	 * @param courseId
	 *            the course
	 * @return true if the file was created and false otherwise
	 * @throws KuraException
	 */
	public static boolean createFile(String courseId) throws KuraException {

		if (!slotAvailable()) {
			LOGGER.info("Could not start a sync for {}, existing sync in progress", courseId);
			return false;
		}

		// The new file overwrites any lapsed task, with matching start and last times and status
		// Created.
		try (PrintWriter out = new PrintWriter(PluginStorage.getConfigDirectoryFile(TASK_FILENAME));) {
			out.println(createBaseJson(courseId));
		} catch (IOException e) {
			LOGGER.error("Could not create task file", e);
			throw new KuraException("error.task.cantStartSync", e);
		}

		return true;
	}

	public static JsonValue getTask() throws KuraException {

		File file = PluginStorage.getConfigDirectoryFile(TASK_FILENAME);

		if (!file.exists()) {
			LOGGER.warn("The task file does not exist");
			// The missing-file reply is built in memory only; nothing is written to disk.
			return createErrorJson(TaskError.NOT_FOUND);
		}

		try (Reader reader = new FileReader(PluginStorage.getConfigDirectoryFile(TASK_FILENAME));) {
			return Json.parse(reader);
		} catch (IOException | ParseException e) {
			LOGGER.error("Could not get the task file", e);
			return createErrorJson(TaskError.CORRUPT);
		}
	}

	public static void startTask(String courseId) throws KuraException {
		write(courseId, createUpdateJson(courseId, Status.Started));
	}

	public static void pollingTask(String courseId) throws KuraException {
		write(courseId, createUpdateJson(courseId, Status.Polling));
	}

	public static void downloading(String courseId) throws KuraException {
		write(courseId, createUpdateJson(courseId, Status.Downloading));
	}

	public static void parsing(String courseId) throws KuraException {
		write(courseId, createUpdateJson(courseId, Status.Parsing));
	}

	public static void saving(String courseId) throws KuraException {
		write(courseId, createUpdateJson(courseId, Status.Saving));
	}

	public static void done(String courseId) throws KuraException {
		write(courseId, createUpdateJson(courseId, Status.Complete));
	}

	/**
	 * Replaces the whole file with the input plus the stored start time, so fields such as error
	 * vanish unless the input carries them. It requires a live claim held by the same course id.
	 */
	private static void write(final String courseId, final JsonValue input) throws KuraException {

		// A free slot also covers a completed or expired task, so after done() or past the
		// 20-minute limit every further write throws.
		if (slotAvailable()) {
			LOGGER.warn("Tried to write task update for {} when there was no file", courseId);
			throw new KuraException("error.task.fileMissing");
		}

		try (Reader reader = new FileReader(PluginStorage.getConfigDirectoryFile(TASK_FILENAME));) {
			JsonValue json = Json.parse(reader);

			JsonValue existing = json.asObject().get("courseId");

			if (existing == null || !existing.isString()) {
				throw new KuraException("error.task.fileCorrupted");
			} else {
				String existingCourseId = existing.asString();
				if (!courseId.equals(existingCourseId)) {
					LOGGER.warn("Tried to write task for {} but the file is syncing {}", courseId, existingCourseId);
					throw new KuraException("error.task.fileInUse");
				}
			}

			JsonValue existingStartTime = json.asObject().get("start");

			if (existingStartTime == null || !existingStartTime.isNumber()) {
				throw new KuraException("error.task.fileCorrupted");
			}

			// Carrying start forward keeps the 20-minute limit measured from createFile, however
			// often last is refreshed.
			input.asObject().add("start", existingStartTime);

			try (PrintWriter out = new PrintWriter(PluginStorage.getConfigDirectoryFile(TASK_FILENAME));) {
				out.println(input.toString());
			} catch (IOException e) {
				LOGGER.error("Could not write the task file", e);
				throw new KuraException("error.task.cantUpdateFile", e);
			}

		} catch (IOException e) {
			LOGGER.error("Could not read the task file", e);
			throw new KuraException("error.task.cantReadFile", e);
		}
	}

	private static final JsonValue createErrorJson(final TaskError error) {
		JsonValue value = Json.object();

		value.asObject().add("courseId", "");
		value.asObject().add("start", System.currentTimeMillis());
		value.asObject().add("last", System.currentTimeMillis());
		value.asObject().add("status", Status.Error.name());
		value.asObject().add("error", error.name());

		return value;
	}

	/**
	 * Only the initial record sets start; update records leave it to write.
	 */
	private static final String createBaseJson(final String courseId) {
		JsonValue value = Json.object();

		value.asObject().add("courseId", courseId);
		value.asObject().add("start", System.currentTimeMillis());
		value.asObject().add("last", System.currentTimeMillis());
		value.asObject().add("status", Status.Created.name());

		return value.toString();
	}

	private static final JsonValue createUpdateJson(final String courseId, final Status status) {
		JsonValue value = Json.object();

		value.asObject().add("courseId", courseId);
		value.asObject().add("last", System.currentTimeMillis());
		value.asObject().add("status", status.name());

		return value;
	}

	/**
	 * Deleting frees the slot at once; a delete failure, including an already missing file, is
	 * only logged.
	 */
	public static void finished() throws KuraException {
		Path path = PluginStorage.getConfigDirectoryFilePath(TASK_FILENAME);

		try {
			Files.delete(path);
		} catch (IOException e) {
			LOGGER.error("Could not delete the task token", e);
		}

	}

	public static void error(String courseId, TaskError taskError) throws KuraException {
		JsonValue value = Json.object();

		value.asObject().add("courseId", courseId);
		value.asObject().add("last", System.currentTimeMillis());
		value.asObject().add("status", Status.Error.name());
		value.asObject().add("error", taskError.name());

		// If the error cannot be recorded, for example because the file holds another course or
		// the claim already lapsed, the file is deleted instead, which frees the slot whoever held
		// it.
		try {
			write(courseId, value);
		} catch (KuraException e) {
			LOGGER.error("Could not write error to task token", e);
			finished();
		}
	}

}
