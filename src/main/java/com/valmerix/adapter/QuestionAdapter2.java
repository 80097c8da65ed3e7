/*
 * Reuses QuestionAdapter's rows for review questions and supplies a tap handler. The handler
 * builds an HTML message from the question text, the upper-cased answer and the solution, and
 * shows it in an AlertDialog titled with the question's order.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.valmerix.datamodels.Question;
import com.valmerix.util.AppUtils;

import java.util.ArrayList;

/**
 * Questions marked for review, in QuestionAdapter's rows. A tap shows the question with its
 * correct answer and solution in a dialog.
 */
public class QuestionAdapter2 extends QuestionAdapter {

    public QuestionAdapter2(final Activity activity, final ArrayList<Question> questions) {
        super(activity, questions, (view, position) -> {
            // Drops taps whose position is outside the list, and taps arriving while the activity
            // is finishing, where a dialog could not be shown.
            if (position < 0 || position >= questions.size() || activity.isFinishing())
                return;
            Question question = questions.get(position);
            // Prefers quesText and falls back to ques; if both are missing the dialog starts with
            // an empty body.
            String body = TextUtils.isEmpty(question.getQuesText()) ? question.getQues() : question.getQuesText();
            StringBuilder html = new StringBuilder(body == null ? "" : body);
            // The answer is bolded and upper-cased; an answer of "b" appears as "Answer: B".
            if (!TextUtils.isEmpty(question.getAnswer()))
                html.append("<br><br><b>Answer: ").append(question.getAnswer().toUpperCase()).append("</b>");
            if (!TextUtils.isEmpty(question.getSol()))
                html.append("<br><br>").append(question.getSol());
            new AlertDialog.Builder(activity)
                    .setTitle("Q" + question.getOrder())
                    .setMessage(AppUtils.Companion.toSpanned(html.toString()))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        });
    }
}
