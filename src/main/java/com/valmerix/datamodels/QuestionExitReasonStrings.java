package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A reason offered when the user leaves a test, and whether it is ticked.
 */
public class QuestionExitReasonStrings {

    @Expose
    @SerializedName("reason")
    private String reason;
    @Expose
    @SerializedName("selected")
    private boolean selected;

    public QuestionExitReasonStrings(String reason, boolean selected) {
        this.reason = reason;
        this.selected = selected;
    }

    public String getReason() {
        return reason;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
