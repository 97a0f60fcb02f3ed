// Stand-in for PyTorch Mobile's runtime (org.pytorch:pytorch_android), whose native libraries load
// only on Android devices, and for the U2-Net-p weights, which no reachable registry serves. load
// only checks that the model file is there. forward answers like the segmentation model, a tuple
// whose first tensor is a 1x1xHxW saliency map, but computes each pixel's saliency as its colour
// distance from the top-left pixel of the 1x3xHxW input: a plain background scores 0.
package org.pytorch;

import java.io.File;

public class Module {

    private Module() {
    }

    public static Module load(String modelPath) {
        if (!new File(modelPath).isFile()) {
            throw new IllegalArgumentException("Cannot load model " + modelPath);
        }
        return new Module();
    }

    /**
     * Reads only the first input; PyTorch's Module passes every input to the model.
     */
    public IValue forward(IValue... inputs) {
        Tensor input = inputs[0].toTensor();
        long[] shape = input.shape();
        int plane = (int) (shape[2] * shape[3]);
        float[] in = input.getDataAsFloatArray();
        float[] saliency = new float[plane];
        for (int i = 0; i < plane; i++) {
            float sum = 0;
            for (int c = 0; c < 3; c++) {
                float d = in[c * plane + i] - in[c * plane];
                sum += d * d;
            }
            saliency[i] = (float) Math.sqrt(sum);
        }
        Tensor map = Tensor.fromBlob(saliency, new long[] {1, 1, shape[2], shape[3]});
        return IValue.tupleFrom(IValue.from(map));
    }
}
