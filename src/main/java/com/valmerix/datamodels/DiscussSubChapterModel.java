/*
 * Mutable holder pairing a title with a list of ChapterDiscussModel entries; both fields start
 * null and are stored and returned as given.
 */
package com.valmerix.datamodels;

import java.util.List;

public class DiscussSubChapterModel {
    String title;
    List<ChapterDiscussModel> conList;

    public List<ChapterDiscussModel> getConList() {
        return conList;
    }

    public void setConList(List<ChapterDiscussModel> conList) {
        this.conList = conList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
