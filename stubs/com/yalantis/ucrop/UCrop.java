// Stand-in for uCrop's UCrop: builds the intent for UCropActivity, a small centre crop, and reads
// its result.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Builder methods gather the crop options as extras of one intent, which start copies to launch
 * UCropActivity. RESULT_ERROR here is Activity.RESULT_FIRST_USER, unlike uCrop's own fixed code.
 */
public class UCrop {
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER;
    static final String SOURCE = "ucrop.source", OUTPUT = "ucrop.output", ERROR = "ucrop.error",
            RATIO_X = "ucrop.ratioX", RATIO_Y = "ucrop.ratioY", MAX_W = "ucrop.maxW", MAX_H = "ucrop.maxH";

    private final Intent intent = new Intent();

    private UCrop(Uri source, Uri destination) {
        intent.putExtra(SOURCE, source).putExtra(OUTPUT, destination);
    }

    /** The destination is a file Uri. */
    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        intent.putExtra(RATIO_X, x).putExtra(RATIO_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        intent.putExtra(MAX_W, width).putExtra(MAX_H, height);
        return this;
    }

    public Intent getCropIntent(Context context, Class<?> cls) {
        return new Intent(intent).setClass(context, cls);
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(getCropIntent(activity, UCropActivity.class), requestCode);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(OUTPUT);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(ERROR);
    }
}
