/*
 * Gson model of a forum post that can nest: replies holds further ForumPost objects, each with its
 * own replies, so a thread forms a tree. Posts reference each other through the String fields
 * postId, parentPostId, rootPostId and mainQuestionId. Counts such as upvotes, noOfReplies,
 * answers and numberOfAnswers are Strings as well. Java serialization walks replies recursively,
 * so very deep reply chains deepen the call stack while writing or reading.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ForumPost implements Serializable {

    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("postId")
    @Expose
    private String postId;
    @SerializedName("parentPostId")
    @Expose
    private String parentPostId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("userImage")
    @Expose
    private String userImage;
    /**
     * upvotes is a String read by getUpvotes and set by setUpvotes. upVoted is a separate boolean
     * read by isUpvoted and set by setUpVoted. The names differ only in case, so pick the accessor
     * carefully.
     */
    @SerializedName("upvotes")
    @Expose
    private String upvotes;
    /**
     * A primitive int, so an absent type key leaves 0.
     */
    @SerializedName("type")
    @Expose
    private int type;

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("mainPostDate")
    @Expose
    private String mainPostDate;

    @SerializedName("noOfReplies")
    @Expose
    private String noOfReplies;

    @SerializedName("post")
    @Expose
    private String post;

    @SerializedName("userId")
    @Expose
    private String userId;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("upVoted")
    @Expose
    private boolean upVoted;

    /**
     * Primitive boolean, read by isFollow() and written by setIsFollow(). A missing key reads as
     * false.
     */
    @SerializedName("isFollow")
    @Expose
    private boolean isFollow;

    @SerializedName("rootPostId")
    @Expose
    private String rootPostId;

    @SerializedName("answers")
    @Expose
    private String answers;

    /**
     * The key NumberOfAnswers starts with a capital N, unlike every other key in this class. Gson
     * matches names case-sensitively, so a lower-case key in the JSON would not bind.
     */
    @SerializedName("NumberOfAnswers")
    @Expose
    private String numberOfAnswers;

    @SerializedName("mainQuestionId")
    @Expose
    private String mainQuestionId;

    @SerializedName("mainQuestion")
    @Expose
    private String mainQuestion;

    @SerializedName("catName")
    @Expose
    private String catName;

    /**
     * Null when the key is absent. setReplies stores the given list itself, so later changes to
     * that list show through getReplies.
     */
    @SerializedName("replies")
    @Expose
    private ArrayList<ForumPost> replies;

    private int sortOrder;


    /**
     * Public field with no accessor and no Gson annotation. It defaults to false and is read and
     * written directly.
     */
    public boolean isanswervarified;
    public String getAnswers() {
        return answers;
    }

    public String getCatName() {
        return catName;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getMainPostDate() {
        return mainPostDate;
    }

    public String getMainQuestion() {
        return mainQuestion;
    }

    public String getMainQuestionId() {
        return mainQuestionId;
    }

    public String getName() {
        return name;
    }

    public String getNoOfReplies() {
        return noOfReplies;
    }

    public String getNumberOfAnswers() {
        return numberOfAnswers;
    }

    public String getParentPostId() {
        return parentPostId;
    }

    public String getPost() {
        return post;
    }

    public String getPostId() {
        return postId;
    }

    public ArrayList<ForumPost> getReplies() {
        return replies;
    }

    public String getRootPostId() {
        return rootPostId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getType() {
        return type;
    }

    public String getUpvotes() {
        return upvotes;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserImage() {
        return userImage;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public boolean isUpvoted() {
        return upVoted;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsFollow(boolean follow) {
        isFollow = follow;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMainPostDate(String mainPostDate) {
        this.mainPostDate = mainPostDate;
    }

    public void setMainQuestion(String mainQuestion) {
        this.mainQuestion = mainQuestion;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentPostId(String parentPostId) {
        this.parentPostId = parentPostId;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setReplies(ArrayList<ForumPost> forumPosts) {
        replies = forumPosts;
    }

    public void setRootPostId(String rootPostId) {
        this.rootPostId = rootPostId;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpVoted(boolean upVoted) {
        this.upVoted = upVoted;
    }

    public void setUpvotes(String upvotes) {
        this.upvotes = upvotes;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }
}
