/*
 * Plain holder for a test's id, name, an infinity flag and a checked flag, with no Gson
 * annotations. testId is a long here, while Test keeps its id as a String, so moving between the
 * two needs conversion.
 */
package com.valmerix.datamodels;

public class TestModel {
    long testId;
    String testName;
    boolean isInfinity;
    boolean isChecked;

    public long getTestId() {
        return testId;
    }

    public void setTestId(long testId) {
        this.testId = testId;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public boolean isInfinity() {
        return isInfinity;
    }

    public void setInfinity(boolean infinity) {
        isInfinity = infinity;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
