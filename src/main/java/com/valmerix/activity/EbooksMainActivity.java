/*
 * Hosts a fragment obtained from an external package, built from the signed-in user's name, phone
 * and email and placed in the full container.
 */
package com.valmerix.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.valmerix.databinding.EbooksBinding;
import com.valmerix.datamodels.UserData;
import com.valmerix.util.UserDataRepository;

public class EbooksMainActivity extends AppCompatActivity {

    private EbooksBinding binding;
    private UserDataRepository userSession;
    private UserData user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = EbooksBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        userSession = new UserDataRepository(this);
        user = userSession.getUserData();
        // The user data must be present here; a null result would throw when reading its name.
        replaceFragment(binding.fragmentContainer.getId(), com.android.wonderslate.appinapp.a.b("YOUR_WONDERSLATE_KEY", user.getName(), user.getPhone(), user.getEmail(), "28").a(), "Ebooks");
    }

    /**
     * Replaces whatever fills the container without adding to the back stack, so pressing back
     * leaves the activity instead of emptying the container.
     */
    protected void replaceFragment(int containerViewId, Fragment fragment, String fragmentTag) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerViewId, fragment, fragmentTag)
                .disallowAddToBackStack()
                .commit();

    }
}
