/*
 * Repeats the subcategory division load for the failed resolver's course type when the dialog's
 * secondary button is pressed; the primary button does nothing.
 */
package com.valmerix.activity;

import com.valmerix.commondialog.TwoButtonDialog;

class SubCategoryRetryCallback implements TwoButtonDialog.ConfirmCallback {
    final SubCategoryResolver resolver;

    SubCategoryRetryCallback(SubCategoryResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onPrimaryClick() {
    }

    @Override
    public void onSecondaryClick() {
        resolver.outer.loadDividedSubCategories(resolver.courseType);
    }
}
