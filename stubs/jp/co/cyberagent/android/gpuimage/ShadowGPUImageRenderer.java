// Stand-in for the GPU (with ShadowPixelBuffer): Robolectric has no OpenGL ES, so this shadow
// remembers the picture that GPUImageRenderer is given, for ShadowPixelBuffer to hand back. It
// renders nothing. Registered in src/test/resources/robolectric.properties.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(GPUImageRenderer.class)
public class ShadowGPUImageRenderer {

    @RealObject
    private GPUImageRenderer realRenderer;
    Bitmap picture;

    @Implementation
    protected void setImageBitmap(Bitmap bitmap, boolean recycle) {
        picture = bitmap;
        Shadow.directlyOn(realRenderer, GPUImageRenderer.class, "setImageBitmap",
                ClassParameter.from(Bitmap.class, bitmap), ClassParameter.from(boolean.class, recycle));
    }
}
