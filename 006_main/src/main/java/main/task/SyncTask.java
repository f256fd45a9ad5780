/*
 * Runs one grade sync for a course as a Runnable. It asks ApiManager for grades, polls the
 * returned token once a second until it reports SUCCEEDED, downloads and parses the result against
 * the member map, then writes the grades. Each stage is recorded in the task file through
 * TaskFileStorage, and any exception marks the task as failed there.
 */
package main.task;

import blackboard.persist.Id;
import blackboard.ws.context.ContextWS;
import blackboard.ws.context.ContextWSImpl;

import java.util.Map;

import main.KuraException;
import main.grade.DataScoreManager;
import main.grade.GradeData;
import main.kuracloud.KuraGradeParser;
import main.kuracloud.api.ApiManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncTask implements Runnable {

	private static final Logger LOGGER = LoggerFactory.getLogger(SyncTask.class);

	/**
	 * How long to wait between polls
	 */
	private static final int WAIT_TIME = 1000;

	private static final String SUCCEEDED = "SUCCEEDED";

	private final String instance;
	private final String kuraCourseId;
	private boolean polling = false;
	private final Map<String, Id> studentMemberMap;
	private final Id dataCourseId;
	private final String courseId;

	public SyncTask(String instance, String kuraCourseId, Map<String, Id> studentMemberMap, Id dataCourseId) {
		this.instance = instance;
		this.kuraCourseId = kuraCourseId;
		this.studentMemberMap = studentMemberMap;
		this.dataCourseId = dataCourseId;
		// The external form of the data course id keys every task file write, so it must match the
		// id the file was created with.
		this.courseId = dataCourseId.getExternalString();
	}

	@Override
	public void run() {
		try {
			ContextWS context = new ContextWSImpl();
			context.initialize();

			LOGGER.debug("Starting task");
			// Moving to Started only succeeds if TaskFileStorage.createFile already made a live
			// task file for this course; otherwise this throws and the task ends as failed.
			TaskFileStorage.startTask(courseId);

			String taskToken = ApiManager.getGrades(instance, kuraCourseId);
			polling = true;

			// There is no poll limit; the loop ends only when poll returns false or throws.
			while (polling) {
				LOGGER.debug("Polling task");
				polling = poll(taskToken);
			}

			LOGGER.debug("Getting results");
			TaskFileStorage.downloading(courseId);
			String result = ApiManager.downloadToken(instance, kuraCourseId, taskToken);

			LOGGER.debug("Parsing grades");
			TaskFileStorage.parsing(courseId);
			Map<String, GradeData> gradeMap = KuraGradeParser.parse(result, studentMemberMap);

			LOGGER.debug("Writing grades");
			TaskFileStorage.saving(courseId);
			DataScoreManager.createGrades(dataCourseId, gradeMap);

			LOGGER.debug("All done");
			TaskFileStorage.done(courseId);

		} catch (Exception e) {
			LOGGER.error("Could not complete the sync", e);
			try {
				TaskFileStorage.error(courseId, TaskError.UNKNOWN);
			} catch (KuraException writeError) {
				LOGGER.error("Could not complete the sync", writeError);
			}
		}
	}

	/**
	 * Poll the kura cloud api
	 * 
	 * @param taskToken
	 *            the kura cloud token
	 * @return true if the task isn't complete
	 * @throws KuraException
	 */
	private boolean poll(final String taskToken) throws KuraException {
		String status = ApiManager.pollToken(instance, kuraCourseId, taskToken);

		LOGGER.debug("Received status: {}", status);

		TaskFileStorage.pollingTask(courseId);

		LOGGER.trace("status {} will finish when it is {}, {}", status, SUCCEEDED, SUCCEEDED.equals(status));

		if (SUCCEEDED.equals(status)) {
			LOGGER.debug("Finished polling for {}", kuraCourseId);
			return false;
		} else {
			LOGGER.debug("Status {} was not {}. Sleeping for {}", status, SUCCEEDED, WAIT_TIME);
		}

		try {
			Thread.sleep(WAIT_TIME);
		} catch (InterruptedException e) {
			throw new KuraException("error.task.pollingGrades", e);
		}
		return true;
	}

}
