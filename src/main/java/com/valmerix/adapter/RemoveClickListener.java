/*
 * Opens a popup menu over a saved entry's remove icon and hands the menu click to
 * RemoveMenuItemListener, which keeps this listener so it can reach the adapter and the entry. The
 * menu comes from menu_remove.
 */
package com.valmerix.adapter;

import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.PopupMenu;

import com.valmerix.R;
import com.valmerix.datamodels.SavedList;

class RemoveClickListener implements View.OnClickListener {
    /**
     * Gives access to the adapter's activity, list and empty-list listener.
     */
    final SavedListAdapter adapter;
    /**
     * The entry this row was bound to. Removal looks it up by this entry, not by position.
     */
    final SavedList savedList;
    final int position;
    final ImageView anchorView;

    RemoveClickListener(SavedListAdapter adapter, ImageView anchor, SavedList savedList, int position) {
        this.adapter = adapter;
        this.anchorView = anchor;
        this.savedList = savedList;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // The popup is anchored to the remove icon, so it opens next to it.
        PopupMenu popup = new PopupMenu(adapter.activity, anchorView);
        PopupWindow pw = new PopupWindow();
        pw.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setHeight(1);
        pw.setWidth(1);

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_remove, popup.getMenu());
        popup.setOnMenuItemClickListener(new RemoveMenuItemListener(this));
        popup.show();
    }
}
