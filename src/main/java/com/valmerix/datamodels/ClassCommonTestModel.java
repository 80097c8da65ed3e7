/*
 * Plain holder for a test's course id, id, title, duration, question count, status, message and
 * practice flag, with no serialization annotations or interfaces; every field is set only through
 * its setter.
 */
package com.valmerix.datamodels;

public class ClassCommonTestModel {

	private int couId;
	private String id;
	private boolean isPractice;
	private String message;
	private int status;
	private int time;
	private String title;
	private int totalQues;
	public int getCouId() {
		return couId;
	}
	public String getId() {
		return id;
	}
	public String getMessage() {
		return message;
	}
	public int getStatus() {
		return status;
	}
	public int getTime() {
		return time;
	}
	public String getTitle() {
		return title;
	}
	public int getTotalQues() {
		return totalQues;
	}
	/**
	 * The doubled "is" comes from naming the getter after the isPractice field, so bean-style
	 * tools see the property as isPractice.
	 */
	public boolean isIsPractice() {
		return isPractice;
	}
	public void setCouId(int couId) {
		this.couId = couId;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIsPractice(boolean isPractice) {
		this.isPractice = isPractice;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTotalQues(int totalQues) {
		this.totalQues = totalQues;
	}

}
