/*
 * Decodes images from app assets or content URIs at reduced size to save memory. Each decode opens
 * the source twice. One stream is read with inJustDecodeBounds to learn the raw dimensions.
 * calculateInSampleSize turns those dimensions and the requested size into a power-of-two sample
 * factor, and the second stream is decoded with that factor. Any failure yields null, and both
 * streams are closed in finally; loading the class also records the external storage path in
 * storagePath.
 */
package com.valdaza.lockscreenemoji;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.valdaza.lockscreenemoji.wallpaper.UILApplication;

import java.io.File;
import java.io.InputStream;

public final class FileUtil {
    public static String storagePath;

    static {
        System.getProperty("line.separator");
        String separator = File.separator;
        FileUtil.storagePath = Environment.getExternalStorageDirectory().getPath();
        // Class loading dereferences UILApplication.instance here, so the application object must
        // exist before FileUtil is first touched, or class initialization fails.
        UILApplication.instance.getApplicationContext().getFilesDir().getAbsolutePath();
        Environment.getExternalStorageState().equals("mounted");
    }

    /**
     * Returns the factor BitmapFactory divides each dimension by. Once the raw image exceeds a
     * target, that target must be positive, since a zero makes the integer division below throw
     * ArithmeticException. Example: raw 4000x3000 with target 1000x800 gives 3000/800 = 3. The
     * area check keeps 3, because 12,000,000/9 is under 1,600,000, and the snap returns 2.
     */
    public static int calculateInSampleSize(final BitmapFactory.Options options, final int targetWidth, final int targetHeight) {
        final int rawHeight = options.outHeight;
        final int rawWidth = options.outWidth;
        int inSampleSize = 1;
        if (rawHeight > targetHeight || rawWidth > targetWidth) {
            int roundedInSampleSize;
            if (rawWidth > rawHeight) {
                // The division is integer, so Math.round gets an already truncated value: 3000/800
                // is 3, not 3.75. Landscape images scale by height, the others by width.
                roundedInSampleSize = Math.round(rawHeight / targetHeight);
            }
            else {
                roundedInSampleSize = Math.round(rawWidth / targetWidth);
            }
            inSampleSize = roundedInSampleSize;
            if (inSampleSize == 0) {
                inSampleSize = 1;
            }
            // Raises the factor until the decoded pixel count is at most twice the target area.
            while (rawWidth * rawHeight / (inSampleSize * inSampleSize) > targetWidth * targetHeight * 2) {
                ++inSampleSize;
            }
        }
        // Snap down to a power of two, at most 32
        for (int k = 5; k > 0; --k) {
            if (Math.pow(2.0, k) <= inSampleSize) {
                return (int)Math.pow(2.0, k);
            }
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromAsset(final Context context, final String assetPath, final int reqWidth, final int reqHeight) {
        InputStream boundsStream = null;
        InputStream bitmapStream = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            final AssetManager assets = context.getAssets();
            // Two streams are needed because the bounds pass consumes one, and the pixel decode
            // must start from the beginning of a fresh stream.
            bitmapStream = assets.open(assetPath);
            boundsStream = assets.open(assetPath);
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this decode only fills outWidth and outHeight for the
            // sample-size step; the flag is cleared before the real decode.
            BitmapFactory.decodeStream(boundsStream, null, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeStream(bitmapStream, null, options);
        }
        catch (Exception ex) {
            // A missing asset, unreadable data or a zero target all end here, so callers must
            // handle a null bitmap.
            return null;
        }
        finally {
            if (boundsStream != null) {
                try {
                    boundsStream.close();
                }
                catch (Exception ex2) {}
            }
            if (bitmapStream != null) {
                try {
                    bitmapStream.close();
                }
                catch (Exception ex3) {}
            }
        }
    }

    /**
     * Same two-pass decode as the asset variant, but the content resolver must open the URI twice;
     * failures are logged under the avatar tag before null is returned.
     */
    public static Bitmap decodeSampledBitmapFromUri(final Context context, final Uri uri, final int reqWidth, final int reqHeight) {
        InputStream boundsStream = null;
        InputStream bitmapStream = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            bitmapStream = context.getContentResolver().openInputStream(uri);
            boundsStream = context.getContentResolver().openInputStream(uri);
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(boundsStream, null, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeStream(bitmapStream, null, options);
        }
        catch (Exception ex) {
            Log.d("avatar", "return null: " + ex);
            return null;
        }
        finally {
            if (boundsStream != null) {
                try {
                    boundsStream.close();
                }
                catch (Exception ex2) {}
            }
            if (bitmapStream != null) {
                try {
                    bitmapStream.close();
                }
                catch (Exception ex3) {}
            }
        }
    }
}
