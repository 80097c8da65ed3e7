/*
 * Signs in through the local server and drives EditProfileActivityKot. It covers the name dialog,
 * a picked photo that is compressed and uploaded, signing out, and saving a short designation. The
 * results are checked both on the server, by reading the profile back with userInfo, and in the
 * user kept by UserSessionStore. Each step waits with idle before reading, because the screen's
 * requests complete asynchronously.
 */
package com.valmerix.jobs;

import static com.valmerix.LocalServer.call;
import static com.valmerix.LocalServer.signIn;
import static com.valmerix.LocalServer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;
import androidx.preference.PreferenceManager;
import com.valmerix.LocalServer;
import com.valmerix.R;
import com.valmerix.ServerTest;
import com.valmerix.activity.SplashActivity;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.start.AppStart;
import com.valmerix.ui.activities.EditProfileActivityKot;
import com.valmerix.util.UserSessionStore;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Edit the name and photo (kept by the server), an empty name refused by the edit dialog, then sign out. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest extends ServerTest {

    /**
     * Reads the profile the server holds for the token, so the assertions check what was stored
     * and not only what the screen shows.
     */
    private static UserData userInfo(String token) throws InterruptedException {
        return call(RestClient.getNewApiInterface().getUserInfo(new CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
                .add("token", token).build().getMap()));
    }

    @Test
    public void editNamePhotoRefuseEmptyNameAndSignOut() throws Exception {
        AppStart.providers();
        UserData teacher = signIn("teacher@example.com", "teach123");
        // the third opening of the screen shows the edit dialog (the app counts the openings)
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putLong("editProfileLaunchCount", 1).apply();
        // Both storage permissions are granted before the screen opens, so the test never has to
        // answer a runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditProfileActivityKot screen = Robolectric.buildActivity(EditProfileActivityKot.class).setup().get();

        // The dialog shown while the screen was set up is the edit dialog.
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText name = edit.findViewById(R.id.tvName);
        // A name of only spaces counts as empty. It is refused with error_name_field_empty, and
        // the edit dialog stays open so the name can be corrected.
        name.setText("  ");
        edit.findViewById(R.id.btnConfirm).performClick();
        // The refusal arrives as a second dialog, so the latest dialog is no longer the edit
        // dialog.
        TextView refusal = ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage);
        assertEquals(screen.getString(R.string.error_name_field_empty), refusal.getText().toString());
        assertTrue(edit.isShowing());
        name.setText("Asha Verma");
        edit.findViewById(R.id.btnConfirm).performClick();
        idle(1500);
        // After the wait, the server returns the new name for the teacher's token.
        assertEquals("Asha Verma", userInfo(teacher.getToken()).getName());

        // the photo: the gallery returns a picture, not cropped ("No"), compressed and uploaded
        screen.findViewById(R.id.ivAddImage).performClick();
        // The chooser intent is kept so that the picked picture can be returned as its result.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // Writes a real 120 by 120 PNG into the cache, so the returned Uri points at a file that
        // can be decoded and compressed.
        File picture = new File(screen.getCacheDir(), "picked.png");
        Bitmap square = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        square.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the result as the gallery would, with the file's Uri as the data.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPrimary).performClick();
        idle(3000);
        String image = userInfo(teacher.getToken()).getSImage();
        // The server keeps uploaded profile pictures under a /files/profile path.
        assertTrue(image.contains("/files/profile"));
        // "Ok" on the reply's dialog: the stored user takes the server's image (over https)
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        // The stored user holds the server's URL with only its scheme changed: http: becomes
        // https:.
        assertEquals(image.replace("http:", "https:"), new UserSessionStore(screen).getUserData().getSImage());

        // sign out: confirm "Yes"; the session is cleared and the screen closes
        screen.findViewById(R.id.cvLogout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPrimary).performClick();
        idle(1500);
        // After signing out, UserSessionStore holds no user.
        assertNull(new UserSessionStore(screen).getUserData());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aTwoLetterDesignationIsSaved() throws Exception {
        AppStart.providers();
        UserData demo = signIn("demo@example.com", "demo123");
        EditProfileActivityKot screen = Robolectric.buildActivity(EditProfileActivityKot.class).setup().get();
        ((EditText) screen.findViewById(R.id.etDesignation)).setText("HR");
        screen.findViewById(R.id.btnUpdate).performClick();
        idle(1500);
        assertEquals("HR", userInfo(demo.getToken()).getDesignation());
    }
}
