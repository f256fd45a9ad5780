/*
 * Lets an administrator with the kuraCloud admin modify entitlement remove one stored course
 * mapping. A GET shows the course mapping page. A POST reads the selected mapping, clears it on
 * kuraCloud through ApiManager, then removes it from the stored CourseMapping and redirects back
 * to CourseMapping. Both handlers check the entitlement first and send other users to /webapps,
 * and failures are reported through showError from KuraHttpServlet.
 */
package main.server.systemAdministrator;

import blackboard.platform.security.Entitlement;
import blackboard.platform.security.SecurityUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import main.KuraException;
import main.course.CourseMapping;
import main.course.CourseMappingStorage;
import main.display.DisplayUtility;
import main.kuracloud.api.ApiManager;
import main.server.KuraHttpServlet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Resource used to remove a stored course mapping.
 *
 */
public class RemoveMappingResource extends KuraHttpServlet {

    /** Unique serial identifier. */
    private static final long serialVersionUID = 1L;

    /** The log. */
    private static final Logger LOGGER = LoggerFactory.getLogger(RemoveMappingResource.class);

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) {
        
        // Users without the entitlement are redirected and never reach the page; if the redirect
        // itself fails, an error page is shown instead.
        if (!SecurityUtil.userHasEntitlement(new Entitlement("kura.kuraCloud.admin.MODIFY"))) {
            try {
                response.sendRedirect("/webapps");
            } catch (IOException e) {
                showError(request, response, new KuraException("error.cantOpenPage"));
            }
            return;
        }
        
        try {
            getServletContext().getRequestDispatcher("/WEB-INF/jsp/courseMapping.jsp").forward(request, response);
        } catch (ServletException | IOException e) {
            showError(request, response, new KuraException("error.cantOpenPage"));
        }
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) {
        if (!SecurityUtil.userHasEntitlement(new Entitlement("kura.kuraCloud.admin.MODIFY"))) {
            try {
                response.sendRedirect("/webapps");
            } catch (IOException e) {
                showError(request, response, new KuraException("error.cantOpenPage"));
            }
            return;
        }
        
        try {
            // The single "mapping" value carries both the instance and the LMS course id, and
            // DisplayUtility splits them out.
            String mappingValue = request.getParameter("mapping");
            String instance = DisplayUtility.getInstanceValue(mappingValue);
            String courseId = DisplayUtility.getIdValue(mappingValue);

            LOGGER.info("Removing new mapping for instance {} course {}", instance, courseId);

            CourseMapping mapping = CourseMappingStorage.getMapping();
            // The kuraCloud course id is looked up in the stored mapping because the form value
            // holds only the instance and the LMS course id, while the API removal needs the
            // kuraCloud id.
            String kuraCourseId = mapping.getKuraCloudCourseId(courseId);

            // Updating APi
            ApiManager.removeMapping(instance, kuraCourseId);

            // The local mapping is changed only after the API call returns without a
            // KuraException, so a failed API call leaves the stored mapping untouched.
            mapping.removeMapping(instance, courseId);
            CourseMappingStorage.saveMapping(mapping);

        } catch (KuraException e) {
            // Could not remove mapping
            LOGGER.error("Could not remove the mapping", e);
            // The error page takes the place of the redirect, and the return keeps the handler
            // from also trying to redirect.
            showError(request, response, e);
            return;
        }

        try {
            // Redirecting after the post means a browser refresh reloads the mapping page instead
            // of sending the removal again.
            response.sendRedirect("CourseMapping");
        } catch (IOException e) {
            showError(request, response, new KuraException("error.cantOpenPage"));
        }
    }
}
