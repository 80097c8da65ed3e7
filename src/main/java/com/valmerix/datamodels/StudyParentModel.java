/*
 * Groups a list of Content items under one date string, together with paging state (page number,
 * showMore flag, range end date) and several int totals. It has no Gson annotations and is not
 * Serializable, and all of its state sits in package-private fields with plain accessors.
 */
package com.valmerix.datamodels;

import java.util.ArrayList;

public class StudyParentModel {

    String date;
    /**
     * setList stores the caller's list reference itself, so later changes to that list show
     * through getList.
     */
    ArrayList<Content> list;
    /**
     * pageNumber and showMore are plain stored values. Nothing here derives either one from the
     * other or from the list size.
     */
    int pageNumber;
    boolean showMore;
    String rangeEndDate;
    int total_tests_up;
    int total_doc_up;
    int total_video_up;
    int total_doc;
    int total_tests;

    public String getDate() {
        return date;
    }

    public ArrayList<Content> getList() {
        return list;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getTotal_doc_up() {
        return total_doc_up;
    }

    public int getTotal_video_up() {
        return total_video_up;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public String getRangeEndDate() {
        return rangeEndDate;
    }

    public int getTotal_tests_up() {
        return total_tests_up;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setList(ArrayList<Content> list) {
        this.list = list;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public void setRangeEndDate(String rangeEndDate) {
        this.rangeEndDate = rangeEndDate;
    }

    public void setTotal_doc_up(int total_doc_up) {
        this.total_doc_up = total_doc_up;
    }

    public void setTotal_tests_up(int total_tests_up) {
        this.total_tests_up = total_tests_up;
    }

    public void setTotal_video_up(int total_video_up) {
        this.total_video_up = total_video_up;
    }
}
