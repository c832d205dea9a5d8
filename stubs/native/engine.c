/*
 * Stand-in for the game engine's native libraries (fmodex, walaber, megjb): the build compiles this
 * file once under each name. Only walaber holds a function: the engine's answer when the SDK has
 * finished its initialization.
 */
#include <jni.h>
#include <stdio.h>

#ifdef LIB_walaber
JNIEXPORT void JNICALL Java_com_cyledor_watertwo_1cyledor_JNINative_nativeSDKInitFinished(JNIEnv *env, jclass cls)
{
	printf("walaber: nativeSDKInitFinished\n");
	fflush(stdout);
}
#endif
