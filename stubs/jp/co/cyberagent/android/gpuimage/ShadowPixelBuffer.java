// Stand-in for the GPU (with ShadowGPUImageRenderer): a PixelBuffer with no EGL surface. getBitmap
// hands back a copy of the picture that its renderer was last given, unfiltered. Registered in
// src/test/resources/robolectric.properties.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(PixelBuffer.class)
public class ShadowPixelBuffer {

    private GLSurfaceView.Renderer renderer;

    /**
     * Width and height are ignored; the library's constructor makes an EGL pbuffer of that size.
     */
    @Implementation
    protected void __constructor__(int width, int height) {
    }

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    @Implementation
    protected Bitmap getBitmap() {
        Bitmap picture = ((ShadowGPUImageRenderer) Shadow.extract(renderer)).picture;
        return picture.copy(Bitmap.Config.ARGB_8888, true);
    }

    @Implementation
    protected void destroy() {
    }
}
