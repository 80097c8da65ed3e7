/*
 * Records one opened item, built from five constructor values and read from or written to JSON by
 * Gson. Equality rests on conId and courseId alone, so hash-based collections treat a reopened
 * item as one entry.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A recently opened item of a course, kept on the device.
 */
public class RecentlyViewContentCourseWise {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("conId")
    private long conId;
    @Expose
    @SerializedName("guid")
    private String guid;
    @Expose
    @SerializedName("courseId")
    private String courseId;
    /**
     * No constructor argument sets iconLink, so it stays null unless JSON supplies it.
     */
    @Expose
    @SerializedName("iconLink")
    private String iconLink;

    public RecentlyViewContentCourseWise(String title, String type, long conId, String guid, String courseId) {
        this.title = title;
        this.type = type;
        this.conId = conId;
        this.guid = guid;
        this.courseId = courseId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public long getConId() {
        return conId;
    }

    public String getGuid() {
        return guid;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getIconLink() {
        return iconLink;
    }

    // The same content of the same course is one item, so a list of these can drop repeats.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RecentlyViewContentCourseWise)) return false;
        RecentlyViewContentCourseWise that = (RecentlyViewContentCourseWise) o;
        // Title, type, guid and iconLink are ignored, so two records with conId 7 and the same
        // courseId match even with different titles; two null courseIds also count as equal.
        return conId == that.conId && Objects.equals(courseId, that.courseId);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal objects always get equal
        // hashes.
        return Objects.hash(conId, courseId);
    }
}
