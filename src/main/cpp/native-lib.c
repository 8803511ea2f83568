/*
 * native-lib: the addresses of the app's config server. Each address is the server's base, read
 * from the Java system property "highway.config.base" at every call (so a run or a test points it
 * at the port it bound on this machine), followed by the resource's path.
 */
#include <jni.h>
#include <stdio.h>

static jstring address(JNIEnv *env, const char *path) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, "highway.config.base");
    jstring none = (*env)->NewStringUTF(env, "");
    jstring base = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key, none);
    const char *chars = (*env)->GetStringUTFChars(env, base, NULL);
    char url[2048];
    snprintf(url, sizeof url, "%s%s", chars, path);
    (*env)->ReleaseStringUTFChars(env, base, chars);
    return (*env)->NewStringUTF(env, url);
}

JNIEXPORT jstring JNICALL
Java_com_telbezo_highwayphotoeditor_activity_HighWayEditortoolBaseActivity_getAllAdIds(JNIEnv *env, jobject self) {
    return address(env, "/adids.json");
}

JNIEXPORT jstring JNICALL
Java_com_telbezo_highwayphotoeditor_activity_HighWayEditortoolBaseActivity_getAllCustomAds(JNIEnv *env, jobject self) {
    return address(env, "/customads.json");
}

JNIEXPORT jstring JNICALL
Java_com_telbezo_highwayphotoeditor_activity_HighWayEditortoolMoreActivity_moreUrl(JNIEnv *env, jobject self) {
    return address(env, "/more.json");
}
