/*
 * Plain holder for one viewed item: ids, title, type, links, a pages-and-duration label and the
 * view date, all kept as given with no parsing. The fields are package-private, so classes in this
 * package can set them directly without the setters. conId and courseId are ints and read 0 until
 * set.
 */
package com.valmerix.datamodels;

public class ViewedContent {
    int conId;
    int courseId;
    String title;
    String pagesAndDuration;
    String type;
    String iconLink;
    String link;
    String viewDate;

    public int getConId() {
        return conId;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getIconLink() {
        return iconLink;
    }

    public String getLink() {
        return link;
    }

    public String getPagesAndDuration() {
        return pagesAndDuration;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getViewDate() {
        return viewDate;
    }

    public void setConId(int conId) {
        this.conId = conId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPagesAndDuration(String pagesAndDuration) {
        this.pagesAndDuration = pagesAndDuration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setViewDate(String viewDate) {
        this.viewDate = viewDate;
    }
}
