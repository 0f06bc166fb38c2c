/*
 * Runs the main screen of a lock-screen app. It turns the lock service on and off, sends the user
 * to passcode, pattern, style, photo and wallpaper screens, and lets them pick and crop a gallery
 * image. The lock type comes from "style_setting_num" in MY_PREFS: 2 means a pattern whose cells
 * are stored through ComplexPreferences, and any other value means a passcode stored under
 * "password". Most navigation clicks check interstitialAd first: if an ad is ready, the click
 * stores a mode in pendingAction and shows the ad, and the ad's dismissal callback does the
 * navigation for that mode; otherwise the click navigates at once. enableLockService and
 * disableLockService keep the "service_enabled" flag, lockSwitch and the running MainService in
 * step, and onResume works them out again when the screen returns.
 */
package com.valdaza.lockscreenemoji;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.valdaza.lockscreenemoji.passcode.CreatePassCodeActivity;
import com.valdaza.lockscreenemoji.passcode.OldPassCodeActivity;
import com.valdaza.lockscreenemoji.wallpaper.GalleryBackground_N;
import com.rate.lib.AppSelfLib;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import unnamed.ExitCallback;

public class MainActivityNew extends AppCompatActivity {
    /**
     * Set to this in onCreate and stays null until then, so every method that passes it as a
     * Context must run after onCreate has started.
     */
    public MainActivityNew activity;

    /**
     * Holds an interstitial that is loaded and not yet shown, or null. Each loaded ad is shown
     * once, and the callbacks in showInterstitialThenNavigate set this back to null after a
     * dismissal or a failed show. Whether it is null decides if a click goes through an ad or
     * navigates at once.
     */
    public InterstitialAd interstitialAd;
    /**
     * Set only when the back press showed the rate dialog. The next onResume then checks the rate
     * library's shared flag to decide whether to close the screen.
     */
    public boolean backPressed = false;

    /**
     * Also the mode the change-style button stores. In the dismissal callback it routes to the
     * style-change path, so it is not a "do nothing" value there.
     */
    public static final int UNSET = 0;

    /**
     * These four modes and UNSET only need to be distinct, because they are only compared against
     * pendingAction in the dismissal callback. They are not request codes: picking an image always
     * uses request code 1.
     */
    public int passwordMode        = 2;
    public int galleryMode         = 3;
    public int pickImageMode       = 6;
    public int changeImageMode     = 4;
    /**
     * Read only inside the ad's dismissal callback, which runs after the user closes the ad. A
     * click handler that sets it just after calling showInterstitialThenNavigate is therefore
     * still in time.
     */
    public int pendingAction = UNSET; // Lưu lại hành động cần làm sau khi ad hiển thị

    /**
     * Either 0 or 1, drawn once per onCreate. A value of 1 makes the back press try the rate
     * dialog first.
     */
    public int randomChoice;
    /**
     * Boxed mirror of the stored "service_enabled" flag. It is unboxed in onClick, so it must have
     * been read in onCreate before any click arrives.
     */
    public Boolean serviceEnabled;
    public Switch lockSwitch;
    /**
     * Cached passcode. An empty string means none has been created. onCreate refreshes it, and
     * onResume refreshes it only on the passcode style.
     */
    public String password;

    /**
     * Reassigned in several places, but always to the same preference file name, so every copy
     * points at the same stored flags.
     */
    public SharedPreferences lockscreenPrefs;
    public DevicePolicyManager devicePolicyManager;

    public PermissionListener permissionListener;
    /**
     * True while an interstitial request is in flight. It stops loadInterstitialIfNeeded from
     * starting a second request until the load callback clears it.
     */
    public boolean adLoading = false;

