package main.course;

/**
 * This class represents a line in the course mapping. On the BlackBoard
 * side it contains the name and UUID of the course. On the Kura side it
 * contains the id and name of the linked course.
 */

public class CourseMappingLine {
	/**
	 * The Blackboard course id is not stored here; it is the key this line sits under in
	 * CourseMapping. Only the UUID is fixed at construction, while the names and the Kura id can
	 * change.
	 */
	private String courseName;
	private final String courseUuid;
	private String kuraCourseId;
	private String kuraCourseName;

	public CourseMappingLine(String courseName, String courseUuid, String kuraCourseId, String kuraCourseName) {
		this.courseName = courseName;
		this.courseUuid = courseUuid;
		this.kuraCourseId = kuraCourseId;
		this.kuraCourseName = kuraCourseName;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCourseUuid() {
		return courseUuid;
	}

	public String getKuraCourseId() {
		return kuraCourseId;
	}

	public void setKuraCourseId(String kuraCourseId) {
		this.kuraCourseId = kuraCourseId;
	}

	public String getKuraCourseName() {
		return kuraCourseName;
	}

	public void setKuraCourseName(String kuraCourseName) {
		this.kuraCourseName = kuraCourseName;
	}
}
