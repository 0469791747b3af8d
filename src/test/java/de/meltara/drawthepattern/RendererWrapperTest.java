package de.meltara.drawthepattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RendererWrapperTest
{
  /** Calls the renderer as the GL thread would; a call that does not reach ndklib throws UnsatisfiedLinkError. */
  @Test
  public void surfaceAndFrameCallsReachTheNativeRenderer()
  {
    RendererWrapper renderer = new RendererWrapper();
    renderer.onSurfaceCreated(null, null);
    renderer.onSurfaceChanged(null, 640, 480);
    renderer.onDrawFrame(null);
  }
}
