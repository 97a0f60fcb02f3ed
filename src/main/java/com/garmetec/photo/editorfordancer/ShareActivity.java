/*
 * Shows the image file named by the extra and, when the share button is tapped, sends that same
 * file to a chooser of apps that accept an image stream. The path is read once in onCreate and
 * kept by the click listener, so the display and the share use the same file.
 */
package com.garmetec.photo.editorfordancer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the picture that the editor saved (extra "ImageUri", a file path) and shares it.
 */
public class ShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The extra is a plain file path, not a content URI: it is decoded directly here and
        // wrapped with Uri.fromFile for sharing.
        final String path = getIntent().getStringExtra("ImageUri");
        ((ImageView) findViewById(R.id.sharedImage)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                // The wildcard image type lets any app that accepts an image be offered in the
                // chooser.
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                startActivity(Intent.createChooser(share, getString(R.string.share)));
            }
        });
    }
}
