// Stand-in for uCrop's UCropActivity: no crop screen. It decodes the source, crops its centre to
// the aspect ratio (if one was given), scales it down to the maximum size (if one was given), writes
// the destination file (PNG when its name ends in .png, else JPEG) and returns RESULT_OK with the
// output Uri, or UCrop.RESULT_ERROR with the error.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri output = in.getParcelableExtra(UCrop.OUTPUT);
        try {
            Bitmap source;
            try (InputStream stream = getContentResolver().openInputStream(in.getParcelableExtra(UCrop.SOURCE))) {
                source = BitmapFactory.decodeStream(stream);
            }
            if (source == null) {
                throw new IOException("Cannot decode the source image");
            }
            int w = source.getWidth(), h = source.getHeight();
            float x = in.getFloatExtra(UCrop.RATIO_X, 0), y = in.getFloatExtra(UCrop.RATIO_Y, 0);
            if (x > 0 && y > 0) {
                if (w * y > h * x) {
                    w = Math.max(1, Math.round(h * x / y));
                } else {
                    h = Math.max(1, Math.round(w * y / x));
                }
            }
            int maxW = in.getIntExtra(UCrop.MAX_W, 0), maxH = in.getIntExtra(UCrop.MAX_H, 0);
            float scale = maxW > 0 && maxH > 0 ? Math.min(1f, Math.min((float) maxW / w, (float) maxH / h)) : 1f;
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - w) / 2,
                    (source.getHeight() - h) / 2, w, h, matrix, true);
            try (OutputStream stream = new FileOutputStream(output.getPath())) {
                cropped.compress(output.getPath().toLowerCase().endsWith(".png")
                        ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, stream);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.OUTPUT, output));
        } catch (Exception | OutOfMemoryError e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.ERROR, e));
        }
        finish();
    }
}
