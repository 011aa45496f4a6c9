/*
 * Stand-in for the game's native engine (libMantis), which is not part of this code.
 * It implements every native method that the Java side declares, and each one only logs
 * its name and arguments through android.util.Log (tag MantisEngine), so that a run shows
 * what the engine was given. Translations hand back the string id (and its argument);
 * nativeOnKeyEvent and isDebugBuild answer false.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static __thread char ring[8][256];
static __thread unsigned next;

/* A Java string as C text for the log; "null" for null. */
static const char *str(JNIEnv *env, jstring value)
{
    char *buf = ring[next++ % 8];
    const char *chars;
    if (value == NULL)
        return "null";
    chars = (*env)->GetStringUTFChars(env, value, NULL);
    snprintf(buf, sizeof ring[0], "%s", chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    return buf;
}

static void say(JNIEnv *env, const char *fmt, ...)
{
    char msg[1024];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(msg, sizeof msg, fmt, ap);
    va_end(ap);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "MantisEngine"), (*env)->NewStringUTF(env, msg));
}

#define RAW(name) JNIEXPORT void JNICALL Java_com_calmeto_Mantis_MantisRaw_##name
#define STORE(name) JNIEXPORT void JNICALL Java_com_calmeto_Mantis_AppStore_##name

RAW(nativeOnCreate)(JNIEnv *env, jclass c, jint titleId, jstring externalPath, jfloat editTextScale,
        jfloat contentScaleFactor, jstring language, jstring packageName, jstring user)
{
    say(env, "nativeOnCreate(%d, %s, %.2f, %.2f, %s, %s, %s)", titleId, str(env, externalPath), editTextScale,
        contentScaleFactor, str(env, language), str(env, packageName), str(env, user));
}

RAW(nativeOnStart)(JNIEnv *env, jclass c) { say(env, "nativeOnStart()"); }
RAW(nativeOnResume)(JNIEnv *env, jclass c) { say(env, "nativeOnResume()"); }
RAW(nativeOnPause)(JNIEnv *env, jclass c) { say(env, "nativeOnPause()"); }
RAW(nativeOnStop)(JNIEnv *env, jclass c, jboolean powerOn, jboolean suspend)
{
    say(env, "nativeOnStop(%d, %d)", powerOn, suspend);
}
RAW(nativeOnKeyboardHide)(JNIEnv *env, jclass c) { say(env, "nativeOnKeyboardHide()"); }
RAW(nativeSetInvite)(JNIEnv *env, jclass c, jstring text) { say(env, "nativeSetInvite(%s)", str(env, text)); }
RAW(nativeSetSurface)(JNIEnv *env, jclass c, jobject surface)
{
    say(env, "nativeSetSurface(%s)", surface == NULL ? "null" : "surface");
}
RAW(nativeOnBack)(JNIEnv *env, jclass c) { say(env, "nativeOnBack()"); }
RAW(updateMotionDeviceYPR)(JNIEnv *env, jclass c, jfloat yaw, jfloat pitch, jfloat roll)
{
    say(env, "updateMotionDeviceYPR(%.2f, %.2f, %.2f)", yaw, pitch, roll);
}
RAW(nativeOnJoystickEvent)(JNIEnv *env, jclass c, jint id, jfloat x1, jfloat y1, jfloat x2, jfloat y2,
        jfloat xr2, jfloat yr2, jfloat buttons, jfloat hats)
{
    say(env, "nativeOnJoystickEvent(%d, %.2f, %.2f, %.2f, %.2f, %.2f, %.2f, %.0f, %.0f)", id, x1, y1, x2, y2,
        xr2, yr2, buttons, hats);
}
JNIEXPORT jboolean JNICALL Java_com_calmeto_Mantis_MantisRaw_nativeOnKeyEvent(JNIEnv *env, jclass c,
        jint action, jint keyCode, jboolean longPress)
{
    say(env, "nativeOnKeyEvent(%d, %d, %d)", action, keyCode, longPress);
    return JNI_FALSE;
}
RAW(updateTouchStatus)(JNIEnv *env, jclass c, jint action, jboolean pressed, jfloat x, jfloat y, jfloat pressure)
{
    say(env, "updateTouchStatus(%d, %d, %.1f, %.1f, %.2f)", action, pressed, x, y, pressure);
}
JNIEXPORT jboolean JNICALL Java_com_calmeto_Mantis_MantisRaw_isDebugBuild(JNIEnv *env, jclass c)
{
    say(env, "isDebugBuild()");
    return JNI_FALSE;
}
JNIEXPORT jstring JNICALL Java_com_calmeto_Mantis_MantisRaw_nativeTranslateStringID(JNIEnv *env, jclass c, jstring text)
{
    say(env, "nativeTranslateStringID(%s)", str(env, text));
    return text;
}
JNIEXPORT jstring JNICALL Java_com_calmeto_Mantis_MantisRaw_nativeTranslateStringID1(JNIEnv *env, jclass c,
        jstring text, jstring prefix)
{
    char out[512];
    const char *id = str(env, text), *arg = str(env, prefix);
    say(env, "nativeTranslateStringID1(%s, %s)", id, arg);
    snprintf(out, sizeof out, "%s %s", id, arg);
    return (*env)->NewStringUTF(env, out);
}

STORE(initiateDownload)(JNIEnv *env, jobject store, jstring storeID) { say(env, "initiateDownload(%s)", str(env, storeID)); }
STORE(nativeCleanUp)(JNIEnv *env, jobject store) { say(env, "nativeCleanUp()"); }
STORE(nativeOnCreate)(JNIEnv *env, jobject store, jboolean stripCurrency)
{
    say(env, "AppStore.nativeOnCreate(%d)", stripCurrency);
}
STORE(onCatalogReceived)(JNIEnv *env, jobject store, jint size) { say(env, "onCatalogReceived(%d)", size); }
STORE(onItemPurchased)(JNIEnv *env, jobject store, jstring productID)
{
    say(env, "onItemPurchased(%s)", str(env, productID));
}
STORE(refreshItemFromStore)(JNIEnv *env, jobject store, jstring storeID, jstring title, jstring description, jstring price)
{
    say(env, "refreshItemFromStore(%s, %s, %s, %s)", str(env, storeID), str(env, title), str(env, description),
        str(env, price));
}

JNIEXPORT void JNICALL Java_com_calmeto_Mantis_MyRoomUpdateListener_getRoomID(JNIEnv *env, jobject l, jstring roomId)
{
    say(env, "getRoomID(%s)", str(env, roomId));
}
JNIEXPORT void JNICALL Java_com_calmeto_Mantis_MyRoomUpdateListener_assignRoomID(JNIEnv *env, jobject l, jstring roomId)
{
    say(env, "assignRoomID(%s)", str(env, roomId));
}
