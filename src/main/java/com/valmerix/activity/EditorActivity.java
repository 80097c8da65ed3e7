/*
 * Takes a video link and an optional message in the shared form layout, checks the link, and posts
 * both as one reply to the forum post given by the caller. The server's answer decides whether the
 * screen closes with RESULT_OK or stays open. A network error's text goes to the message line.
 */
package com.valmerix.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valmerix.R;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UserSessionStore;

/**
 * Writes an answer with an attached video link to the forum post "forumId" ("attach_to_answer",
 * "type" video from the question screen). The answer goes out as a reply to the post.
 */
public class EditorActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText linkInput;
    private EditText messageInput;
    private TextView messageText;
    private String forumId;
    private UserSessionStore userSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_screen);
        userSession = new UserSessionStore(this);
        forumId = getIntent().getExtras() == null ? "" : getIntent().getExtras().getString("forumId", "");
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.act_attach_video);
        // The form's phone field is reused for the link and its password field for the answer
        // text, and the confirm field is hidden.
        linkInput = findViewById(R.id.etPhone);
        linkInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        linkInput.setHint(R.string.act_video_link);
        messageInput = findViewById(R.id.etPassword);
        messageInput.setHint(R.string.act_your_answer);
        findViewById(R.id.etConfirmPassword).setVisibility(View.GONE);
        messageText = findViewById(R.id.tvMessage);
        TextView submit = findViewById(R.id.tvSubmit);
        submit.setText(R.string.act_submit);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String link = linkInput.getText().toString().trim();
        // The trimmed link must match the platform's web URL pattern. Otherwise the field is
        // flagged and nothing is sent.
        if (!Patterns.WEB_URL.matcher(link).matches()) {
            linkInput.setError(getString(R.string.act_video_link));
            return;
        }
        // With no post to reply to, the screen closes without a request.
        if (TextUtils.isEmpty(forumId)) {
            finish();
            return;
        }
        String message = messageInput.getText().toString().trim();
        // The message comes first and the link follows on its own line. For example, message "See
        // this" and link L give "See this", a line break, then L. An empty message sends only the
        // link.
        String post = TextUtils.isEmpty(message) ? link : message + "\n" + link;
        // Root and parent are both the post id, so the reply sits directly under that post.
        CommonParams commonParams = new CommonParams.Builder().add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("PostMessage", post)
                .add("RootPostId", forumId)
                .add("ParentId", forumId).build();
        RestClient.getNewApiInterface().saveForumPostReply(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(this, true, "Forum_SavePostReply", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage statusMessage) {
                        Toast.makeText(EditorActivity.this, statusMessage.getMessage(), Toast.LENGTH_SHORT).show();
                        // The server's message is shown whatever the status. Only status 200
                        // reports RESULT_OK and closes the screen.
                        if (statusMessage.getStatus() == 200) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        messageText.setText(error.getMessage());
                    }
                });
    }
}
