/*
 * Mutable holder for a Feed list and a TestModel list, plus two boolean flags that start false
 * until set.
 */
package com.valmerix.datamodels;

import java.util.ArrayList;

public class DiscussTest {
    ArrayList<Feed> list;
    ArrayList<TestModel> testlist;

    /**
     * Both flags are set to false explicitly, the same as the Java default. Their accessors follow
     * the is/set pattern, so the setters drop the "is" prefix (setThisTestAttempted, setLoadMore).
     */
    boolean isThisTestAttempted = false;
    boolean isLoadMore = false;

    public ArrayList<Feed> getList() {
        return list;
    }

    public ArrayList<TestModel> getTestlist() {
        return testlist;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public boolean isThisTestAttempted() {
        return isThisTestAttempted;
    }

    public void setList(ArrayList<Feed> list) {
        this.list = list;
    }

    public void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }

    public void setTestlist(ArrayList<TestModel> testlist) {
        this.testlist = testlist;
    }

    public void setThisTestAttempted(boolean thisTestAttempted) {
        isThisTestAttempted = thisTestAttempted;
    }
}
