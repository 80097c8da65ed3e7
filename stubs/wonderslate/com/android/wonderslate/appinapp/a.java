// Stand-in for the app-in-app e-book SDK (com.android.wonderslate.appinapp; not served by any
// registry) for this build. Keeps the SDK's shortened entry names a.b(...) and .a() that
// EbooksMainActivity calls.
package com.android.wonderslate.appinapp;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** Entry point: b(...) takes the key and the signed-in user; a() gives the e-book screen. */
public class a {
    private final String userName;

    private a(String userName) {
        this.userName = userName;
    }

    public static a b(String key, String name, String phone, String email, String appId) {
        return new a(name);
    }

    /** The e-book library is not part of this build, so the screen says so. */
    public Fragment a() {
        Fragment fragment = new EbookUnavailableFragment();
        Bundle args = new Bundle();
        args.putString("name", userName);
        fragment.setArguments(args);
        return fragment;
    }

    public static class EbookUnavailableFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setGravity(Gravity.CENTER);
            text.setText("E-books are not available in this build.");
            return text;
        }
    }
}
