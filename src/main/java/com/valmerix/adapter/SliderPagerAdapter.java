package com.valmerix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.valmerix.databinding.ItemSliderPageBinding;
import com.valmerix.datamodels.Slider;

import java.util.ArrayList;

/**
 * The intro slides (picture, main text, sub text). Touching a page reports the start and end of
 * the interaction, so the host can pause its auto-slide while the user holds the pager.
 */
public class SliderPagerAdapter extends PagerAdapter {

    /** Start and end of a touch on a slide. */
    public interface InteractionListener {
        void onInteractionStart();

        void onInteractionEnd();
    }

    private final Activity activity;
    private final ArrayList<Slider> sliders;
    private final InteractionListener listener;

    public SliderPagerAdapter(Activity activity, ArrayList<Slider> sliders, InteractionListener listener) {
        this.activity = activity;
        this.sliders = sliders;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return sliders == null ? 0 : sliders.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ItemSliderPageBinding binding = ItemSliderPageBinding.inflate(LayoutInflater.from(activity), container, false);
        Slider slider = sliders.get(position);
        binding.ivSlider.setImageResource(slider.getImage());
        binding.tvMainText.setText(slider.getMainText());
        binding.tvSubText.setText(slider.getSubText());
        // The touch is only observed; returning false leaves the swipe to the pager.
        binding.getRoot().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (listener != null) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
                        listener.onInteractionStart();
                    else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL)
                        listener.onInteractionEnd();
                }
                return false;
            }
        });
        container.addView(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
