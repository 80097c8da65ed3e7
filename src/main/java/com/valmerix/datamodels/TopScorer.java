/*
 * Holds one leaderboard row, either read from JSON or built empty and filled through its setters.
 * rank and score are strings, so ordering rows by number needs parsing first.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopScorer {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("rank")
    private String rank;
    @Expose
    @SerializedName("score")
    private String score;
    @Expose
    @SerializedName("contentType")
    private String contentType;

    /**
     * The only constructor, so every field starts null until a setter or Gson fills it.
     */
    public TopScorer() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * contentType has no setter, so a row built in code keeps it null.
     */
    public String getContentType() {
        return contentType;
    }
}
