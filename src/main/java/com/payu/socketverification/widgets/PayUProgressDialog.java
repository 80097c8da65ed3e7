/*
 * Progress dialog that shows either a default layout or a view supplied by the caller. Once
 * setPayUDialogSettings is called, it animates four drawables in an ImageView. A java.util.Timer
 * fires a FrameAnimationTask every 500 ms, and that task posts a FrameUpdateRunnable to the
 * activity's UI thread to swap the frame. The timer is cancelled when the settings are applied
 * again, when the dialog is dismissed and when it is detached from its window.
 */
package com.payu.socketverification.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.payu.socketverification.R;
import com.payu.socketverification.util.Base64Decoder;

import java.util.Timer;

public class PayUProgressDialog extends Dialog {

    public View customView;
    public TextView descText;
    /**
     * Read by FrameAnimationTask and FrameUpdateRunnable to decide whether frames may still be
     * posted and drawn.
     */
    public Activity activity;

    public Base64Decoder decoder;
    /**
     * Holds the animation Timer. It stays null until setPayUDialogSettings runs, which is why
     * every cancel site checks it first.
     */
    public Timer timer;

    public PayUProgressDialog(Context context, View customView) {
        super(context,R.style.payu_progress_dialog);
        timer = null;
        this.customView = null;
        // The context is cast, so a context that is not an Activity throws ClassCastException
        // here.
        activity = (Activity) context;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (customView == null) {
            this.customView = inflater.inflate(R.layout.cb_prog_dialog_upisdk, null, false);
            setContentView(this.customView);
            // descText is assigned only for the default layout. With a custom view it stays null,
            // so setText needs the default layout.
            descText = this.customView.findViewById(R.id.dialog_desc);
        } else {
            this.customView = customView;
            // A View can have only one parent, so a supplied view still attached elsewhere is
            // detached first; setContentView would otherwise throw.
            if (customView.getParent() != null)
                ((ViewGroup) customView.getParent()).removeView(customView);
            setContentView(this.customView);
        }

        setCancelable(true);
        // Back can dismiss the dialog, but a touch outside it cannot.
        setCanceledOnTouchOutside(false);
    }

    public final Drawable getDrawable2(Context context, int drawableId) {
        Drawable drawable;
        // On API 21 and above the themed overload is used, so theme attributes in the drawables
        // resolve against the context's theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = context.getResources().getDrawable(drawableId, context.getTheme());
        } else {
            drawable = context.getResources().getDrawable(drawableId);
        }
        return drawable;
    }


    public void setPayUDialogSettings(Context context) {
        decoder = new Base64Decoder();
        final Drawable[] drawables = new Drawable[]{
                getDrawable2(context.getApplicationContext(), R.drawable.l_icon1),
                getDrawable2(context.getApplicationContext(), R.drawable.l_icon2),
                getDrawable2(context.getApplicationContext(), R.drawable.l_icon3),
                getDrawable2(context.getApplicationContext(), R.drawable.l_icon4)
        };
        // customView must contain an R.id.imageView, because that view receives every frame.
        ImageView imageView = customView.findViewById(R.id.imageView);
        // stop a previously running animation
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        timer = new Timer();
        // A delay of 0 shows the first frame at once. A 500 ms period with four frames gives one
        // full cycle every 2 seconds.
        timer.scheduleAtFixedRate(new FrameAnimationTask(this, drawables, imageView), 0, 500);
        // Dismissal stops the timer, so no further frames are posted after the dialog closes.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                }
            }
        });
    }


    public void setText(String text) {

        descText.setText(text);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The window can be removed with the activity without dismiss being called.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }
}
