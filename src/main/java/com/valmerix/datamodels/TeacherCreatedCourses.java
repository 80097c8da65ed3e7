/*
 * Holds one Gson-mapped payload made of three separate lists: popular course entries, the full
 * course list, and bundles. Each list field is bound to its JSON key by @SerializedName, and
 * @Expose lets the field still take part when Gson is built to skip fields without that
 * annotation. The three nested classes are the element types. AllCourse and Popular declare the
 * same keys with the same Java types, so one JSON course object fits either, yet a List<Popular>
 * cannot be used where a List<AllCourse> is expected. Every method only reads or replaces a single
 * field.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TeacherCreatedCourses {
    /**
     * The explicit null is what callers get when the payload lacks "popular" or sends null for it,
     * so they must check for null before iterating rather than expect an empty list.
     */
    @Expose
    @SerializedName("popular")
    private List<Popular> popular = null;
    /**
     * Follows the same null rule as popular when "allCourses" is missing from the JSON.
     */
    @Expose
    @SerializedName("allCourses")
    private List<AllCourse> allCourses = null;
    /**
     * Stays null when "bundles" is absent, like the other two lists.
     */
    @Expose
    @SerializedName("bundles")
    private List<Bundle> bundles = null;

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes what this object holds.
     */
    public List<AllCourse> getAllCourses() {
        return allCourses;
    }

    /**
     * Replaces the whole list reference; passing null puts the object back in the state of a
     * payload that had no "allCourses" key.
     */
    public void setAllCourses(List<AllCourse> allCourses) {
        this.allCourses = allCourses;
    }

    /**
     * Hands back the live bundle list, or null when none was received or set.
     */
    public List<Bundle> getBundles() {
        return bundles;
    }

    public void setBundles(List<Bundle> bundles) {
        this.bundles = bundles;
    }

    /**
     * Same live-reference and null behaviour as getAllCourses, for the popular list.
     */
    public List<Popular> getPopular() {
        return popular;
    }

    public void setPopular(List<Popular> popular) {
        this.popular = popular;
    }

    /**
     * AllCourse is a non-static inner class, so Java code outside TeacherCreatedCourses must
     * create it through an outer instance, as in courses.new AllCourse().
     */
    public class AllCourse {

        /**
         * All AllCourse fields use wrapper types, so a key missing from the JSON leaves null, and
         * unboxing it, for example double c = entry.getCost() when "cost" was absent, throws
         * NullPointerException.
         */
        @Expose
        @SerializedName("cost")
        private Double cost;
        @Expose
        @SerializedName("couId")
        private Integer couId;
        @Expose
        @SerializedName("docCount")
        private Integer docCount;
        @Expose
        @SerializedName("enrolled")
        private Integer enrolled;
        @Expose
        @SerializedName("featureImage")
        private String featureImage;
        @Expose
        @SerializedName("featureVideo")
        private String featureVideo;
        @Expose
        @SerializedName("image")
        private String image;
        /**
         * Gson matches the JSON key "leacturesCount" exactly, so the annotation value has to keep
         * this spelling for the count to be read.
         */
        @Expose
        @SerializedName("leacturesCount")
        private Integer leacturesCount;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("progress")
        private Double progress;
        @Expose
        @SerializedName("quizCount")
        private Integer quizCount;
        /**
         * The value is stored as received; nothing in this class orders the list by it.
         */
        @Expose
        @SerializedName("sortOrder")
        private Integer sortOrder;
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("vidCount")
        private Integer vidCount;

        /**
         * May return null when the JSON had no "cost", so check before unboxing or comparing with
         * a primitive.
         */
        public Double getCost() {
            return cost;
        }

        public void setCost(Double cost) {
            this.cost = cost;
        }

        public Integer getCouId() {
            return couId;
        }

        public void setCouId(Integer couId) {
            this.couId = couId;
        }

        public Integer getDocCount() {
            return docCount;
        }

        public void setDocCount(Integer docCount) {
            this.docCount = docCount;
        }

        public Integer getEnrolled() {
            return enrolled;
        }

        public void setEnrolled(Integer enrolled) {
            this.enrolled = enrolled;
        }

        public String getFeatureImage() {
            return featureImage;
        }

        public void setFeatureImage(String featureImage) {
            this.featureImage = featureImage;
        }

        public String getFeatureVideo() {
            return featureVideo;
        }

        public void setFeatureVideo(String featureVideo) {
            this.featureVideo = featureVideo;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public Integer getLeacturesCount() {
            return leacturesCount;
        }

        public void setLeacturesCount(Integer leacturesCount) {
            this.leacturesCount = leacturesCount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Double getProgress() {
            return progress;
        }

        public void setProgress(Double progress) {
            this.progress = progress;
        }

        public Integer getQuizCount() {
            return quizCount;
        }

        public void setQuizCount(Integer quizCount) {
            this.quizCount = quizCount;
        }

        public Integer getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(Integer sortOrder) {
            this.sortOrder = sortOrder;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Integer getVidCount() {
            return vidCount;
        }

        public void setVidCount(Integer vidCount) {
            this.vidCount = vidCount;
        }

    }

    /**
     * Bundle uses its own keys (bundleId, bundleImage, bundleTitle), so a course JSON object
     * matches it only on featureImage and featureVideo. Like AllCourse, it is an inner class that
     * needs an outer instance to be created from Java.
     */
    public class Bundle {

        @Expose
        @SerializedName("bundleId")
        private Integer bundleId;
        @Expose
        @SerializedName("bundleImage")
        private String bundleImage;
        @Expose
        @SerializedName("bundleTitle")
        private String bundleTitle;
        /**
         * Left null when "creators" is absent, in the same way as the top-level lists.
         */
        @Expose
        @SerializedName("creators")
        private List<Creator> creators = null;
        @Expose
        @SerializedName("featureImage")
        private String featureImage;
        @Expose
        @SerializedName("featureVideo")
        private String featureVideo;

        public Integer getBundleId() {
            return bundleId;
        }

        public void setBundleId(Integer bundleId) {
            this.bundleId = bundleId;
        }

        public String getBundleImage() {
            return bundleImage;
        }

        public void setBundleImage(String bundleImage) {
            this.bundleImage = bundleImage;
        }

        public String getBundleTitle() {
            return bundleTitle;
        }

        public void setBundleTitle(String bundleTitle) {
            this.bundleTitle = bundleTitle;
        }

        /**
         * Returns the live creators list or null; callers that change it change this bundle.
         */
        public List<Creator> getCreators() {
            return creators;
        }

        public void setCreators(List<Creator> creators) {
            this.creators = creators;
        }

        public String getFeatureImage() {
            return featureImage;
        }

        public void setFeatureImage(String featureImage) {
            this.featureImage = featureImage;
        }

        public String getFeatureVideo() {
            return featureVideo;
        }

        public void setFeatureVideo(String featureVideo) {
            this.featureVideo = featureVideo;
        }

    }

    /**
     * Popular repeats AllCourse field for field. A key added or renamed in one must also be
     * changed in the other, or the same JSON will read differently in the two lists.
     */
    public class Popular {

        /**
         * As in AllCourse, these are wrappers, so missing keys give null and unboxing them throws.
         */
        @Expose
        @SerializedName("cost")
        private Double cost;
        @Expose
        @SerializedName("couId")
        private Integer couId;
        @Expose
        @SerializedName("docCount")
        private Integer docCount;
        @Expose
        @SerializedName("enrolled")
        private Integer enrolled;
        @Expose
        @SerializedName("featureImage")
        private String featureImage;
        @Expose
        @SerializedName("featureVideo")
        private String featureVideo;
        @Expose
        @SerializedName("image")
        private String image;
        /**
         * Same exact-spelling requirement for "leacturesCount" as in AllCourse.
         */
        @Expose
        @SerializedName("leacturesCount")
        private Integer leacturesCount;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("progress")
        private Double progress;
        @Expose
        @SerializedName("quizCount")
        private Integer quizCount;
        @Expose
        @SerializedName("sortOrder")
        private Integer sortOrder;
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("vidCount")
        private Integer vidCount;

        public Double getCost() {
            return cost;
        }

        public void setCost(Double cost) {
            this.cost = cost;
        }

        public Integer getCouId() {
            return couId;
        }

        public void setCouId(Integer couId) {
            this.couId = couId;
        }

        public Integer getDocCount() {
            return docCount;
        }

        public void setDocCount(Integer docCount) {
            this.docCount = docCount;
        }

        public Integer getEnrolled() {
            return enrolled;
        }

        public void setEnrolled(Integer enrolled) {
            this.enrolled = enrolled;
        }

        public String getFeatureImage() {
            return featureImage;
        }

        public void setFeatureImage(String featureImage) {
            this.featureImage = featureImage;
        }

        public String getFeatureVideo() {
            return featureVideo;
        }

        public void setFeatureVideo(String featureVideo) {
            this.featureVideo = featureVideo;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public Integer getLeacturesCount() {
            return leacturesCount;
        }

        public void setLeacturesCount(Integer leacturesCount) {
            this.leacturesCount = leacturesCount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Double getProgress() {
            return progress;
        }

        public void setProgress(Double progress) {
            this.progress = progress;
        }

        public Integer getQuizCount() {
            return quizCount;
        }

        public void setQuizCount(Integer quizCount) {
            this.quizCount = quizCount;
        }

        public Integer getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(Integer sortOrder) {
            this.sortOrder = sortOrder;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Integer getVidCount() {
            return vidCount;
        }

        public void setVidCount(Integer vidCount) {
            this.vidCount = vidCount;
        }

    }
}
