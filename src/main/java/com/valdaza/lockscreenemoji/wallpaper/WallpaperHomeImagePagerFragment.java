/*
 * Pages through the images in the imagebackground asset folder in reverse order and sets the
 * chosen one as the home screen wallpaper through WallpaperManager. onCreate lists the asset names
 * and fills imageUrls back to front, so page p shows asset number length-1-p. The click handler
 * maps the position back the same way before opening the raw asset. Images on the pages load
 * through the shared ImageLoader with options built here. A successful set shows a toast and
 * closes the activity.
 */
package com.valdaza.lockscreenemoji.wallpaper;

import android.app.WallpaperManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valdaza.lockscreenemoji.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.io.InputStream;

public class WallpaperHomeImagePagerFragment extends Fragment {
    public String[] imageUrls;

    /**
     * Asset names in the order list returned them, the reverse of page order.
     */
    public String[] assetFileNames = null;
/**
 * Saved in onCreate and used in the click handler to open assets and to get the WallpaperManager.
 */
public FragmentActivity activity;
    public DisplayImageOptions displayOptions;

    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AssetManager am = getActivity().getAssets();

        String path = "imagebackground";
        activity = getActivity();
        try
        {
            assetFileNames = am.list(path);

            Log.d("bbbbbbbbb", assetFileNames + "");
        }
        catch(IOException e)
        {
            e.printStackTrace();

        }
        imageUrls = new String[assetFileNames.length];
        // URLs are stored in reverse asset order
        int i = imageUrls.length - 1;
        // With three assets a, b and c, i starts at 2: a goes to imageUrls[2], b to imageUrls[1]
        // and c to imageUrls[0].
        for (int j = 0; j < assetFileNames.length; j++ ) {

              // The folder is added back because list returns names relative to imagebackground.
              imageUrls[i] = "assets://imagebackground/" + assetFileNames[j];
            i--;
        }




        Log.e("SIZE", "size" + imageUrls.length);

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageForEmptyUri(R.drawable.icon_empty_);
        builder.showImageOnFail(R.drawable.icon_error_);
        // Clears each view before loading, so a reused page does not flash its old image.
        builder.resetViewBeforeLoading(true);
        builder.cacheOnDisk(true);
        // Scales the decoded preview down to the view's size; the wallpaper itself is decoded
        // separately from the raw asset.
        builder.imageScaleType(ImageScaleType.EXACTLY);
        // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, halving preview memory.
        Bitmap.Config config = Bitmap.Config.RGB_565;
        if (config == null) {
            throw new IllegalArgumentException("bitmapConfig can't be null");
        }
        builder.bitmapConfig(config);
        // Applies EXIF orientation so rotated photos show upright.
        builder.considerExifParams(true);
        // Each preview fades in over 300 ms.
        builder.displayer(new FadeInBitmapDisplayer(300));
        // One options object, shared by every page the adapter builds.
        displayOptions = builder.build();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_image_pager_, container, false);
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
        Gallery gallery = (Gallery) rootView.findViewById(R.id.gallery1);


        // The pager asks this adapter for pages as the user swipes.
        pager.setAdapter(new ImageAdapter());
        return rootView;
    }
    /**
     * Builds pages on demand; ViewPager keeps only pages near the current one and calls
     * destroyItem for those it drops.
     */
    public class ImageAdapter extends PagerAdapter {

        public LayoutInflater inflater;

        public ImageAdapter() {
            // Bound to the hosting activity, so the adapter must be built while the fragment is
            // attached.
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public final int getCount() {
            // One page per asset; an empty folder gives no pages.
            return imageUrls.length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, final int position) {
            // A different item layout from the lock screen pager, read through the same image,
            // setwallpaper and loading ids.
            View imageLayout = inflater.inflate(R.layout.home_paperitem_pagerimage, container, false);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            Button setWallpaperButton = (Button) imageLayout.findViewById(R.id.setwallpaper);
            // progressBar is a single field, reassigned each time a page is instantiated, so the
            // load callbacks below hold this page's own spinner instead.
            final ProgressBar spinner = progressBar = (ProgressBar) imageLayout.findViewById(R.id.loading);

            ImageLoader.getInstance()
                    .displayImage(imageUrls[position], imageView, displayOptions, new SimpleImageLoadingListener() {
                        @Override
                        public final void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            String message = null;
                            // Cases map ordinals 0 to 4 of the fail reason type to messages in
                            // that enum's declaration order.
                            switch (failReason.getType().ordinal()) {
                                case 0:
                                    message = "Input/Output error";
                                    break;
                                case 1:
                                    message = "Image can't be decoded";
                                    break;
                                case 2:
                                    message = "Downloads are denied";
                                    break;
                                case 3:
                                    message = "Out Of Memory error";
                                    break;
                                case 4:
                                    message = "Unknown error";
                                    break;
                            }
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                            // Failure hides the spinner here and success hides it in
                            // onLoadingComplete.
                            spinner.setVisibility(View.GONE);
                        }

                        @Override
                        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            spinner.setVisibility(View.GONE);
                        }
                    });

            setWallpaperButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    Drawable drawable = null;
                    try {
                        AssetManager assets = activity.getAssets();
                        // Reverses the fill order. With three assets, position 0 gives index 3 - 1
                        // - 0 = 2, the last name listed, which is the asset that page shows.
                        InputStream ims = assets.open("imagebackground/" + assetFileNames[imageUrls.length - 1 - position]);			// loads image
                        // Decodes straight from the asset stream, not from the RGB_565, view-sized
                        // preview shown on the page.
                        drawable = Drawable.createFromStream(ims, null);
                        // The stream is closed once decoded; the drawable holds its own bitmap.
                        ims.close();

                        WallpaperManager manager = WallpaperManager.getInstance(activity);
                        // The toast and finish below run only when this succeeds; an IOException
                        // keeps the screen open.
                        manager.setBitmap(((BitmapDrawable)drawable).getBitmap());



                    } catch (IOException e) {
                        e.printStackTrace();
                        return;

                    }

                    Toast.makeText(getActivity(), getString(R.string.set_wallpaper_home), Toast.LENGTH_SHORT).show();
                    getActivity().finish();


                }
            });

            // Index 0 puts the page first among the container's children; ViewPager positions
            // pages by their position, not by child order.
            container.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // object is the view that instantiateItem returned, so this undoes its addView.
            container.removeView((View) object);
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // Each page view is its own key object, so it matches only itself.
            return view.equals(object);
        }

        @Override
        public final void finishUpdate(ViewGroup container) {
        }

        @Override
        public final void startUpdate(ViewGroup container) {
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }




}
