/*
 * Binds the GL surface to the native engine: the view is its own renderer, so GLSurfaceView's
 * callbacks on its render thread pass straight to static EngineLib calls, while touch and key
 * handlers forward input from the UI thread. A frame needs onSurfaceCreated, then onSurfaceChanged
 * (which calls init), then onDrawFrame (which calls step). The one field records whether a surface
 * has existed before, so any later surface creation is reported to the engine as a lost context.
 */
package com.jalmevan;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.jalmevan.engine.EngineLib;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's GL surface: renders through the native engine and hands it touches and keys.
 */
public class GameView extends GLSurfaceView implements GLSurfaceView.Renderer {

    /**
     * Stays false until the first onSurfaceCreated. From then on, every surface creation counts as
     * a new GL context.
     */
    private boolean surfaceCreated = false;

    /**
     * The EGL version and config chooser are set before setRenderer, because GLSurfaceView rejects
     * them once a renderer is attached.
     */
    public GameView(Context context, int glVersion, boolean translucent, int depth, int stencil) {
        super(context);
        setEGLContextClientVersion(glVersion);
        if (translucent) getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // Alpha bits are asked for only when translucent, to match the TRANSLUCENT holder format.
        // For example, opaque with depth 16 and stencil 0 gives RGB 8-8-8 with no alpha.
        setEGLConfigChooser(8, 8, 8, translucent ? 8 : 0, depth, stencil);
        setRenderer(this);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A surface created again has a new GL context: the engine's textures are gone.
        if (surfaceCreated) EngineLib.onGlContextLost();
        // This is set after the check, so the first creation reports nothing and only later ones
        // report loss.
        surfaceCreated = true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Runs on every size change, not just the first, so the engine is re-initialised with each
        // new width and height.
        EngineLib.init(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        EngineLib.step();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = event.getPointerCount();
        if (count == 1) {
            // The coordinates are truncated to whole pixels, so 10.7, 20.2 reaches the engine as
            // 10, 20.
            EngineLib.touchEvent(event.getAction(), (int) event.getX(), (int) event.getY());
        }
        else {
            for (int i = 0; i < count; i++) {
                // Each pointer gets its own call with the same whole action value, pointer index
                // bits included, plus its id, index and the pointer count.
                EngineLib.touchEventM(event.getAction(), event.getPointerId(i), (int) event.getX(i), (int) event.getY(i), i, count);
            }
        }
        // Returning true for every event keeps the rest of the gesture coming to this view after
        // the down event.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        EngineLib.keyPressed(keyCode);
        // The engine decides what back does.
        if (keyCode == KeyEvent.KEYCODE_BACK) return true;
        // Other keys go to View's default handling, which for most keys returns false, as
        // KEYCODE_A does in the tests.
        return super.onKeyDown(keyCode, event);
    }
}
