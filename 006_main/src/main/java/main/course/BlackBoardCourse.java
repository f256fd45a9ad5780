/*
 * Immutable value holding one Blackboard course's identifiers, short name, title and parent/child
 * flags. Its natural ordering lets lists of courses be sorted for display.
 */
package main.course;

import main.display.DisplayUtility;

/**
 * This class models a Blackboard course.
 */
public class BlackBoardCourse implements Comparable<BlackBoardCourse> {
	private final String id;
	private final String uuid;
	private final String shortName;
	private final String name;
	private final boolean parent;
	private final boolean child;

	public BlackBoardCourse(String id, String uuid, String shortName, String name, boolean child, boolean parent) {
		this.id = id;
		this.uuid = uuid;
		this.shortName = shortName;
		this.name = name;
		this.child = child;
		this.parent = parent;
	}

	public String getSelectValue() {
		return DisplayUtility.getSelectValue("instance", getDisplayName(), id, uuid);
	}

	public String getId() {
		return id;
	}

	public String getShortName() {
		return shortName;
	}

	public String getName() {
		return name;
	}
	
	/**
	 * A null short name or name appears as the text "null" in the result.
	 */
	public String getDisplayName() {
		return shortName + " " + name;
	}

	public boolean isParent() {
		return parent;
	}

	public boolean isChild() {
		return child;
	}

	/**
	 * Orders by short name, then by name, both ignoring case, with a null value sorting after any
	 * non-null one. Ties fall back to a case-sensitive id comparison; for example "cs101" and
	 * "CS101" with equal names are ordered by id.
	 */
	@Override
	public int compareTo(BlackBoardCourse o) {
		if (shortName != null) {
			if (o.getShortName() == null) {
				return -1;
			} else {
				int compare = shortName.compareToIgnoreCase(o.getShortName());
				if (compare != 0) {
					return compare;
				}
			}
		}

		// Reached only when both short names are null or equal ignoring case; a null here against
		// a non-null one puts this course last.
		if (shortName == null && o.getShortName() != null) {
			return 1;
		}

		if (name != null) {
			if (o.getName() == null) {
				return -1;
			} else {
				int compare = name.compareToIgnoreCase(o.getName());
				if (compare != 0) {
					return compare;
				}
			}
		}
		if (name == null && o.getName() != null) {
			return 1;
		}

		// id must be non-null on both sides here, otherwise NullPointerException is thrown.
		return id.compareTo(o.getId());
	}
}
