/*
 * A corner handle: its position chooses which corner of the selected sticker it sits on, its
 * drawable is drawn as a square of side 2 x RADIUS centred there, and StickerView uses the same
 * centre and RADIUS to decide whether a touch hit it.
 */
package com.garmetec.photo.editorfordancer.Sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A handle drawn at a corner of the selected sticker: position 0 left-top, 1 right-top, 2
 * left-bottom, 3 right-bottom. A touch on it runs its event.
 */
public class StickerIcon {

    /**
     * Half the icon's side in view pixels, and also the hit radius StickerView.findIcon uses.
     */
    static final float RADIUS = 30f;

    private final Drawable drawable;
    final int position;
    StickerIconEvent iconEvent;

    public StickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    /** The icon's centre on the given sticker. */
    float[] centerOn(Sticker sticker) {
        float[] corners = sticker.getCorners();
        // position indexes the x,y pairs of getCorners, so it must be 0 to 3; position 3 reads
        // indices 6 and 7.
        return new float[] {corners[position * 2], corners[position * 2 + 1]};
    }

    void draw(Canvas canvas, Sticker sticker) {
        float[] center = centerOn(sticker);
        drawable.setBounds(Math.round(center[0] - RADIUS), Math.round(center[1] - RADIUS),
                Math.round(center[0] + RADIUS), Math.round(center[1] + RADIUS));
        drawable.draw(canvas);
    }
}
