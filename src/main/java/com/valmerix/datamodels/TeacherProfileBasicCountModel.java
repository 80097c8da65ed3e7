/*
 * Gson-mapped holder for five Integer counts on a teacher profile, each read from its JSON key and
 * reached through a plain getter and setter. Because the fields are Integer, a key absent from the
 * payload leaves null rather than 0, so callers must check before unboxing.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeacherProfileBasicCountModel {

    @Expose
    @SerializedName("answerCount")
    private Integer answerCount;
    @Expose
    @SerializedName("courseCount")
    private Integer courseCount;
    /**
     * The JSON key "doc_video_Count" differs from the Java name, and the annotation must keep that
     * exact spelling for Gson to fill this field.
     */
    @Expose
    @SerializedName("doc_video_Count")
    private Integer docVideoCount;
    @Expose
    @SerializedName("studentCount")
    private Integer studentCount;
    @Expose
    @SerializedName("testCount")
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
