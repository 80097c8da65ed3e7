/*
 * Error-dialog callback for SubCategoryLoader. Its secondary action reloads the divided
 * sub-categories for the loader's stored type, and its primary action does nothing.
 */
package com.valmerix.activity;

import com.valmerix.commondialog.TwoButtonDialog;

class ErrorRetryListener implements TwoButtonDialog.ConfirmCallback {
    final SubCategoryLoader loader;

    ErrorRetryListener(SubCategoryLoader subCategoryLoader) {
        this.loader = subCategoryLoader;
    }

    @Override
    public void onPrimaryClick() {
    }

    @Override
    public void onSecondaryClick() {
        this.loader.activity.loadDividedSubCategories(this.loader.type);
    }
}
