package com.valmerix.leaderboardgroupchat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmerix.R;
import com.valmerix.activity.GroupChatActivity;
import com.valmerix.adapter.CourseUserAdapter;
import com.valmerix.databinding.ActivityLeaderBoardGroupBinding;
import com.valmerix.datamodels.ClassGroupUsers;
import com.valmerix.util.ActivityNavigator;

import java.util.ArrayList;

/**
 * A class group: its name, its leaderboard of members as the server ranks them (a tap opens the
 * member's profile), its chat and sharing of its invite link. Extras: classId, classInviteLink, ClassGroupName. Finishing reports RESULT_OK to the
 * caller, which started it for result 55.
 */
public class LeaderBoardGroupActivity extends AppCompatActivity {

    private ActivityLeaderBoardGroupBinding binding;
    private final ArrayList<ClassGroupUsers.ClassUsersBean> members = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLeaderBoardGroupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        Object id = extras.get("classId");
        int classId = id == null ? 0 : Integer.parseInt(id.toString());
        String inviteLink = extras.getString("classInviteLink");
        binding.tvClassName.setText(extras.getString("ClassGroupName"));
        binding.ivBack.setOnClickListener(v -> finish());
        binding.tvShareInvite.setVisibility(TextUtils.isEmpty(inviteLink) ? View.GONE : View.VISIBLE);
        binding.tvShareInvite.setOnClickListener(v -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, inviteLink);
            startActivity(Intent.createChooser(share, getString(R.string.share_invite_link)));
        });

        binding.tvGroupChat.setOnClickListener(v -> startActivity(new Intent(this, GroupChatActivity.class)
                .putExtra("chat_group_id", String.valueOf(classId))
                .putExtra("chat_group_name", extras.getString("ClassGroupName"))));

        CourseUserAdapter adapter = new CourseUserAdapter(this, members,
                position -> ActivityNavigator.openProfile(this, members.get(position).getUserId()));
        binding.rvMembers.setLayoutManager(new LinearLayoutManager(this));
        binding.rvMembers.setAdapter(adapter);
        ClassGroupViewModel viewModel = new ViewModelProvider(this).get(ClassGroupViewModel.class);
        viewModel.getClassGroupUsers2(classId, this).observe(this, users -> {
            binding.progressBar.setVisibility(View.GONE);
            members.clear();
            if (users != null && users.getClassUsers() != null) members.addAll(users.getClassUsers());
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }
}
