package main.server.systemAdministrator;

import blackboard.platform.security.Entitlement;
import blackboard.platform.security.SecurityUtil;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import main.KuraException;
import main.course.CourseMapping;
import main.course.CourseMappingStorage;
import main.pluginstorage.LogStorage;
import main.pluginstorage.PluginStorage;
import main.server.KuraHttpServlet;
import main.token.TokenStorage;

/** This resource removes any and all stored mapping.
 * 
 */
public class CleanupResource extends KuraHttpServlet {

    private static final long serialVersionUID = 1L;

    /** The file name of the task. */
    private static final String TASK_FILENAME = "task";

    /** Removes all settings when an administrator asks for it from the setup page, then shows that page. */
    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) {
        try {
            if (!SecurityUtil.userHasEntitlement(new Entitlement("kura.kuraCloud.admin.MODIFY"))) {
                response.sendRedirect("/webapps");
                return;
            }
            cleanUp();
            response.sendRedirect("Setup");
        } catch (Exception e) {
            showError(request, response, new KuraException("error.cantOpenPage"));
        }
    }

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
