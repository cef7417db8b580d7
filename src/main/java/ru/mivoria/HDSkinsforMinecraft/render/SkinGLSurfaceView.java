package ru.mivoria.HDSkinsforMinecraft.render;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The view that the skin model is drawn in.
 */
public class SkinGLSurfaceView extends GLSurfaceView {

    private float density = 1f;

    public SkinGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the renderer and keeps the screen density that it was chosen for.
     */
    public void setRenderer(Renderer renderer, float density) {
        // Stored before super.setRenderer, which GLSurfaceView allows only once per view. The
        // inherited one-argument setRenderer leaves density at 1.
        this.density = density;
        super.setRenderer(renderer);
    }
}
