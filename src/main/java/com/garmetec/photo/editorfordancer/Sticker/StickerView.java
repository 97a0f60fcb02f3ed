/*
 * Keeps the ordered list of stickers, draws them in list order with the selected one outlined and
 * its icons at its corners, and turns touches into selection, drags, clicks, double taps and icon
 * actions. A touch-down fixes the target and saves the sticker's matrix and centre and the
 * finger's distance and angle from that centre; each move rebuilds the matrix from that saved
 * state. Icon events call back into the package-private methods below, which all act on the
 * current sticker. The listener is called without a null check, so it has to be set before
 * stickers are added or touched.
 */
package com.garmetec.photo.editorfordancer.Sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the stickers over the photo. A touch on a sticker selects and drags it; a touch on an icon
 * of the selected sticker runs the icon's event. A touch that hits neither is not taken, so it
 * reaches the views beneath. Locked, it takes no touch and draws no border or icon.
 */
public class StickerView extends View {

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private List<StickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The sticker's matrix at touch-down; drags and zooms reset to it and apply the total change
     * since then, so rounding does not build up over moves.
     */
    private final Matrix downMatrix = new Matrix();
    private final int touchSlop;
    private boolean locked;
    /**
     * When set, drags keep the sticker's centre within the view's bounds; zooms are not limited.
     */
    private boolean constrained;
    private OnStickerOperationListener listener;
    /**
     * Stays selected after the finger lifts, until another sticker is touched or this one is
     * deleted.
     */
    private Sticker currentSticker;
    private StickerIcon currentIcon;
    private boolean dragging;
    private float downX, downY;
    /**
     * Sticker centre in view coordinates at touch-down; zoom and rotation are measured about this
     * point.
     */
    private float[] center;
    private float downDistance, downRotation;
    /**
     * With lastClickTime, spots two clicks on the same sticker within the double-tap timeout.
     */
    private Sticker lastClicked;
    private long lastClickTime;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
    }

    public void setIcons(List<StickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    /**
     * Adds the sticker at the view's centre, scaled to half the view, and selects it.
     */
    public void addSticker(Sticker sticker) {
        // Half the smaller of the view-to-sticker ratios, from the view's current size; e.g. a
        // 1000 x 800 view and a 200 x 200 sticker give min(5, 4) / 2 = 2, so the sticker shows as
        // 400 x 400.
        float scale = Math.min(getWidth() / (float) sticker.getWidth(),
                getHeight() / (float) sticker.getHeight()) / 2;
        // The translation puts the sticker's centre on the view centre, and scaling about that
        // same point keeps it there.
        sticker.getMatrix().setTranslate((getWidth() - sticker.getWidth()) / 2f,
                (getHeight() - sticker.getHeight()) / 2f);
        sticker.getMatrix().postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
        listener.onStickerAdded(sticker);
    }

    /**
     * The removed sticker is kept so the listener gets it after the selection is cleared.
     */
    void removeCurrentSticker() {
        Sticker removed = currentSticker;
        stickers.remove(removed);
        currentSticker = null;
        invalidate();
        listener.onStickerDeleted(removed);
    }

    void flipCurrentSticker() {
        currentSticker.flip();
        invalidate();
        listener.onStickerFlipped(currentSticker);
    }

    void zoomAndRotateCurrentSticker(MotionEvent event) {
        // Ratio of the finger's current to touch-down distance from the centre; e.g. an icon
        // dragged from 100 px to 150 px away gives 1.5, and one turned from 0 to 30 degrees
        // rotates the sticker by 30.
        float scale = distance(event) / downDistance;
        Matrix matrix = currentSticker.getMatrix();
        // Starting from the touch-down matrix each move makes scale and angle totals since
        // touch-down, not increments.
        matrix.set(downMatrix);
        matrix.postScale(scale, scale, center[0], center[1]);
        matrix.postRotate(rotation(event) - downRotation, center[0], center[1]);
    }

    void zoomFinished() {
        listener.onStickerZoomFinished(currentSticker);
    }

    private float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX() - center[0], event.getY() - center[1]);
    }

    private float rotation(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY() - center[1], event.getX() - center[0]));
    }

    /**
     * Only the selected sticker has icons; when icons overlap, the first in list order within
     * RADIUS wins.
     */
    private StickerIcon findIcon(float x, float y) {
        if (currentSticker != null) {
            for (StickerIcon icon : icons) {
                float[] iconCenter = icon.centerOn(currentSticker);
                if (Math.hypot(x - iconCenter[0], y - iconCenter[1]) <= StickerIcon.RADIUS) {
                    return icon;
                }
            }
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        // Walks from the end because later stickers are drawn on top, so the topmost sticker under
        // the finger is chosen.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches reach the views beneath while locked.
        if (locked) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            dragging = false;
            // Icons are checked before stickers, so a handle lying over another sticker still acts
            // on the selected one.
            currentIcon = findIcon(downX, downY);
            if (currentIcon == null) {
                Sticker touched = findSticker(downX, downY);
                if (touched == null) {
                    // Refusing the down means the rest of this gesture goes elsewhere, and the
                    // previous selection stays.
                    return false;
                }
                currentSticker = touched;
                listener.onStickerTouchedDown(touched);
            }
            // Saved for drags and icon gestures alike, since both rebuild the matrix from these
            // values.
            downMatrix.set(currentSticker.getMatrix());
            center = currentSticker.getCenter();
            downDistance = distance(event);
            downRotation = rotation(event);
            invalidate();
            return true;
        case MotionEvent.ACTION_MOVE:
            if (currentIcon != null) {
                currentIcon.iconEvent.onActionMove(this, event);
            } else if (dragging || Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                dragging = true;
                // Touch-down matrix plus total finger offset; e.g. a finger moved from 100,100 to
                // 130,90 shifts the sticker 30 right and 10 up from its place at touch-down.
                currentSticker.getMatrix().set(downMatrix);
                currentSticker.getMatrix().postTranslate(event.getX() - downX, event.getY() - downY);
                if (constrained) {
                    // Clamping after the translation holds the centre at the edge while the finger
                    // keeps going.
                    keepCenterInside(currentSticker);
                }
            }
            invalidate();
            return true;
        case MotionEvent.ACTION_UP:
            if (currentIcon != null) {
                currentIcon.iconEvent.onActionUp(this, event);
            } else if (dragging) {
                listener.onStickerDragFinished(currentSticker);
            } else {
                // A lift without a drag is a click; a second click on the same sticker within the
                // double-tap timeout also reports a double tap.
                listener.onStickerClicked(currentSticker);
                if (currentSticker == lastClicked
                        && event.getEventTime() - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                    listener.onStickerDoubleTapped(currentSticker);
                }
                // Updated on every click, so three quick clicks give two double taps.
                lastClicked = currentSticker;
                lastClickTime = event.getEventTime();
            }
            currentIcon = null;
            invalidate();
            return true;
        default:
            // Other actions, including cancel and extra pointers, are taken without changing
            // anything.
            return true;
        }
    }

    /**
     * Clamps the centre to 0..width and 0..height with one more translation; e.g. in a 500-wide
     * view, a centre at x = 540 moves back by 40.
     */
    private void keepCenterInside(Sticker sticker) {
        float[] stickerCenter = sticker.getCenter();
        float x = Math.max(0, Math.min(getWidth(), stickerCenter[0]));
        float y = Math.max(0, Math.min(getHeight(), stickerCenter[1]));
        sticker.getMatrix().postTranslate(x - stickerCenter[0], y - stickerCenter[1]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        // Locked or with no selection, only the stickers themselves are drawn.
        if (locked || currentSticker == null) {
            return;
        }
        float[] c = currentSticker.getCorners();
        // Four segments joining left-top, right-top, right-bottom, left-bottom and back, so the
        // outline follows rotation.
        canvas.drawLines(new float[] {c[0], c[1], c[2], c[3], c[2], c[3], c[6], c[7],
                c[6], c[7], c[4], c[5], c[4], c[5], c[0], c[1]}, borderPaint);
        for (StickerIcon icon : icons) {
            icon.draw(canvas, currentSticker);
        }
    }
}
