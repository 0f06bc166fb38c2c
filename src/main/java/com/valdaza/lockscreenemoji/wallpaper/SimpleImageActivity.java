/*
 * Fills the whole content area with an ImagePagerFragment and passes the launching intent's extras
 * to it as arguments.
 */
package com.valdaza.lockscreenemoji.wallpaper;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

public class SimpleImageActivity extends FragmentActivity {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		int fragmentIndex = getIntent().getIntExtra("com.securesolution.app.lockscreen.icon_gallery_.FRAGMENT_INDEX", 0);
		// After a configuration change the fragment manager restores the tagged fragment, so the
		// same one is reused. Replacing under the same tag keeps a single instance.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("ImagePagerFragment");
		if (fragment == null) {
			fragment = new ImagePagerFragment();
			fragment.setArguments(getIntent().getExtras());
		}

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(android.R.id.content, fragment, "ImagePagerFragment");
		transaction.commit();
	}
}
