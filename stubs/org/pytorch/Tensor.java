// Stand-in for PyTorch Mobile's Tensor (see Module.java): float data with a shape.
package org.pytorch;

public class Tensor {

    private final float[] data;
    private final long[] shape;

    private Tensor(float[] data, long[] shape) {
        this.data = data;
        this.shape = shape;
    }

    /**
     * No shape check; PyTorch rejects a shape that does not match the data's length.
     */
    public static Tensor fromBlob(float[] data, long[] shape) {
        return new Tensor(data, shape);
    }

    public float[] getDataAsFloatArray() {
        return data;
    }

    public long[] shape() {
        return shape;
    }
}
