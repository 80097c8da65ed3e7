/*
 * A ListView adapter for people search results. Each row shows the person's picture and name, and
 * a tap opens that person's profile through ActivityNavigator. getView inflates a row only when no
 * recycled view is given, and reuses the binding stored in a recycled view's tag.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valmerix.databinding.ItemPersonBinding;
import com.valmerix.datamodels.Person;
import com.valmerix.util.ActivityNavigator;
import com.valmerix.util.AppUtils;

import java.util.ArrayList;

/**
 * People found by a search, for a ListView. A row shows the picture and name and opens the
 * person's profile when tapped.
 */
public class PeopleAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<Person> people;

    public PeopleAdapter(Activity activity, ArrayList<Person> people) {
        this.activity = activity;
        this.people = people;
    }

    @Override
    public int getCount() {
        return people == null ? 0 : people.size();
    }

    @Override
    public Person getItem(int position) {
        // Called only for positions below getCount, so a null list is never read here.
        return people.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled row keeps its binding in the tag.
        ItemPersonBinding binding;
        if (view == null) {
            binding = ItemPersonBinding.inflate(LayoutInflater.from(activity), viewGroup, false);
            view = binding.getRoot();
            view.setTag(binding);
        } else {
            // This cast holds because every row this adapter creates is tagged with its binding
            // when inflated.
            binding = (ItemPersonBinding) view.getTag();
        }
        final Person person = getItem(position);
        binding.tvPersonName.setText(person.getName());
        // The same image URL is passed for both image arguments, with the person content type "u".
        AppUtils.Companion.setImageUsingGlide(activity, binding.ivPersonImage, person.getImage(), person.getImage(), "u", true);
        // The listener is replaced on every call, so a recycled row opens the person it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openProfile(activity, person.getUserId());
            }
        });
        return view;
    }
}
