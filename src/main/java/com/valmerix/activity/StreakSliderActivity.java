/*
 * Shows three fixed streak slides in a ViewPager, one layout resource per page. The inner adapter
 * inflates a page's layout when the pager asks for it and removes that view when the pager drops
 * the page.
 */
package com.valmerix.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.R;

public class StreakSliderActivity extends AppCompatActivity {
   private int[] slideLayouts;
   private ViewPager viewPager;
   @Override
   protected void onCreate(Bundle savedInstanceState) {

      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_streak_slider);
      viewPager = findViewById(R.id.viewPager);
      slideLayouts = new int[] {R.layout.streak_slide_1, R.layout.streak_slide_2, R.layout.streak_slide_3};
      StreakSliderActivity.SliderAdapter sliderAdapter = new StreakSliderActivity.SliderAdapter();
      viewPager.setAdapter(sliderAdapter);

   }
   /**
    * Each page object is the inflated view itself, so isViewFromObject compares by identity and
    * destroyItem casts the object back to a View.
    */
   public class SliderAdapter extends PagerAdapter {
      private LayoutInflater inflater;
      @Override
      public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
         return view == o;
      }
      @Override public int getCount() {
         return slideLayouts.length;
      }
      @NonNull
      @Override
      public Object instantiateItem(@NonNull ViewGroup container, int pos) {
         // Inflating with attachToRoot false and then calling addView attaches each page to the
         // container exactly once.
         inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
         View view = inflater.inflate(slideLayouts[pos], container, false);
         container.addView(view);
         return view;
      }
      @Override
      public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
         container.removeView((View) object);
      }
   }
}
