/*
 * Builds the category list from the JSON the caller passed or, when that is empty or missing, from
 * a server call, keeping each category's id beside its display name. Tapping a category records
 * its id and name and shows the name in the subtitle. Submitting checks that a question and a
 * category are present before posting. When the server returns status 200 with a post id, the
 * question screen opens with that id and this screen ends.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valmerix.R;
import com.valmerix.datamodels.Category;
import com.valmerix.datamodels.GroupList;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UserSessionStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Second step of asking a question: pick the category it belongs to and post it to the forum
 * (SaveForumPost, forumType "1"). The categories come from the caller ("CategoryList", JSON of
 * GroupList) or, from search, the user's categories. "question_string" pre-fills the question.
 * Callers wait on request code 1578; a posted question returns RESULT_OK and opens the new post.
 */
public class ForumActivity2 extends AppCompatActivity implements View.OnClickListener {
    /**
     * Ids held in the same order as the adapter's names, so one list position indexes both. Filled
     * once, from whichever source is used.
     */
    private final ArrayList<String> categoryIds = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText questionInput;
    private TextView subTitleText;
    /**
     * Null until a category is tapped, and onClick refuses to post while it stays null.
     */
    private String selectedId;
    private String selectedName;
    private UserSessionStore session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_list);
        session = new UserSessionStore(this);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.act_ask_question);
        subTitleText = findViewById(R.id.tvSubTitle);
        subTitleText.setText(R.string.act_choose_category);
        questionInput = findViewById(R.id.etUserInput);
        questionInput.setText(extras.getString("question_string", ""));
        TextView askButton = findViewById(R.id.tvSubmit);
        askButton.setText(R.string.act_submit);
        askButton.setOnClickListener(this);
        ListView listView = findViewById(R.id.lvCustomList);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Both values are read by position, and the subtitle then shows the choice in place of
            // the prompt.
            selectedId = categoryIds.get(position);
            selectedName = adapter.getItem(position);
            subTitleText.setText(selectedName);
        });

        String json = extras.getString("CategoryList", "");
        // Empty or missing JSON gives null, and a JSON list with no entries is treated the same
        // way. Both fall back to the server list.
        ArrayList<GroupList> groups = TextUtils.isEmpty(json) ? null
                : new Gson().fromJson(json, new TypeToken<ArrayList<GroupList>>() {
                }.getType());
        if (groups != null && !groups.isEmpty()) {
            for (GroupList group : groups) {
                categoryIds.add(group.getId());
                adapter.add(group.getName());
            }
        } else {
            loadCategories();
        }
    }

    /**
     * Asks the server for the user's categories and appends each id and title in step. On failure
     * the list stays empty, so no category can be picked and posting stays blocked.
     */
    private void loadCategories() {
        CommonParams commonParams = new CommonParams.Builder().add("token", session.getToken()).add("apiKey", "YOUR_API_KEY").build();
        RestClient.getNewApiInterface().getUserCategoryList(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<Category>>(this, true, "GetUserCategoryList", commonParams.toString()) {
                    @Override
                    public void success(ArrayList<Category> response) {
                        for (Category category : response) {
                            categoryIds.add(category.getId());
                            adapter.add(category.getTitle());
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }

    @Override
    public void onClick(View view) {
        String question = questionInput.getText().toString().trim();
        // A blank or whitespace-only question is flagged on the field and nothing is sent.
        if (TextUtils.isEmpty(question)) {
            questionInput.setError(getString(R.string.act_ask_question));
            return;
        }
        if (selectedId == null) {
            Toast.makeText(this, R.string.act_choose_category, Toast.LENGTH_SHORT).show();
            return;
        }
        // The category's display name is sent as the post's tags, and its id as
        // ChatForumCategoryId.
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("Post", question)
                .add("Tags", selectedName)
                .add("forumType", "1")
                .add("ChatForumCategoryId", selectedId)
                .build();
        RestClient.getNewApiInterface().saveForumPost(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(this, true, true, "SaveForumPost", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage statusMessage) {
                        Toast.makeText(ForumActivity2.this, statusMessage.getMessage(), Toast.LENGTH_SHORT).show();
                        // A 200 status without a forum id only shows the toast and keeps the
                        // screen open. With both, RESULT_OK is set before the question screen
                        // starts and this one finishes.
                        if (statusMessage.getStatus() == 200 && !TextUtils.isEmpty(statusMessage.getForumId())) {
                            setResult(RESULT_OK);
                            Bundle bundle = new Bundle();
                            bundle.putString("forum_id", statusMessage.getForumId());
                            bundle.putBoolean("ShareQuestionDialog", true);
                            startActivity(new Intent(ForumActivity2.this, QuestionActivity.class).putExtras(bundle));
                            finish();
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }
}
