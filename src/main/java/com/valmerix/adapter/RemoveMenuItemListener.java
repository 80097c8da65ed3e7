/*
 * Sends the remove-from-saved-list request when any popup menu item is clicked. It builds token,
 * apiKey, content id and type parameters and enqueues the call with a RemoveFromSavedListResolver,
 * which updates the adapter on success.
 */
package com.valmerix.adapter;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UserSessionStore;

class RemoveMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final RemoveClickListener removeClickListener;

    RemoveMenuItemListener(RemoveClickListener removeClickListener) {
        this.removeClickListener = removeClickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The id sent to the server depends on what kind of entry was saved
        String id = null;
        // Type 1 sends the numeric content id as text, type 2 the course id, and type 3 the entry
        // id. Any other type sends a null id.
        switch (removeClickListener.savedList.getSaveListType()) {
            case 1:
                id = String.valueOf(removeClickListener.savedList.getConId());
                break;
            case 2:
                id = removeClickListener.savedList.getCouId();
                break;
            case 3:
                id = removeClickListener.savedList.getId();
                break;
        }

        CommonParams params = new CommonParams.Builder()
                .add("token", UserSessionStore.getInstance(removeClickListener.adapter.activity).getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("ContentId", id)
                .add("Type", removeClickListener.savedList.getSaveListType())
                .build();

        // The call runs asynchronously. The list changes only once the resolver gets a successful
        // reply.
        RestClient.getNewApiInterface().removeFromSavedList(params.getMap())
                .enqueue(new RemoveFromSavedListResolver(this, removeClickListener.adapter.activity,
                        true,true, "RemoveFromUsersSavedList", params.toString()));
        // Returns true to mark the click as handled.
        return true;
    }
}
