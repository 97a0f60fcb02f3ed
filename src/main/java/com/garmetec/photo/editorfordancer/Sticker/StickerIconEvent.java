/*
 * StickerView calls these for each move while an icon is held, and once when the finger lifts.
 */
package com.garmetec.photo.editorfordancer.Sticker;

import android.view.MotionEvent;

/**
 * What a StickerIcon does to the selected sticker while it is touched.
 */
public interface StickerIconEvent {

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
