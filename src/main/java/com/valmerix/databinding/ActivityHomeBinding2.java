package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.valmerix.R;

/**
 * A view binding class for the layout activity_home_drawer.xml: the home screen's drawer, holding
 * the home content (activity_home.xml, bound by ActivityHomeBinding) and the side menu
 * (nav_drawer_home.xml). The name cannot come from a layout name, so the class is written by hand.
 */
public final class ActivityHomeBinding2 implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    /** The root, under the name the activity uses to open and close the side menu. */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final ActivityHomeBinding homeContent;

    @NonNull
    public final NavDrawerHomeBinding drawerContent;

    private ActivityHomeBinding2(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
        @NonNull ActivityHomeBinding homeContent, @NonNull NavDrawerHomeBinding drawerContent) {
        this.rootView = rootView;
        this.drawerLayout = drawerLayout;
        this.homeContent = homeContent;
        this.drawerContent = drawerContent;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHomeBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHomeBinding2 inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_home_drawer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHomeBinding2 bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The included layouts' roots carry the include ids.
            id = R.id.homeContent;
            View homeContent = rootView.findViewById(id);
            if (homeContent == null) {
                break missingId;
            }
            ActivityHomeBinding binding_homeContent = ActivityHomeBinding.bind(homeContent);

            id = R.id.drawerContent;
            View drawerContent = rootView.findViewById(id);
            if (drawerContent == null) {
                break missingId;
            }
            NavDrawerHomeBinding binding_drawerContent = NavDrawerHomeBinding.bind(drawerContent);

            DrawerLayout drawerLayout = (DrawerLayout) rootView;
            return new ActivityHomeBinding2((DrawerLayout) rootView, drawerLayout, binding_homeContent,
                binding_drawerContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
