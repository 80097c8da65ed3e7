/*
 * Lists a test's questions in a RecyclerView, one row per question with its number, a plain-text
 * preview, difficulty, time taken, answer status and a mark icon. The preview is the question's
 * text, or else the HTML question stripped to text by Jsoup, or the word "Image" when both are
 * empty. Time taken is held as a string of milliseconds and shown as seconds, as minutes and
 * seconds, or as hours, minutes and seconds. Row taps go to the ViewPositionCallback with the
 * position the row was bound at.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.callback.ViewPositionCallback;
import com.valmerix.databinding.ItemQuestionBinding;
import com.valmerix.datamodels.Question;
import com.valmerix.util.AppUtils;

import org.jsoup.Jsoup;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder> {

    /**
     * Must be non-null, because getItemCount reads its size without a check.
     */
    private final ArrayList<Question> questions;
    Context context;
    ViewPositionCallback callback;

    public QuestionAdapter(Context context, ArrayList<Question> questionArrayList, ViewPositionCallback callback) {
        this.context = context;
        questions = questionArrayList;
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(QuestionViewHolder holder, int position) {
        // A position outside the list leaves the row's previous content untouched.
        if (position < questions.size() && position >= 0) {
            Question question = questions.get(position);
            // Both views are reset to visible first, because a recycled holder may have had its
            // divider hidden as the last row.
            holder.binding.divider.setVisibility(View.VISIBLE);
            holder.binding.tvQuestion.setVisibility(View.VISIBLE);
            // Only the last row drops its divider.
            if (position == questions.size() - 1) {
                holder.binding.divider.setVisibility(View.GONE);
            }
            holder.binding.layoutQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time, so after an insert or removal
                    // without a rebind the callback gets the old index.
                    callback.onItemClick(v, position);
                }
            });

            // The order number is prefixed with "Q"; order 3 shows "Q3".
            holder.binding.tvQuestionNumber.setText("Q" + question.getOrder());

            if (TextUtils.isEmpty(question.getQuesText()))
            {
                if (TextUtils.isEmpty(question.getQues()))
                    holder.binding.tvQuestion.setText("Image");
                else
                {
                    String html = question.getQues();
                    // Jsoup's text() drops the tags and normalises whitespace, so "<p>Find
                    // <b>x</b></p>" becomes "Find x".
                    String text = Jsoup.parse(html).text();
                    holder.binding.tvQuestion.setText("" + text);
                }
            }
            else
                holder.binding.tvQuestion.setText(question.getQuesText());


            // Difficulty text is shown only for a level above 0. Both branches format the time the
            // same way.
            if (question.getQuestionDifficultyLevel() > 0) {
                holder.binding.tvDifficulty.setText(AppUtils.Companion.getDifficultyLevelText(question.getQuestionDifficultyLevel()));
                // An empty string or "0" shows the zero_s string. Any other value must parse as a
                // long, or parseLong throws NumberFormatException.
                if (!(TextUtils.isEmpty(question.getTimeTaken())) && !(question.getTimeTaken().equalsIgnoreCase("0"))) {
                    long mills = Long.parseLong(question.getTimeTaken());
                    // 45000 ms is under 60000 and shows "45s". 125000 ms gives 2 minutes and 125 −
                    // 120 = 5 seconds, "2m 5s". 3725000 ms gives 1 hour, 62 − 60 = 2 minutes and
                    // 3725 − 3720 = 5 seconds, "1h 2m 5s".
                    if (mills < 60 * 1000)
                        holder.binding.tvTimeTaken.setText(String.format("%ds", TimeUnit.MILLISECONDS.toSeconds(mills)));
                    else {
                        if (mills < 60 * 60 * 1000) {
                            holder.binding.tvTimeTaken.setText(String.format("%dm %ds", TimeUnit.MILLISECONDS.toMinutes(mills),
                                    TimeUnit.MILLISECONDS.toSeconds(mills) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mills))));
                        } else {
                            // This check always holds here, because the enclosing else already
                            // excludes smaller values.
                            if (mills >= 60 * 60 * 1000) {
                                holder.binding.tvTimeTaken.setText(String.format("%dh %dm %ds", TimeUnit.MILLISECONDS.toHours(mills),
                                        TimeUnit.MILLISECONDS.toMinutes(mills) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(mills)),
                                        TimeUnit.MILLISECONDS.toSeconds(mills) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mills))));
                            }
                        }
                    }
                } else {
                    // Resolves zero_s through the context; the other branch passes the resource id
                    // to setText, which shows the same text.
                    holder.binding.tvTimeTaken.setText(context.getString(R.string.zero_s));
                }
            } else {
                // Clears the difficulty text so a recycled row does not keep another question's
                // level.
                holder.binding.tvDifficulty.setText("");
                if (!(TextUtils.isEmpty(question.getTimeTaken())) && !(question.getTimeTaken().equalsIgnoreCase("0"))) {
                    long mills = Long.parseLong(question.getTimeTaken());
                    // Same thresholds and arithmetic as the branch above; 59999 ms still shows
                    // "59s".
                    if (mills < 60 * 1000)
                        holder.binding.tvTimeTaken.setText(String.format("%ds", TimeUnit.MILLISECONDS.toSeconds(mills)));
                    else {
                        if (mills < 60 * 60 * 1000) {
                            holder.binding.tvTimeTaken.setText(String.format("%dm %ds", TimeUnit.MILLISECONDS.toMinutes(mills),
                                    TimeUnit.MILLISECONDS.toSeconds(mills) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mills))));
                        } else {
                            if (mills >= 60 * 60 * 1000) {
                                holder.binding.tvTimeTaken.setText(String.format("%dh %dm %ds", TimeUnit.MILLISECONDS.toHours(mills),
                                        TimeUnit.MILLISECONDS.toMinutes(mills) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(mills)),
                                        TimeUnit.MILLISECONDS.toSeconds(mills) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mills))));
                            }
                        }
                    }
                } else {
                    holder.binding.tvTimeTaken.setText(R.string.zero_s);
                }
            }
            // State 5 is a correct answer, 55 an incorrect one.
            if (question.getState() == 5){
                holder.binding.tvStatus.setText(R.string.correct);
                holder.binding.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.correct_green));
            } else if (question.getState() == 55){
                holder.binding.tvStatus.setText(R.string.incorrect);
                holder.binding.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.incorrect_red));
            } else {
                // Any other state, including 0, shows as not attempted in grey.
                holder.binding.tvStatus.setText(R.string.not_attempted);
                holder.binding.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.grey_daker));
            }


            holder.binding.ivMarked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // Only a marked value of "1" shows the icon. Anything else, including empty, clears
            // the image so a recycled row does not keep it.
            if (!TextUtils.isEmpty(question.getMarked()) && question.getMarked().equalsIgnoreCase("1"))
                holder.binding.ivMarked.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mark_question_15dp));
            else
                holder.binding.ivMarked.setImageDrawable(null);
        }
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemQuestionBinding binding = ItemQuestionBinding.inflate(LayoutInflater.from(context), parent, false);
        return new QuestionViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    static class QuestionViewHolder extends RecyclerView.ViewHolder {

        ItemQuestionBinding binding;

        public QuestionViewHolder(ItemQuestionBinding binding) {
            super(binding.getRoot());
            this.binding =  binding;
        }
    }
}
