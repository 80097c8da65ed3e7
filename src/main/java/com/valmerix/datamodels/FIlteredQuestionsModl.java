/*
 * Mutable holder for a Question list and a load-more flag. The flag defaults to false and the list
 * stays null until set.
 */
package com.valmerix.datamodels;

import java.util.ArrayList;

public class FIlteredQuestionsModl {
    ArrayList<Question> list;
    boolean isLoadMore;

    public ArrayList<Question> getList() {
        return list;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setList(ArrayList<Question> list) {
        this.list = list;
    }

    public void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }
}
