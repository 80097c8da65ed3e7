package com.valmerix.callback;

/**
 * Reports a changed field with its chosen option index and item position.
 * Implementers answer onItemClick; the course adapters ask for a course's sub courses through
 * loadSubCourses with the course id and the group and child positions.
 */
public interface IndexedItemCallback {
    void onItemClick(String field, int selectedOption, int position);

    default void onItemChanged(String field, int selectedOption, int position) {
        onItemClick(field, selectedOption, position);
    }

    default void loadSubCourses(String courseId, int parentPosition, int position) {
        onItemClick(courseId, parentPosition, position);
    }
}
