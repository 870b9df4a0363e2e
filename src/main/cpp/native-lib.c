/* The native library MyappClass loads: each getter returns the base address of one of the
 * maker's servers, read from the Java system property alg.server, followed by its list's path. */
#include <jni.h>
#include <stdio.h>

static jstring address(JNIEnv *env, const char *path) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring base = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "alg.server"), (*env)->NewStringUTF(env, ""));
    const char *chars = (*env)->GetStringUTFChars(env, base, NULL);
    char url[1024];
    snprintf(url, sizeof url, "%s%s", chars, path);
    (*env)->ReleaseStringUTFChars(env, base, chars);
    return (*env)->NewStringUTF(env, url);
}

JNIEXPORT jstring JNICALL
Java_alpine_group_autocutpaste_alpgroup_MyappClass_stringFromJNIsplash(JNIEnv *env, jobject self) {
    return address(env, "splash/");
}

JNIEXPORT jstring JNICALL
Java_alpine_group_autocutpaste_alpgroup_MyappClass_stringFromJNIcustome(JNIEnv *env, jobject self) {
    return address(env, "custom/");
}

JNIEXPORT jstring JNICALL
Java_alpine_group_autocutpaste_alpgroup_MyappClass_stringFromJNIstore(JNIEnv *env, jobject self) {
    return address(env, "store/");
}

JNIEXPORT jstring JNICALL
Java_alpine_group_autocutpaste_alpgroup_MyappClass_stringFromJNIexit(JNIEnv *env, jobject self) {
    return address(env, "exit/");
}
