package com.valmerix.datamodels;

import com.google.gson.annotations.a;
import com.google.gson.annotations.c;

/**
 * Five counts for a teacher profile. All are boxed Integers that stay null until set, so display
 * code must treat null separately from zero before unboxing.
 */
public class TeacherProfileBasicCountModel {

    @a
    @c("answerCount")
    private Integer answerCount;
    @a
    @c("courseCount")
    private Integer courseCount;
    @a
    @c("doc_video_Count")
    private Integer docVideoCount;
    @a
    @c("studentCount")
    private Integer studentCount;
    @a
    @c("testCount")
    private Integer testCount;

    public Integer getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(Integer answerCount) {
        this.answerCount = answerCount;
    }

    public Integer getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(Integer courseCount) {
        this.courseCount = courseCount;
    }

    public Integer getDocVideoCount() {
        return docVideoCount;
    }

    public void setDocVideoCount(Integer docVideoCount) {
        this.docVideoCount = docVideoCount;
    }

    public Integer getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(Integer studentCount) {
        this.studentCount = studentCount;
    }

    public Integer getTestCount() {
        return testCount;
    }

    public void setTestCount(Integer testCount) {
        this.testCount = testCount;
    }

}
