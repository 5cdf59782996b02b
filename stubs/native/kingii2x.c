/*
 * Stand-in for the game's native library (libkingii2x): the engine itself is not part of this
 * project. It implements the one native call that the Java side makes, SDKKuDong.reqKuDongLogin,
 * and prints the uid it got through System.out, never the token.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL
Java_com_lanvezo_sdk_kudong_SDKKuDong_reqKuDongLogin(JNIEnv *env, jclass cls, jstring uid, jstring token)
{
    const char *uidText = uid ? (*env)->GetStringUTFChars(env, uid, NULL) : NULL;
    char line[512];
    snprintf(line, sizeof line, "native: login uid=%s token=%s",
             uidText ? uidText : "(null)", token ? "(given)" : "(null)");
    if (uidText)
        (*env)->ReleaseStringUTFChars(env, uid, uidText);

    jclass systemClass = (*env)->FindClass(env, "java/lang/System");
    jfieldID outField = (*env)->GetStaticFieldID(env, systemClass, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, systemClass, outField);
    jclass printClass = (*env)->GetObjectClass(env, out);
    jmethodID println = (*env)->GetMethodID(env, printClass, "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}
