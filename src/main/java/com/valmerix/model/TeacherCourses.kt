/*
 * Gson model grouping a teacher's courses, bundles and popular items. bundles is typed non-null,
 * but Gson leaves it null if the key is absent.
 */
package com.valmerix.model

import com.valmerix.datamodels.TeacherCreatedCourses
import com.google.gson.annotations.SerializedName

data class TeacherCourses(
    @SerializedName("allCourses")
    var allCourses: List<AllCourse>?,
    @SerializedName("bundles")
    var bundles: List<TeacherCreatedCourses.Bundle>,
    @SerializedName("popular")
    var popular: List<Popular>?
) {
    override fun toString(): String {
        return "CourseCreatedTeacher(allCourses=$allCourses, bundles=$bundles, popular=$popular)"
    }
}
