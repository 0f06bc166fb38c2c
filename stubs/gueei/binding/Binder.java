// Stand-in for android-binding's Binder: the layouts here bind nothing, so the layout simply
// becomes the activity's content.
package gueei.binding;

import android.app.Activity;

public class Binder {
    public static void setAndBindContentView(Activity activity, int layoutId, Object model) {
        activity.setContentView(layoutId);
    }
}
