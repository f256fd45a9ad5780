package main.display;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import main.KuraException;
import main.course.BlackBoardCourse;
import main.course.CourseMapping;
import main.course.CourseMappingLine;
import main.course.CourseMappingStorage;
import main.kuracloud.KuraCourse;
import main.kuracloud.KuraInstance;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Contains processed mapping details that will be displayed on the web page.
 */
public class MappingDisplay extends BaseDisplay {

    private static final Logger LOGGER =
            LoggerFactory.getLogger(MappingDisplay.class);

    private final Set<BlackBoardCourse> displayCourses;
    private final Set<KuraCourse> displayKuraCourses;
    private final Set<KuraInstance> instances;
    private final Map<String, Set<MappingDisplayLine>> mappings;
    private final Set<MappingDisplayLine> allMappings;

    /**
     * Constructor for mapping display with an api error.
     * @param e API exception
     */
    public MappingDisplay(KuraException e) {
        super(e);
        allMappings = new TreeSet<>();
        mappings = new HashMap<>();
        displayCourses = new TreeSet<>();
        displayKuraCourses = new TreeSet<>();
        instances = new TreeSet<>();
    }

    /**
     * Constructor for mapping display.
     * Pulls out unmapped courses/courses to display.
     * Sorts mappings by map name.
     * @param instances instances to display
     * @param bbCourses course info from api
     * @param kuraCourses kuracourse info from api
     * @param courseMapping course mapping from file
     */
    public MappingDisplay(Set<KuraInstance> instances, List<BlackBoardCourse>
            bbCourses, List<KuraCourse> kuraCourses,
                          CourseMapping courseMapping) {
        this.instances = instances;
        Set<String> instanceIds = courseMapping.getInstances();
        LOGGER.debug("Received {} kuraCloud courses", kuraCourses.size());
        allMappings = new TreeSet<>();
        Map<String, BlackBoardCourse> bbCourseIds = new HashMap<>();
        for (BlackBoardCourse bbCourse : bbCourses) {
            bbCourseIds.put(bbCourse.getId(), bbCourse);
        }
        Map<String, KuraCourse> kuraCourseIds = new HashMap<>();
        for (KuraCourse kuraCourse : kuraCourses) {
            LOGGER.debug("Adding {} {} to the kuraCourseIds", kuraCourse.getId(),
                    kuraCourse.getName());
            kuraCourseIds.put(kuraCourse.getInstance() + kuraCourse.getId(),
                    kuraCourse);
        }
        LOGGER.debug("Checking {} kura courses for mappings",
                kuraCourseIds.size());
        mappings = new HashMap<>();
        for (String instanceId : instanceIds) {
            Map<String, CourseMappingLine> mappedCourses =
                    courseMapping.getMappings(instanceId);
            Set<MappingDisplayLine> displayLines = new TreeSet<>();
            for (String bbCourseId : mappedCourses.keySet()) {
                CourseMappingLine mappingLine = mappedCourses.get(bbCourseId);
                String bbCourseName;
                String kuraCourseName;

                boolean bbCourseExists = bbCourseIds.containsKey(bbCourseId);
                boolean isChild;
                boolean isParent;
                if (bbCourseExists) {
                    isChild = bbCourseIds.get(bbCourseId).isChild();
                    isParent = bbCourseIds.get(bbCourseId).isParent();
                } else {
                    isChild = false;
                    isParent = false;
                }
                if (bbCourseExists) {
                    bbCourseName = bbCourseIds.get(bbCourseId).getDisplayName();
                    //remove existing mappings from submission options
                    bbCourseIds.remove(bbCourseId);
                } else {
                    bbCourseName = mappingLine.getCourseName();
                }
                String bbCourseUuid = mappingLine.getCourseUuid();
                String kuraCourseId = mappingLine.getKuraCourseId();

                boolean kuraCourseExists = kuraCourseIds
                        .containsKey(instanceId + kuraCourseId);
                if (kuraCourseExists) {
                    LOGGER.debug("Course {} exists in mapping, removing it " +
                            "from the list", kuraCourseId);
                    kuraCourseName = kuraCourseIds.get(instanceId +
                            kuraCourseId).getDisplayName();
                    //remove existing mappings from submission options
                    kuraCourseIds.remove(instanceId + kuraCourseId);
                } else {
                    kuraCourseName = mappingLine.getKuraCourseName();
                }
                courseMapping.updateNames(instanceId, bbCourseId, bbCourseName,
                        kuraCourseName);
                displayLines.add(new MappingDisplayLine(instanceId, bbCourseName,
                        kuraCourseName, bbCourseId, bbCourseUuid, bbCourseExists,
                        kuraCourseExists, isChild, isParent));
            }
            mappings.put(instanceId, displayLines);
            allMappings.addAll(displayLines);
            try {
                CourseMappingStorage.saveMapping(courseMapping);
            } catch (KuraException e) {
                LOGGER.error("Could not save the updated course names", e);
            }
        }
        displayCourses = new TreeSet<>();
        for (String bbCourseId : bbCourseIds.keySet()) {
            BlackBoardCourse course = bbCourseIds.get(bbCourseId);
            if (!course.isChild()) {
                displayCourses.add(course);
            }
        }
        displayKuraCourses = new TreeSet<>();
        displayKuraCourses.addAll(kuraCourseIds.values());
        LOGGER.debug("{} courses to map to in display kura courses", displayKuraCourses.size());
    }

    /**
     * Gets the display instances.
     * Get valid and invalid kuraclou instances.
     * @return displayed instances
     */
    public Set<KuraInstance> getInstances() {
        return instances;
    }

    /**
     * Gets the course info available for mapping.
     * @return blackboard courses
     */
    public Set<BlackBoardCourse> getCourses() {
        return displayCourses;
    }

    /**
     * Gets the kuracourse info for display.
     * @return kuracourses
     */
    public Set<KuraCourse> getKuraCourses() {
        return displayKuraCourses;
    }

    /**
     * Gets mapping for selected instance.
     * @param instance instance
     * @return mappings
     */
    public Set<MappingDisplayLine> getMapping(String instance) {
        return mappings.get(instance);
    }

    /**
     * Gets all mappings. Used for the remove mapping view.
     * @return mappings
     */
    public Set<MappingDisplayLine> getAllMappings() {
        return allMappings;
    }

    /**
     * Whether there are mappings available.
     * @return True if both unmapped courses and kuracourses are available
     */
    public boolean hasAvailableMappings() {
        return !displayCourses.isEmpty() && !displayKuraCourses.isEmpty();
    }
}
