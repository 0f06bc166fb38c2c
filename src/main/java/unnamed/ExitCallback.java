package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.valdaza.lockscreenemoji.MainActivityNew;
import com.valdaza.lockscreenemoji.R;
import com.yalantis.ucrop.UCrop;

/**
 * MainActivityNew's crop result and exit step. A finished crop becomes the lock-screen wallpaper,
 * saved as ChangeWallpaper saves one; onAdClosed shows the exit dialog built by
 * showCloseWarningDialog.
 */
public class ExitCallback implements ActivityResultCallback<ActivityResult> {
    public final MainActivityNew activity;

    public ExitCallback(MainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            String path = UCrop.getOutput(result.getData()).getPath();
            SharedPreferences.Editor editor = activity.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).edit();
            // The asset name must be emptied, or it wins over the device path.
            editor.putString("imagebackground", "");
            editor.putString("deviceimagebackground", path);
            editor.apply();
            Toast.makeText(activity, activity.getString(R.string.set_wallpaper), Toast.LENGTH_SHORT).show();
        }
    }

    /** Runs once the exit ad is gone, or at once when there was none. */
    public void onAdClosed() {
        activity.warningDialog.show();
    }
}
