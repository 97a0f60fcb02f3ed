/*
 * Shows the poster thumbnails in a three-column grid; the static showGrid is shared with the other
 * pickers, so each gets the same layout and grid and differs only in its adapter.
 */
package com.garmetec.photo.editorfordancer.frame;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetec.photo.editorfordancer.R;

/**
 * Poster picker: a grid of PosterThumbAdapter, which returns the tapped index.
 */
public class FrameGridActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showGrid(this, new PosterThumbAdapter(this));
    }

    /**
     * Lays out a picker as a grid of the adapter's thumbnails.
     */
    static void showGrid(FragmentActivity picker, RecyclerView.Adapter<?> adapter) {
        // The layout is set first, because the grid is looked up inside it.
        picker.setContentView(R.layout.activity_thumb_grid);
        RecyclerView grid = picker.findViewById(R.id.thumbGrid);
        grid.setLayoutManager(new GridLayoutManager(picker, 3));
        grid.setAdapter(adapter);
    }
}
