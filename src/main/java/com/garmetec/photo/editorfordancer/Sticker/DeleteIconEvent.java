/*
 * Deletes the selected sticker when the finger lifts off its icon, and does nothing while the
 * finger moves.
 */
package com.garmetec.photo.editorfordancer.Sticker;

import android.view.MotionEvent;

/**
 * Removes the selected sticker.
 */
public class DeleteIconEvent implements StickerIconEvent {

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        // StickerView also clears its selection here, so no outline or icons are drawn afterwards.
        stickerView.removeCurrentSticker();
    }
}
