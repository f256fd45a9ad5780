/*
 * Lets an entitled administrator disconnect a kuraCloud instance. A GET shows the configure page.
 * A POST takes the "instance" parameter, removes that instance from the stored CourseMapping and
 * saves it, then deletes the instance's stored token and redirects to Setup.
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
import main.server.KuraHttpServlet;
import main.token.TokenStorage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Servlet use to remove a stored token.
 *
 */
public class RemoveTokenServlet extends KuraHttpServlet {
    
    /** Unique serial identifier. */
    private static final long serialVersionUID = 1L;

    /** The log. */
    private static final Logger LOGGER = LoggerFactory.getLogger(RemoveTokenServlet.class);

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) {
        try {
            
            // The check sits inside the same try as the forward, so an IOException from the
            // redirect falls into the shared catch below.
            if (!SecurityUtil.userHasEntitlement(new Entitlement("kura.kuraCloud.admin.MODIFY"))) {
                response.sendRedirect("/webapps");
                return;
            }
            
            getServletContext().getRequestDispatcher("/WEB-INF/jsp/configure.jsp").forward(request, response);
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

        String instance = request.getParameter("instance");

        try {
            LOGGER.debug("Removing token for instance {}", instance);
            CourseMapping mapping = CourseMappingStorage.getMapping();
            // The mapping is saved before the token is deleted, so if loading or saving the
            // mapping throws, the token stays in storage.
            mapping.removeInstance(instance);
            CourseMappingStorage.saveMapping(mapping);

            TokenStorage.deleteToken(instance);
        } catch (KuraException e) {
            // Could not remove token
            LOGGER.error("Could not remove the token", e);
            // On failure the error page replaces the redirect, and the return stops a second
            // response from being sent.
            showError(request, response, e);
            return;
        }

        try {
            // Redirecting instead of forwarding means a refresh of the resulting page does not
            // repeat the removal.
            response.sendRedirect("Setup");
        } catch (IOException e) {
            showError(request, response, new KuraException("error.cantOpenPage"));
        }
    }
}
