/*
 * Handles the server reply to a remove-from-saved-list request. It deletes the bound entry from
 * the adapter's list, refreshes the list and notifies the empty-list listener when no entries are
 * left. It reaches the adapter and the entry through the RemoveMenuItemListener and
 * RemoveClickListener that started the request.
 */
package com.valmerix.adapter;

import android.app.Activity;

import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;

class RemoveFromSavedListResolver extends ResponseResolver<StatusMessage> {
    final RemoveMenuItemListener removeMenuItemListener;

    RemoveFromSavedListResolver(RemoveMenuItemListener removeMenuItemListener,
                                Activity activity, boolean isShowProgress, boolean isCancelable, String callName, String requestBody) {
        super(activity, isShowProgress, isCancelable, callName, requestBody);
        this.removeMenuItemListener = removeMenuItemListener;
    }

    @Override
    public void success(StatusMessage model) {

        RemoveClickListener removeClickListener = removeMenuItemListener.removeClickListener;
        // The entry the row was bound to is removed wherever it now is; nothing is removed if it
        // is no longer in the list.
        if (removeClickListener.adapter.savedLists.remove(removeClickListener.savedList)) {
            removeClickListener.adapter.notifyDataSetChanged();

            // The listener is told only when this removal leaves the list empty, and only if a
            // listener was given.
            if (removeClickListener.adapter.savedLists.size() == 0) {
                if (removeClickListener.adapter.listener != null) {
                    removeClickListener.adapter.listener.onListEmpty();
                }
            }
        }

    }

    /**
     * A failed request leaves the list as it was.
     */
    @Override
    public void failure(APIError error) {

    }
}
