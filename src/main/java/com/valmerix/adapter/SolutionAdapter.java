/*
 * Fills a RecyclerView of quiz solutions, one row per Question. A row whose question has no title
 * first fetches the full question from the server and copies its fields into the same Question
 * object, so later binds draw it at once. onBindViewHolder puts the row in its loading state and
 * tags the root with the position. loadSolution's callback draws the row only while that tag still
 * matches, and bindSolution then builds HTML for the question and options in one WebView and for
 * the solution in another, along with the answer, time and marks views. All rows share retryCount,
 * quizId and the theme colours computed in the constructor, and the Context must be an Activity
 * because it is cast for requests, dialogs and the inflater.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.commondialog.CommonAlertDialog;
import com.valmerix.databinding.ItemSolutionBinding;
import com.valmerix.databinding.ReportDialogBinding;
import com.valmerix.datamodels.Question;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DebugLog;
import com.valmerix.util.UserSessionStore;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Rows are bound from Question fields. State 5 is drawn as correct and 55 as incorrect, 9 and
 * 99999 are also handled in the marks switch, and answerType 1 and 2 change which answer lines
 * show.
 */
public class SolutionAdapter extends RecyclerView.Adapter<SolutionAdapter.SolutionViewHolder> {
    /**
     * Cast to Activity for every request, dialog and inflater, so it must be an Activity.
     */
    Context context;
    /**
     * Reset on each bind and counted up when the question page finishes loading.
     */
    int loadedCount = 0;
    /**
     * Returned by getItemCount. It stays 0 until setItemCount is called and can differ from
     * questions.size().
     */
    int itemCount;
    String quizId = "";
    /**
     * One counter for the whole adapter. onBindViewHolder sets it to 0 before a fetch and each
     * loadSolution call adds one, which bounds the retries.
     */
    int retryCount = 0;
    /**
     * Held by reference, and loadSolution writes fetched fields back into these objects.
     */
    List<Question> questions;
    /**
     * CSS colours in "#rrggbb" form, computed once in the constructor.
     */
    String backgroundHex, textHex;

    public SolutionAdapter(Context context, List<Question> questions, String quizId) {
        this.context = context;
        this.questions = questions;
        this.quizId = quizId;
        // Masking with 0xFFFFFF drops the alpha byte so the colour fits CSS "#rrggbb". textHex is
        // also the default colour that bindSolution compares option colours against.
        backgroundHex = String.format("#%06x",(0xFFFFFF & ContextCompat.getColor(context, R.color.white_black)));
        textHex = String.format("#%06x",(0xFFFFFF & ContextCompat.getColor(context, R.color.grey_daker)));
    }

