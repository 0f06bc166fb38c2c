package com.valdaza.lockscreenemoji.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

public class ImagePagerFragment extends Fragment {
    public SharedPreferences prefs;
    public String[] imageUrls;

    /**
     * Bare file names inside imagebackground; the name at a page's index is the value saved on
     * click.
     */
    public String[] assetFileNames = null;

    public static final int initialIndex = 0;
    public DisplayImageOptions displayOptions;

    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AssetManager am = getActivity().getAssets();

        String path = "imagebackground";
        try
        {
            // list returns names relative to the folder, such as bg1.jpg rather than
            // imagebackground/bg1.jpg, so the folder is added back when building each URI.
            assetFileNames = am.list(path);

            Log.d("bbbbbbbbb", assetFileNames + "");
        }
        catch(IOException e)
        {
            e.printStackTrace();

        }
        imageUrls = new String[assetFileNames.length];
        int i = 0;
        while (i < assetFileNames.length) {

            imageUrls[i] = "assets://imagebackground/" + assetFileNames[i];
            i++;
        }




        Log.e("SIZE", "size" + imageUrls.length);

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Placeholder drawables for an empty URI and for a failed load; a failure also reaches
        // onLoadingFailed below.
        builder.showImageForEmptyUri(R.drawable.icon_empty_);
        builder.showImageOnFail(R.drawable.icon_error_);
        // Clears the view before each load, so a recycled page does not show its previous image
        // while the new one loads.
        builder.resetViewBeforeLoading(true);
        builder.cacheOnDisk(true);
        // EXACTLY scales the decoded image down to the target view size, keeping memory near what
        // the page displays.
        builder.imageScaleType(ImageScaleType.EXACTLY);
        // RGB_565 stores 2 bytes per pixel instead of 4, with no alpha. A 1080 by 1920 image takes
        // 4,147,200 bytes rather than 8,294,400.
        Bitmap.Config config = Bitmap.Config.RGB_565;
        if (config == null) {
            throw new IllegalArgumentException("bitmapConfig can't be null");
        }
        builder.bitmapConfig(config);
        // Applies EXIF orientation, so photos stored rotated are shown upright.
        builder.considerExifParams(true);
        // Fades each image in over 300 ms once it is decoded.
        builder.displayer(new FadeInBitmapDisplayer(300));
        // Built once here and shared by every page the adapter creates.
        displayOptions = builder.build();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_image_pager_, container, false);
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
        Gallery gallery = (Gallery) rootView.findViewById(R.id.gallery1);


        pager.setAdapter(new ImageAdapter());
        return rootView;
    }
    /**
     * Creates pages on demand. ViewPager keeps only the pages near the current one alive and calls
     * destroyItem for the others.
     */
    public class ImageAdapter extends PagerAdapter {

        public LayoutInflater inflater;

        public ImageAdapter() {
            // Bound to the hosting activity, so the adapter has to be created while the fragment
            // is attached.
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public final int getCount() {
            // One page per asset file; an empty folder gives zero pages.
            return imageUrls.length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, final int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager__image, container, false);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            Button setWallpaperButton = (Button) imageLayout.findViewById(R.id.setwallpaper);
            // progressBar is a single field, reassigned each time a page is instantiated, so the
            // load callbacks below hold this page's own spinner instead.
            final ProgressBar spinner = progressBar = (ProgressBar) imageLayout.findViewById(R.id.loading);

            // displayImage returns at once; the listener runs later, when the load finishes or
            // fails.
            ImageLoader.getInstance()
                    .displayImage(imageUrls[position], imageView, displayOptions, new SimpleImageLoadingListener() {
                        @Override
                        public final void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            String message = null;
                            // Cases follow the ordinal of the fail reason type, mapping 0 to 4 to
                            // a message in that enum's declaration order.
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

                            spinner.setVisibility(View.GONE);
                        }

                        @Override
                        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // Both the success and failure callbacks hide this page's spinner once
                            // a load ends.
                            spinner.setVisibility(View.GONE);
                        }
                    });

            setWallpaperButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Context context =getActivity();
                    // Save data to SharedPref
                    prefs =  context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("imagebackground", assetFileNames[position]);
                    editor.commit();
                    Log.d("URLIMAGEBACKGROUND", imageUrls[position] + "  " +assetFileNames[position] );

                    // The default preferences are a separate file from MY_PREFS;
                    // deviceimagebackground is set to an empty string in the same click.
                    final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    final SharedPreferences.Editor defaultEditor = preferences.edit();
                    defaultEditor.putString("deviceimagebackground", "");
                    defaultEditor.commit();

                    Toast.makeText(getActivity(), getString(R.string.set_wallpaper), Toast.LENGTH_SHORT).show();
                    // Closes the hosting activity once both preference files have been committed.
                    getActivity().finish();



                }
            });

            // Index 0 puts the page first among the container's children; ViewPager lays pages out
            // by position, not by child order.
            container.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // object is the page view that instantiateItem returned, so removing it undoes that
            // addView.
            container.removeView((View) object);
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // The page view is its own key object, so a view matches only the page it was inflated
            // for.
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
