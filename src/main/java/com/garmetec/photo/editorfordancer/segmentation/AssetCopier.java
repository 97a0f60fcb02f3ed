/*
 * Copies a named asset to a file of the same name in the app's files directory and returns its
 * path, so code that needs a real file can read it.
 */
package com.garmetec.photo.editorfordancer.segmentation;

import android.content.Context;

import com.garmetec.photo.editorfordancer.frame.FrameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Native loaders read files, not assets: copies an asset into the app's files directory once.
 */
public class AssetCopier {

    /**
     * Returns the absolute path of the copy, reusing one that is already there.
     */
    public static String assetFilePath(Context context, String assetName) throws IOException {
        File file = new File(context.getFilesDir(), assetName);
        // An existing non-empty file is returned without comparing it to the asset; a zero-length
        // one is copied over again.
        if (file.exists() && file.length() > 0) {
            return file.getAbsolutePath();
        }
        // Any folder in assetName must already exist under the files directory, since none is
        // created here.
        try (InputStream input = context.getAssets().open(assetName);
             OutputStream output = new FileOutputStream(file)) {
            FrameActivity.copyStream(input, output);
        }
        return file.getAbsolutePath();
    }
}
