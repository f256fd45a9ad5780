/*
 * Turns Blackboard platform Course records into BlackBoardCourse values in input order, dropping
 * any course whose course id is "SYSTEM".
 */
package main.course;

import blackboard.data.course.Course;

import java.util.ArrayList;
import java.util.List;

public class CourseConverter {
	public static List<BlackBoardCourse> convert(List<Course> courses) {
        // Pre-sized to the input, since at most one entry is skipped per course.
        List<BlackBoardCourse> bbCourses = new ArrayList<>(courses.size());
        for (Course course : courses) {
            // Skip Blackboard's internal system course
            if (!course.getCourseId().equals("SYSTEM")) {
                // The Id's external string becomes the id, the course id becomes the short name
                // and the display title becomes the name; child is passed before parent to match
                // the constructor.
                bbCourses.add(
                    new BlackBoardCourse(
                        course.getId().getExternalString(), 
                        course.getUuid(),
                        course.getCourseId(), 
                        course.getDisplayTitle(),
                        course.isChild(),
                        course.isParent()));
            }
        }

        return bbCourses;
	}
}
