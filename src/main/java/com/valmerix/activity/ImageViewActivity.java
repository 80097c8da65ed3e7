/*
 * Shows one image, given as the "image" extra, full screen with pinch zoom. Picasso loads it into
 * a Target. On success the whole content view is replaced by a new zoom view on a black background
 * that allows up to 4x zoom. On failure the layout's zoom view shows a placeholder icon instead.
 */
package com.valmerix.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.valmerix.R;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.util.ZoomFunctionality;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ImageViewActivity extends AppCompatActivity {
    private ZoomFunctionality zoomView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);

        String data = getIntent().getStringExtra("image");
        zoomView = findViewById(R.id.zoomImage);
        Picasso.get().load(data).into(imageLoadCallback);
    }

    /**
     * Held in a field because Picasso keeps only a weak reference to a Target; the field is
     * initialised at construction, before onCreate uses it.
     */
    private Target imageLoadCallback = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

            ZoomFunctionality zoomView = new ZoomFunctionality(ImageViewActivity.this);
            zoomView.setBackgroundColor(ContextCompat.getColor(ImageViewActivity.this, R.color.pure_black));
            zoomView.setImageBitmap(bitmap);
            zoomView.setMaxZoom(4);
            setContentView(zoomView);

            LoadingDialog.dismiss();
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable drawable) {
            LoadingDialog.dismiss();
            zoomView.setImageResource(R.mipmap.no_image_icon);
        }

        @Override
        public void onPrepareLoad(Drawable drawable) {
            LoadingDialog.show(ImageViewActivity.this);
        }
    };
}
