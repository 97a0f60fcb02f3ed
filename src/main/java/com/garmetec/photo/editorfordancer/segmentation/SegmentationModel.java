/*
 * Loads the module from a file path and turns a bitmap into the flat saliency array held in the
 * module's first output. predict scales the picture to a SIZE square, converts it into a
 * normalised float tensor and runs one forward pass.
 */
package com.garmetec.photo.editorfordancer.segmentation;

import android.graphics.Bitmap;

import org.pytorch.IValue;
import org.pytorch.Module;
import org.pytorch.Tensor;

/**
 * The U2-Net-p salient object model, run with PyTorch Mobile.
 */
public class SegmentationModel {

    /** The model's input and output side, in pixels. */
    public static final int SIZE = 320;
    /**
     * Per-channel mean and standard deviation, in red, green, blue order, used to normalise each
     * input value.
     */
    private static final float[] MEAN = {0.485f, 0.456f, 0.406f};
    private static final float[] STD = {0.229f, 0.224f, 0.225f};

    private final Module module;

    public SegmentationModel(String modelPath) {
        module = Module.load(modelPath);
    }

    /**
     * Returns the saliency of each pixel of the picture resized to SIZE x SIZE, row by row: high
     * for the figure, low for the background.
     */
    public float[] predict(Bitmap picture) {
        int[] pixels = new int[SIZE * SIZE];
        Bitmap.createScaledBitmap(picture, SIZE, SIZE, true).getPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
        float[] input = new float[3 * SIZE * SIZE];
        for (int i = 0; i < pixels.length; i++) {
            for (int c = 0; c < 3; c++) {
                // c = 0, 1, 2 shifts by 16, 8, 0, reading red, green, then blue from the ARGB int;
                // alpha is dropped.
                int value = (pixels[i] >> (16 - 8 * c)) & 0xFF;
                // Planar layout: all red values, then all green, then all blue, to match the 1 x 3
                // x SIZE x SIZE shape; e.g. the green of pixel i goes to 102400 + i.
                input[c * pixels.length + i] = (value / 255f - MEAN[c]) / STD[c];
            }
        }
        Tensor tensor = Tensor.fromBlob(input, new long[] {1, 3, SIZE, SIZE});
        // U2-Net gives seven maps; the first is the fused one.
        return module.forward(IValue.from(tensor)).toTuple()[0].toTensor().getDataAsFloatArray();
    }
}
