/*
 * Holds one leaderboard row decoded from JSON: rank, user id, name, image and streak figures.
 * Every value, rank and counts included, is a String, so callers must parse numbers themselves.
 * With no setters, fields are filled only through Gson reflection.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StreakLeader{

	@Expose
	@SerializedName("streakReadAllMinutes")
	private String streakReadAllMinutes;

	@Expose
	@SerializedName("rank")
	private String rank;

	@Expose
	@SerializedName("userImage")
	private String userImage;

	@Expose
	@SerializedName("userName")
	private String userName;

	@Expose
	@SerializedName("userId")
	private String userId;

	@Expose
	@SerializedName("streakCount")
	private String streakCount;

	public String getStreakReadAllMinutes(){
		return streakReadAllMinutes;
	}

	public String getRank(){
		return rank;
	}

	public String getUserImage(){
		return userImage;
	}

	public String getUserName(){
		return userName;
	}

	public String getUserId(){
		return userId;
	}

	public String getStreakCount(){
		return streakCount;
	}
}
