/* Stand-in for the game's native lzma plug-in: it only keeps the AssetManager handed to it. */
#include <jni.h>

static jobject assetManager;

JNIEXPORT void JNICALL Java_com_elledex_a8_sdk_AndroidClass_SetAssetManager(JNIEnv *env, jclass cls, jobject manager)
{
    if (assetManager != NULL)
        (*env)->DeleteGlobalRef(env, assetManager);
    assetManager = manager != NULL ? (*env)->NewGlobalRef(env, manager) : NULL;
}
