/*
 * Loads the courses of the category named in the intent once, when the screen is created, and
 * lists their titles. A tap opens the course at that row through ActivityNavigator. The courses
 * list and the adapter are filled in the same loop, so a row's position indexes its Course. A
 * failed request shows the server's error message in the empty view.
 */
package com.valmerix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valmerix.R;
import com.valmerix.datamodels.Course;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;

/**
 * All courses of one category ("catId", "catName"); a tap opens the course.
 */
public class CategoryCourseActivity extends AppCompatActivity {
    /**
     * Kept in step with the adapter rows; the list is filled only once per screen, so it is
     * appended to and never cleared.
     */
    private final ArrayList<Course> courses = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_screen);
        String catId = getIntent().getStringExtra("catId");
        String catName = getIntent().getStringExtra("catName");
        ((TextView) findViewById(R.id.tvTitle)).setText(catName);
        emptyView = findViewById(R.id.tvEmptyView);
        ListView listView = findViewById(R.id.lvCustomList);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        // The tap reads courses at the row position, which relies on both lists being filled
        // together in success.
        listView.setOnItemClickListener((parent, view, position, id) ->
                ActivityNavigator.openCourseFromExplore(this, courses.get(position).getCourseId()));

        // A missing catId is sent as an empty CategoryIds value rather than left out.
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", new UserSessionStore(this).getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("CategoryIds", catId == null ? "" : catId)
                .build();
        RestClient.getNewApiInterface().getCategoriesCoursesList(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<Course>>(this, true, "GetCategoriesCoursesList", commonParams.toString()) {
                    @Override
                    public void success(ArrayList<Course> response) {
                        for (Course course : response) {
                            courses.add(course);
                            adapter.add(course.getTitle());
                        }
                        emptyView.setText(R.string.act_no_items);
                        // The no-items text is shown only when the category has no courses.
                        emptyView.setVisibility(courses.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void failure(APIError error) {
                        emptyView.setText(error.getMessage());
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });
    }
}
