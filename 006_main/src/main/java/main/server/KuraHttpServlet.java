package main.server;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import main.KuraException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is an abstract class which is the basis of all kuraCloud servlets.
 */
public abstract class KuraHttpServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	
	private static final Logger LOGGER = LoggerFactory.getLogger(KuraHttpServlet.class);

	/**
	 * Shows an error on the error page.
	 * 
	 * @param request
	 * @param response
	 * @param e The exception to display.
	 */
	public void showError(HttpServletRequest request, HttpServletResponse response, KuraException e) {
		try {
			LOGGER.error("Error: " + e.getLocalizedMessage());
			request.setAttribute("Error", e.getLocalizedMessage());
			getServletContext().getRequestDispatcher("/WEB-INF/jsp/error.jsp").forward(request, response);
		} catch (ServletException | IOException forwardException) {
			LOGGER.error("Error: " + forwardException.getLocalizedMessage());
		}
	}

}
