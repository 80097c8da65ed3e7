/*
 * Loads and lists the chapters of one course, first in onCreate and again on each new intent. Each
 * load clears the screen, raises a load counter and requests the chapters of the current courseId.
 * The answer fills two lists kept in step: chapter objects here and their titles in the adapter. A
 * tap looks up the chapter by position and opens it, and answers from an older load are dropped by
 * comparing the counter.
 */
package com.valmerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valmerix.R;
import com.valmerix.datamodels.SubCourse;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;

/**
 * A course ("courseId") with its chapters (sub-courses); a tap opens SubCourseActivity. Launched
 * with REORDER_TO_FRONT by ActivityNavigator, so a new course can arrive through onNewIntent.
 */
public class CourseActivity extends AppCompatActivity {
    /**
     * Kept index-for-index with the adapter's titles, so a tapped position picks the matching
     * chapter. Both lists are cleared and filled together.
     */
    private final ArrayList<SubCourse> subCourses = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView titleText;
    private TextView emptyView;
    private String courseId;
    /**
     * Raised by every load, and a response acts only if its captured value still equals this. For
     * example, load A takes 1 and a new intent's load takes 2, so A's late answer is ignored.
     */
    private int loadGeneration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_screen);
        titleText = findViewById(R.id.tvTitle);
        emptyView = findViewById(R.id.tvEmptyView);
        ListView listView = findViewById(R.id.lvCustomList);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            SubCourse subCourse = subCourses.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("courseId", subCourse.getSubCourseId());
            // The chapter id travels as "courseId", while the course shown here goes along as
            // "baseCourseId" with the tapped position.
            bundle.putString("baseCourseId", courseId);
            bundle.putInt("itemPosition", position);
            startActivity(new Intent(this, SubCourseActivity.class).putExtras(bundle));
        });
        View searchCourseCard = findViewById(R.id.cvSearchCourse);
        searchCourseCard.setVisibility(View.VISIBLE);
        // courseId is read when the card is tapped, not when the listener is set, so after a new
        // intent the search opens for the newly loaded course.
        searchCourseCard.setOnClickListener(v -> startActivity(new Intent(this, SearchCourseActivity.class).putExtra("courseId", courseId)));
        loadCourse(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it instead of the one that created
        // the screen.
        setIntent(intent);
        loadCourse(intent);
    }

    private void loadCourse(Intent intent) {
        // Missing extras give an empty course id, which is still sent to the server.
        courseId = intent.getExtras() == null ? "" : intent.getExtras().getString("courseId", "");
        final int generation = ++loadGeneration;
        String title = intent.getStringExtra("title");
        // An empty title lets success fill it from the first chapter that has a category name.
        titleText.setText(title == null ? "" : title);
        subCourses.clear();
        adapter.clear();
        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", new UserSessionStore(this).getToken())
                .add("courseId", courseId)
                .build();
        RestClient.getNewApiInterface().getSubCoursesListWithCourseId(params.getMap())
                .enqueue(new ResponseResolver<ArrayList<SubCourse>>(this, true, "GetSubCourseListWithCourseId", params.toString()) {
                    @Override
                    public void success(ArrayList<SubCourse> response) {
                        if (generation != loadGeneration) return;
                        for (SubCourse subCourse : response) {
                            subCourses.add(subCourse);
                            adapter.add(subCourse.getTitle());
                            if (titleText.getText().length() == 0) titleText.setText(subCourse.getCatName());
                        }
                        emptyView.setText(R.string.act_no_items);
                        emptyView.setVisibility(subCourses.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void failure(APIError error) {
                        if (generation != loadGeneration) return;
                        emptyView.setText(error.getMessage());
                        emptyView.setVisibility(View.VISIBLE);
                    }
                });
    }
}
