/*
 * Stand-in for ndklib, the game's native renderer, which is not in this repo. It renders nothing:
 * each call from RendererWrapper only writes what it was handed to stderr (stdout would corrupt
 * surefire's channel to the test JVM).
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_de_meltara_drawthepattern_RendererWrapper_onSurfaceCreatedCPP(JNIEnv *env, jclass cls)
{
  fprintf(stderr, "ndklib stand-in: surface created\n");
}

JNIEXPORT void JNICALL Java_de_meltara_drawthepattern_RendererWrapper_onSurfaceChangedCPP(JNIEnv *env, jclass cls, jint width, jint height)
{
  fprintf(stderr, "ndklib stand-in: surface changed to %dx%d\n", (int) width, (int) height);
}

JNIEXPORT void JNICALL Java_de_meltara_drawthepattern_RendererWrapper_onDrawFrameCPP(JNIEnv *env, jclass cls)
{
  fprintf(stderr, "ndklib stand-in: draw frame\n");
}
