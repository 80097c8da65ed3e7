/*
 * Lets the user pick enrolled categories to leave and sends their removal to the server. onCreate
 * sets the title and mode from the intent or the saved category name. loadEnrolledCourses then
 * fetches purchased courses and collapses them into one list entry per category name. The nested
 * adapter toggles category ids in selectedCatIds and shows or relabels the continue button, which
 * joins the ids and calls removeEnrolledCategories. On success, cached course data is cleared. In
 * remove mode, a partial removal leads to HomeActivity; every other removal leads to
 * JoinNewCourseActivity.
 */
package com.valmerix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.R;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.ActivityLeaveCategoryBinding;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseDictionary;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sqlite.CourseContract;
import com.valmerix.util.PayuHashGenerator;
import com.valmerix.util.UserDataRepository;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaveCategoryActivity extends BaseActivity {

    private CategoryAdapter adapter;
    /**
     * enrolledCategoryNames is the adapter's backing list, filled from the keys of
     * categoryIdByName. selectedCatIds holds the ids of checked rows in the order they were
     * clicked.
     */
    private ArrayList<String> enrolledCategoryNames, selectedCatIds;
    /**
     * Maps each category name to the id of the first course seen with that name.
     */
    private HashMap<String, String> categoryIdByName;
    private UserDataRepository userSession;
    private TextView leaveView;
    private TextView enrollView;
    /**
     * While this layout is visible, back hides it and the continue button instead of closing the
     * screen.
     */
    private RelativeLayout statementLayout;
    /**
     * Read from the catName preference with "0" as the default, so it is empty only when an empty
     * string was stored.
     */
    private String savedCatName;
    /**
     * True when the title extra contains "Remove". It changes the continue label and decides where
     * a partial removal navigates.
     */
    private boolean removeMode;
    private SharedPreferences preferences;
    private ActivityLeaveCategoryBinding binding;

    @Override
    public void onBackPressed() {
        // Same behavior as the toolbar back button set up in onCreate.
        if (statementLayout.getVisibility() == View.VISIBLE) {
            statementLayout.setVisibility(View.GONE);
            binding.btnContinue.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayuHashGenerator.Companion.initialize(this);
        binding = ActivityLeaveCategoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        selectedCatIds = new ArrayList<>();
        categoryIdByName = new HashMap<>();
        userSession = new UserDataRepository(this);
        enrolledCategoryNames = new ArrayList<>();
        TextView txtTitle = findViewById(R.id.tvTitle);
        preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this);
        savedCatName = preferences.getString("catName", "0");

        // A non-empty title extra wins. Otherwise the saved category name picks the title, and
        // "Class" or "class" in it means class wording. For example, the default "0" gives "Change
        // Exam".
        if (getIntent().getExtras() != null && !TextUtils.isEmpty(getIntent().getExtras().getString("leaveCategoryActivityTitle", ""))) {
            String title = getIntent().getExtras().getString("leaveCategoryActivityTitle", "");
            if (!title.isEmpty()) {
                txtTitle.setText(title);
            }
            // Remove mode starts with the Proceed label and no icon; otherwise the label is Next
            // Step with a forward arrow.
            if (title.contains("Remove")) {
				removeMode = true;
                binding.btnContinue.setText(R.string.proceed);
                binding.btnContinue.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
			} else {
                removeMode = false;
                binding.btnContinue.setText(R.string.next_step);
                binding.btnContinue.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_forward_arrow_white, 0);
            }
        } else if (!TextUtils.isEmpty(savedCatName)) {
            if (savedCatName.contains("Class") || savedCatName.contains("class")) {
                txtTitle.setText("Change Class");
            } else {
                txtTitle.setText("Change Exam");
            }
        } else txtTitle.setText("Change Class /Exam");
        leaveView = findViewById(R.id.tvLeave);
        enrollView = findViewById(R.id.tvEnroll);
        statementLayout = findViewById(R.id.rlStatement);

        ImageView ivBackButton = findViewById(R.id.ivBackButton);
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (statementLayout.getVisibility() == View.VISIBLE) {
                    statementLayout.setVisibility(View.GONE);
                    binding.btnContinue.setVisibility(View.GONE);
                } else finish();
            }
        });

        RecyclerView rvEnrolledCat = findViewById(R.id.rvEnrolledCategories);
        rvEnrolledCat.setNestedScrollingEnabled(false);
        rvEnrolledCat.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares enrolledCategoryNames, so filling that list and then notifying the
        // adapter updates the rows.
        adapter = new CategoryAdapter(enrolledCategoryNames);
        rvEnrolledCat.setAdapter(adapter);

        binding.btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, ids 4 and 9 give "4,9". removeall becomes 1 only when every listed
                // category is selected, such as 3 of 3.
                String catIds = TextUtils.join(",", selectedCatIds);
                int removeAll = 0;
                if(enrolledCategoryNames.size() == selectedCatIds.size())
                    removeAll = 1;
                removeEnrolledCategories(catIds, removeAll);
            }
        });

        // Applies the same class-or-exam test on savedCatName as the title logic above.
        if (!TextUtils.isEmpty(savedCatName)) {
            if (savedCatName.contains("Class") || savedCatName.contains("class")) {
                binding.tvSelectTitle.setText("Select Class(s) you want to leave");
            } else {
                binding.tvSelectTitle.setText("Select Exam(s) you want to leave");
            }
        }
        else binding.tvSelectTitle.setText("Select Category(s) you want to leave");


        loadEnrolledCourses();


    }

    /**
     * Requests enrolled courses without progress data. It is called once, from onCreate, and fills
     * the category list.
     */
    private void loadEnrolledCourses() {
        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("UserId", userSession.getUserId())
                .add("ShowCourseProgress", 0)
                .add("token", userSession.getToken())
                .build();
        Call<CourseDictionary> call = RestClient.getNewApiInterface().getEnrolledCourses(params.getMap());
        call.enqueue(new ResponseResolver<CourseDictionary>(LeaveCategoryActivity.this, true, true, "Course_Enrolled", params.toString()) {
            @Override
            public void success(CourseDictionary courseDictionary) {
                // Nothing is shown when the response or its purchased list is null or empty. On
                // failure, only ResponseResolver's own handling runs.
                if (courseDictionary != null && courseDictionary.getPurchasedCourses() != null && courseDictionary.getPurchasedCourses().size() != 0) {
                    //set enrolled objects in CategoryAdapter
                    ArrayList<Course> courses = new ArrayList<>(courseDictionary.getPurchasedCourses());
                    // Duplicate names collapse: courses A(1), A(2) and B(3) give {A=1, B=3}, so
                    // the list shows A and B.
                    for (Course course : courses) {
                        if (!categoryIdByName.containsKey(course.getCatName()))
                            categoryIdByName.put(course.getCatName(), course.getCatId());
                    }
                    // The list order follows the HashMap key order, not the order of the courses.
                    enrolledCategoryNames.addAll(categoryIdByName.keySet());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    /**
     * cId is the comma-joined id list and removeAll is 1 or 0. The loading dialog stays open until
     * either callback dismisses it.
     */
    private void removeEnrolledCategories(String cId, int removeAll) {
        CommonParams params = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("catId", cId)
                .add("removeall", removeAll)
                .build();
        Log.e("llllll req removeEnr", "catId=" + cId + ", removeall=" + removeAll);
        LoadingDialog.show(this, "Updating your account...");
        RestClient.getNewApiInterface().removeEnrolledCategoryCourse(params.getMap()).enqueue(new Callback<StatusMessage>() {
            @Override
            public void onResponse(Call<StatusMessage> call, Response<StatusMessage> response) {
                LoadingDialog.dismiss();
                // Only a successful HTTP status clears caches and navigates. Any other status
                // shows the failure toast and keeps the screen open.
                if (response.isSuccessful()) {
                    clearCachedData();
                    Intent intent;
                    // In remove mode with only some categories removed, the user returns to
                    // HomeActivity as a new cleared task. Removing all categories, or any removal
                    // outside remove mode, opens JoinNewCourseActivity to choose a new category,
                    // and removed_all_courses tells it whether nothing is left.
                    if (removeMode && selectedCatIds.size() != enrolledCategoryNames.size()) {
                        intent = new Intent(LeaveCategoryActivity.this, HomeActivity.class);
                        intent.putExtra("showInfinityPopup", false);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    } else {
                        intent = new Intent(LeaveCategoryActivity.this, JoinNewCourseActivity.class);
                        intent.putExtra("isFromLeaveActivity", true);
                        intent.putExtra("show_all_courses", false);
                        intent.putExtra("default_selection", false);
                        intent.putExtra("category_notification", false);
                        intent.putExtra("removed_all_courses", selectedCatIds.size() == enrolledCategoryNames.size());
                    }
                    startActivity(intent);
                } else {
                    Toast.makeText(LeaveCategoryActivity.this, "Failed to leave category, Try again!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<StatusMessage> call, Throwable t) {
                Log.e("lllll", ""+t.getLocalizedMessage());
                Toast.makeText(LeaveCategoryActivity.this, "Failed to leave category, Try again!", Toast.LENGTH_SHORT).show();
                LoadingDialog.dismiss();
            }
        });
    }


    /**
     * Shows one checkable row per category name. Selection is kept in the outer selectedCatIds,
     * keyed by category id, not in the views.
     */
    private class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
        private final ArrayList<String> categoryNames;

        CategoryAdapter(ArrayList<String> categoryNames) {
            this.categoryNames = categoryNames;
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(LeaveCategoryActivity.this).inflate(R.layout.item_view_leave_category, parent, false);
            return new CategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final CategoryViewHolder holder, int position) {
            final String catName = categoryNames.get(position);
            holder.checkBox.setText(catName);
            // Each bind gives the sub-category layout full width and wrapped height.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.subCategoryLayout.setLayoutParams(lp);
            holder.checkBox.setMinLines(2);
            // The checked state and border are recomputed from selectedCatIds on every bind,
            // because recycled holders keep the state of the previous row.
            boolean selected = selectedCatIds.contains(categoryIdByName.get(catName));
            holder.checkBox.setChecked(selected);
            holder.parentLayout.setBackground(selected ? androidx.core.content.ContextCompat.getDrawable(LeaveCategoryActivity.this, R.drawable.red_border_with_white_and_black_only) : null);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is looked up by name at click time. It is removed if already selected
                    // and added otherwise, and the border changes to match.
                    String catId = categoryIdByName.get(catName);
                    if (selectedCatIds.contains(catId)) {
                        selectedCatIds.remove(catId);
                        holder.checkBox.setChecked(false);
                        holder.parentLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(LeaveCategoryActivity.this, R.drawable.gray_light_border_with_white_and_black_only));
                    } else {
                        selectedCatIds.add(catId);
                        holder.checkBox.setChecked(true);
                        holder.parentLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(LeaveCategoryActivity.this, R.drawable.red_border_with_white_and_black_only));
                    }


                    // The continue button is hidden while nothing is selected. In remove mode its
                    // label is Next Step when every category is selected, since that path leads to
                    // choosing a new category, and Proceed otherwise.
                    if(selectedCatIds.size()==0) binding.btnContinue.setVisibility(View.GONE);
                    else {
                        binding.btnContinue.setVisibility(View.VISIBLE);
                        if(removeMode) {
                            if (selectedCatIds.size() == categoryNames.size())
                                binding.btnContinue.setText(R.string.next_step);
                            else binding.btnContinue.setText(R.string.proceed);
                        }
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null.
            return null == categoryNames ? 0 : categoryNames.size();
        }

        class CategoryViewHolder extends RecyclerView.ViewHolder {
            LinearLayout subCategoryLayout;
            RelativeLayout parentLayout;
            CheckBox checkBox;

            CategoryViewHolder(View itemView) {
                super(itemView);
                subCategoryLayout = itemView.findViewById(R.id.llSubCategoryName);
                parentLayout = itemView.findViewById(R.id.rlParent);
                checkBox = itemView.findViewById(R.id.cbCategory);

            }
        }
    }

    /**
     * Deletes the course provider rows and removes the stored plan list and coupon keys after a
     * removal. The payment and banner keys that JoinNewCourseActivity2 clears are left untouched.
     */
    void clearCachedData() {
        getContentResolver().delete(CourseContract.Courses.CONTENT_URI, null, null);
        getContentResolver().delete(CourseContract.Courses.CONTENT_URI, null, null);
        preferences.edit().remove("viewmoreplans_list").apply();
        preferences.edit().remove("valid_coupon_code_discount").apply();
        preferences.edit().remove("valid_coupon_code").apply();
    }
}
