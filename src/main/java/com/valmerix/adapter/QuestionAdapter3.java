/*
 * Renders each question and its lettered options as an HTML page in a per-row WebView, and reports
 * taps to a ViewPositionCallback with the row's adapter position. onBindViewHolder builds the
 * markup from colors computed once in the constructor and loads it against the app's asset folder.
 * It then sets a WebViewClient that hides the row while the page loads and shows it again once the
 * page is visible. Taps arrive both from the discuss layout's click listener and from a touch
 * listener on the WebView that treats a short press as a click. Only the last row shows the filter
 * card, which forwards to the optional OnNextClickListener.
 */
package com.valmerix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.ItemViewDiscussQuestionBinding;
import com.valmerix.datamodels.Question;
import com.valmerix.util.DebugLog;

import java.util.ArrayList;

public class QuestionAdapter3 extends RecyclerView.Adapter<QuestionAdapter3.QuestionViewHolder> {
    static class QuestionViewHolder extends RecyclerView.ViewHolder
    {
        private final ItemViewDiscussQuestionBinding binding;
        public QuestionViewHolder(ItemViewDiscussQuestionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public interface OnNextClickListener {
        void onNextClick();
    }

    /**
     * Time of the most recent ACTION_DOWN on a row's WebView; this one field is shared by every
     * row.
     */
    private long lastTouchTime;
    private OnNextClickListener nextListener;
    private final Activity activity;
    private final ArrayList<Question> questions;
    private final ViewPositionCallback callback;
    /**
     * CSS color strings without alpha, built once in the constructor and reused on every bind.
     */
    private final String textColorHex;
    private final String backgroundColorHex;

    public QuestionAdapter3(Activity activity, ArrayList<Question> questions, ViewPositionCallback callback) {
        this.activity = activity;
        this.questions = questions;
        this.callback = callback;
        int textColor = ContextCompat.getColor(activity, R.color.pure_black);
        // Masking drops the alpha byte, and toHexString does not zero-pad, so black becomes "#0";
        // the "#0;" replacement in onBindViewHolder turns that into "#000;" inside the style
        // rules.
        textColorHex = "#" + Integer.toHexString(textColor & 0x00ffffff);
        int bgColor = ContextCompat.getColor(activity, R.color.white);
        backgroundColorHex = "#" + Integer.toHexString(bgColor & 0x00ffffff);
    }

    /**
     * Reads the position at click time instead of capturing it, so the callback gets the row's
     * current place after inserts or moves.
     */
    private void onQuestionClick(QuestionViewHolder holder, View view) {
        callback.onItemClick(view, holder.getBindingAdapterPosition());
    }

    /**
     * Returning true consumes every event, so the WebView's own onTouchEvent, which handles
     * scrolling and link taps, never runs.
     */
    private boolean onItemTouch(QuestionViewHolder holder, View view, MotionEvent motionEvent) {
        // a touch released within the tap timeout counts as a click
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
            lastTouchTime = System.currentTimeMillis();
        }else if(motionEvent.getAction() == MotionEvent.ACTION_UP){
            long currentTime = System.currentTimeMillis();
            // The window is the tap timeout plus 50 ms: with a 100 ms tap timeout, a release 140
            // ms after the press fires the callback and one at 200 ms does not.
            if(currentTime - lastTouchTime <= ViewConfiguration.getTapTimeout()+50)
                callback.onItemClick(view, holder.getBindingAdapterPosition());
        }
        return true;
    }

