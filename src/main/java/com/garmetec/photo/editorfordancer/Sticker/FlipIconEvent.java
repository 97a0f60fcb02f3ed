/*
 * Responds to touches on a sticker's icon: dragging does nothing, and lifting the finger asks
 * StickerView to flip its current sticker.
 */
package com.garmetec.photo.editorfordancer.Sticker;

import android.view.MotionEvent;

/**
 * Mirrors the selected sticker left-right.
 */
public class FlipIconEvent implements StickerIconEvent {

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        // Flipping only on release means one tap flips once, however many move events come before
        // it.
        stickerView.flipCurrentSticker();
    }
}
