package com.valmerix.datamodels;

import com.google.gson.annotations.a;
import com.google.gson.annotations.c;

/**
 * Rank and counts are kept as strings. Callers must null-check and parse them before any numeric
 * use.
 */
public class StreakLeader{

	@a
	@c("streakReadAllMinutes")
	private String streakReadAllMinutes;

	@a
	@c("rank")
	private String rank;

	@a
	@c("userImage")
	private String userImage;

	@a
	@c("userName")
	private String userName;

	@a
	@c("userId")
	private String userId;

	@a
	@c("streakCount")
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
