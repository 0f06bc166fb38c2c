/*
 * Builds a dialog meant to sit over the lock screen as a system alert window that is zero-sized,
 * undimmed, not cancelable and transparent. Each time it gains focus it hides the navigation bar
 * with sticky immersive mode, and it consumes every touch dispatched to it. The outer class only
 * holds an instance in overlayDialog.
 */
package com.valdaza.lockscreenemoji;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class OverlayHelper
{
    public OverlayDialog overlayDialog;

    public static class OverlayDialog extends AlertDialog {

        public OverlayDialog(Activity context) {
            super(context, R.style.OverlayDialog);

            WindowManager.LayoutParams lparams = getWindow().getAttributes();
            // TYPE_SYSTEM_ALERT windows need the SYSTEM_ALERT_WINDOW permission; without it the
            // window manager refuses to add the dialog.
            lparams.type =  WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            lparams.dimAmount = 0.0f; // Dim level. 0.0 - no dim, 1.0 - completely opaque
            lparams.width = 0;
            lparams.height = 0;
            lparams.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(lparams);
            // The 0xFFFFFF mask clears every flag in those bits that is not named here, including
            // any dimming the dialog set by default. NOT_TOUCH_MODAL lets touches outside the
            // window reach the windows behind it.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    0xFFFFFF);
            setOwnerActivity(context);
            // Not cancelable, so the back key does not dismiss it.
            setCancelable(false);
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout contentLayout = new FrameLayout(getContext());
            contentLayout.setBackgroundColor(Color.TRANSPARENT);
            setContentView(contentLayout);
        }

        @Override
        public final void onWindowFocusChanged(boolean hasFocus) {

            if (hasFocus) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                // setSystemUiVisibility replaces the value, so this adds to the immersive flags set
                // just above.
                getWindow().getDecorView().setSystemUiVisibility(
                        getWindow().getDecorView().getSystemUiVisibility() | 8);
            }
            super.onWindowFocusChanged(hasFocus);
        }

        // Swallow all touches so nothing behind the overlay receives them
        @Override
        public final boolean dispatchTouchEvent(MotionEvent me) {
            return true;
        }
    }
}
