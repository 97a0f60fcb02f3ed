/*
 * Opens the spiral thumbnails in the same three-column grid as the poster picker, through
 * FrameGridActivity.showGrid.
 */
package com.garmetec.photo.editorfordancer.frame;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Spiral picker: a grid of SpiralThumbAdapter, which returns the tapped index.
 */
public class SpiralRecyclerActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameGridActivity.showGrid(this, new SpiralThumbAdapter(this));
    }
}
