/*
 * Opens the sticker thumbnails in the shared three-column grid from FrameGridActivity.showGrid,
 * differing from the other pickers only in its adapter.
 */
package com.garmetec.photo.editorfordancer.frame;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Sticker picker: a grid of StickerThumbAdapter, which returns the tapped index.
 */
public class StickerRecyclerActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameGridActivity.showGrid(this, new StickerThumbAdapter(this));
    }
}
