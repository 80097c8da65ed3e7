/*
 * Sends edited forum post text when the edit dialog's button is pressed. Empty text leaves the
 * dialog open with a required-field error. Otherwise the token, text, root post id and post id go
 * into an update request, and ForumUpdateResolver handles the reply; it receives this listener and
 * the dialog.
 */
package com.valmerix.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.valmerix.R;
import com.valmerix.datamodels.ForumPost;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;

/**
 * Saves the edited text of a forum post from {@link QuestionActivity}.
 */
class ForumUpdateClickListener implements DialogInterface.OnClickListener {
    final QuestionActivity activity;
    final EditText text;
    final ForumPost post;
    /**
     * Read by ForumUpdateResolver: when false, a delayed refresh is scheduled before the reload.
     */
    final boolean fromEdit;

    ForumUpdateClickListener(QuestionActivity activity, EditText text, ForumPost post, boolean fromEdit) {
        this.activity = activity;
        this.text = text;
        this.post = post;
        this.fromEdit = fromEdit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!text.getText().toString().isEmpty()) {
            CommonParams params = new CommonParams.Builder()
                    .add("token", activity.userSession.getToken())
                    .add("apiKey", "YOUR_API_KEY")
                    .add("ForumComment", text.getText())
                    .add("RootPostId", post.getRootPostId())
                    .add("PostId", post.getPostId()).build();
            // The resolver gets the dialog so that a 406 warning can close it later through
            // ForumUpdateWarningCallback.
            RestClient.getNewApiInterface().updateForumPost(params.getMap())
                    .enqueue(new ForumUpdateResolver(this, activity, " Forum_UpdatePost", params.toString(), dialog));
        } else
            text.setError(activity.getString(R.string.error_field_required));
    }
}