    /**
     * Fetches one question by id. If the reply's id matches the question's id, ignoring case, it
     * copies title, options, marks, negative, average time and solution into the Question. A blank
     * or different id retries while retryCount is below 3, and a failure retries while it is below
     * 2. Traced from a bind: the first call makes the count 1, a failure retries, and the second
     * call makes it 2 and stops, so two requests in all. Repeated mismatches give three.
     */
    void loadSolution(final  ItemSolutionBinding binding, Question question, int position){
        retryCount++;
        CommonParams commonParams = new CommonParams.Builder()
                .add("QuestionId", question.getId())
                .add("token", UserSessionStore.getInstance(context).getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        DebugLog.logError("solution", position + "callede__" + question.getId());
        RestClient.getNewApiInterface().getSolutionPerQuestion(commonParams.getMap()).enqueue(new ResponseResolver<Question>((Activity) context, "Test_Solutions_PerQuestion", commonParams.toString()) {
            @Override
            public void success(Question response) {
                DebugLog.logError("solution" + position, String.valueOf(response.getId()).equalsIgnoreCase(question.getId()) + "response__title=" + response.getTitle());
                DebugLog.logError("solution", "response__A=" + response.getA());
                DebugLog.logError("solution", "response__B=" + response.getB());
                DebugLog.logError("solution", "response__sol=" + response.getSol());
                // A blank id is treated like a mismatch, so a wrong or empty reply never
                // overwrites the row's data.
                if (!TextUtils.isEmpty(response.getId()) && response.getId().equalsIgnoreCase(question.getId())) {
                    question.setTitle(response.getTitle());
                    question.setA(response.getA());
                    question.setB(response.getB());
                    question.setC(response.getC());
                    question.setD(response.getD());
                    question.setE(response.getE());
                    question.setMarks(response.getMarks());
                    question.setNegative(response.getNegative());
                    question.setAvgTime(response.getAvgTime());
                    question.setSol(response.getSol());

                    // The binding may already belong to another position if the holder was
                    // recycled while the request was in flight, so it is drawn only while it
                    // still shows this position.
                    if (Integer.valueOf(position).equals(binding.getRoot().getTag()))
                        bindSolution(binding, question, position);
                } else {
                    // The retry reuses the same binding and position, so the tag check still
                    // guards the draw when it succeeds.
                    if (retryCount < 3)
                        loadSolution(binding, question, position);
                    DebugLog.logError("solution", "response__something went wrong");
                }
            }

            @Override
            public void failure(APIError error) {
                // After the first call the count is 1, so exactly one retry follows a failure.
                if (retryCount < 2)
                    loadSolution(binding, question, position);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull SolutionViewHolder holder, int position) {
        Log.e("sol","expanded"+ position);
        holder.binding.errorLayout.setVisibility(View.GONE);
        holder.binding.loadingLayout.setVisibility(View.VISIBLE);
        holder.binding.contentLayout.setVisibility(View.GONE);
        holder.binding.placeholderView.setVisibility(View.GONE);
        holder.binding.tvQuote.setText(AppUtils.Companion.getNextQuote(context));
        // The tag is the boxed position that loadSolution's callback compares with
        // Integer.valueOf(position).
        holder.binding.getRoot().setTag(position);
        if (position < questions.size() && position >= 0) {
            Question question = questions.get(position);
            Log.e("sol", position + "__title" + question.getTitle());
            if (!TextUtils.isEmpty(question.getTitle())) {
                bindSolution(holder.binding, question, position);
            } else {
                retryCount = 0;
                loadSolution(holder.binding, question, position);
            }
        }
    }

    @NonNull
    @Override
    public SolutionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent. The holder keeps the binding so bind code reaches views without
        // lookups.
        ItemSolutionBinding binding = ItemSolutionBinding.inflate(LayoutInflater.from(context));
        return new SolutionViewHolder(binding);
    }

    /**
     * Stores the count that getItemCount returns. Positions past the question list still get bound
     * but stay in the loading state.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * Draws the question number, difficulty, time taken, result text and bookmark icon. Time taken
     * is a millisecond count held as a string and must parse as a long. Under 60000 it shows
     * seconds, under 3600000 minutes and seconds, and from there hours, minutes and seconds. For
     * example, 3725000 gives toHours 1, toMinutes 62 minus 60 is 2, and toSeconds 3725 minus 3720
     * is 5, so "1h 2m 5s".
     */
    void bindQuestionHeader(final ItemSolutionBinding binding, final Question question, int position){
        binding.tvQuestionNumber.setText("Q"+question.getOrder());
        // Difficulty is set only when it is above 0. Both branches then format the time the same
        // way, and an empty or "0" time shows the zero_s string.
        if (question.getQuestionDifficultyLevel() > 0) {
            binding.tvDifficulty.setText(AppUtils.Companion.getDifficultyLevel(question.getQuestionDifficultyLevel()));
            if (!TextUtils.isEmpty(question.getTimeTaken()) && !question.getTimeTaken().equalsIgnoreCase("0")) {
                long time = Long.parseLong(question.getTimeTaken());
                // 45000 ms gives toSeconds 45, so "45s".
                if (time < 60000)
                    binding.tvTimeTaken.setText(String.format("%ds", TimeUnit.MILLISECONDS.toSeconds(time)));
                else if (time < 3600000)
                    binding.tvTimeTaken.setText(String.format("%dm %ds", TimeUnit.MILLISECONDS.toMinutes(time), TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time))));
                else if (time >= 3600000)
                    binding.tvTimeTaken.setText(String.format("%dh %dm %ds", TimeUnit.MILLISECONDS.toHours(time), TimeUnit.MILLISECONDS.toMinutes(time) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time)), TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time))));
            } else
                binding.tvTimeTaken.setText(context.getResources().getString(R.string.zero_s));
        } else if (!TextUtils.isEmpty(question.getTimeTaken()) && !question.getTimeTaken().equalsIgnoreCase("0")) {
            long time = Long.parseLong(question.getTimeTaken());
            // 125000 ms gives "2m 5s": 2 whole minutes, then 125 seconds minus 120.
            if (time < 60000)
                binding.tvTimeTaken.setText(String.format("%ds", TimeUnit.MILLISECONDS.toSeconds(time)));
            else if (time < 3600000)
                binding.tvTimeTaken.setText(String.format("%dm %ds", TimeUnit.MILLISECONDS.toMinutes(time), TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time))));
            else if (time >= 3600000)
                binding.tvTimeTaken.setText(String.format("%dh %dm %ds", TimeUnit.MILLISECONDS.toHours(time), TimeUnit.MILLISECONDS.toMinutes(time) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(time)), TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(time))));
        } else
            binding.tvTimeTaken.setText(R.string.zero_s);

        // State 5 shows the correct text in green, 55 the incorrect text in red, and any other
        // state the not attempted text in grey.
        if (question.getState() == 5) {
            binding.tvResult.setText(R.string.correct);
            binding.tvResult.setTextColor(ContextCompat.getColor(context, R.color.correct_green));
        } else if (question.getState() == 55) {
            binding.tvResult.setText(R.string.incorrect);
            binding.tvResult.setTextColor(ContextCompat.getColor(context, R.color.incorrect_red));
        } else {
            binding.tvResult.setText(R.string.not_attempted);
            binding.tvResult.setTextColor(ContextCompat.getColor(context, R.color.grey_daker));
        }

        // Only a marked value of "1", ignoring case, counts as marked. bindSolution sets this icon
        // again after calling here, so its 20dp drawable is the one that shows.
        if (TextUtils.isEmpty(question.getMarked()) || !question.getMarked().equalsIgnoreCase("1")) {
            binding.ivMarkForReview.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bookmark));
        } else {
            binding.ivMarkForReview.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mark_question_15dp));
        }
    }

    /**
     * Draws a fully loaded question into the binding. That covers the header, the coloured options
     * as HTML in wvQuestion, the answer lines, average time, the solution HTML in wvSolution, the
     * marks, and click handlers for report, discuss and the bookmark icon. Listeners are replaced
     * on each bind, so they act on the question now shown. It ends by showing the content, and
     * each WebView's onPageFinished does the same when its page loads.
     */
    void bindSolution(final ItemSolutionBinding binding, final Question question, final int position) {
        DebugLog.logError("solution", "showing =" + position);
        binding.tvQuote.setText(AppUtils.Companion.getNextQuote(context));
        // Restarts the page counter for this bind. wvQuestion's onPageFinished adds one to it.
        loadedCount = 0;

        bindQuestionHeader(binding, question, position);

        // Every option starts in the default text colour. Only answer types 1 and 2 recolour
        // options, so other types show all options alike.
        String aColor = textHex, bColor = textHex, cColor = textHex, dColor = textHex, eColor = textHex;
        if (question.getAnswerType() == 1 || question.getAnswerType() == 2) {
            // A null user answer is read as empty, so the contains checks below match no option.
            String userAnswer = question.getUserAnswer() == null ? "" : question.getUserAnswer();
            String selectedColor;
            if (question.getState() == 5)
                selectedColor = "#08BD80";
            else if (question.getState() == 55)
                selectedColor = "#EB5757";
            else
                selectedColor = textHex;

            // Only the first chosen option, in A to E order, gets the state colour
            if (userAnswer.contains("A") || userAnswer.contains("a")) {
                aColor = selectedColor;
            } else if (userAnswer.contains("B") || userAnswer.contains("b")) {
                bColor = selectedColor;
            } else if (userAnswer.contains("C") || userAnswer.contains("c")) {
                cColor = selectedColor;
            } else if (userAnswer.contains("D") || userAnswer.contains("d")) {
                dColor = selectedColor;
            } else if (userAnswer.contains("E") || userAnswer.contains("e")) {
                eColor = selectedColor;
            }
            // For states 55 and 9, each option letter in the correct answer turns green after the
            // user's choice was coloured, so green wins where they overlap. Example: state 55,
            // user answer "b" and answer "c" give red b and green c. getAnswer must not be null
            // here, since contains is called on it directly.
            if (question.getState() == 55 || question.getState() == 9) {
                String answer = question.getAnswer();
                if (answer.contains("A") || answer.contains("a")) {
                    aColor = "#08BD80";
                }
                if (answer.contains("B") || answer.contains("b")) {
                    bColor = "#08BD80";
                }
                if (answer.contains("C") || answer.contains("c")) {
                    cColor = "#08BD80";
                }
                if (answer.contains("D") || answer.contains("d")) {
                    dColor = "#08BD80";
                }
                if (answer.contains("E") || answer.contains("e")) {
                    eColor = "#08BD80";
                }
            }
        }
        // The style block sets body text and background to the theme colours, and the title
        // follows in bold.
        String data = "<style> body {color: "+textHex+"; background-color: "+backgroundHex+";}</style> <b style='line-height: 1.5;font-size:15px'>" + question.getTitle() + "</b>";

        if (!TextUtils.isEmpty(question.getA())) {
            // An option that has an image and a non-default colour is framed by a bordered
            // paragraph in that colour, because text colour alone would not mark the image. The
            // regex strips tags whose name starts with p after any slashes, such as <p> and </p>,
            // so "<p>4</p>" becomes "4". Newlines are removed as well.
            if (question.getA().contains("<img") && !aColor.equalsIgnoreCase(textHex))
                data += "<p style='border:1px; border-style:solid; padding: 1em; border-color:" + aColor + ";'>a. &nbsp;"
                        + question.getA().replaceAll("</*p.*?>", "").replaceAll("\n", "") + "</p>";
            else
                data += "<p style='margin-left: 5px; color:" + aColor + "'>a. &nbsp;"
                        + question.getA().replaceAll("</*p.*?>", "").replaceAll("\n", "") + "</p>";
        }

        // Same rule as option a, with bColor and the "b." label.
        if (!TextUtils.isEmpty(question.getB())) {
            if (question.getB().contains("<img")  && !bColor.equalsIgnoreCase(textHex))
                data += "<p style='border:1px; border-style:solid; padding: 1em; border-color:" + bColor + ";'>b. &nbsp;"
                        + question.getB().replaceAll("</*p.*?>", "").replaceAll("\n", "") + "</p>";
            else
                data += "<p style='margin-left: 5px; color:" + bColor + "'>b. &nbsp;"
                        + question.getB().replaceAll("</*p.*?>", "").replaceAll("\n", "") + "</p>";
        }

        // Options c, d and e follow the same pattern. An empty option is left out, and the other
        // labels keep their letters.
        if (!TextUtils.isEmpty(question.getC())) {
            if (question.getC().contains("<img")  && !cColor.equalsIgnoreCase(textHex))
                data += "<p style='border:1px; border-style:solid; padding: 1em; border-color:" + cColor + ";'>c. &nbsp;"
                        + question.getC().replaceAll("</*p.*?>", "").replaceAll("\n", "") + "</p>";
            else
                data += "<p style='margin-left: 5px; color:" + cColor + "'>c. &nbsp;"
                        + question.getC().replaceAll("</*p.*?>", "").replaceAll("\n", "") + "</p>";
        }
        if (!TextUtils.isEmpty(question.getD())) {
            if (question.getD().contains("<img")  && !dColor.equalsIgnoreCase(textHex))
                data += "<p style='border:1px; border-style:solid; padding: 1em; border-color:" + dColor + ";'>d. &nbsp;"
                        + question.getD().replaceAll("</*p.*?>", "").replaceAll("\n", "") + "</p>";
            else
                data += "<p style='margin-left: 5px; color:" + dColor + "'>d. &nbsp;"
                        + question.getD().replaceAll("</*p.*?>", "").replaceAll("\n", "") + "</p>";
        }
        if (!TextUtils.isEmpty(question.getE())) {
            if (question.getE().contains("<img")  && !eColor.equalsIgnoreCase(textHex))
                data += "<p style='border:1px; border-style:solid; padding: 1em; border-color:" + eColor + ";'>e. &nbsp;"
                        + question.getE().replaceAll("</*p.*?>", "").replaceAll("\n", "") + "</p>";
            else
                data += "<p style='margin-left: 5px; color:" + eColor + "'>e. &nbsp;"
                        + question.getE().replaceAll("</*p.*?>", "").replaceAll("\n", "") + "</p>";
        }
        // Each image is capped to the page width and given the #FFFFFF background.
        data = data.replaceAll("<img ", "<img style='max-width: 100%; background-color:#FFFFFF' ").replaceAll("\"", "\"");
        // The asset base URL lets the relative href 'solution.css' resolve to the app's assets.
        binding.wvQuestion.loadDataWithBaseURL("file:///android_asset/", "<link rel='stylesheet' type='text/css' href='solution.css' />" + data, "text/html; charset=utf-8", "UTF-8", null);
        // Replacing the client on each bind ties the callback to this binding and position.
        binding.wvQuestion.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // When the question page finishes, the loading and error layouts are hidden and
                // the content is shown.
                loadedCount++;
                binding.contentLayout.setVisibility(View.VISIBLE);
                binding.loadingLayout.setVisibility(View.GONE);
                binding.errorLayout.setVisibility(View.GONE);
                Log.e("sol",  position + "wvquestion_ loaded");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

        // The solution page reveals the content too, so either page finishing ends the loading
        // state.
        binding.wvSolution.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("sol",  position + "wvqSolution_ loaded");

                binding.contentLayout.setVisibility(View.VISIBLE);
                binding.loadingLayout.setVisibility(View.GONE);
                binding.errorLayout.setVisibility(View.GONE);
            }
        });

        // Type 1 never shows "Your Answer". Type 2 hides it only when the answer is correct. For
        // other types, states besides 5 and 55 use the default grey text colour.
        if (question.getAnswerType() != 1) {
            binding.tvYourAnswer.setVisibility(View.VISIBLE);
            binding.tvYourAnswer.setText(AppUtils.Companion.toSpanned(String.format("<b>Your Answer:</b> %s", question.getUserAnswer())));
            if (question.getState() == 5) {
                binding.tvYourAnswer.setTextColor(ContextCompat.getColor(context, R.color.correct_green));
                if (question.getAnswerType() == 2)
                    binding.tvYourAnswer.setVisibility(View.GONE);
            } else if (question.getState() == 55)
                binding.tvYourAnswer.setTextColor(ContextCompat.getColor(context, R.color.incorrect_red));
            else
                binding.tvYourAnswer.setTextColor(ContextCompat.getColor(context, R.color.grey_daker));
        } else
            binding.tvYourAnswer.setVisibility(View.GONE);

        // Type 1 hides the correct answer. Type 2 shows it upper-cased unless the state is 5.
        // Other types show it as given.
        if (!TextUtils.isEmpty(question.getAnswer())) {
            if (question.getAnswerType() == 1)
                binding.tvCorrectAnswer.setVisibility(View.GONE);
            else if (question.getAnswerType() == 2) {
                if (question.getState() == 5)
                    binding.tvCorrectAnswer.setVisibility(View.GONE);
                else {
                    binding.tvCorrectAnswer.setVisibility(View.VISIBLE);
                    binding.tvCorrectAnswer.setText(AppUtils.Companion.toSpanned(String.format("<b>Correct Answer:</b> %s", question.getAnswer().toUpperCase())));
                }
            } else {
                binding.tvCorrectAnswer.setVisibility(View.VISIBLE);
                binding.tvCorrectAnswer.setText(AppUtils.Companion.toSpanned(String.format("<b>Correct Answer:</b> %s", question.getAnswer())));
            }
        }
        // An empty or "0" average time shows "0 s". Any other value is shown as sent, with no unit
        // added.
        if (!TextUtils.isEmpty(question.getAvgTime()) && !question.getAvgTime().equalsIgnoreCase("0"))
            binding.tvAverageTime.setText(AppUtils.Companion.toSpanned(String.format("<b>Average Time Taken:</b> %s", question.getAvgTime())));
        else
            binding.tvAverageTime.setText(AppUtils.Companion.toSpanned("<b>Average Time Taken:</b> 0 s"));

        // Uses %06x, so the value is zero padded to six hex digits. Black masks to 0 and formats
        // as "#000000". 0xFF1E1E1E would give "#1e1e1e".
        String textColorHex = String.format("#%06x",(0xFFFFFF & ContextCompat.getColor(context, R.color.black_white)));
        // The solution uses the black_white and screen_bg_white colours, not the colours used for
        // the question page.
        String bgColor = String.format("#%06x", (0xFFFFFF & ContextCompat.getColor(context, R.color.screen_bg_white)));

        // The !important rules force every element of the solution to the theme text and
        // background colours, overriding colours set inside the solution HTML. With no solution,
        // both the header and the WebView are hidden.
        if (!TextUtils.isEmpty(question.getSol())) {
            String solutionHtml = "<link rel='stylesheet' type='text/css' href='solution.css' />" + "<style> p {\n" +
                    "  line-height: 1.5;\n" +
                    "} *,body {color: " + textColorHex + " !important; background-color:" + bgColor + " !important;}" + "</style>" + question.getSol();
            // Solution images get the #121212 background instead of the #FFFFFF used on the
            // question page.
            solutionHtml = solutionHtml.replaceAll("<img ", "<img style='max-width: 100%; background-color:#121212' ").replaceAll("\"", "\"");
            // Turns any "#0;" in the solution HTML into "#000;", a valid three-digit CSS
            // colour.
            binding.wvSolution.loadDataWithBaseURL("file:///android_asset/", solutionHtml.replace("#0;", "#000;"), "text/html; charset=utf-8", "UTF-8", "");
            binding.wvSolution.setVisibility(View.VISIBLE);
            binding.solutionHeader.setVisibility(View.VISIBLE);
        } else {
            binding.solutionHeader.setVisibility(View.GONE);
            binding.wvSolution.setVisibility(View.GONE);
        }

        // State 5 shows only the "+marks" line, 55 only the "-negative" line, and 9 and 99999 show
        // both. An empty value hides its line. Marks "4" shows "+4" and negative "1" shows "-1".
        // Other states leave both views as they were.
        switch (question.getState()) {
            case 5:
                if (!TextUtils.isEmpty(question.getMarks())) {
                    binding.tvMarks.setVisibility(View.VISIBLE);
                    binding.tvMarks.setText(String.format("+%s", question.getMarks()));
                } else {
                    binding.tvMarks.setVisibility(View.GONE);
                }
                binding.tvNegativeMarks.setVisibility(View.GONE);
                break;
            case 55:
                if (!TextUtils.isEmpty(question.getNegative())) {
                    binding.tvNegativeMarks.setVisibility(View.VISIBLE);
                    binding.tvNegativeMarks.setText(String.format("-%s", question.getNegative()));
                } else {
                    binding.tvNegativeMarks.setVisibility(View.GONE);
                }
                binding.tvMarks.setVisibility(View.GONE);
                break;
            case 9:
            case 99999:
                if (!TextUtils.isEmpty(question.getMarks())) {
                    binding.tvMarks.setVisibility(View.VISIBLE);
                    binding.tvMarks.setText(String.format("+%s", question.getMarks()));
                } else {
                    binding.tvMarks.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(question.getNegative())) {
                    binding.tvNegativeMarks.setVisibility(View.VISIBLE);
                    binding.tvNegativeMarks.setText(String.format("-%s", question.getNegative()));
                } else {
                    binding.tvNegativeMarks.setVisibility(View.GONE);
                }
                break;
        }

        // Builds a new report dialog on every click.
        binding.reportButton.setOnClickListener(v -> {
            final ReportDialogBinding reportBinding = ReportDialogBinding.inflate(((Activity) context).getLayoutInflater());
            final AlertDialog dialog = new MaterialAlertDialogBuilder(context, R.style.MyRounded_MaterialComponents_MaterialAlertDialog).setView(reportBinding.getRoot()).create();
            reportBinding.btnSubmit.setOnClickListener(v1 -> {
                String reason = reportBinding.etReason.getText().toString().trim();
                // The trimmed reason must be longer than 10 characters, so at least 11. Shorter
                // input keeps the dialog open and shows a toast.
                if (!TextUtils.isEmpty(reason) && reason.length() > 10) {
                    dialog.dismiss();
                    CommonParams commonParams = new CommonParams.Builder()
                            .add("token", UserSessionStore.getInstance(context).getToken())
                            .add("apiKey", "YOUR_API_KEY")
                            .add("QuestionId", question.getId())
                            .add("ErrorMessage", reason)
                            .build();
                    RestClient.getNewApiInterface().reportQuestion(commonParams.getMap()).enqueue(new ResponseResolver<StatusMessage>((Activity) context, true, true, "Test_ReportQuestion", commonParams.toString()) {
                        @Override
                        public void success(StatusMessage response) {
                            // Status 200 thanks the user. Any other status shows a dialog titled
                            // with the header text, or the generic error string if that is empty,
                            // and its button reopens the report dialog through performClick.
                            if (response.getStatus() == 200)
                                Toast.makeText(context, "Thank you for reporting. \nWe will be asking the teacher to check this again in the next 7 days.", Toast.LENGTH_LONG).show();
                            else {
                                String message = TextUtils.isEmpty(response.getHeaderText()) ? context.getString(R.string.error) : response.getHeaderText();

                                CommonAlertDialog.create((Activity) context).showDialog(message, response.getMessage(), context.getString(R.string.okay), false, new CommonAlertDialog.ButtonClickListener() {
                                    @Override
                                    public void onButtonClick() {
                                        binding.reportButton.performClick();
                                    }
                                });
                            }
                        }

                        @Override
                        public void failure(APIError error) {
                        }
                    });
                } else
                    Toast.makeText(context, "Please give some explanation", Toast.LENGTH_SHORT).show();
            });
            reportBinding.btnCancel.setOnClickListener(v12 -> dialog.dismiss());

            // Showing a dialog on a finishing or destroyed Activity fails, so the dialog is shown
            // only while the Activity is alive. Any exception is printed and the click does
            // nothing more.
            try {
                if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed())
                    dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Asks the server for the question's forum thread, after logging an analytics event.
        binding.discussButton.setOnClickListener(v -> {
            CommonParams commonParams = new CommonParams.Builder().add("token", UserSessionStore.getInstance(context).getToken())
                    .add("apiKey", "YOUR_API_KEY")
                    .add("QuizId", quizId)
                    .add("QuestionId", question.getId())
                    .build();
            FirebaseAnalytics.getInstance(context).logEvent("TestResultScr_discuss_question_click", null);
            RestClient.getNewApiInterface().discussQuestion(commonParams.getMap()).enqueue(new ResponseResolver<StatusMessage>((Activity) context, true, true, "Forum_DiscussQuestion", commonParams.toString()) {
                @Override
                public void success(StatusMessage response) {
                    // A blocked reply whose message has a link opens its first link, and one
                    // without a link shows the message in a dialog. An unblocked reply with a
                    // forum id opens that forum question. Otherwise nothing happens.
                    if (response.isBlocked()) {
                        String message = response.getMessage();
                        if (!TextUtils.isEmpty(message) && message.contains("href")) {
                            try {
                                AppUtils.Companion.openFirstLink(message, (Activity) context);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            CommonAlertDialog.create((Activity) context).showDialog(null, response.getMessage(), "OK", true, new CommonAlertDialog.ButtonClickListener() {
                                @Override
                                public void onButtonClick() {
                                }
                            });
                        }
                    } else if (!TextUtils.isEmpty(response.getForumId())) {
                        ActivityNavigator.openForumQuestion(context, response.getForumId(), false);
                    }
                }

                @Override
                public void failure(APIError error) {
                }
            });
        });

        // Uses the 20dp marked icon, overriding the 15dp one that bindQuestionHeader just set.
        if (TextUtils.isEmpty(question.getMarked()) || !question.getMarked().equalsIgnoreCase("1")) {
            binding.ivMarkForReview.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bookmark));
        } else {
            binding.ivMarkForReview.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mark_question_20dp));
        }
        // Toggles the marked flag locally and updates the icon before calling the server. An empty
        // value or "0" becomes "1" and sends 1, "1" becomes "0" and sends 0, and any other value
        // stays as it is but sends 1. The reply is ignored, so the local change stands either way.
        binding.ivMarkForReview.setOnClickListener(view -> {
            int selectedValue = 0;
            if (TextUtils.isEmpty(question.getMarked())) {
                question.setMarked("1");
                Toast.makeText(context, "Marked for review", Toast.LENGTH_SHORT).show();
                binding.ivMarkForReview.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mark_question_20dp));
                selectedValue = 1;
            } else if (question.getMarked().equalsIgnoreCase("0")) {
                question.setMarked("1");
                Toast.makeText(context, "Marked for review", Toast.LENGTH_SHORT).show();
                binding.ivMarkForReview.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_mark_question_20dp));
                selectedValue = 1;
            } else if (question.getMarked().equalsIgnoreCase("1")) {
                question.setMarked("0");
                binding.ivMarkForReview.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bookmark));
            } else {
                selectedValue = 1;
            }

            CommonParams commonParams = new CommonParams.Builder()
                    .add("quizid", quizId)
                    .add("QuestionId", question.getId())
                    .add("selectedValue", selectedValue)
                .add("token", UserSessionStore.getInstance(context).getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        RestClient.getNewApiInterface().markForReview(commonParams.getMap()).enqueue(new ResponseResolver<StatusMessage>((Activity) context, "Test_OneTime_SaveQuestionsAnswerMarkForReview", commonParams.toString()) {
            @Override
            public void success(StatusMessage response) {

            }

            @Override
            public void failure(APIError error) {
            }
        });
    });

        // Shows the content at once, and the onPageFinished callbacks repeat this when the pages
        // load.
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.loadingLayout.setVisibility(View.GONE);
        binding.errorLayout.setVisibility(View.GONE);
}

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Holds the binding created in onCreateViewHolder so bind code can reach its views.
     */
    class SolutionViewHolder extends RecyclerView.ViewHolder {
        ItemSolutionBinding binding;
        public SolutionViewHolder(ItemSolutionBinding itemSolutionBinding) {
            super(itemSolutionBinding.getRoot());
            this.binding = itemSolutionBinding;
        }
    }
}