    private void onNextClick(View view) {
        if(nextListener != null)
            nextListener.onNextClick();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(QuestionViewHolder holder, int position) {
        Question question = questions.get(position);
        // The inline style sets text and background colors and forces word-break so long tokens
        // wrap within the row; the question itself is bold with a 1.5 line height.
        String description = new StringBuilder("<style> body {color: ").append(textColorHex).append("; background-color: ").append(backgroundColorHex).append(";word-break: break-all;} *{word-break: break-all;}</style> <b style='line-height: 1.5'>")
                .append(question.getQues()).append("</b>").toString();

        // Each non-empty option becomes its own paragraph with its letter in front, and a null or
        // empty option is skipped. The pattern strips every tag beginning "<p" or "</p" up to the
        // next ">", so "<p>x</p>" becomes "x", and newlines are removed.
        if (!TextUtils.isEmpty(question.getA()))
            description += ("<p style='margin-left: 5px; color:" + textColorHex + "'>a. &nbsp;" + question.getA().replaceAll("</*p.*?>", "").replaceAll("\n","") + "</p>");
        if (!TextUtils.isEmpty(question.getB()))
            description += ("<p style='margin-left: 5px; color:" + textColorHex + "'>b. &nbsp;" + question.getB().replaceAll("</*p.*?>", "").replaceAll("\n","") + "</p>");
        if (!TextUtils.isEmpty(question.getC()))
            description += ("<p style='margin-left: 5px; color:" + textColorHex + "'>c. &nbsp;" + question.getC().replaceAll("</*p.*?>", "").replaceAll("\n","") + "</p>");
        if (!TextUtils.isEmpty(question.getD()))
            description += ("<p style='margin-left: 5px; color:" + textColorHex + "'>d. &nbsp;" + question.getD().replaceAll("</*p.*?>", "").replaceAll("\n","") + "</p>");
        if (!TextUtils.isEmpty(question.getE()))
            description += ("<p style='margin-left: 5px; color:" + textColorHex + "'>e. &nbsp;" + question.getE().replaceAll("</*p.*?>", "").replaceAll("\n","") + "</p>");

        // The relative href resolves against the base URL given to loadDataWithBaseURL, which
        // points it at solution.css in the app's assets.
        String stylesheetLink = "<link rel='stylesheet' type='text/css' href='solution.css' />";
        // Every image gets a max-width of 100% and a white background, so wide images shrink to
        // the row width.
        description = description
                .replaceAll("<img ", "<img style='max-width: 100%; background-color:#FFFFFF' ")
                .replaceAll("\"", "\"")
                .replaceAll("#0;", "#000;");
        String data = stylesheetLink + description;
        holder.binding.wvQuestion.loadDataWithBaseURL("file:///android_asset/", data, "text/html; charset=utf-8", "UTF-8", null);

        // A new client is set on each bind, replacing the one left by the holder's previous row.
        holder.binding.wvQuestion.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                holder.binding.wvQuestion.setVisibility(View.VISIBLE);
                holder.binding.vv.setVisibility(View.VISIBLE);
                holder.binding.llDiscussQuestion.setVisibility(View.VISIBLE);
                DebugLog.logError("webvi","commitvisi");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                DebugLog.logError("webvi","pagefinish");
                holder.binding.wvQuestion.setVisibility(View.VISIBLE);
                holder.binding.vv.setVisibility(View.VISIBLE);
                holder.binding.llDiscussQuestion.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Hides the WebView and the discuss layout while loading; the commit-visible and
                // finished callbacks above show them again, whichever fires first.
                holder.binding.wvQuestion.setVisibility(View.GONE);
                holder.binding.llDiscussQuestion.setVisibility(View.GONE);
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                DebugLog.logError("webvi","loaded");
                return super.onRenderProcessGone(view, detail);
            }
        });
        holder.binding.llDiscussQuestion.setOnClickListener(v -> onQuestionClick(holder, v));
        holder.binding.wvQuestion.setOnTouchListener((v, event) -> onItemTouch(holder, v, event));

        // Only the final row shows the filter card, and other rows hide it so recycled views don't
        // keep it; its click does nothing unless setOnNextClickListener was called.
        if(position == questions.size()-1) {
            holder.binding.cvFilter.setVisibility(View.VISIBLE);
            holder.binding.cvFilter.setOnClickListener(v -> onNextClick(v));
        }else
            holder.binding.cvFilter.setVisibility(View.GONE);
    }



    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewDiscussQuestionBinding binding = ItemViewDiscussQuestionBinding.inflate(LayoutInflater.from(activity), parent, false);
        return new QuestionViewHolder(binding);
    }

    public void setOnNextClickListener(OnNextClickListener listener)
    {
        this.nextListener = listener;
    }

    @Override
    public int getItemCount() {
        return questions == null ? 0 : questions.size();
    }

}
