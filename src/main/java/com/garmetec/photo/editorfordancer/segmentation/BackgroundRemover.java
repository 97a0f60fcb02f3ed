/*
 * Decodes the picture from its URI and runs the segmentation model on it. The saliency scores are
 * stretched to 0..255 to make a square alpha mask, which is scaled up to the picture's size. Its
 * alpha then replaces the picture's alpha, so only transparency changes.
 */
package com.garmetec.photo.editorfordancer.segmentation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Cuts the figure out of a picture: the model's saliency map becomes the picture's alpha.
 */
public class BackgroundRemover {

    private static final String TAG = BackgroundRemover.class.getSimpleName();

    /**
     * Returns a BitmapDrawable of the picture's size in which the background is transparent, or
     * null when the picture can't be read.
     */
    public static Drawable removeBackground(Uri uri, Context context, SegmentationModel model) {
        Bitmap picture;
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            picture = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            Log.e(TAG, "Cannot read " + uri, e);
            return null;
        }
        // Both a read error and a stream that cannot be decoded give null for the caller to
        // handle.
        if (picture == null) {
            return null;
        }
        float[] saliency = model.predict(picture);
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (float value : saliency) {
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        // Stretching makes the lowest score fully transparent and the highest fully opaque; a flat
        // map gets a range of 1, so every alpha is 0.
        float range = max > min ? max - min : 1;
        int size = SegmentationModel.SIZE;
        int[] mask = new int[size * size];
        for (int i = 0; i < mask.length; i++) {
            // The alpha goes in the top byte over white; e.g. a score halfway between min and max
            // gives round(127.5) = 128, so 0x80FFFFFF.
            mask[i] = Math.round((saliency[i] - min) / range * 255) << 24 | 0xFFFFFF;
        }
        int width = picture.getWidth(), height = picture.getHeight();
        Bitmap maskBitmap = Bitmap.createBitmap(mask, size, size, Bitmap.Config.ARGB_8888);
        int[] alpha = new int[width * height];
        // Bilinear scaling of the SIZE x SIZE mask smooths the cut edge; only the alpha byte of
        // the result is used.
        Bitmap.createScaledBitmap(maskBitmap, width, height, true).getPixels(alpha, 0, width, 0, 0, width, height);
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // Keeps the picture's RGB and takes alpha from the mask, replacing any alpha the
            // picture had.
            pixels[i] = (alpha[i] & 0xFF000000) | (pixels[i] & 0xFFFFFF);
        }
        Bitmap cutOut = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        return new BitmapDrawable(context.getResources(), cutOut);
    }
}
