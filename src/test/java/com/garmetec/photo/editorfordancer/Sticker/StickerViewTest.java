/*
 * Exercises the sticker layer inside a fully started FrameActivity under Robolectric. Each test
 * first adds one sticker from a drawable, then sends synthetic touches into MainLayout, the
 * editing area, rather than straight to the sticker view. The drag helper sends down, move and up
 * with one timestamp, so a drag is a single move step; tapIcon reuses it with equal start and end
 * points at a corner the sticker reports. Assertions read the sticker's centre, corners and
 * matrix, and the photo ImageView's matrix, to tell which layer took the gesture.
 */
package com.garmetec.photo.editorfordancer.Sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.garmetec.photo.editorfordancer.R;
import com.garmetec.photo.editorfordancer.frame.FrameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The sticker view as the editor sets it up: its icons, and which touches it takes.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    private FrameActivity editor;
    private StickerView stickerView;
    private Sticker sticker;

    @Before
    public void addSticker() {
        // setup() runs the activity through create, start, resume and visible before any view is
        // looked up.
        editor = Robolectric.buildActivity(FrameActivity.class).setup().get();
        stickerView = editor.findViewById(R.id.sticker_view);
        // An image, so that the photo's matrix takes effect.
        ((ImageView) editor.findViewById(R.id.mainImgview)).setImageBitmap(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        FrameActivity.addStickerFromDrawable(ContextCompat.getDrawable(editor, R.drawable.cap_1));
        // get(0) relies on the view starting empty, so the sticker just added is the only one.
        sticker = stickerView.getStickers().get(0);
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        View editingArea = editor.findViewById(R.id.MainLayout);
        long now = SystemClock.uptimeMillis();
        // All three events share one timestamp and one pointer, so the whole gesture is one jump
        // from down to up, and the editor decides whether the sticker or the photo receives it.
        editingArea.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        editingArea.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        editingArea.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Taps the icon at the given corner: 0 left-top, 1 right-top, 3 right-bottom. */
    private void tapIcon(int corner) {
        // The corners come as x,y pairs, so corner n sits at indices 2n and 2n+1; right-bottom,
        // corner 3, is at 6 and 7, which the zoom test reads directly.
        float[] corners = sticker.getCorners();
        drag(corners[corner * 2], corners[corner * 2 + 1], corners[corner * 2], corners[corner * 2 + 1]);
    }

    @Test
    public void dragMovesTheStickerAndNotThePhoto() {
        float[] center = sticker.getCenter();
        drag(center[0], center[1], center[0] + 40, center[1] + 20);
        assertEquals(center[0] + 40, sticker.getCenter()[0], 0.01f);
        assertEquals(center[1] + 20, sticker.getCenter()[1], 0.01f);
        // An identity matrix on the photo shows it took no part in the gesture.
        assertTrue(((ImageView) editor.findViewById(R.id.mainImgview)).getImageMatrix().isIdentity());
    }

    @Test
    public void dragStopsWithTheCenterInsideTheView() {
        float[] center = sticker.getCenter();
        drag(center[0], center[1], center[0] - 1000, center[1]);
        // A 1000-pixel drag to the left would carry the centre far off-screen; the expected 0 is
        // the view's left edge, so the centre's x is held at the bound, not the sticker's edge.
        assertEquals(0f, sticker.getCenter()[0], 0.01f);
    }

    @Test
    public void touchOffTheStickerMovesThePhoto() {
        // (5, 5) is taken to lie off the sticker, so this 20-pixel horizontal drag must reach the
        // photo and leave its matrix non-identity.
        drag(5, 5, 25, 5);
        assertFalse(((ImageView) editor.findViewById(R.id.mainImgview)).getImageMatrix().isIdentity());
    }

    @Test
    public void iconsDeleteFlipAndZoom() {
        tapIcon(1);
        // The flip comes first, so the corners and centre read below are the flipped sticker's.
        assertTrue(sticker.isFlipped());
        float[] corners = sticker.getCorners();
        float[] center = sticker.getCenter();
        // For a uniform scale s, mapRadius(1) returns s, so this measures the sticker's size.
        float size = sticker.getMatrix().mapRadius(1f);
        // Dragging the right-bottom icon twice as far from the centre doubles the sticker.
        drag(corners[6], corners[7], 2 * corners[6] - center[0], 2 * corners[7] - center[1]);
        assertEquals(2 * size, sticker.getMatrix().mapRadius(1f), 0.01f);
        // Zooming from the icon keeps the centre where it was.
        assertEquals(center[0], sticker.getCenter()[0], 0.01f);
        // The left-top icon deletes, which empties the list.
        tapIcon(0);
        assertTrue(stickerView.getStickers().isEmpty());
    }

    @Test
    public void lockedViewTakesNoTouchAndDrawsNoIcon() {
        Bitmap unlocked = Bitmap.createBitmap(stickerView.getWidth(), stickerView.getHeight(), Bitmap.Config.ARGB_8888);
        // Robolectric bitmaps record what is drawn on them in their description, so the drawables
        // are checked by name rather than by pixels.
        stickerView.draw(new Canvas(unlocked));
        assertTrue(shadowOf(unlocked).getDescription().contains("sticker_ic_close"));
        stickerView.setLocked(true);
        Bitmap locked = Bitmap.createBitmap(stickerView.getWidth(), stickerView.getHeight(), Bitmap.Config.ARGB_8888);
        stickerView.draw(new Canvas(locked));
        assertTrue(shadowOf(locked).getDescription().contains("cap_1"));
        // Once locked, the sticker itself is still drawn but its close icon is not.
        assertFalse(shadowOf(locked).getDescription().contains("sticker_ic_close"));
        // A tap where the delete icon sat now leaves the sticker in place.
        tapIcon(0);
        assertEquals(1, stickerView.getStickers().size());
    }
}
