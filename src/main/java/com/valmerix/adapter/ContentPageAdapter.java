/*
 * Renders ContentPageList items through a ListView-style BaseAdapter, one row per item from
 * item_view_content_page. getView reuses the row it is passed or inflates one. It then fills the
 * title, a type label, and optional duration and question-count views, chosen by the item's
 * content-type code. The listener passed to setListener is kept in a field, and its interface
 * declares no methods.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valmerix.R;
import com.valmerix.datamodels.contentPage.ContentPageList;

import java.util.ArrayList;

public class ContentPageAdapter extends BaseAdapter {
    private ArrayList<ContentPageList> contentPages;
    private ContentPageListener listener;
    private Context context;

    public ContentPageAdapter(Context context, ArrayList<ContentPageList> contentPages){
        this.context = context;
        this.contentPages = contentPages;
    }

    /**
     * Indexes the list directly, so unlike getCount it has no null guard; positions must stay
     * within 0..getCount()-1.
     */
    public ContentPageList getItem(int position) {
        return contentPages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    public void setListener(ContentPageListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return contentPages == null ? 0 : contentPages.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // Inflates only when no recycled row is given; a reused row keeps its earlier text and
        // visibility until the switch below overwrites them.
        if(view==null)
            view = LayoutInflater.from(context).inflate(R.layout.item_view_content_page, viewGroup,false);

        ContentPageList item = getItem(position);
        String type = "";
        TextView tvContentTitle = view.findViewById(R.id.tvContentTitle);
        TextView tvContentType = view.findViewById(R.id.tvContentType);
        TextView tvQuestionCount = view.findViewById(R.id.tvQuestionCount);
        TextView tvDuration = view.findViewById(R.id.tvDuration);
        tvContentTitle.setText(item.getTitle());
        // Codes p and t show as Doc, q as Test, and c and v as Video. Any other code leaves the
        // duration and question-count views as they were and writes an empty label. A null or
        // empty duration hides the duration view in every handled branch.
        switch (item.getContentType()){
            case "p":
            case "t":
                if(!TextUtils.isEmpty(item.getDuration())){
                    // Doc durations are shown exactly as received, with no unit added, unlike the
                    // test branch.
                    tvDuration.setText(item.getDuration());
                    tvDuration.setVisibility(View.VISIBLE);
                }
                else tvDuration.setVisibility(View.GONE);

                tvQuestionCount.setVisibility(View.GONE);
                type = "Doc";
                break;
            case "q":
                if(!TextUtils.isEmpty(item.getDuration())){
                    tvDuration.setVisibility(View.VISIBLE);
                    // Only the exact string 518400 shows the no-time-limit text; any other value
                    // is shown in minutes, e.g. "30" becomes "30 min".
                    if(item.getDuration().equals("518400")){
                        tvDuration.setText(R.string.no_time_limit);
                    }
                    else
                        tvDuration.setText(String.format("%s min", item.getDuration()));
                }
                else tvDuration.setVisibility(View.GONE);

                if(!TextUtils.isEmpty(item.getTotalQuestions())){
                    // A count "25" becomes "25 ques"; a null or empty count hides the view.
                    tvQuestionCount.setText(String.format("%s ques", item.getTotalQuestions()));
                    tvQuestionCount.setVisibility(View.VISIBLE);
                }
                else tvQuestionCount.setVisibility(View.GONE);
                type = "Test";
                break;
            case "c":
            case "v":
                if(!TextUtils.isEmpty(item.getDuration())){
                    tvDuration.setText(item.getDuration());
                    tvDuration.setVisibility(View.VISIBLE);
                }
                else tvDuration.setVisibility(View.GONE);
                type = "Video";
                tvQuestionCount.setVisibility(View.GONE);
                break;
        }
        // Written after the switch so every row, including one with an unmatched code, gets its
        // label overwritten.
        tvContentType.setText(type);
        return view;
    }

    public interface ContentPageListener{
    }
}
