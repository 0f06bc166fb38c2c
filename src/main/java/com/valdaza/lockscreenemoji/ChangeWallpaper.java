/*
 * Preference screen offering two wallpaper sources for the lock screen. The "background" item
 * opens the bundled gallery screen. The "devicebackground" item goes through three steps: a system
 * image chooser (request 1), then a UCrop step that crops the chosen image to the display's aspect
 * ratio into a fixed file (request 10), and finally storing that file's path. Storing the path
 * also clears the bundled-background setting in MY_PREFS, which is the order ChangeStyleActivityV1
 * reads them in. Pressing back returns to HomeActivity.
 */
package com.valdaza.lockscreenemoji;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.valdaza.lockscreenemoji.wallpaper.GalleryBackground_N;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class ChangeWallpaper extends PreferenceActivity
{

	public	ChangeWallpaper activity;
	/**
	 * Folder under FileUtil.storagePath that receives the cropped wallpaper.
	 */
	public	String wallpaperFolder="highsecure_photopattern_wallpaper" ;
	/** Called when the activity is first created. */
	@SuppressWarnings ( { "deprecation" } )
	@Override
	public final void onCreate ( Bundle savedInstanceState )
	{
		super.onCreate ( savedInstanceState ) ;
		setContentView(R.layout.a_wallpaper);
		addPreferencesFromResource ( R.xml.wallpaper_preference ) ;
		activity= this ;
		Preference background_preference = findPreference ( "background" ) ;
		Preference deviceDirectory_preference = findPreference ( "devicebackground" ) ;
		this.getSharedPreferences ( "MY_PREFS" , Context.MODE_PRIVATE ) ;
		deviceDirectory_preference.setOnPreferenceClickListener ( new Preference.OnPreferenceClickListener ( )
		{
			@Override
			public boolean onPreferenceClick ( Preference preference )
			{

				Intent intent = new Intent ( ) ;
				intent.setType ( "image/*" ) ;
				intent.setAction ( Intent.ACTION_GET_CONTENT ) ;
				// Request code 1 is matched in onActivityResult to start the crop step.
				startActivityForResult ( Intent.createChooser ( intent , "Select Picture" ) , 1 ) ;

				return false ;
			}
		} ) ;

		background_preference.setOnPreferenceClickListener ( new Preference.OnPreferenceClickListener ( )
		{
			@Override
			public boolean onPreferenceClick ( Preference preference )
			{
				Intent directory_intent = new Intent ( activity , GalleryBackground_N.class ) ;
				startActivity ( directory_intent ) ;
				// The gallery screen replaces this one, so this screen is finished rather than
				// left on the back stack.
				finish ( ) ;
				return false ;
			}
		} ) ;

		getIntent ( ).getStringExtra ( "img_direction_after_crop" ) ;
		DisplayMetrics metrics = new DisplayMetrics ( ) ;
		getWindowManager ( ).getDefaultDisplay ( ).getMetrics ( metrics ) ;
	}

	@Override
	public final void onActivityResult ( int requestCode , int resultCode , Intent data )
	{

		if ( requestCode == 1 )
		{
			if ( data != null )
			{
				if ( data.getData ( ) != null )
				{

					// Only a successful pick with a returned URI leads to cropping; a cancelled or
					// empty result is ignored.
					if ( resultCode == RESULT_OK )
					{
						// Get the Image from data
						Uri selectedImage = data.getData ( ) ;
						Display display = ( (WindowManager) getSystemService ( Context.WINDOW_SERVICE ) ).getDefaultDisplay ( ) ;
						int width = display.getWidth ( ) ;
						int height = display.getHeight ( ) ;

						File folder = new File ( FileUtil.storagePath + "/" + wallpaperFolder ) ;
						folder.mkdirs ( ) ;
						// The file name is fixed, so each new crop overwrites the previous one and
						// the stored path stays the same.
						String fileName = "icon_gallery_" + ".png" ;
						final File destFile = new File ( FileUtil.storagePath + "/" + wallpaperFolder + "/" + fileName ) ;
						Uri destUri = Uri.fromFile ( destFile ) ;
						// The aspect ratio and maximum size both come from the display. On a 1080
						// by 1920 display, for example, the crop is locked to 1080:1920 and the
						// output is at most 1080 by 1920 pixels. Request code 10 brings the result
						// back below.
						UCrop.of ( selectedImage , destUri )
								.withAspectRatio ( width , height )
								.withMaxResultSize ( width , height )
								.start ( this , 10 ) ;


					}
				}
			}
		}

		if ( requestCode == 10 )
		{
			if ( data != null )
			{
				if ( resultCode == RESULT_OK )
				{
					final Uri resultUri = UCrop.getOutput ( data ) ;
					String path = resultUri.getPath ( ) ;

					Log.d ( "resultCode" , "path: " + path ) ;

					SharedPreferences.Editor editor = getSharedPreferences ( "MY_PREFS" , Context.MODE_PRIVATE ).edit ( ) ;
					// The bundled name is cleared so that readers, which check it first, fall
					// through to this device path.
					editor.putString ( "imagebackground" , "" ) ;
					editor.putString ( "deviceimagebackground" , path ) ;
					editor.apply () ;
					Toast.makeText ( this , getString ( R.string.set_wallpaper ) , Toast.LENGTH_SHORT ).show () ;
					finish () ;
				}

			}
		}

	}
    @Override
    public final void onBackPressed() {
        // CLEAR_TOP brings back an existing HomeActivity and closes the activities above it.
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        super.onBackPressed();
        finish();
    }
	@Override
	public final void onDestroy ( )
	{
		super.onDestroy ( ) ;
	}

	@Override
	public final void onPause ( )
	{
		super.onPause ( ) ;
	}

	@Override
	public final void onResume ( )
	{
		super.onResume ( ) ;
	}
}
