/*
 * Forwards each GLSurfaceView renderer callback to a static native function, passing only the new
 * surface size and dropping the GL and config arguments.
 */
package de.meltara.drawthepattern;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class RendererWrapper
    implements GLSurfaceView.Renderer
{
  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config)
  {
    onSurfaceCreatedCPP();
  }

  @Override
  public void onSurfaceChanged(GL10 gl10, int w, int h)
  {
    onSurfaceChangedCPP(w, h);
  }

  @Override
  public void onDrawFrame(GL10 gl)
  {
    onDrawFrameCPP();
  }

  /**
   * Runs when the class is initialized, so the native library is loaded before any native method
   * can be called.
   */
  static
  {
    System.loadLibrary("ndklib");
  }

  private static native void onSurfaceCreatedCPP();
  private static native void onSurfaceChangedCPP(int width, int height);
  private static native void onDrawFrameCPP();
}
