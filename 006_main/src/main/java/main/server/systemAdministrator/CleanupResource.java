package main.server.systemAdministrator;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Set;

import main.KuraException;
import main.course.CourseMapping;
import main.course.CourseMappingStorage;
import main.pluginstorage.LogStorage;
import main.pluginstorage.PluginStorage;
import main.token.TokenStorage;

/** This resource removes any and all stored mapping.
 * 
 */
public class CleanupResource {

    /** The file name of the task. */
    private static final String TASK_FILENAME = "task";

    /** Removes all settings from the system.
     * 
     * @throws Exception
     */
    public void cleanUp() throws Exception {

        // Tokens are keyed by instance, so the instance names are read from the mapping before it
        // is deleted. Deleting the mapping first would leave nothing to find the tokens by.
        CourseMapping mapping = CourseMappingStorage.getMapping();

        Set<String> instances = mapping.getInstances();
        for (String instance : instances) {

            TokenStorage.deleteToken(instance);
        }

        CourseMappingStorage.deleteMapping();

        // Removes the task  and log files 
        removeFiles();
    }

    /** Removes files used by the application.
     * 
     */
    private static void removeFiles() {

        // Each file gets its own try, so a missing log file does not stop the task file from being
        // removed.
        try {
            Files.delete(LogStorage.getLogFilePath());
        } catch (IOException e) {
             // Not worried
        }

        try {
            Files.delete(PluginStorage.getConfigDirectoryFilePath(TASK_FILENAME));
        } catch (IOException | KuraException e) {
            // Not worried
        }

    }
}
