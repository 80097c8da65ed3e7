/*
 * Starts the course, profile, forum question, test instruction and search result screens from any
 * caller holding a Context. Each method packs its arguments into Intent extras under fixed string
 * keys, which the target activity must read back under the same keys, then calls startActivity on
 * the given context. Every course, profile and question route adds FLAG_ACTIVITY_REORDER_TO_FRONT
 * only when the app holds REORDER_TASKS. The profile, question and test routes report the open to
 * AppUtils afterwards. No state is kept between calls.
 */
package com.valmerix.util

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.valmerix.activity.CourseActivity
import com.valmerix.activity.QuestionActivity
import com.valmerix.activity.SearchResultActivity
import com.valmerix.activity.TestInstructionsActivity
import com.valmerix.ui.activities.NewCompProfileActivity

/**
 * Centralized navigation logic for Activity transitions.
 */
object ActivityNavigator {

    /**
     * Opens the course screen with an extra marking it as coming from explore; with REORDER_TASKS
     * granted, an existing course activity in the task is brought forward without a transition
     * animation instead of a new one being stacked on top.
     */
    @JvmStatic
    fun openCourseFromExplore(context: Context, courseId: String?) {
        val bundle = Bundle().apply {
            putString("courseId", courseId)
            putBoolean("isFromExploreCourse", true)
        }
        val intent = Intent(context, CourseActivity::class.java).apply {
            putExtras(bundle)
        }
        // Assigning flags replaces any flags already on the intent, so these are the only ones
        // set; without the permission the intent is started with no extra flags.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.REORDER_TASKS)
            == PackageManager.PERMISSION_GRANTED) {
            intent.flags =
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NO_ANIMATION
        }
        context.startActivity(intent)
    }

    /**
     * Only the course id is passed, and reordering keeps the usual transition animation, unlike
     * the explore and leave variants.
     */
    @JvmStatic
    fun openCourse(context: Context, courseId: String) {
        val bundle = Bundle().apply {
            putString("courseId", courseId)
        }
        val intent = Intent(context, CourseActivity::class.java).apply {
            putExtras(bundle)
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.REORDER_TASKS)
            == PackageManager.PERMISSION_GRANTED) {
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        }
        context.startActivity(intent)
    }

    /**
     * Same as the explore variant, except the boolean extra is isFromLeaveActivity rather than
     * isFromExploreCourse.
     */
    @JvmStatic
    fun openCourseFromLeave(context: Context, courseId: String?) {
        val bundle = Bundle().apply {
            putString("courseId", courseId)
            putBoolean("isFromLeaveActivity", true)
        }
        val intent = Intent(context, CourseActivity::class.java).apply {
            putExtras(bundle)
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.REORDER_TASKS)
            == PackageManager.PERMISSION_GRANTED) {
            intent.flags =
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NO_ANIMATION
        }
        context.startActivity(intent)
    }

    /**
     * The profile target receives the id under user_id, not userId; the open is tracked with the
     * simple class name of the passed context, after the start is requested.
     */
    @JvmStatic
    fun openProfile(context: Context, userId: String?) {
        val bundle = Bundle().apply {
            putString("user_id", userId)
        }
        val intent = Intent(context, NewCompProfileActivity::class.java)
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.REORDER_TASKS)
            == PackageManager.PERMISSION_GRANTED) {
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        }
        // Extras are added after the flags; the order does not matter because flags and extras are
        // separate fields of the intent.
        intent.putExtras(bundle)
        context.startActivity(intent)
        AppUtils.trackProfileOpen(context, context.javaClass.simpleName)
    }

    /**
     * openAnswerDialog is passed through unchanged as the OpenAnswerDialog extra for the question
     * screen to act on.
     */
    @JvmStatic
    fun openForumQuestion(context: Context, forumId: String?, openAnswerDialog: Boolean) {
        val bundle = Bundle().apply {
            putString("forum_id", forumId)
            putBoolean("OpenAnswerDialog", openAnswerDialog)
        }
        val intent = Intent(context, QuestionActivity::class.java).apply {
            putExtras(bundle)
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.REORDER_TASKS)
            == PackageManager.PERMISSION_GRANTED) {
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        }
        context.startActivity(intent)
        AppUtils.trackForumOpen(context, context.javaClass.simpleName)
    }

    /**
     * Test routes put extras directly on the intent and add no reorder flags; null ids are stored
     * as null extras rather than left out.
     */
    @JvmStatic
    fun openTestInstructions(context: Context, quizId: String?, quizGuid: String?, courseId: String?) {
        val intent = Intent(context, TestInstructionsActivity::class.java).apply {
            putExtra("quizId", quizId)
            putExtra("quizGuid", quizGuid)
            putExtra("courseId", courseId)
        }
        context.startActivity(intent)
        AppUtils.trackTestOpen(context, context.javaClass.simpleName)
    }

    /**
     * Delegates wholesale to openTestInstructions, so the tracking call happens once, inside it.
     */
    @JvmStatic
    fun openTest(context: Context, quizId: String?, quizGuid: String?, courseId: String?) =
        openTestInstructions(context, quizId, quizGuid, courseId)

    /**
     * Adds sourceType and sourceId to the three test ids; sourceType is an Int extra, so the
     * receiver must read it with getIntExtra.
     */
    @JvmStatic
    fun openTestInstructionsWithSource(
        context: Context,
        quizId: String?,
        quizGuid: String?,
        courseId: String?,
        sourceType: Int,
        sourceId: String?
    ) {
        val intent = Intent(context, TestInstructionsActivity::class.java).apply {
            putExtra("quizId", quizId)
            putExtra("quizGuid", quizGuid)
            putExtra("courseId", courseId)
            putExtra("sourceType", sourceType)
            putExtra("sourceId", sourceId)
        }
        context.startActivity(intent)
        AppUtils.trackTestOpen(context, context.javaClass.simpleName)
    }

    /**
     * Extends the source variant with docsVideosList as a single string and position as an Int.
     * For example, position 2 and sourceType 1 both arrive as Int extras beside the five string
     * extras.
     */
    @JvmStatic
    fun openTestInstructionsWithDocs(
        context: Context,
        quizId: String?,
        quizGuid: String?,
        courseId: String?,
        docsVideosList: String?,
        position: Int,
        sourceType: Int,
        sourceId: String?
    ) {
        val intent = Intent(context, TestInstructionsActivity::class.java).apply {
            putExtra("quizId", quizId)
            putExtra("quizGuid", quizGuid)
            putExtra("courseId", courseId)
            putExtra("docsVideosList", docsVideosList)
            putExtra("position", position)
            putExtra("sourceType", sourceType)
            putExtra("sourceId", sourceId)
        }
        context.startActivity(intent)
        AppUtils.trackTestOpen(context, context.javaClass.simpleName)
    }

    @JvmStatic
    fun openSearchResult(context: Context, query: String?) {
        // A null or empty query returns without starting anything, and the caller stays where it
        // is.
        if (!query.isNullOrEmpty()) {
            val bundle = Bundle().apply {
                putString("query", query)
            }
            val intent = Intent(context, SearchResultActivity::class.java).apply {
                putExtras(bundle)
            }
            context.startActivity(intent)
            // Finishing only after startActivity means a search launched from the results screen
            // replaces it, so back skips the old results; from any other context the caller stays
            // on the back stack.
            if (context is SearchResultActivity) {
                context.finish()
            }
        }
    }

    /**
     * Open CourseActivity with a source URL
     */
    fun openCourseWithSourceUrl(context: Context, courseId: String?, sourceUrl: String?) {
        // sourceUrl travels beside courseId in the same bundle; as in openCourse, reordering keeps
        // the transition animation.
        val bundle = Bundle().apply {
            putString("courseId", courseId)
            putString("sourceUrl", sourceUrl)
        }
        val intent = Intent(context, CourseActivity::class.java).apply {
            putExtras(bundle)
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.REORDER_TASKS)
            == PackageManager.PERMISSION_GRANTED) {
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        }
        context.startActivity(intent)
    }

    /**
     * Open Profile with a source URL
     */
    fun openProfileWithSourceUrl(context: Context, userId: String?, sourceUrl: String?) {
        // Same as openProfile with an added sourceUrl extra, including the tracking call.
        val bundle = Bundle().apply {
            putString("user_id", userId)
            putString("sourceUrl", sourceUrl)
        }
        val intent = Intent(context, NewCompProfileActivity::class.java)
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.REORDER_TASKS)
            == PackageManager.PERMISSION_GRANTED) {
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        }
        intent.putExtras(bundle)
        context.startActivity(intent)
        AppUtils.trackProfileOpen(context, context.javaClass.simpleName)
    }

    /**
     * Open Test with a source URL
     */
    fun openTestInstructionsWithSourceUrl(
        context: Context,
        quizId: String?,
        quizGuid: String?,
        courseId: String?,
        sourceUrl: String?
    ) {
        // Like openTestInstructions plus a sourceUrl string extra, and tracked the same way.
        val intent = Intent(context, TestInstructionsActivity::class.java).apply {
            putExtra("quizId", quizId)
            putExtra("quizGuid", quizGuid)
            putExtra("courseId", courseId)
            putExtra("sourceUrl", sourceUrl)
        }
        context.startActivity(intent)
        AppUtils.trackTestOpen(context, context.javaClass.simpleName)
    }
}
