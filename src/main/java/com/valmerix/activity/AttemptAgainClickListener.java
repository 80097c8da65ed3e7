/*
 * Sends the user onward from the attempt-again button on the already-attempted sheet. It reads the
 * quiz and the screen's state through the StartQuizCallback that built it. A subscriber restarts
 * the test through TestInstructionsActivity.retryTest. Anyone else is sent to
 * SubscriptionPaymentActivity, and the instructions screen is closed.
 */
package com.valmerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valmerix.datamodels.StartQuiz;
import com.valmerix.util.PayuHashGenerator;

class AttemptAgainClickListener implements View.OnClickListener {
    final StartQuizCallback callback;
    final StartQuiz quiz;

    AttemptAgainClickListener(StartQuizCallback startQuizCallback, StartQuiz startQuiz) {
        this.callback = startQuizCallback;
        this.quiz = startQuiz;
    }

    @Override
    public void onClick(View v) {
        // Only users with an active subscription retry in place; everyone else gets the purchase
        // screen with this quiz's ids.
        if (callback.activity.session.hasActiveSubscriptions()) {
            callback.activity.retryTest();
        } else {
            //Go to buy pass
            PayuHashGenerator.Companion.logInfinityScreenView(callback.activity, "Test Instructions attempt again");
            Bundle bundle = new Bundle();
            bundle.putString("courseId", this.quiz.getCourseId());
            bundle.putString("catId", callback.activity.catId);
            bundle.putString("catName", callback.activity.catName);
            bundle.putString("source", "Attempt Again");
            // The id is sent as a "qid=" prefixed string, for example quiz 42 becomes "qid=42".
            bundle.putString("id", "qid=" + this.quiz.getId());
            bundle.putString("loader", "Attempt Again \nFeature of Learnly Infinity Package");
            bundle.putBoolean("loader_icon_Invisible", true);
            bundle.putInt("bundleId", callback.activity.bundleId);
            bundle.putBoolean("isInfinity", callback.activity.isInfinity);

            Intent intent = new Intent(callback.activity, SubscriptionPaymentActivity.class);
            intent.putExtras(bundle);
            // Request code 200 is the one onActivityResult checks to reload the quiz after a
            // purchase; the finish on the next line closes this screen right after the purchase
            // screen is launched.
            callback.activity.startActivityForResult(intent, 200);
            callback.activity.finish();
        }
    }
}
