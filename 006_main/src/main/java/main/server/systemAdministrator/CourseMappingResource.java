package main.server.systemAdministrator;

import blackboard.platform.security.Entitlement;
import blackboard.platform.security.SecurityUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import main.KuraException;
import main.course.BlackBoardCourse;
import main.course.CourseConverter;
import main.course.CourseMapping;
import main.course.CourseMappingLine;
import main.course.CourseMappingStorage;
import main.course.DataCourseManager;
import main.display.DisplayUtility;
import main.display.MappingDisplay;
import main.kuracloud.KuraCourse;
import main.kuracloud.KuraInstance;
import main.kuracloud.api.ApiManager;
import main.server.KuraHttpServlet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Resource used to get and set course mapping.
 *  
 */
public class CourseMappingResource extends KuraHttpServlet {

    /** Unique serial identifier. */
    private static final long serialVersionUID = 1L;

    /** The log. */
    private static final Logger LOGGER = LoggerFactory.getLogger(CourseMappingResource.class);

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) {

        // Only users with the MODIFY entitlement see the page. Everyone else is redirected, and
        // the return stops the forward from running.
        if (!SecurityUtil.userHasEntitlement(new Entitlement("kura.kuraCloud.admin.MODIFY"))) {
            try {
                response.sendRedirect("/webapps");
            } catch (IOException e) {
                showError(request, response, new KuraException("error.cantOpenPage"));
            }
            return;
        }

        try {
            request.getRequestDispatcher("/WEB-INF/jsp/courseMapping.jsp").forward(request, response);
        } catch (ServletException | IOException e) {
            showError(request, response, new KuraException("error.cantOpenPage"));
        }
    }

    /**
     * Handles user actions.
     */
    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) {

        // Same check as doGet. Without the return, a redirected request would still go on to
        // change the mapping.
        if (!SecurityUtil.userHasEntitlement(new Entitlement("kura.kuraCloud.admin.MODIFY"))) {
            try {
                response.sendRedirect("/webapps");
            } catch (IOException e) {
                showError(request, response, new KuraException("error.cantOpenPage"));
            }
            return;
        }

        Map<String, String[]> parameters = request.getParameterMap();

        for (String name : parameters.keySet()) {
            LOGGER.debug("Found {} - {}", name, parameters.get(name));
        }

        try {
            String courseSelectValue = request.getParameter("course");
            // One select value carries the LMS course id, uuid and name, and DisplayUtility splits
            // it into parts.
            String courseId = DisplayUtility.getIdValue(courseSelectValue);
            String courseUuid = DisplayUtility.getUuidValue(courseSelectValue);
            String courseName = DisplayUtility.getNameValue(courseSelectValue);

            String kuraSelectValue = request.getParameter("kuraCourse");
            LOGGER.debug("Got course {} and kuraCourse {}", courseSelectValue, kuraSelectValue);

            // The KuraCloud select value carries the instance as well as the course id and name.
            String instance = DisplayUtility.getInstanceValue(kuraSelectValue);
            String kuraCourseId = DisplayUtility.getIdValue(kuraSelectValue);
            String kuraCourseName = DisplayUtility.getNameValue(kuraSelectValue);

            LOGGER.info("Storing new mapping for instance {} course {} kuraCourse {}", instance, courseId, kuraCourseId);

            CourseMapping mapping = CourseMappingStorage.getMapping();

            // API action before application action.
            ApiManager.addMapping(instance, courseName, kuraCourseId);

            // The local mapping changes only after the API call returns. A KuraException from the
            // API leaves the stored mapping untouched.
            mapping.addMapping(instance, courseId, courseUuid, courseName, kuraCourseId, kuraCourseName);
            CourseMappingStorage.saveMapping(mapping);

        } catch (KuraException e) {
            // Could not complete mapping
            LOGGER.error("Could not add the mapping to kuraCloud", e);
            showError(request, response, e);
            return;
        }

        try {
            response.sendRedirect("CourseMapping");
        } catch (IOException e) {
            showError(request, response, new KuraException("error.cantOpenPage"));
        }
    }
    
    /** Gets the mappings trying to line up the output with an actual KuraCloud state.
     * 
     * @return The mapping display.
     */
    public MappingDisplay getMappings() {

        try {
            CourseMapping mapping = CourseMappingStorage.getMapping();
            Set<KuraInstance> instances = ApiManager.getInstances(mapping.getInstanceNames());
            // Validation may call the API to reapply or remove flags, so just displaying the page
            // can change KuraCloud state.
            List<KuraCourse> kuraCourses = validateState(mapping, instances);
            
            return new MappingDisplay(instances, getDataCourses(), kuraCourses, mapping);
        } catch (KuraException e) {
            // Any failure in storage, the API or validation gives an error display instead of a
            // partial one.
            LOGGER.warn("Caught exception trying to display mappings", e);
            return new MappingDisplay(e);
        }

    }
    
    /** This validates the LMS mapping with the actual database.
     *  There are several edge cases where things can get out of sync.
     *   KuraCloud flag without a local mapping
     *   kuraCloud unflagged course mapped to a course in the LMS
     * 
     * @param mapping The LMS course mapping.
     * @param instances The current instances.
     * @return List of KuraCloud courses for display.
     * @throws KuraException If something goes wrong.
    */
    private static List<KuraCourse> validateState(CourseMapping mapping, Set<KuraInstance> instances) throws KuraException {

        // For each valid instance, output holds its mapped courses first and then its unmapped
        // ones. Invalid instances add placeholders built from the local mapping.
        List<KuraCourse> output = new ArrayList<>();

        Map<String, KuraCourse> kuraCourses;

        LOGGER.debug("Validating courses from {} instances", instances.size());
        for (KuraInstance instance : instances) {

            // From the instance we get all its courses and the current LMS mapping
            if (instance.isInvalid()) {
                // Instance is invalid, so there are no navbits but we still want the mapping to display.

                Map<String, CourseMappingLine> mappedCourses = mapping.getMappings(instance.getId());
                // This branch reads only the local mapping and makes no API call for the instance.
                LOGGER.debug("Instance {} is invalid, adding {} courses from the mapping", instance.getId(), mappedCourses.keySet().size());

                for (String courseId : mappedCourses.keySet()) {
                    output.add(createCourseFromLine(mappedCourses.get(courseId), instance.getId()));
                }
                continue;
            }

            kuraCourses = ApiManager.getCourses(instance.getId());
            LOGGER.debug("Got {} courses for instance {}", kuraCourses.size(), instance.getId());

            Map<String, CourseMappingLine> mappedCourses = mapping.getMappings(instance.getId());

            // For every LMS course check if the course is still a navbit
            for (String courseId : mappedCourses.keySet()) {
                // The map is keyed by LMS course id. The line holds the KuraCloud course id to
                // match against.
                CourseMappingLine line = mappedCourses.get(courseId);

                // Entry in the mapping but no KuraCloud course with that ID.
                if (!kuraCourses.containsKey(line.getKuraCourseId())) {
                    // Ignoring the out of sync course
                    LOGGER.warn("Mapping is out of sync with kuraCloud for {} {} - {} {}", courseId, line.getCourseName(), line.getKuraCourseId(),
                            line.getKuraCourseName());
                    // The line is skipped, not deleted, so it stays stored and this warning
                    // repeats on every validation.
                    continue;
                }

                KuraCourse kuraCourse = kuraCourses.get(line.getKuraCourseId());

                // Not mapped, so the flag is applied again
                if (!kuraCourse.isMapped()) {
                    LOGGER.warn("KuraCloud was out of sync with mapping {} {} - {} {}. Re applying", courseId, line.getCourseName(), line.getKuraCourseId(),
                            line.getKuraCourseName());
                    // Re-updating mapping
                    ApiManager.addMapping(instance.getId(), line.getCourseName(), line.getKuraCourseId());
                    // This keeps the in-memory course in line with the flag just reapplied, so the
                    // display shows it as mapped.
                    kuraCourse.setMapped(true);
                }

                // The line matches between kuraCloud and the LMS, render this.
                LOGGER.debug("Adding {} from {} to output", kuraCourse.getId(), instance.getId());
                // Removing the course once it is added leaves only unmatched KuraCloud courses for
                // the loop below. Without it, mapped courses would be unflagged and listed twice.
                output.add(kuraCourse);
                // Remove handled items
                kuraCourses.remove(line.getKuraCourseId());
            }
            
            // For every remaining navbit to this instance we want to run through and delete the flag.
            // Getting a remaining course implies there is no mapping.
            LOGGER.debug("{} courses from {} not mapped", kuraCourses.size(), instance.getId());
            // A course left here has no local mapping line, so any flag on it is stale.
            for (String kuraCourseId : kuraCourses.keySet()) {
                KuraCourse kuraCourse = kuraCourses.get(kuraCourseId);

                if (kuraCourse.isMapped()) {
                    LOGGER.warn("KuraCloud was out of sync with course {} {}. Removing LMS flag", kuraCourse.getId(), kuraCourse.getDisplayName());
                    // Removing mapping
                    ApiManager.removeMapping(instance.getId(), kuraCourseId);  
                    // This updates the in-memory course so the display matches the flag just
                    // removed.
                    kuraCourse.setMapped(false);
                }
                
                // Adding the not mapped course
                LOGGER.debug("Adding {} from {} to output", kuraCourse.getId(), instance.getId());
                output.add(kuraCourse);
            }            
        }

        LOGGER.debug("Returning {} validated courses", output.size());
        return output;
    }

    /**
     * Placeholder for a course of an invalid instance, built from the stored line with an empty
     * third value and mapped set to false.
     */
    private static KuraCourse createCourseFromLine(CourseMappingLine line, String instanceId) {
        return new KuraCourse(line.getKuraCourseId(), line.getKuraCourseName(), "", instanceId, false);
    }

    /** Gets a list of BlackBoardCourses for the session.
     * 
     * @return The converted courses.
     * @throws KuraException
     */
    private static List<BlackBoardCourse> getDataCourses() throws KuraException {
        // These are the LMS courses from DataCourseManager, converted for the display.
        return CourseConverter.convert(DataCourseManager.getCourses());
    }
}
