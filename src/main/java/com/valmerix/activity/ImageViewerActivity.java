/*
 * Displays a swipeable set of images whose URLs come from the "image_list" extra, with a row of
 * dots marking the current page. ImagePagerAdapter creates one page per URL, loading it with
 * Picasso and attaching a pinch-zoom touch listener. The page change listener calls updateDots to
 * repaint the indicator, and the back button finishes the activity.
 */
package com.valmerix.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.R;
import com.valmerix.customViews.pinchtozoom.PinchZoomListener;
import com.valmerix.databinding.ActivityImageViewerBinding;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UiUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageViewerActivity extends AppCompatActivity {

    private ActivityImageViewerBinding binding;
    private ArrayList<String> imageUrls;
    /**
     * Right padding of each dot, 5 scaled by the device density; it is set in onCreate before the
     * first updateDots.
     */
    private int dotPadding;

    /**
     * Rebuilds the whole indicator on every call: one gray bullet per URL, then the one at index
     * turns white. With three URLs and index 1, three dots are added and the middle one is white.
     */
    private void updateDots(int index) {
        TextView[] dots = new TextView[imageUrls.size()];

        binding.dotsLayout.removeAllViews();

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(AppUtils.Companion.fromHtml("&#8226;"));
            dots[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            dots[i].setTextColor(ContextCompat.getColor(this, R.color.gray_dark));
            dots[i].setPadding(0, 0, dotPadding, 0);
            binding.dotsLayout.addView(dots[i]);
        }

        // The length check keeps an empty list from indexing dots[0]; index must be below the URL
        // count, which holds for pager positions.
        if (dots.length > 0)
            dots[index].setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityImageViewerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        dotPadding = UiUtils.scaleByDefaultDensity(5);
        imageUrls = getIntent().getStringArrayListExtra("image_list");

        binding.backButton.setOnClickListener(this::onBackClicked);
        binding.viewPager.setAdapter(new ImagePagerAdapter(this, imageUrls));
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateDots(position);
            }
        });

        // The listener fires only when the page changes, so the first page's dot is lit here.
        updateDots(0);
    }

    /**
     * Each page's view is its own key object: instantiateItem returns the view, so
     * isViewFromObject compares by identity and destroyItem removes that same view.
     */
    class ImagePagerAdapter extends PagerAdapter {

        private final Context context;
        private final ArrayList<String> imageUrls;

        public ImagePagerAdapter(Context context, ArrayList<String> imageUrls) {
            this.context = context;
            this.imageUrls = imageUrls;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public View instantiateItem(final ViewGroup container, int position) {
            View view = LayoutInflater.from(ImageViewerActivity.this).inflate(R.layout.item_full_image, container, false);
            final ImageView imageView = view.findViewById(R.id.ivImage);
            final ProgressBar progressBar = view.findViewById(R.id.progress_bar);

            container.addView(view);
            Picasso.get().load(imageUrls.get(position)).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                }
            });
            // The image zooms up to 4x; if the zoom listener cannot be set up, the exception is
            // swallowed and the page stays without zoom.
            try {
                PinchZoomListener pinchZoomListener = new PinchZoomListener(context);
                pinchZoomListener.setMaxZoom(4.0f);
                imageView.setOnTouchListener(pinchZoomListener);
            } catch (Exception ignored) {
            }

            return view;
        }

        @Override
        public int getCount() {
            // A missing extra yields a null list, which counts as zero pages.
            return imageUrls == null ? 0 : imageUrls.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
