/*
 * Sets up app-wide state at startup. It stores the application in the static instance and
 * configures the shared ImageLoader that the pager fragments call. It also initialises two ad
 * helpers. The loader has to be set up here, before any fragment asks it to display an image.
 */
package com.valdaza.lockscreenemoji.wallpaper;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.valdaza.lockscreenemoji.AdsExit;
import com.valdaza.lockscreenemoji.AdsUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class UILApplication extends MultiDexApplication {
	public static UILApplication instance;
	

    
	@Override
	public final void onCreate() {

		instance = this; 
		super.onCreate();
		Context ctx = getApplicationContext();

		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(ctx);
		// Runs loading threads two steps below normal priority, so decoding yields to the UI
		// thread.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		// Keeps one cached size per image in memory instead of several scaled copies.
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		// 50 * 1024 * 1024 = 52,428,800 bytes of disk cache, with each file named by the MD5 hash
		// of its URI.
		config.diskCacheSize(50 * 1024 * 1024);
		// LIFO serves the latest request first, so the page just swiped to is not stuck behind
		// older loads.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs();
		ImageLoader.getInstance().init(config.build());
		AdsUtils.getInstance().init(this);
		AdsExit.getInstance().init(this);
	}



	@Override
	public final void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}
}
