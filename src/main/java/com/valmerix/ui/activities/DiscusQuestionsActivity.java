/*
 * Hosts a navigation graph of discussion screens under a shared header with a back button, a title
 * and a course image. onCreate inflates the layout, wires the back button to onBackPressed() and
 * takes the NavController from the fragment at fcvContainer. It also listens for destination
 * changes to reset the header. Hosted screens call updateTitle() to set the title and store a
 * Course. The stored course fills the header when the chapter-wise tests destination opens.
 */
package com.valmerix.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.valmerix.R;
import com.valmerix.databinding.ActivityDiscusQuestionsBinding;
import com.valmerix.datamodels.Course;
import com.valmerix.util.AppUtils;

public class DiscusQuestionsActivity extends AppCompatActivity {
    ActivityDiscusQuestionsBinding binding;
    /**
     * Keeps the Activity reachable from inside the anonymous listener, for the image loader call.
     */
    Activity hostActivity;
    NavController navController;
    /**
     * Set only by updateTitle() with a non-null argument. Until then it is null, and the
     * chapter-tests branch leaves the header unchanged.
     */
    Course course;

    @Override
    public void onBackPressed() {
        // Finishes only when navigateUp() returns false. super is never called, so back always goes to the
        // nav controller first.
        if (!navController.navigateUp()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.Companion.setStatusBarStyle(this);
        hostActivity = this;
        binding = ActivityDiscusQuestionsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.backButton.setVisibility(View.VISIBLE);
        binding.titleText.setText(R.string.discuss_question);
        binding.backButton.setOnClickListener(v -> onBackPressed());
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.fcvContainer);
        if (navHostFragment != null) {
            navController = navHostFragment.getNavController();
        }
        navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
                // Nodes are looked up by id on each change, and findNode returns null if the graph
                // lacks them, so each branch null-checks first. Any other destination leaves the
                // title as it was.
                NavDestination homeDestination = controller.getGraph().findNode(R.id.discussQuestionHomeFragment);
                NavDestination chapterTestsDestination = controller.getGraph().findNode(R.id.chapterWiseTestsFragment);
                controller.getGraph().findNode(R.id.courseQuestionFragment);
                if (homeDestination != null && destination.getId() == homeDestination.getId()) {
                    binding.titleText.setText("Discuss Questions");
                } else if (chapterTestsDestination != null && destination.getId() == chapterTestsDestination.getId()) {
                    if (course != null) {
                        binding.titleText.setText(course.getCourseName());
                        binding.courseImage.setVisibility(View.VISIBLE);
                        AppUtils.Companion.setImageUsingGlide(hostActivity, binding.courseImage, course.getImage(), course.getImage(), "c", true);
                    }
                }
            }
        });
    }

    public void updateTitle(String titleText, Course course) {
        if (course != null)
            this.course = course;
        // Every title update hides the image; only reaching the chapter-wise tests destination
        // shows it again.
        binding.courseImage.setVisibility(View.GONE);
        binding.titleText.setText("" + titleText);
    }
}
