package com.velvilor.medpage.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The device's display, the host's part: as on a device, a TextureView in a window gets its
 * surface when it is first drawn, and its listener hears that the surface is available.
 * Robolectric draws no hardware layers, so no TextureView of its own ever has a surface.
 * Registered in robolectric.properties.
 */
@Implements(TextureView.class)
public class TextureSurface extends ShadowTextureView {
    @RealObject
    private TextureView view;

    @Implementation
    protected void onAttachedToWindow() {
        reflector(Real.class, view).onAttachedToWindow();
        view.post(() -> {
            if (!view.isAttachedToWindow() || view.getSurfaceTexture() != null) return;
            SurfaceTexture surface = new SurfaceTexture(false);
            reflector(Real.class, view).setSurface(surface);
            TextureView.SurfaceTextureListener listener = view.getSurfaceTextureListener();
            if (listener != null) listener.onSurfaceTextureAvailable(surface, view.getWidth(), view.getHeight());
        });
    }

    @ForType(TextureView.class)
    interface Real {
        @Direct
        void onAttachedToWindow();

        @Accessor("mSurface")
        void setSurface(SurfaceTexture surface);
    }
}
