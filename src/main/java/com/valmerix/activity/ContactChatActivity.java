/*
 * Shows a chat header for one user and a single button that toggles blocking that user. The
 * blocked flag starts from the intent's "chat_block_setting" and changes only after a successful
 * server response; showState then brings the button text, status text and input field in line with
 * it. The input-list layout is reused: the list is hidden, its empty view holds the status, and
 * the submit button becomes the block toggle.
 */
package com.valmerix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valmerix.R;
import com.valmerix.datamodels.ChatHistoryResponse;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UserSessionStore;

/**
 * One-to-one chat with another user ("chat_user_id", "chat_user_name", "chat_user_image",
 * "chat_block_setting" "1" when the chat is blocked). The button blocks or unblocks the user
 * (Chat_BlockIndividualUserForChat / Chat_UnBlockIndividualUserForChat); while blocked nothing
 * can be written. The server has no endpoint for personal messages, so none are shown.
 */
public class ContactChatActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView blockButton;
    private TextView statusText;
    private EditText messageInput;
    private String userId;
    /**
     * Mirrors the block state as far as this screen knows it; onClick reads it to choose which
     * call to make.
     */
    private boolean blocked;
    private UserSessionStore userSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_list);
        userSession = new UserSessionStore(this);
        // A missing extras Bundle falls back to an empty one, so every value below takes its
        // default.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        userId = extras.getString("chat_user_id", "");
        // Only the exact string "1" means blocked; a missing value or any other value means not
        // blocked.
        blocked = "1".equals(extras.getString("chat_block_setting", "0"));
        ((TextView) findViewById(R.id.tvTitle)).setText(extras.getString("chat_user_name", ""));
        statusText = findViewById(R.id.tvEmptyView);
        statusText.setVisibility(View.VISIBLE);
        findViewById(R.id.lvCustomList).setVisibility(View.GONE);
        messageInput = findViewById(R.id.etUserInput);
        blockButton = findViewById(R.id.tvSubmit);
        blockButton.setOnClickListener(this);
        showState();
    }

    /**
     * Called after every change of blocked, so the three views never disagree with it; while
     * blocked, the input is disabled.
     */
    private void showState() {
        blockButton.setText(blocked ? R.string.act_unblock : R.string.act_block);
        statusText.setText(blocked ? R.string.act_chat_blocked : R.string.act_no_items);
        messageInput.setEnabled(!blocked);
    }

    @Override
    public void onClick(View view) {
        // Both calls take the same parameters; only the endpoint differs.
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("RecieverId", userId)
                .build();
        if (blocked) {
            RestClient.getNewApiInterface().unblockUser(commonParams.getMap())
                    .enqueue(new ResponseResolver<ChatHistoryResponse>(this, true, "Chat_UnBlockIndividualUserForChat", commonParams.toString()) {
                        @Override
                        public void success(ChatHistoryResponse response) {
                            // Unblocking counts as done on any successful response, whatever the
                            // body contains.
                            blocked = false;
                            showState();
                        }

                        // On failure the state is left unchanged, so the button still offers the
                        // same action.
                        @Override
                        public void failure(APIError error) {
                        }
                    });
        } else {
            RestClient.getNewApiInterface().blockUser(commonParams.getMap())
                    .enqueue(new ResponseResolver<StatusMessage>(this, true, "Chat_BlockIndividualUserForChat", commonParams.toString()) {
                        @Override
                        public void success(StatusMessage statusMessage) {
                            Toast.makeText(ContactChatActivity.this, statusMessage.getMessage(), Toast.LENGTH_SHORT).show();
                            // Blocking counts only when the returned status is 200; otherwise the
                            // server's message is shown and the state stays as it was.
                            if (statusMessage.getStatus() == 200) {
                                blocked = true;
                                showState();
                            }
                        }

                        @Override
                        public void failure(APIError error) {
                        }
                    });
        }
    }
}
