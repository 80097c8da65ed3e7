/*
 * Handles the server reply to a follow/unfollow request sent by FollowClickListener, and reaches
 * the row through that listener's adapter, holder and person fields. A non-empty reply that is not
 * a success response is shown in a warning dialog. An empty or successful reply flips the row
 * between following and not following. A failed request changes nothing.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.valmerix.R;
import com.valmerix.commondialog.CommonAlertDialog;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.util.AppUtils;

class FollowResponseResolver extends ResponseResolver<String> {

    final FollowClickListener followClickListener;

    FollowResponseResolver(FollowClickListener followClickListener, Activity activity, boolean showProgress, boolean cancelable, String TAG, String postData) {
        super(activity, showProgress, cancelable, TAG, postData);
        this.followClickListener = followClickListener;
    }

    @Override
    public void success(String message) {
        // Only a non-empty message that fails the success check counts as an error. An empty reply
        // is treated as success and falls through to the toggle.
        if (!TextUtils.isEmpty(message) && !AppUtils.Companion.isSuccessResponse(message))
            CommonAlertDialog.create(followClickListener.adapter.activity).showDialog(followClickListener.adapter.activity.getString(R.string.warning), message, followClickListener.adapter.activity.getString(R.string.okay), false, () -> {
            });
        else {
            // Direction comes from the button's current label. "Follow" becomes "Following" with
            // isFolow "1", and anything else becomes "Follow" with isFolow "-1". On rebind,
            // RecommendedPeopleAdapter reads "-1" as not above 0 and shows follow again.
            if (followClickListener.holder.binding.followButton.getText().toString().equalsIgnoreCase(followClickListener.adapter.activity.getString(R.string.follow))) {
                followClickListener.holder.binding.followButton.setText(R.string.following);
                followClickListener.chatItem.setIsFolow("1");
            } else {
                followClickListener.holder.binding.followButton.setText(R.string.follow);
                followClickListener.chatItem.setIsFolow("-1");
            }
            // Rebinds the row at the holder's current position, so the list redraws from the
            // updated isFolow value.
            followClickListener.adapter.notifyItemChanged(followClickListener.holder.getBindingAdapterPosition());
        }
    }

    @Override
    public void failure(APIError error) {

    }
}
