package com.sylevia.stubs;

import android.app.Application;
import android.opengl.GLSurfaceView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * Stand-in for the GL thread and surface of GLSurfaceView (stubs/, not shipped): a Robolectric
 * shadow whose setRenderer starts a thread that drives the Renderer as the GL thread would:
 * onSurfaceCreated, onSurfaceChanged(width, height) once the view has a size (and again when it
 * changes), then onDrawFrame again and again. The thread ends when the view leaves its window or
 * the test's application is gone.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceViewThread extends ShadowGLSurfaceView {
	@RealObject
	private GLSurfaceView view;

	@Implementation
	protected void setRenderer(final GLSurfaceView.Renderer renderer) {
		final Application application = RuntimeEnvironment.getApplication();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				renderer.onSurfaceCreated(null, null);
				boolean attached = false;
				int width = 0, height = 0;
				while (application == RuntimeEnvironment.getApplication() && !(attached && !view.isAttachedToWindow())) {
					attached |= view.isAttachedToWindow();
					if (view.getWidth() > 0 && view.getHeight() > 0
							&& (view.getWidth() != width || view.getHeight() != height)) {
						width = view.getWidth();
						height = view.getHeight();
						renderer.onSurfaceChanged(null, width, height);
					}
					if (width > 0) {
						renderer.onDrawFrame(null);
					} else {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			}
		}, "GLThread stand-in");
		thread.setDaemon(true);
		thread.start();
	}
}
