/*
 * Lists the user's classes and reloads them from the server in every onResume, so the list is
 * current after returning from JoinNewCourseActivity or LeaveCategoryActivity. The class whose id
 * matches the stored catId gets a check mark. Choosing a class writes its id and title to the
 * default preferences, where screens such as AttachSearchContentActivity and ContentPageActivity
 * read them, and restarts HomeActivity in a fresh task.
 */
package com.valmerix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.valmerix.R;
import com.valmerix.datamodels.Category;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;

/**
 * The user's classes and exams. Tapping one makes it the current class (catId/catName in the
 * default preferences) and reopens home; a long press opens LeaveCategoryActivity to remove
 * classes (so does "Leave"); "Add" opens JoinNewCourseActivity.
 */
public class ChangeAddRemoveClassActivity extends AppCompatActivity {
    /**
     * Holds the Category behind each adapter row at the same index; loadCategories clears and
     * refills both together.
     */
    private final ArrayList<Category> categories = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;
    private UserSessionStore userSession;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_screen);
        userSession = new UserSessionStore(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.change_your_exam_class);
        emptyView = findViewById(R.id.tvEmptyView);
        TextView addView = findViewById(R.id.tvAdd);
        addView.setText(R.string.act_add_class);
        addView.setVisibility(View.VISIBLE);
        addView.setOnClickListener(v -> startActivity(new Intent(this, JoinNewCourseActivity.class)));
        // The subtitle view is reused as the Leave button.
        TextView leaveView = findViewById(R.id.tvSubTitle);
        leaveView.setText(R.string.job7_leave_class);
        leaveView.setOnClickListener(v -> startActivity(new Intent(this, LeaveCategoryActivity.class)));

        ListView listView = findViewById(R.id.lvCustomList);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Category category = categories.get(position);
                // apply writes to disk in the background but updates the in-memory values at once,
                // so the HomeActivity started next already sees the new class.
                prefs.edit().putString("catId", category.getId()).putString("catName", category.getTitle()).apply();
                Intent intent = new Intent(ChangeAddRemoveClassActivity.this, HomeActivity.class);
                // CLEAR_TASK together with NEW_TASK removes every activity of the task, including
                // this one and any older home screen, so Back cannot return to the previous class.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
        // Returning true consumes the long press, so the normal click handler does not also switch
        // class.
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            startActivity(new Intent(this, LeaveCategoryActivity.class));
            return true;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadCategories();
    }

    private void loadCategories() {
        CommonParams commonParams = new CommonParams.Builder().add("token", userSession.getToken()).add("apiKey", "YOUR_API_KEY").build();
        RestClient.getNewApiInterface().getUserCategoryList(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<Category>>(this, true, "GetUserCategoryList", commonParams.toString()) {
                    @Override
                    public void success(ArrayList<Category> response) {
                        // Both lists are cleared first because this runs on every resume; without
                        // that, rows would repeat.
                        categories.clear();
                        adapter.clear();
                        String current = prefs.getString("catId", "");
                        for (Category category : response) {
                            categories.add(category);
                            // The current class is marked by appending two spaces and a check mark
                            // to its title; for example, with catId "5" stored, only the row whose
                            // id is "5" gets the mark.
                            adapter.add(category.getId().equals(current) ? category.getTitle() + "  \u2713" : category.getTitle());
                        }
                        emptyView.setVisibility(categories.isEmpty() ? View.VISIBLE : View.GONE);
                        emptyView.setText(R.string.act_no_items);
                    }

                    @Override
                    public void failure(APIError error) {
                        // A failed reload shows the error but leaves the previous rows listed.
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText(error.getMessage());
                    }
                });
    }
}
