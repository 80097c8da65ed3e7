/*
 * Models one course, and through subCourses its chapters, as Gson parses it. The same class serves
 * replies that fill different subsets of fields, so any field may come back null, zero or false.
 * Only title, subCourses and the three transient view flags have setters, and the two short
 * constructors let the app build a course from a few values without JSON. Implementing
 * Serializable lets a Course, with its nested subCourses, pass through Java serialization; the
 * transient flags are dropped on that path as well.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A course as the catalogue and enrolment replies send it; subCourses nests the chapters as Course again.
 */
public class Course implements Serializable {

    @Expose
    @SerializedName("courseId")
    private String courseId;
    /**
     * Two identifiers coexist: courseId is a string and id is a number from the key id; nothing in
     * this class ties one to the other, so use the one the reply actually fills.
     */
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * title, courseName and name are three separate keys; each getter returns only its own field,
     * so a reply that fills just one leaves the other two null.
     */
    @Expose
    @SerializedName("courseName")
    private String courseName;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("catId")
    private String catId;
    @Expose
    @SerializedName("catName")
    private String catName;
    @Expose
    @SerializedName("catNameId")
    private String catNameId;
    @Expose
    @SerializedName("categoryTitle")
    private String categoryTitle;
    @Expose
    @SerializedName("categoryIdArrayList")
    private ArrayList<CategoryId> categoryIdArrayList;
    /**
     * bundleId and currentBundleId are separate ints; absent keys leave both at 0.
     */
    @Expose
    @SerializedName("bundleId")
    private int bundleId;
    @Expose
    @SerializedName("currentBundleId")
    private int currentBundleId;
    /**
     * The JSON keys isInfinity and isLocked map to infinity and locked; Gson leaves both false
     * when they are missing.
     */
    @Expose
    @SerializedName("isInfinity")
    private boolean infinity;
    @Expose
    @SerializedName("isLocked")
    private boolean locked;
    @Expose
    @SerializedName("orderBy")
    private int orderBy;
    @Expose
    @SerializedName("sortOrder")
    private int sortOrder;
    @Expose
    @SerializedName("numberOfSubcourses")
    private int numberOfSubcourses;
    /**
     * Counts default to 0 when a reply omits them; the constructors below set docCount, vidCount,
     * quizCount and enrolled directly.
     */
    @Expose
    @SerializedName("quizCount")
    private int quizCount;
    @Expose
    @SerializedName("docCount")
    private int docCount;
    @Expose
    @SerializedName("vidCount")
    private int vidCount;
    @Expose
    @SerializedName("enrolled")
    private int enrolled;
    @Expose
    @SerializedName("progress")
    private int progress;
    @Expose
    @SerializedName("courseOwner")
    private String courseOwner;
    /**
     * Declared as a List of Course, so a chapter can hold its own chapters; Gson fills it with an
     * ArrayList when the key is present and leaves it null otherwise.
     */
    @Expose
    @SerializedName("subCourses")
    private List<Course> subCourses;
    /**
     * Public as well as exposed, so callers may write it directly; getPriority reads the same
     * field.
     */
    @Expose
    @SerializedName("priority")
    public int priority;
    /**
     * Transient: skipped by Gson and by Java serialization, so these flags are false on every
     * parsed or deserialized copy and hold only in-memory state.
     */
    private transient boolean rowEnabled;
    private transient boolean flag;
    private transient boolean added;

    public boolean isRowEnabled() {
        return rowEnabled;
    }

    public void setRowEnabled(boolean rowEnabled) {
        this.rowEnabled = rowEnabled;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    /**
     * Gson uses this no-argument constructor, so every field not present in the JSON keeps its
     * Java default.
     */
    public Course() {
    }

    /**
     * Fills eight fields and leaves the rest at defaults; for instance new Course(t, img, "c1", n,
     * 3, 2, 1, 40) has docCount 3, vidCount 2, quizCount 1 and enrolled 40, while id is 0 and
     * subCourses is null.
     */
    public Course(String title, String image, String courseId, String name, int docCount, int vidCount, int quizCount, int enrolled) {
        this.title = title;
        this.image = image;
        this.courseId = courseId;
        this.name = name;
        this.docCount = docCount;
        this.vidCount = vidCount;
        this.quizCount = quizCount;
        this.enrolled = enrolled;
    }

    /**
     * Same as the eight-argument form without image and name, which stay null.
     */
    public Course(String title, String courseId, int docCount, int vidCount, int quizCount, int enrolled) {
        this.title = title;
        this.courseId = courseId;
        this.docCount = docCount;
        this.vidCount = vidCount;
        this.quizCount = quizCount;
        this.enrolled = enrolled;
    }

    public String getCourseId() {
        return courseId;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public String getCatNameId() {
        return catNameId;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this course.
     */
    public ArrayList<CategoryId> getCategoryIdArrayList() {
        return categoryIdArrayList;
    }

    public int getBundleId() {
        return bundleId;
    }

    public int getCurrentBundleId() {
        return currentBundleId;
    }

    public boolean isInfinity() {
        return infinity;
    }

    public boolean isLocked() {
        return locked;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getNumberOfSubcourses() {
        return numberOfSubcourses;
    }

    public int getQuizCount() {
        return quizCount;
    }

    public int getDocCount() {
        return docCount;
    }

    public int getVidCount() {
        return vidCount;
    }

    public int getEnrolled() {
        return enrolled;
    }

    public int getProgress() {
        return progress;
    }

    public String getCourseOwner() {
        return courseOwner;
    }

    public List<Course> getSubCourses() {
        return subCourses;
    }

    /**
     * Replaces the list reference; the setter does not copy the list.
     */
    public void setSubCourses(List<Course> subCourses) {
        this.subCourses = subCourses;
    }

    public int getPriority() {
        return priority;
    }
}
