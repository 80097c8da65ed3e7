/*
 * Backs a list of class groups. Each real class shows as a tappable card, and a row whose class id
 * is -1 shows as a prompt that opens a name dialog for creating a new group. Tapping a card hands
 * the position and model to the OnClassSelectedListener. Submitting a non-empty name calls
 * createGroup, which posts the session token, API key and name through RestClient; on any reply
 * other than status 400 it opens InviteLinkActivity for a result. The row count comes from the
 * count field rather than the list, so it must stay no larger than the list that getView and
 * getItem index.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.valmerix.R;
import com.valmerix.databinding.CreateClassDialogBinding;
import com.valmerix.databinding.DialogSnapBinding;
import com.valmerix.datamodels.CreateClassResponse;
import com.valmerix.datamodels.MyAllClasses;
import com.valmerix.leaderboardgroupchat.InviteLinkActivity;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UiUtils;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;

public class ClassListAdapter extends BaseAdapter {

    /**
     * Receives the tapped row's position and model; it is called only from card clicks on rows
     * whose class id is not -1.
     */
    public interface OnClassSelectedListener {
        void onClassSelected(int index, MyAllClasses groupData);
    }

    /**
     * Number of rows reported to the list view. It starts at the list size, or 0 for a null list,
     * and setCount can change it without any check against classes.
     */
    private int count;
    private final Activity activity;
    private final ArrayList<MyAllClasses> classes;
    private final OnClassSelectedListener listener;

    public ClassListAdapter(Activity activity, ArrayList<MyAllClasses> classes, OnClassSelectedListener listener) {
        this.activity = activity;
        this.classes = classes;
        this.count = classes == null ? 0 : classes.size();
        this.listener = listener;
    }

    /**
     * The view argument is unused, and the listener must be non-null by the time a card is tapped.
     */
    private void onGroupClick(int index, MyAllClasses item, View v) {
        listener.onClassSelected(index, item);
    }


    /**
     * Builds a non-cancelable dialog, so back and outside taps do nothing and only the OK button
     * dismisses it; it shows the server's message when class creation is rejected.
     */
    private void showMessageDialog(String message) {
        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        DialogSnapBinding binding = DialogSnapBinding.inflate(LayoutInflater.from(activity));
        dialog.setContentView(binding.getRoot());
        binding.titleText.setText(R.string.snap);
        binding.messageText.setText(message);

        binding.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Runs asynchronously: the call returns at once and the reply arrives later in success or
     * failure. The name is expected to be already trimmed and non-empty, as the create dialog
     * ensures.
     */
    public void createGroup(String className) {
        CommonParams params = new CommonParams.Builder()
                .add("token", UserSessionStore.getInstance(activity).getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("className", className)
                .build();

        RestClient.getNewApiInterface().createClassGroup(params.getMap())
                .enqueue(new ResponseResolver<CreateClassResponse>(this.activity, "Class_CreateClass", params.toString()) {
            @Override
            public void success(CreateClassResponse createClassResponse) {
                // A status of 400 in the response body is treated as a rejection and its message
                // is shown. Every other status is handled as success, with the class id and invite
                // link read from the same response.
                if (createClassResponse.getStatus() == 400) {
                    showMessageDialog(createClassResponse.getMessage());
                } else {
                    Intent intent = new Intent(activity, InviteLinkActivity.class);
                    intent.putExtra("classId", createClassResponse.getClassId());
                    intent.putExtra("classInviteLink", createClassResponse.getInviteLink());
                    intent.putExtra("className", className);
                    // Started for a result with request code 55, so the hosting activity's
                    // onActivityResult receives the outcome of the invite screen.
                    activity.startActivityForResult(intent, 55);
                }
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public MyAllClasses getItem(int position) {
        return classes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Changes the reported row count without touching the list; any position at or above
     * classes.size() would make getView and getItem throw.
     */
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled rows keep whatever a previous bind set, so both branches below set every
        // visibility, gravity, padding and drawable they touch.
        if (view == null) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.item_view_group_list, parent, false);
        }
        TextView tvCreateGroup = view.findViewById(R.id.tvCreateGroup);
        TextView tvGroupName = view.findViewById(R.id.tvGroupName);
        TextView tvDate = view.findViewById(R.id.tvLastMessageDate);
        tvDate.setVisibility(View.GONE);
        CardView cvGroupChat = view.findViewById(R.id.llGroupChat);
        LinearLayout llGroup = view.findViewById(R.id.llGroup);
        ImageView ivArrow = view.findViewById(R.id.ivArrow);

        MyAllClasses model = classes.get(position);

        // Names are trimmed and suffixed, so " Physics " becomes "Physics Group"; a null or empty
        // name leaves the text as the view already had it.
        if(!TextUtils.isEmpty(model.getName()))
            tvGroupName.setText(String.format("%s Group", model.getName().trim()));

        // A class id of -1 marks the create-group row rather than a real class, so the card and
        // arrow are hidden and the layout is centred with no padding.
        if (model.getClassId() == -1) {
            ivArrow.setVisibility(View.GONE);
            llGroup.setGravity(Gravity.CENTER);
            llGroup.setPaddingRelative(0,0,0,0);
            // When the create row is the only entry, the prompt invites creating a first group;
            // when other classes are present, a different prompt is used.
            if (this.classes.size() == 1) {
                tvCreateGroup.setText(R.string.create_new_group);
            } else {
                tvCreateGroup.setText(R.string.you_can_create_you_own_group);
            }
            cvGroupChat.setVisibility(View.GONE);
            tvCreateGroup.setVisibility(View.VISIBLE);
            tvGroupName.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_add_black_22dp, 0, 0, 0);
            tvCreateGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(activity);
                    dialog.setCancelable(true);
                    CreateClassDialogBinding binding = CreateClassDialogBinding.inflate(LayoutInflater.from(activity));
                    dialog.setContentView(binding.getRoot());
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    binding.createButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Trimming makes a name of only spaces count as empty; an empty name
                            // shows a toast and leaves the dialog open for another try.
                            String className = binding.classNameInput.getText().toString().trim();
                            if (!className.isEmpty()) {
                                createGroup(className);
                                // The dialog is dismissed right after the request is queued,
                                // before its reply arrives.
                                dialog.dismiss();
                            } else {
                                Toast.makeText(activity, R.string.enter_class_name_error_text, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    binding.cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        } else {
            cvGroupChat.setVisibility(View.VISIBLE);
            tvCreateGroup.setVisibility(View.GONE);
            ivArrow.setVisibility(View.VISIBLE);
            // Real classes get start padding of 15 scaled by UiUtils, undoing the zero padding a
            // recycled create row may have set.
            llGroup.setPaddingRelative(UiUtils.scaleByDefaultDensity(15),0,0,0);
            llGroup.setGravity(Gravity.CENTER_VERTICAL);
            tvGroupName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            // The lambda captures this bind's position and model, so a rebound view always reports
            // its latest row.
            cvGroupChat.setOnClickListener(v -> onGroupClick(position, model, v));

        }


        return view;
    }
}
