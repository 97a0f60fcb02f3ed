/*
 * Scales and rotates the selected sticker on every move of its icon, from the touch-down state
 * StickerView saved, and reports the zoom as finished on lift.
 */
package com.garmetec.photo.editorfordancer.Sticker;

import android.view.MotionEvent;

/**
 * Scales and rotates the selected sticker about its centre, following the dragged icon.
 */
public class ZoomIconEvent implements StickerIconEvent {

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.zoomFinished();
    }
}
