/*
 * Renders a list of strings as rows of formatted text, each row inflated from one item layout that
 * holds a text view and a bullet icon. The adapter only reads the list it is given. The bullet
 * icon is hidden when the list holds exactly one entry, so a lone line appears as plain text.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.util.AppUtils;

import java.util.List;

public class BulletListAdapter extends RecyclerView.Adapter<BulletListAdapter.BulletViewHolder> {

    private final Context context;
    private final List<String> items;

    public BulletListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull BulletViewHolder viewHolder, int position) {
        // The check uses the whole list's size, not the position, so every row in a one-item list
        // drops the bullet and every row in a longer list shows it. Both branches pass the text
        // through AppUtils formatting.
        if(items.size() == 1){
            viewHolder.bulletIcon.setVisibility(View.GONE);
            viewHolder.bulletText.setText(AppUtils.Companion.formatText(items.get(position)));
        }else {
            viewHolder.bulletIcon.setVisibility(View.VISIBLE);
            viewHolder.bulletText.setText(AppUtils.Companion.formatText(items.get(position)));
        }
    }

    @NonNull
    @Override
    public BulletViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_bullet_list, parent, false);
        return new BulletViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class BulletViewHolder extends RecyclerView.ViewHolder {

        TextView bulletText;
        ImageView bulletIcon;

        public BulletViewHolder(@NonNull View itemView) {
            super(itemView);

            bulletText = itemView.findViewById(R.id.tvDescription);
            bulletIcon = itemView.findViewById(R.id.ivBullet);
        }
    }
}
