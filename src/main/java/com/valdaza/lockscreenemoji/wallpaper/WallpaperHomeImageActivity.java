/*
 * Fills the whole content area with a WallpaperHomeImagePagerFragment and passes it the launching
 * intent's extras as arguments. The fragment index extra is read with a default of 0 and only
 * logged. A fragment already restored under the tag is reused rather than created again.
 */
package com.valdaza.lockscreenemoji.wallpaper;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

public class WallpaperHomeImageActivity extends FragmentActivity {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		int fragmentIndex = getIntent().getIntExtra("com.securesolution.app.lockscreen.icon_gallery_.FRAGMENT_INDEX", 0);
		Log.d("WallpaperHome","frindex" + fragmentIndex);
		// A fragment restored after a configuration change keeps its tag, so the lookup finds it
		// and the replace below keeps a single instance.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("WallpaperHomeImagePagerFragment");
		if (fragment == null) {
			fragment = new WallpaperHomeImagePagerFragment();
			fragment.setArguments(getIntent().getExtras());
		}

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(android.R.id.content, fragment, "WallpaperHomeImagePagerFragment");
		transaction.commit();
	}

}
