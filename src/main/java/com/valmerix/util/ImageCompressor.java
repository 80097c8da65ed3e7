/*
 * Shrinks one image file on a background thread, saves it as a JPEG in the cache's compressed
 * folder and reports to a callback on the main thread. The builder gathers the file, limits,
 * quality and callback; compress() then calls run, which queues compressFile on a shared
 * single-thread executor. compressFile reads the bounds, decodes a subsampled bitmap, scales and
 * rotates it to size and writes it. Any exception it throws becomes onError.
 */
package com.valmerix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import android.media.ExifInterface;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Scales a picked image down to fit maxWidth x maxHeight (keeping its proportions and its EXIF
 * rotation) and writes it as JPEG at the given quality into the app's cache. The callback runs
 * on the main thread.
 */
public class ImageCompressor {

    public interface ImageCompressorCallback {
        void onSuccess(ArrayList<File> files);

        void onError(String errorMessage);
    }

    /**
     * The executor is shared by every compressor, so requests run one at a time in the order they
     * were queued.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Context context;
    private final File file;
    private final float maxWidth;
    private final float maxHeight;
    private final int quality;
    private final ImageCompressorCallback callback;

    private ImageCompressor(ImageCompressorBuilder builder) {
        // Keeping the application context means the queued work holds no Activity.
        context = builder.context.getApplicationContext();
        file = builder.file;
        maxWidth = builder.maxWidth;
        maxHeight = builder.maxHeight;
        quality = builder.quality;
        callback = builder.callback;
    }

    private void run() {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                File out = compressFile();
                ArrayList<File> files = new ArrayList<>();
                files.add(out);
                // Success delivers a one-element list. With no callback, the file is still written
                // and nothing is reported.
                if (callback != null) main.post(() -> callback.onSuccess(files));
            } catch (Exception e) {
                // An exception without a message is reported by its toString, so onError always
                // gets text.
                String message = e.getMessage() == null ? e.toString() : e.getMessage();
                if (callback != null) main.post(() -> callback.onError(message));
            }
        });
    }

    /** Reads the file through a stream of its own (BitmapFactory.decodeFile closes its stream through the platform's IoBridge). */
    private Bitmap decode(BitmapFactory.Options options) throws Exception {
        // Each decode opens its own stream, since a stream can be read only once. With
        // inJustDecodeBounds set, the call returns null and only fills outWidth and outHeight.
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private File compressFile() throws Exception {
        if (file == null || !file.exists()) {
            throw new IllegalArgumentException("The image file does not exist");
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IllegalArgumentException("The file is not an image");
        }
        // The ratio is capped at 1, so images are only shrunk. For example, 4000x3000 with
        // 1000x1000 limits gives min(0.25, 0.333) = 0.25.
        float ratio = Math.min(1f, Math.min(maxWidth / bounds.outWidth, maxHeight / bounds.outHeight));
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        // Doubles the sample while half the current sampled size still reaches the target. For
        // 4000x3000 at 0.25, the checks pass at 2 and 4 and fail at 8, so the decoder loads about
        // 1000x750.
        while (bounds.outWidth / (sample * 2) >= bounds.outWidth * ratio
                && bounds.outHeight / (sample * 2) >= bounds.outHeight * ratio) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap decoded = decode(options);
        if (decoded == null) {
            throw new IllegalArgumentException("The image could not be read");
        }
        // The target size comes from the original bounds and is at least 1 pixel. The matrix makes
        // up the gap between the power-of-two decode and this size.
        int width = Math.max(1, Math.round(bounds.outWidth * ratio));
        int height = Math.max(1, Math.round(bounds.outHeight * ratio));
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / decoded.getWidth(), (float) height / decoded.getHeight());
        int orientation;
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            // Read from a fresh stream. Rotations of 90, 180 and 270 are added after the scale;
            // any other value, mirrored ones included, leaves the image unrotated.
            orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) matrix.postRotate(90);
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) matrix.postRotate(180);
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) matrix.postRotate(270);
        // createBitmap may return the source itself, which is why recycling below is guarded.
        Bitmap scaled = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);

        File dir = new File(context.getCacheDir(), "compressed");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IllegalStateException("No cache folder");
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Keeps the name up to its last dot, so IMG_1.png becomes IMG_1.jpg, while a name whose
        // only dot comes first is kept whole. A later file with the same base name overwrites this
        // output.
        File out = new File(dir, (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
        if (scaled != decoded) scaled.recycle();
        decoded.recycle();
        return out;
    }

    public static class ImageCompressorBuilder {
        private final Context context;
        private File file;
        /**
         * The defaults are 1000 by 1000 and JPEG quality 80 unless the setters change them.
         */
        private float maxWidth = 1000f;
        private float maxHeight = 1000f;
        private int quality = 80;
        private ImageCompressorCallback callback;

        public ImageCompressorBuilder(Context context) {
            this.context = context;
        }

        public ImageCompressorBuilder setMaxWidth(float maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public ImageCompressorBuilder setMaxHeight(float maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public ImageCompressorBuilder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public ImageCompressorBuilder setFile(File file) {
            this.file = file;
            return this;
        }

        public ImageCompressorBuilder setCallback(ImageCompressorCallback callback) {
            this.callback = callback;
            return this;
        }

        public void compress() {
            // Returns at once; the result arrives later through the callback.
            new ImageCompressor(this).run();
        }
    }
}
