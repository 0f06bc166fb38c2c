/*
 * Opens SimpleImageActivity with the fragment index extra set to 2 as soon as it is created; it
 * sets no layout of its own.
 */
package com.valdaza.lockscreenemoji.wallpaper;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class GalleryBackground_N extends FragmentActivity {


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = new Intent(GalleryBackground_N.this, SimpleImageActivity.class);
		intent.putExtra("com.securesolution.app.lockscreen.icon_gallery_.FRAGMENT_INDEX", 2);
		startActivity(intent);
	}
}
