/*
 * Plain holder for a chapter's id, title and test count, with no serialization annotations.
 */
package com.valmerix.datamodels;

public class ChapterDiscussModel {
    /**
     * Boxed Long, so it stays null until set, and unboxing it to a long before then throws.
     */
    Long chapterId;
    String title;
    int testCount;

    public Long getChapterId() {
        return chapterId;
    }

    public int getTestCount() {
        return testCount;
    }

    public String getTitle() {
        return title;
    }

    public void setChapterId(Long chapterId) {
        this.chapterId = chapterId;
    }

    public void setTestCount(int testCount) {
        this.testCount = testCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