    // Khai báo Launcher
    public ActivityResultLauncher<Intent> cropLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ExitCallback(this)
    );

    /**
     * Returns the saved pattern cells, or null when no pattern object is stored under the key.
     * Callers use a non-null result as the test for whether a pattern lock has been set up.
     */
    public final List<LockPatternView.Cell> loadCellPref(Context context) {
        ListCellComplexPref pattern = (ListCellComplexPref) ComplexPreferences.getComplexPreferences(context, "PREFERENCE_LIST_SHARE_CLOUD_FILE_KEY")
                .getObject("PREFERENCE_LIST_SHARE_CLOUD_FILE_VALUE");
        // No stored pattern object means the pattern style is not configured yet. Callers then
        // route to the pattern editor or the style screen instead of verification.
        if (pattern == null) {
            return null;
        }
        return pattern.cells;
    }

    /**
     * Builds the close-confirmation dialog with a native ad slot and stores it in warningDialog
     * without showing it. "Yes" closes the activity and "No" dismisses the stored dialog.
     */
    public final void showCloseWarningDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_warning_close_app, null);
        FrameLayout frameLayout = view.findViewById(R.id.native_ads);
        builder.setView(view);

        final AppCompatCheckBox cb = view.findViewById(R.id.checkbox_hide_close_app);
        final TextView tvNo = view.findViewById(R.id.tv_no);
        final TextView tvYes = view.findViewById(R.id.tv_yes);

        cb.setOnCheckedChangeListener((compoundButton, b) -> {
        });

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // warningDialog is only assigned at the end of this method, but a click can only
                // come after the dialog exists and is shown, so the field is set by then.
                warningDialog.dismiss();
            }
        });

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // native ad
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000");
        // The ad slot starts hidden, so an empty frame never takes space. The frame is handed to
        // NativeAdBinder, which receives the loaded native ad.
        frameLayout.setVisibility(View.GONE);
        adLoaderBuilder.forNativeAd(new NativeAdBinder(this, frameLayout));
        // Video native ads are set to start with sound rather than muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();
        adLoaderBuilder.withNativeAdOptions(adOptions);
        AdLoader adLoader = adLoaderBuilder.build();
        adLoader.loadAd(new AdRequest.Builder().build());

        // Creating the dialog here, after the listeners and the ad request are set up, is what
        // gives the "No" handler a dialog to dismiss.
        warningDialog = builder.create();
    }

    /**
     * Starts at most one interstitial load. It does nothing while a load is running (adLoading) or
     * while a loaded ad is still waiting to be shown. For example, two onResume calls in a row
     * start only one request.
     */
    public final void loadInterstitialIfNeeded() {
        if (!adLoading && interstitialAd == null) {
            adLoading = true;
            loadInterstitial(activity);
        }
    }

    /**
     * The parameter shadows the activity field. The result is stored in interstitialAd through the
     * callbacks below, not returned.
     */
    public final void loadInterstitial(Context activity) {
        String adUnitId = activity.getString(R.string.admob_fulls_id);
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, adUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Clearing adLoading on failure lets the next loadInterstitialIfNeeded
                        // call, for example from onResume, try again.
                        interstitialAd = null;
                        adLoading = false;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // From here on, navigation clicks go through the ad instead of navigating
                        // directly.
                        interstitialAd = ad;
                        adLoading = false;
                    }
                }
        );
    }

    /**
     * Shows the ready interstitial and defers navigation to its dismissal callback, which reads
     * pendingAction. When no ad is ready it only starts a load, and the caller is expected to have
     * navigated directly.
     */
    public final void showInterstitialThenNavigate() {
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override public void onAdDismissedFullScreenContent() {
                    // An InterstitialAd object can be shown only once, so it is dropped before a
                    // new one is requested at the end of this callback.
                    interstitialAd = null;

                    // The style is read when the ad closes, not when the button was clicked, so a
                    // change made in between would be used.
                    int chooseStyle = myPrefs.getInt("style_setting_num", 1);

                    // Password mode repeats the btn_password_1 routing. On the pattern style it
                    // verifies an existing pattern or opens the editor. Otherwise it opens the
                    // old-passcode screen if a passcode is stored, or the create screen if not.
                    if (pendingAction == passwordMode) {
                        if (chooseStyle==2){
                            if (loadCellPref(getApplicationContext()) != null) {
                                Intent intent = new Intent(activity, LockOldPassCodeActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(activity, LockScreenEditActivitY.class);
                                startActivity(intent);
                            }
                        }else {
                            // Rereads the preference file so that a passcode saved by another
                            // screen since onCreate is seen here.
                            myPrefs = activity.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
                            String password = myPrefs.getString("password", "");
                            if (password != null && password != "") {
                                Intent i = new Intent(activity, OldPassCodeActivity.class);
                                startActivity(i);
                            } else {
                                Intent i = new Intent(activity, CreatePassCodeActivity.class);
                                startActivity(i);
                            }
                        }
                    } else if (pendingAction == galleryMode) {
                        Intent intent = new Intent(activity, GalleryBackground_N.class);
                        startActivity(intent);

                    } else if (pendingAction == changeImageMode) {
                        Intent intent = new Intent(activity, ChangeImageActivity.class);
                        startActivity(intent);
                    } else if (pendingAction == UNSET) {
                        if (chooseStyle == 2) {
                            if (loadCellPref(getApplicationContext()) != null) {
                                Intent intent = new Intent(activity, LockOldPassCodeActivity.class);
                                intent.putExtra("lockstyle", true);
                                startActivity(intent);
                            } else {
                                startActivity(new Intent(activity, ChangeStyleActivityV1.class));
                            }
                        } else {
                            myPrefs = activity.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
                            String password = myPrefs.getString("password", "");
                            if (password != null && password != "") {
                                Intent i = new Intent(activity, OldPassCodeActivity.class);
                                i.putExtra("lockstyle", true);
                                startActivity(i);
                            } else {
                                startActivity(new Intent(activity, ChangeStyleActivityV1.class));
                            }

                        }
                    } else if (pendingAction == pickImageMode) {
                        // Uses request code 1, the only code onActivityResult handles, so the
                        // picked image continues into cropImage.
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
                    }

                    // Preloads the next interstitial so the following navigation click can show an
                    // ad again.
                    loadInterstitialIfNeeded();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // A failed show also spends the ad object, so it is cleared and a new load is
                    // started.
                    interstitialAd = null;
                    loadInterstitialIfNeeded();
                }

                @Override
                public void onAdShowedFullScreenContent() { }
            });
            // Showing needs this activity as the host. The callbacks above must be set before this
            // call so that dismissal is handled.
            interstitialAd.show(this);
        } else {
            // Nếu chưa có ad, load sẵn cho lần sau
            loadInterstitial(activity);
        }
    }

    /**
     * Preference file holding the passcode, the lock style and the "moreapp_exit" flag. Several
     * methods reassign it to the same file before reading.
     */
    public SharedPreferences myPrefs;
    public AlertDialog warningDialog;
    /**
     * Stores "service_enabled" as true, then starts MainService. Writing the flag first means the
     * stored state already says enabled when the service starts. Calling it again is harmless to
     * the flag and just starts the service again.
     */
    public final void enableLockService() {
        lockscreenPrefs = activity.getSharedPreferences("com.securesolution.app.lockscreen_preferences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = lockscreenPrefs.edit();
        editor.putBoolean("service_enabled", true);
        editor.apply();

        Intent lockscreenService = new Intent(activity, MainService.class);
        activity.startService(lockscreenService);
    }

    /**
     * Mirror of enableLockService: it stores false, then stops MainService. onCreate and onResume
     * also call it to make sure no service runs while the lock is off.
     */
    public final void disableLockService() {
        lockscreenPrefs = activity.getSharedPreferences("com.securesolution.app.lockscreen_preferences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = lockscreenPrefs.edit();
        editor.putBoolean("service_enabled", false);
        editor.apply();
        stopService(new Intent(activity, MainService.class));
    }

    /**
     * Handles only the gallery chooser (request code 1). It needs RESULT_OK and a non-null content
     * URI, so a cancelled pick or a pick without a URI is ignored.
     */
    @TargetApi(19)
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && data != null && data.getData() != null && resultCode == Activity.RESULT_OK) {
            cropImage(data.getData());
        }

    }
    /**
     * Sends the chosen image to UCrop. The output always goes to the same file in the app's
     * external files directory, so each crop overwrites the previous wallpaper image.
     */
    private void cropImage(Uri sourceUri) {
        File croppedFile = new File(
                getExternalFilesDir(null).getAbsolutePath(),
                "wallpaper_gallery_.png"
        );
        Uri destinationUri = Uri.fromFile(croppedFile);
        Intent cropIntent = UCrop.of(sourceUri, destinationUri)
                .getCropIntent(this, UCropActivity.class);
        // The crop result is handled by the ExitCallback registered with cropLauncher, not by
        // onActivityResult.
        cropLauncher.launch(cropIntent);
    }

    public MainActivityNew() {
    }

    /**
     * Back press either shows the rate dialog or runs the exit flow. With randomChoice 0, the
     * short-circuit skips the rate dialog and goes straight to exit. With 1, showRateDialog is
     * called, and only if it returns false does the exit flow run.
     */
    @Override
    public final void onBackPressed() {
        boolean ad = randomChoice == 1;
        if (!ad || !AppSelfLib.showRateDialog(activity)) {
            // Throws at once if AdsExit has no instance, before its interstitial field is read.
            Objects.requireNonNull(AdsExit.getInstance());
            AdsExit adsExit = AdsExit.getInstance();

            // The same callback closes the screen in all three exit paths: ad dismissed, ad failed
            // to show, or no ad ready.
            ExitCallback callbackYes = new ExitCallback(this);
            // When AdsExit already holds an interstitial, it is shown first, and exiting waits for
            // its dismissal or failure callback.
            if (adsExit.interstitialAd != null) {
                adsExit.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The exit ad is spent after one show, so the field is cleared before the
                        // exit continues.
                        adsExit.interstitialAd = null;
                        callbackYes.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        adsExit.interstitialAd = null;
                        callbackYes.onAdClosed();
                    }
                });
                adsExit.interstitialAd.show(this);
            } else {
                // No exit ad is ready: a load is started for a later exit, and this exit goes
                // ahead without waiting.
                adsExit.loadAd(this);
                callbackYes.onAdClosed();
            }
        } else {
            // The rate dialog was shown instead of exiting. onResume uses this flag with the rate
            // library's "rate_kick_btn" preference to decide whether to finish.
            backPressed = true;
        }
    }

    /**
     * Dispatches clicks by view id. chooseStyle is read once per click and decides between the
     * pattern and passcode routes below.
     */
    public void onClick(View v) {
        int chooseStyle = myPrefs.getInt("style_setting_num", 1);

        switch (v.getId()) {
            case R.id.btn_more_app:
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=Example+Apps")));
                break;
            case R.id.btn_policy:
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://app-policy.example/policy")));
                break;
            // Opens a small chooser dialog: one row opens the built-in wallpaper gallery, the
            // other picks a photo from the device after a storage permission check.
            case R.id.set_wallpaper:
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);
                dialog.setContentView(R.layout.dialog_wallpaper);

                LinearLayout li_wallpaper = (LinearLayout) dialog.findViewById(R.id.li_wallpaper);
                li_wallpaper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The ad callback handles navigation when an ad is ready; otherwise the
                        // wallpaper gallery opens at once.
                        if (interstitialAd != null) {
                            showInterstitialThenNavigate();
                            pendingAction = galleryMode;
                        } else {
                            Intent intent = new Intent(MainActivityNew.this, GalleryBackground_N.class);
                            startActivity(intent);
                        }
                    }
                });

                LinearLayout li_gallery = (LinearLayout) dialog.findViewById(R.id.li_gallery);
                li_gallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Replaces the permission listener built in onCreate. A later permission
                        // result goes to this listener, which leads to the image chooser instead
                        // of showing the start-up ad.
                        permissionListener = new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                if (interstitialAd != null) {
                                    pendingAction = pickImageMode;
                                    showInterstitialThenNavigate();
                                } else {
                                    Intent intent = new Intent();
                                    intent.setType("image/*");
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
                                }
                            }

                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {
                                Toast.makeText(getApplicationContext(), getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                            }
                        };

                        String permission;
                        // Android 13 replaced broad storage access with per-media permissions, so
                        // image reading asks for READ_MEDIA_IMAGES there and for the legacy
                        // storage permission below that level.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            // Android 13+ (API 33)
                            permission = Manifest.permission.READ_MEDIA_IMAGES;
                        } else {
                            // Legacy (API < 33)
                            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                        }

                        TedPermission.Builder builder = new TedPermission.Builder(MainActivityNew.this);
                        builder.setPermissionListener(permissionListener)
                                .setDeniedCloseButtonText(getText(R.string.close))
                                .setGotoSettingButtonText(getText(R.string.setting));
                        builder.setDeniedMessage(getString(R.string.request_permission1));
                        builder.setPermissions(permission);
                        // Runs the permission flow. On grant, onPermissionGranted opens the
                        // chooser, either at once or after an ad. On denial, only a toast is shown
                        // and the screen stays open.
                        builder.check();
                    }
                });
                dialog.show();
                break;

            // Opens passcode or pattern management. When an ad is ready, the routing below runs
            // after the ad through passwordMode.
            case R.id.btn_password_1:
                if (interstitialAd != null) {
                    pendingAction = passwordMode;
                    showInterstitialThenNavigate();
                } else {
                    // On the pattern style, an existing pattern must be verified first; with no
                    // pattern the editor opens to create one.
                    if (chooseStyle == 2) {
                        Log.d("HNV", "2");
                        if (loadCellPref(getApplicationContext()) != null) {
                            startActivity(new Intent(activity, LockOldPassCodeActivity.class));
                        } else {
                            startActivity(new Intent(activity, LockScreenEditActivitY.class));
                        }
                    } else {
                        myPrefs = activity.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
                        String password = myPrefs.getString("password", "");
                        // An empty stored passcode sends the user to create one instead of
                        // verifying one.
                        if (password != null && password != "") {
                            startActivity(new Intent(activity, OldPassCodeActivity.class));
                        } else {
                            startActivity(new Intent(activity, CreatePassCodeActivity.class));
                        }
                    }
                }
                break;

            // Toggles the lock. Turning on needs a configured credential for the current style,
            // otherwise the user is sent to set one up and the stored state is left unchanged.
            // Turning off always works.
            case R.id.group_enable_lock:
                if (!serviceEnabled) {
                    if (chooseStyle == 2) {
                        if (loadCellPref(getApplicationContext()) != null) {
                            enableLockService();
                            SharedPreferences.Editor editor = lockscreenPrefs.edit();
                            editor.putBoolean("service_enabled", true);
                            editor.apply();
                            lockSwitch.setChecked(true);
                            // Flips the cached flag to match the switch, so the next click on this
                            // view takes the turn-off branch.
                            serviceEnabled = !serviceEnabled;
                        } else {
                            startActivity(new Intent(activity, LockScreenEditActivitY.class));
                        }
                    } else {
                        // Uses the password field read in onCreate and onResume. An empty string
                        // means no passcode yet, so the user is sent to create one instead of
                        // enabling the lock.
                        if (password.length() > 0) {
                            Log.d("AAA", ":" + password.length());
                            enableLockService();
                            SharedPreferences.Editor editor = lockscreenPrefs.edit();
                            editor.putBoolean("service_enabled", true);
                            editor.apply();
                            lockSwitch.setChecked(true);
                            serviceEnabled = !serviceEnabled;
                        } else {
                            startActivity(new Intent(activity, CreatePassCodeActivity.class));
                        }
                    }
                } else {
                    // Stores false before stopping the service, so the stored state reads disabled
                    // even if stopping fails.
                    SharedPreferences.Editor editor = lockscreenPrefs.edit();
                    editor.putBoolean("service_enabled", false);
                    editor.apply();
                    disableLockService();
                    lockSwitch.setChecked(false);
                    // The cached flag now reads false, so the next click runs the enable checks
                    // again.
                    serviceEnabled = !serviceEnabled;
                }
                break;

            // Opens the photo change screen, through the ad when one is ready (changeImageMode).
            case R.id.btn_change_photo:
                if (interstitialAd != null) {
                    pendingAction = changeImageMode;
                    showInterstitialThenNavigate();
                } else {
                    Intent intent = new Intent(activity, ChangeImageActivity.class);
                    startActivity(intent);
                }
                break;

            // Stores UNSET so the dismissal callback runs the change-style routing. It is set
            // after the ad starts, which is still before the dismissal callback reads it.
            case R.id.btn_change_style:
                if (interstitialAd != null) {
                    showInterstitialThenNavigate();
                    pendingAction = UNSET;
                } else {
                    if (chooseStyle == 2) {
                        if (loadCellPref(getApplicationContext()) != null) {
                            Intent intent = new Intent(activity, LockOldPassCodeActivity.class);
                            intent.putExtra("lockstyle", true);
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(activity, ChangeStyleActivityV1.class));
                        }
                    } else {
                        myPrefs = activity.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
                        String password = myPrefs.getString("password", "");
                        if (password != null && password != "") {
                            Intent i = new Intent(activity, OldPassCodeActivity.class);
                            i.putExtra("lockstyle", true);
                            startActivity(i);
                        } else {
                            startActivity(new Intent(activity, ChangeStyleActivityV1.class));
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature must be requested before setContentView below, or Android refuses
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main_new);

        // Set before any ad loading or service calls below, which all pass this field as their
        // Context.
        activity = this;
        lockscreenPrefs = getSharedPreferences("com.securesolution.app.lockscreen_preferences",
                Context.MODE_PRIVATE);
        myPrefs = getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);

        // Start-up permission listener. On grant it shows the shared AdsUtils interstitial if one
        // is loaded, or starts a load; after the ad is dismissed or fails, a new load is started
        // for later use.
        permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // Creates the shared AdsUtils instance the first time it is needed. Later calls
                // reuse the same instance and its loaded ad.
                if (AdsUtils.instance == null) {
                    AdsUtils.instance = new AdsUtils();
                }
                AdsUtils adsUtils = AdsUtils.instance;
                if (adsUtils.interstitialAd != null) {
                    adsUtils.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // The shown ad is spent, so it is cleared and a new one is loaded
                            // right away.
                            adsUtils.interstitialAd = null;
                            adsUtils.loadAd(MainActivityNew.this);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            adsUtils.interstitialAd = null;
                            adsUtils.loadAd(MainActivityNew.this);
                        }
                    });
                    adsUtils.interstitialAd.show(MainActivityNew.this);
                } else {
                    adsUtils.loadAd(MainActivityNew.this);
                }
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                Toast.makeText(getApplicationContext(), getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                // Denying any permission closes the screen. The activity never runs past a
                // refusal.
                finish();
            }
        };

        // Xin quyền
        String permission;
        // Same version split as the gallery picker: READ_MEDIA_IMAGES on Android 13 and up, legacy
        // storage permission below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }

        TedPermission.Builder builder = new TedPermission.Builder(this);
        builder.setPermissionListener(permissionListener)
                .setDeniedCloseButtonText(getText(R.string.close))
                .setGotoSettingButtonText(getText(R.string.setting));
        builder.setDeniedMessage(getString(R.string.request_permission1));
        // All permissions are requested in one prompt. Granting shows or preloads the shared
        // AdsUtils interstitial.
        builder.setPermissions(
                permission,                   // READ_MEDIA_IMAGES (A13+) hoặc WRITE_EXTERNAL_STORAGE (<A13)
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG    // the number of each call, for code recovery
        );
        // The permission result arrives later through permissionListener, while the rest of
        // onCreate keeps running now.
        builder.check();

        // Defaults to false and an empty passcode when nothing is stored yet, so a fresh install
        // starts with the lock off.
        serviceEnabled = lockscreenPrefs.getBoolean("service_enabled", false);
        password = myPrefs.getString("password", "");
        boolean createdShorCut = lockscreenPrefs.getBoolean("created_shorcut", false);

        lockSwitch = findViewById(R.id.group_enable_lock);

        int chooseStyle = myPrefs.getInt("style_setting_num", 1);
        // The switch and the service are only synced here when a pattern exists. The passcode
        // style is synced in onResume, which runs right after onCreate.
        if (loadCellPref(getApplicationContext()) != null) {
            Log.d("enablee", "line:" + serviceEnabled);
            if (serviceEnabled) {
                Log.d("enable", "line 104 set true");
                lockSwitch.setChecked(true);
                enableLockService();
            } else {
                lockSwitch.setChecked(false);
                disableLockService();
            }
        }

        // Starts the first interstitial load so that an ad can be ready by the first navigation
        // click.
        loadInterstitialIfNeeded();

        // For after Marsh Mallow
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d("HomeActivity", ">23");
            // Only builds the close dialog and its native ad request; the dialog is not shown
            // here.
            showCloseWarningDialog();
            lockscreenPrefs = getSharedPreferences("com.securesolution.app.lockscreen_preferences",
                    Context.MODE_PRIVATE);
            devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
            ComponentName compName = new ComponentName(this, LockScreenDeviceAdminReceiver.class);
            boolean active = devicePolicyManager.isAdminActive(compName);

            // Resets "typelock" and "incomming_state" on every launch on Marshmallow and later.
            SharedPreferences.Editor editor = lockscreenPrefs.edit();
            editor.putString("typelock", "5");
            editor.putBoolean("incomming_state", false);
            editor.apply();

            try {

                int versionCode = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                // Stores the installed version code only when it is higher than the stored one.
                // For example, stored 0 and installed 5 gives 5, and a later launch with 5 stored
                // leaves it unchanged.
                int temp = lockscreenPrefs.getInt("app_version", 0);
                if (temp < versionCode) {
                    editor.putInt("app_version", versionCode);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // This second apply is needed because putInt above was added to the editor after the
            // first apply.
            editor.apply();
        }

        // nextInt(2) gives 0 or 1 with equal chance. onBackPressed reads the result.
        randomChoice = new Random().nextInt(2);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.privacy_policy, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.privacy_policy) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://sites.google.com/view/example-app-policy")));
        }
        // The policy page opens and the item is still passed to the superclass, whose return value
        // is used.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {

        loadInterstitialIfNeeded();

        super.onResume();

        // Only one settings screen opens per resume: overlay permission first, then write-settings
        // only once overlay is granted. A launch intent carrying "OVERLAY" set to true skips the
        // overlay prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)
                && !getIntent().getBooleanExtra("OVERLAY", false)) {
            // ask for setting
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            Log.i("HNV7878", "overlay");
            // The monitor watches the app-op being granted in settings. monitoring is set only
            // after startWatchingMode has been called.
            UsagePermissionMonitor usagePermissionMonitor =
                    new UsagePermissionMonitor(
                            this,
                            AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW);
            // Starts listening for the overlay app-op to change while the user is in the settings
            // screen, using the monitor's own listener.
            usagePermissionMonitor.appOps.startWatchingMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                    getPackageName(), usagePermissionMonitor.opListener);
            usagePermissionMonitor.monitoring = true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
            // CLEAR_TOP clears activities above an existing instance of the settings screen
            // instead of stacking another one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            UsagePermissionMonitor usagePermissionMonitor =
                    new UsagePermissionMonitor(
                            this,
                            AppOpsManager.OPSTR_WRITE_SETTINGS);
            usagePermissionMonitor.appOps.startWatchingMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                    getPackageName(), usagePermissionMonitor.opListener);
            usagePermissionMonitor.monitoring = true;
        }
        int chooseStyle = myPrefs.getInt("style_setting_num", 1);
        // After the rate dialog from a back press, the screen closes only if the rate library
        // recorded its button press under "rate_kick_btn".
        if (backPressed == true) {
            SharedPreferences mShared = activity.getApplicationContext().getSharedPreferences("PRE_SHARING_CLICKED_MORE_APP", MODE_PRIVATE);
            boolean isRateKicked = mShared.getBoolean("rate_kick_btn", false);
            if (isRateKicked) {
                finish();
            }
        }

        myPrefs = getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        // Set elsewhere when exit was chosen from the more-apps popup. This screen then finishes
        // and resets the flag, so the next launch does not close at once.
        Boolean isClickFromPopUp = myPrefs.getBoolean("moreapp_exit", false);
        if (isClickFromPopUp) {
            finish();
            SharedPreferences.Editor ed = myPrefs.edit();
            ed.putBoolean("moreapp_exit", false);
            ed.apply();
        }
        // Passcode style: the lock stays on only when a passcode exists and the stored flag is
        // true. Otherwise the switch is cleared and the service stopped. For example, a deleted
        // passcode with the flag still true turns the lock off.
        if (chooseStyle == 1) {
            myPrefs = activity.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
            lockscreenPrefs = activity.getSharedPreferences("com.securesolution.app.lockscreen_preferences",
                    Context.MODE_PRIVATE);
            password = myPrefs.getString("password", "");
            serviceEnabled = lockscreenPrefs.getBoolean("service_enabled", false);
            if (password.length() > 0 && serviceEnabled) {
                lockSwitch.setChecked(true);
                enableLockService();
            } else {
                lockSwitch.setChecked(false);
                disableLockService();
            }
            // Logs only whether a passcode exists, as "***" or empty, never the passcode itself.
            Log.d("AAA", "pwd" + ":" + (password.length() > 0 ? "***" : "") + "servive:" + serviceEnabled);
        } else {
            lockscreenPrefs = activity.getSharedPreferences("com.securesolution.app.lockscreen_preferences",
                    Context.MODE_PRIVATE);
            serviceEnabled = lockscreenPrefs.getBoolean("service_enabled", false);

            // AUTO TURN ON IF CHECK LOCKPATTERNVIEW
            if (loadCellPref(getApplicationContext()) != null) {
                Log.d("enablee", "line:" + serviceEnabled);
                if (serviceEnabled) {
                    Log.d("enable", "line 104 set true");
                    lockSwitch.setChecked(true);
                    enableLockService();
                } else {
                    lockSwitch.setChecked(false);
                    disableLockService();
                }
            }
        }
    }
}
