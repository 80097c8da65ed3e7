/*
 * Shows a new class group's invite link. The link comes from the "classInviteLink" extra, or is
 * fetched from ClassInvitationViewModel for classId when that extra is empty. showLink keeps
 * inviteLink and the displayed text in step. Copy and share both use inviteLink. Going to the
 * class opens LeaderBoardGroupActivity with the same class and then closes this screen. finish
 * always sets RESULT_OK first.
 */
package com.valmerix.leaderboardgroupchat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.valmerix.R;
import com.valmerix.databinding.ActivityInviteLinkBinding;

/**
 * Shown after a class group is created: its invite link, to copy or share, and a way into the
 * class. Extras: classId, classInviteLink, className. Without a link, the link is fetched for
 * classId. Finishing reports RESULT_OK to the caller, which started it for result 55.
 */
public class InviteLinkActivity extends AppCompatActivity {

    private ActivityInviteLinkBinding binding;
    private String inviteLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityInviteLinkBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A missing extra gives 0, and that value is then used for the fetch and for
        // LeaderBoardGroupActivity.
        final int classId = getIntent().getIntExtra("classId", 0);
        final String className = getIntent().getStringExtra("className");
        binding.tvClassName.setText(className);
        // showLink stores the extra in inviteLink, so the check below reads whether a link came
        // with the intent.
        showLink(getIntent().getStringExtra("classInviteLink"));
        if (TextUtils.isEmpty(inviteLink)) {
            new ViewModelProvider(this).get(ClassInvitationViewModel.class).getInvitationLink(classId, this)
                    .observe(this, model -> {
                        // Until a non-null model arrives, copy and share use the empty link taken
                        // from the intent.
                        if (model != null) showLink(model.getInviteLink());
                    });
        }
        binding.ivBack.setOnClickListener(v -> finish());
        binding.tvCopyLink.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The class name is the clip's label and the link is its text.
            clipboard.setPrimaryClip(ClipData.newPlainText(className, inviteLink));
            Toast.makeText(this, R.string.link_copied, Toast.LENGTH_SHORT).show();
        });
        binding.tvShareInvite.setOnClickListener(v -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, inviteLink);
            startActivity(Intent.createChooser(share, getString(R.string.share_invite_link)));
        });
        binding.tvGoToClass.setOnClickListener(v -> {
            Intent intent = new Intent(this, LeaderBoardGroupActivity.class);
            intent.putExtra("classId", classId);
            intent.putExtra("classInviteLink", inviteLink);
            // The next screen reads the name under "ClassGroupName", not under "className".
            intent.putExtra("ClassGroupName", className);
            startActivity(intent);
            // Closing here keeps this screen off the back stack; the overridden finish still
            // reports RESULT_OK.
            finish();
        });
    }

    private void showLink(String link) {
        inviteLink = link;
        binding.tvInviteLink.setText(link);
    }

    /**
     * Any close that goes through finish, from the back icon or after opening the class, reports
     * RESULT_OK.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }
}
