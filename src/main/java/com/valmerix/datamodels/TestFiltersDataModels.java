/*
 * Wraps one replaceable list of TestFilter items; the field has no Gson annotations.
 */
package com.valmerix.datamodels;

import java.util.List;

public class TestFiltersDataModels {
    List<TestFilter> list;

    public List<TestFilter> getList() {
        return list;
    }

    public void setList(List<TestFilter> list) {
        this.list = list;
    }
}
