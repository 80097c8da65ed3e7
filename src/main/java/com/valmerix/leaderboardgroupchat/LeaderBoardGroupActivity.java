/*
 * Shows one class group's members as ClassGroupViewModel returns them. It keeps the signed-in
 * user's admin flag from their own row. That flag decides the rename control, whether the bottom
 * action deletes or leaves, and which items the member menu offers. A tap on a row records picked,
 * and the context menu then acts on that member. Add-admin and remove results ask for the member
 * list again. Leave and delete results close the screen, and finish always sets RESULT_OK.
 */
package com.valmerix.leaderboardgroupchat;

import android.content.Intent;
import android.os.Bundle;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmerix.R;
import com.valmerix.activity.GroupChatActivity;
import com.valmerix.adapter.ClassUsersAdapter;
import com.valmerix.databinding.ActivityLeaderBoardGroupBinding;
import com.valmerix.databinding.CreateClassDialogBinding;
import com.valmerix.datamodels.ClassGroupUsers;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;

/**
 * A class group: its name, its leaderboard of members as the server ranks them (a tap on another
 * member opens a menu: the profile, and for an admin or owner make admin and remove), its chat and
 * sharing of its invite link; a member leaves the class, an admin or owner renames or deletes it (the
 * server decides who may). Extras: classId, classInviteLink, ClassGroupName. Finishing reports
 * RESULT_OK to the caller, which started it for result 55.
 */
public class LeaderBoardGroupActivity extends AppCompatActivity {

    private ActivityLeaderBoardGroupBinding binding;
    /**
     * Shared with ClassUsersAdapter; it is replaced in full each time a member list arrives.
     */
    private final ArrayList<ClassGroupUsers.ClassUsersBean> members = new ArrayList<>();
    private ClassGroupViewModel viewModel;
    private int classId;
    /** The member whose row opened the context menu. */
    private ClassGroupUsers.ClassUsersBean picked;
    /** Whether the signed-in user's own row is an admin's (or the owner's). */
    private boolean admin;
    /**
     * Set by the rename dialog before the request; the result observer shows it.
     */
    private String newName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLeaderBoardGroupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // The extra may be an int (as InviteLinkActivity sends it) or a String. toString followed
        // by parseInt accepts both, e.g. "42" gives 42. A non-numeric string throws
        // NumberFormatException.
        Object id = extras.get("classId");
        classId = id == null ? 0 : Integer.parseInt(id.toString());
        String inviteLink = extras.getString("classInviteLink");
        binding.tvClassName.setText(extras.getString("ClassGroupName"));
        binding.ivBack.setOnClickListener(v -> finish());
        // The share control appears only when a link came with the intent.
        binding.tvShareInvite.setVisibility(TextUtils.isEmpty(inviteLink) ? View.GONE : View.VISIBLE);
        binding.tvShareInvite.setOnClickListener(v -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, inviteLink);
            startActivity(Intent.createChooser(share, getString(R.string.share_invite_link)));
        });

        // The chat screen takes the class id as a String.
        binding.tvGroupChat.setOnClickListener(v -> startActivity(new Intent(this, GroupChatActivity.class)
                .putExtra("chat_group_id", String.valueOf(classId))
                .putExtra("chat_group_name", extras.getString("ClassGroupName"))));

        // The row tap records the member before the context menu opens, and onContextItemSelected
        // reads this.
        ClassUsersAdapter adapter = new ClassUsersAdapter(this, members, position -> picked = members.get(position));
        registerForContextMenu(binding.rvMembers);
        binding.rvMembers.setLongClickable(false); // the menu opens only from a member's tap, which sets picked
        binding.rvMembers.setLayoutManager(new LinearLayoutManager(this));
        binding.rvMembers.setAdapter(adapter);
        viewModel = new ViewModelProvider(this).get(ClassGroupViewModel.class);
        // Each answer hides the spinner and replaces members; a null answer or a null list leaves
        // members empty.
        viewModel.getClassGroupUsers(classId, this).observe(this, users -> {
            binding.progressBar.setVisibility(View.GONE);
            members.clear();
            if (users != null && users.getClassUsers() != null) members.addAll(users.getClassUsers());
            // Ids are compared as text, because the rows hold the user id as a String.
            String me = String.valueOf(new UserSessionStore(this).getUserId());
            // admin is set only from the row that matches the signed-in user.
            for (ClassGroupUsers.ClassUsersBean user : members) if (me.equals(user.getUserId())) admin = user.isIsAdmin();
            // An admin sees rename, and the bottom action reads delete instead of leave.
            binding.tvRename.setVisibility(admin ? View.VISIBLE : View.GONE);
            binding.tvLeave.setText(admin ? R.string.class_delete : R.string.class_leave);
            adapter.notifyDataSetChanged();
        });
        // The result status is not checked; the members are requested again in both cases.
        viewModel.addAdminResult.observe(this, status -> viewModel.getClassGroupUsers(classId, this));
        viewModel.removeUserResult.observe(this, status -> viewModel.getClassGroupUsers(classId, this));
        viewModel.leaveClassResult.observe(this, status -> finish());
        viewModel.deleteClassResult.observe(this, status -> finish());
        // newName is shown whatever the status is.
        viewModel.updateClassNameResult.observe(this, status -> binding.tvClassName.setText(newName));
        binding.tvLeave.setOnClickListener(v -> {
            // An admin deletes the whole class. Anyone else leaves it with the role "member".
            if (admin) viewModel.deleteClassGroup(classId, this);
            else viewModel.leaveClassGroup(classId, this, "member");
        });
        binding.tvRename.setOnClickListener(v -> {
            Dialog dialog = new Dialog(this);
            CreateClassDialogBinding rename = CreateClassDialogBinding.inflate(getLayoutInflater());
            dialog.setContentView(rename.getRoot());
            // The dialog starts with the current name, so a small edit is enough.
            rename.classNameInput.setText(binding.tvClassName.getText());
            rename.createButton.setText(R.string.class_rename);
            rename.cancelButton.setText(R.string.cancel);
            rename.createButton.setOnClickListener(b -> {
                // Trimmed before sending, e.g. "  Maths  " becomes "Maths".
                newName = rename.classNameInput.getText().toString().trim();
                viewModel.updateClassName(classId, newName, this);
                dialog.dismiss();
            });
            rename.cancelButton.setOnClickListener(b -> dialog.dismiss());
            dialog.show();
        });
    }

    /**
     * Each item's id is its string resource id, so onContextItemSelected compares against the same
     * R.string constants. The order values 0, 1 and 2 fix the item positions.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, R.string.class_view_profile, 0, R.string.class_view_profile);
        // Someone who is not an admin only gets view profile.
        if (!admin) return;
        menu.add(0, R.string.class_make_admin, 1, R.string.class_make_admin);
        menu.add(0, R.string.class_remove_member, 2, R.string.class_remove_member);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // parseInt runs for every item, so a non-numeric user id throws here even for view
        // profile.
        int userId = Integer.parseInt(picked.getUserId());
        if (item.getItemId() == R.string.class_make_admin) viewModel.addAdmin(classId, this, userId);
        else if (item.getItemId() == R.string.class_remove_member)
            viewModel.removeUserFromClassGroup(classId, this, picked.isIsAdmin() ? "admin" : "member", userId);
        else ActivityNavigator.openProfile(this, picked.getUserId());
        return true;
    }

    /**
     * Every path through finish, including leave, delete and the back icon, reports RESULT_OK.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }
}
