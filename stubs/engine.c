/*
 * Stand-in for the game's native engine, which is not part of this repository.
 * It serves the app's native methods under Robolectric and does no game work: each call is
 * reported with its argument through android.util.Log under the tag "Engine", so a test or a run
 * can read what the engine was told. nativeCanRotateScreen answers true.
 */
#include <jni.h>
#include <stdio.h>

#define CLASS(name) Java_com_solsatra_android_ANMP_GloftHOHM_##name

static void report(JNIEnv *env, const char *message) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "Engine"), (*env)->NewStringUTF(env, message));
}

static void reportInt(JNIEnv *env, const char *call, int value) {
    char message[128];
    snprintf(message, sizeof message, "%s %d", call, value);
    report(env, message);
}

JNIEXPORT jboolean JNICALL CLASS(MainActivity_nativeCanRotateScreen)(JNIEnv *env, jclass cls) {
    report(env, "nativeCanRotateScreen");
    return JNI_TRUE;
}

JNIEXPORT void JNICALL CLASS(MainActivity_nativeSetMute)(JNIEnv *env, jclass cls, jboolean mute) {
    report(env, mute ? "nativeSetMute true" : "nativeSetMute false");
}

JNIEXPORT void JNICALL CLASS(MainActivity_glvcSetHeadphoneState)(JNIEnv *env, jclass cls, jint state) {
    reportInt(env, "glvcSetHeadphoneState", state);
}

JNIEXPORT void JNICALL CLASS(GL2JNILib_stateChanged)(JNIEnv *env, jclass cls, jboolean state) {
    report(env, state ? "stateChanged true" : "stateChanged false");
}

JNIEXPORT void JNICALL CLASS(PopUpsBridgeClass_OnAssetTracking)(JNIEnv *env, jclass cls, jstring url) {
    const char *chars = (*env)->GetStringUTFChars(env, url, NULL);
    char message[2048];
    snprintf(message, sizeof message, "OnAssetTracking %s", chars);
    (*env)->ReleaseStringUTFChars(env, url, chars);
    report(env, message);
}

JNIEXPORT void JNICALL CLASS(PopUpsBridgeClass_OnErrorMessage)(JNIEnv *env, jclass cls, jint error) {
    reportInt(env, "OnErrorMessage", error);
}

JNIEXPORT void JNICALL CLASS(PopUpsBridgeClass_OnViewState)(JNIEnv *env, jclass cls, jint state) {
    reportInt(env, "OnViewState", state);
}
