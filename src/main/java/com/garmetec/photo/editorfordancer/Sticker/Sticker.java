/*
 * Base of every sticker: subclasses give a size and a drawing, while this class holds the
 * placement matrix and the flip flag that StickerView changes and reads. Corners, centre and hit
 * tests all start in the sticker's own coordinates, from 0,0 to width,height, and are mapped
 * through the matrix into view coordinates.
 */
package com.garmetec.photo.editorfordancer.Sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Something that StickerView draws and moves. Its matrix places it in the view; a flip mirrors it
 * left-right about its own centre.
 */
public abstract class Sticker {

    /**
     * getMatrix returns this object itself, so StickerView changes the placement in place.
     */
    private final Matrix matrix = new Matrix();
    private boolean flipped;

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void draw(Canvas canvas);

    public Matrix getMatrix() {
        return matrix;
    }

    public boolean isFlipped() {
        return flipped;
    }

    /**
     * The flip is kept apart from the matrix, so getCorners and contains ignore it; a mirror about
     * the centre covers the same rectangle, so hit tests are unaffected.
     */
    void flip() {
        flipped = !flipped;
    }

    /**
     * The view coordinates of the corners, as x, y pairs: left-top, right-top, left-bottom,
     * right-bottom.
     */
    float[] getCorners() {
        float[] corners = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(corners);
        return corners;
    }

    float[] getCenter() {
        float[] center = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(center);
        return center;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // contains maps the touch back into sticker coordinates; e.g. with a matrix that
        // translates by 100,50 and a 200 x 100 sticker, the point 150,60 maps to 50,10, which is
        // inside.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }

    /**
     * Sets the canvas up to draw in the sticker's own coordinates: placed, and mirrored if flipped.
     */
    protected void applyTo(Canvas canvas) {
        canvas.concat(matrix);
        if (flipped) {
            // Applied after the matrix, so the mirror is about width/2, height/2 in the sticker's
            // own coordinates and the sticker stays in place.
            canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        }
    }
}
