/*
 * Registers kuraCloud instances by token for an entitled administrator. GET and POST both check
 * the admin modify entitlement first. A POST with a missing or empty "Token" parameter shows
 * configure.jsp again with an "Error" attribute. Otherwise the token is checked with
 * ApiManager.checkToken, the returned instance is added to the stored CourseMapping, and the token
 * is stored under that instance's id. getInstanceDisplay builds the instance list from the names
 * in the stored mapping.
 */
package main.server.systemAdministrator;

import blackboard.platform.security.Entitlement;
import blackboard.platform.security.SecurityUtil;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import main.KuraException;
import main.course.CourseMapping;
import main.course.CourseMappingStorage;
import main.display.InstanceDisplay;
import main.kuracloud.KuraInstance;
import main.kuracloud.api.ApiManager;
import main.server.KuraHttpServlet;
import main.token.TokenStorage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Resource used to get and set tokens. 
 */
public class SetupResource extends KuraHttpServlet {

    /** Unique serial identifier. */
    private static final long serialVersionUID = 1L;

    /** The log. */
    private static final Logger LOGGER = LoggerFactory.getLogger(SetupResource.class);

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) {
        try {

            // The check sits inside the try, so an IOException from this redirect is handled by
            // the shared catch.
            if (!SecurityUtil.userHasEntitlement(new Entitlement("kura.kuraCloud.admin.MODIFY"))) {
                response.sendRedirect("/webapps");
                return;
            }

            getServletContext().getRequestDispatcher("/WEB-INF/jsp/configure.jsp").forward(request, response);

        } catch (ServletException | IOException e) {
            showError(request, response, new KuraException("error.cantOpenPage"));
        }
    }

    /**
     * Handles user actions.
     */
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

        String token = request.getParameter("Token");

        // Both a missing parameter (null) and a blank field ("") are rejected before any call to
        // kuraCloud.
        if (token == null || token.isEmpty()) {
            LOGGER.error("Invalid token entered");
            // The message travels as a request attribute, which is why configure.jsp is reached by
            // forwarding, not redirecting: a redirect would lose the attribute.
            request.setAttribute("Error", "Invalid token entered.");
            RequestDispatcher dispatcher = getServletContext().getRequestDispatcher("/WEB-INF/jsp/configure.jsp");
            try {
                dispatcher.forward(request, response);
            } catch (ServletException | IOException e) {
                showError(request, response, new KuraException("error.cantOpenPage"));
            }
            return;
        }

        try {
            // Validate the token, then store it
            KuraInstance kuraInstance = ApiManager.checkToken(token);

            // This runs only if checkToken returned without a KuraException, so a rejected token
            // never reaches the mapping or token storage.
            CourseMapping mapping = CourseMappingStorage.getMapping();
            mapping.addInstance(kuraInstance);
            // The mapping is saved before the token is stored, so if the save throws, no token is
            // written for the instance.
            CourseMappingStorage.saveMapping(mapping);

            LOGGER.info("Storing new token");
            // The token is stored under the instance id that kuraCloud returned, not under
            // anything the user typed.
            TokenStorage.setToken(kuraInstance.getId(), token);
        } catch (KuraException e) {
            // Could not validate token
            LOGGER.error("Could not add the token", e);
            // The same message is shown whichever step failed, whether the token check, the
            // mapping save or the token write.
            request.setAttribute("Error", "Could not add the token.");
            RequestDispatcher dispatcher = getServletContext().getRequestDispatcher("/WEB-INF/jsp/configure.jsp");
            try {
                dispatcher.forward(request, response);
            } catch (ServletException | IOException forwardException) {
                // The catch variable is named forwardException because Java does not allow it to
                // reuse the name e of the enclosing catch.
                showError(request, response, new KuraException("error.cantOpenPage"));
            }
            return;
        }

        try {
            // Redirecting back to Setup after success means a refresh does not submit the token
            // again.
            response.sendRedirect("Setup");
        } catch (IOException e) {
            showError(request, response, new KuraException("error.cantOpenPage"));
        }

    }

    /** Gets all the instances.
     * 
     * @return The instance display.
     */
    public InstanceDisplay getInstanceDisplay() {
        try {
            CourseMapping mapping = CourseMappingStorage.getMapping();
            // The instances are fetched for the names held in the stored mapping, so the display
            // lists the instances recorded there.
            return new InstanceDisplay(ApiManager.getInstances(mapping.getInstanceNames()));
        } catch (KuraException e) {
            LOGGER.error("Could not get the instances from kuraCloud", e);
            // A KuraException is turned into a display carrying a fixed error key, so the caller
            // gets an InstanceDisplay rather than that exception.
            return new InstanceDisplay(new KuraException("error.server.cantGetInstance"));
        }
    }
}
