package com.valmerix.adapter;

import com.valmerix.datamodels.Course;

/**
 * Selection state shared by the course pickers (join-course, search and explore screens). The
 * count of courses picked for enrolment is kept statically, so it outlives a single screen and is
 * reset by the screens on exit; a course is picked or not through its flag.
 */
public final class CourseEnrollmentHelper {

    private static int selectedCount = 0;

    private CourseEnrollmentHelper() {
    }

    public static void setSelectedCount(int count) {
        selectedCount = Math.max(count, 0);
    }

    /** Clears the picked mark of a course the user removed from the selection. */
    public static void deselectCourse(Course course) {
        if (course != null)
            course.setFlag(false);
    }

    public static void removeCourse(Course course) {
        deselectCourse(course);
    }

    public static void removeSelectedCourse(Course course) {
        deselectCourse(course);
    }
}
