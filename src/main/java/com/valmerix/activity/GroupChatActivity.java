/*
 * Lists a group's messages as plain strings, loaded from the server when the screen opens and
 * loaded again from scratch after a share comes back with RESULT_OK. A typed message is posted and
 * added to the list on this device only when the server answers with status 200. The adapter, the
 * empty-state label and groupId are the state that the load, send and share-result paths share.
 */
package com.valmerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valmerix.R;
import com.valmerix.datamodels.ChatHistory;
import com.valmerix.datamodels.ChatHistoryResponse;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.leaderboardgroupchat.ShareContentActivity;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;

/**
 * A class group's chat ("chat_group_id", "chat_group_name", "auName" of the admin,
 * "othersJoined"). The class's messages kept by the server are listed on opening
 * (Class_GetClassMessages); new ones are posted to the class (Class_SaveClassMessage, postType 1)
 * and listed as they are sent. Attach opens ShareContentActivity to share an item (postType 2), after
 * which the messages are read again; the server names a shared item by its content's title.
 */
public class GroupChatActivity extends AppCompatActivity implements View.OnClickListener {
    private ArrayAdapter<String> adapter;
    private EditText messageInput;
    private TextView emptyView;
    private String groupId;
    private UserSessionStore userSession;
    /**
     * Request code for ShareContentActivity; onActivityResult checks it to know the result comes
     * from a share.
     */
    private static final int SHARE_CONTENT = 31;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_list);
        userSession = new UserSessionStore(this);
        // getExtras() is null when the activity starts without extras, and an empty Bundle lets
        // every getString default below apply, so each value falls back to "".
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        // The Attach path parses this with Integer.parseInt, so it needs a decimal integer there,
        // while the server calls send it as text.
        groupId = extras.getString("chat_group_id", "");
        ((TextView) findViewById(R.id.tvTitle)).setText(extras.getString("chat_group_name", ""));
        String admin = extras.getString("auName", "");
        String joined = extras.getString("othersJoined", "");
        ((TextView) findViewById(R.id.tvSubTitle)).setText(TextUtils.isEmpty(joined) ? admin : admin + " \u2022 " + joined);
        messageInput = findViewById(R.id.etUserInput);
        emptyView = findViewById(R.id.tvEmptyView);
        emptyView.setText(R.string.act_no_items);
        // The empty label stays up until a load or a send adds at least one message.
        emptyView.setVisibility(View.VISIBLE);
        TextView sendButton = findViewById(R.id.tvSubmit);
        sendButton.setText(R.string.act_send);
        sendButton.setOnClickListener(this);
        TextView attachButton = findViewById(R.id.tvAttach);
        attachButton.setText(R.string.class_share_content);
        attachButton.setVisibility(View.VISIBLE);
        attachButton.setOnClickListener(v -> startActivityForResult(new Intent(this, ShareContentActivity.class)
                .putExtra("classId", Integer.parseInt(groupId)), SHARE_CONTENT));
        // The list starts empty; add and clear on the adapter refresh the ListView.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ((ListView) findViewById(R.id.lvCustomList)).setAdapter(adapter);
        loadMessages();
    }

    /**
     * Appends every message in the server history to the adapter and never clears it, so a reload
     * must clear the adapter first.
     */
    private void loadMessages() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("classId", groupId)
                .build();
        RestClient.getNewApiInterface().getClassMessages(commonParams.getMap())
                .enqueue(new ResponseResolver<ChatHistoryResponse>(this, false, true, "Class_GetClassMessages", commonParams.toString()) {
                    @Override
                    public void success(ChatHistoryResponse response) {
                        // A null or empty history leaves both the list and the empty label as they
                        // were.
                        if (response.getHistory() == null || response.getHistory().isEmpty()) return;
                        for (ChatHistory message : response.getHistory()) adapter.add(message.getMessage());
                        emptyView.setVisibility(View.GONE);
                    }

                    // On a failure the list stays unchanged and no message is shown.
                    @Override
                    public void failure(APIError error) {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a share that was cancelled, leaves the list untouched.
        if (requestCode != SHARE_CONTENT || resultCode != RESULT_OK) return;
        // Without this clear, loadMessages would append the whole history again and every message
        // would show twice.
        adapter.clear();
        loadMessages();
    }

    @Override
    public void onClick(View view) {
        // Trimming makes whitespace-only input count as empty, so "   " sends nothing.
        final String message = messageInput.getText().toString().trim();
        if (TextUtils.isEmpty(message)) return;
        // postType 1 with an empty contentId marks a plain text message, as opposed to a shared
        // item.
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("classId", groupId)
                .add("message", message)
                .add("postType", 1)
                .add("contentId", "")
                .build();
        RestClient.getNewApiInterface().saveClassMessage(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(this, false, true, "Class_SaveClassMessage", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage statusMessage) {
                        // Only status 200 appends, and it appends the text captured at click time,
                        // not whatever is in the field when the answer arrives.
                        if (statusMessage.getStatus() == 200) {
                            adapter.add(message);
                            // The input is cleared only on success, so text that was refused stays
                            // in the field and can be sent again.
                            messageInput.setText("");
                            emptyView.setVisibility(View.GONE);
                        } else {
                            // The server's refusal text goes into the empty label, which becomes
                            // visible even when messages are listed.
                            emptyView.setText(statusMessage.getMessage());
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }
}
