/*
 * Stand-in for the vendor's native library that KeyManager loads (SohaGenericDesktopLib). Each
 * native that a job calls hands its arguments on to standin.KeyManagerNatives.call, which does the
 * work in Java; the other natives stay unbound.
 */
#include <jni.h>

static jobject call(JNIEnv *e, const char *name, int n, jobject a0, jobject a1, jobject a2, jobject a3, jobject a4) {
    jobject args[] = {a0, a1, a2, a3, a4};
    jclass c = (*e)->FindClass(e, "standin/KeyManagerNatives");
    jmethodID m = (*e)->GetStaticMethodID(e, c, "call", "(Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/Object;");
    jobjectArray arr = (*e)->NewObjectArray(e, n, (*e)->FindClass(e, "java/lang/Object"), NULL);
    for (int i = 0; i < n; i++) {
        (*e)->SetObjectArrayElement(e, arr, i, args[i]);
    }
    return (*e)->CallStaticObjectMethod(e, c, m, (*e)->NewStringUTF(e, name), arr);
}

/* The Java side answers the boolean and int natives with an Integer. */
static jint num(JNIEnv *e, jobject o) {
    if (o == NULL) {
        return -1;
    }
    return (*e)->CallIntMethod(e, o, (*e)->GetMethodID(e, (*e)->FindClass(e, "java/lang/Number"), "intValue", "()I"));
}

#define F(name) Java_com_talberia_soha_client_genericDesktopClient_utilities_KeyManager_##name
#define O0(name) JNIEXPORT jobject JNICALL F(name)(JNIEnv *e, jobject k) { return call(e, #name, 0, 0, 0, 0, 0, 0); }
#define O1(name) JNIEXPORT jobject JNICALL F(name)(JNIEnv *e, jobject k, jobject a) { return call(e, #name, 1, a, 0, 0, 0, 0); }
#define O2(name) JNIEXPORT jobject JNICALL F(name)(JNIEnv *e, jobject k, jobject a, jobject b) { return call(e, #name, 2, a, b, 0, 0, 0); }
#define O3(name) JNIEXPORT jobject JNICALL F(name)(JNIEnv *e, jobject k, jobject a, jobject b, jobject c) { return call(e, #name, 3, a, b, c, 0, 0); }
#define O4(name) JNIEXPORT jobject JNICALL F(name)(JNIEnv *e, jobject k, jobject a, jobject b, jobject c, jobject d) { return call(e, #name, 4, a, b, c, d, 0); }
#define N1(type, name) JNIEXPORT type JNICALL F(name)(JNIEnv *e, jobject k, jobject a) { return (type) num(e, call(e, #name, 1, a, 0, 0, 0, 0)); }
#define N3(type, name) JNIEXPORT type JNICALL F(name)(JNIEnv *e, jobject k, jobject a, jobject b, jobject c) { return (type) num(e, call(e, #name, 3, a, b, c, 0, 0)); }
#define N5(type, name) JNIEXPORT type JNICALL F(name)(JNIEnv *e, jobject k, jobject a, jobject b, jobject c, jobject d, jobject f) { return (type) num(e, call(e, #name, 5, a, b, c, d, f)); }

O0(getBaseURL)
O0(getAuthBaseURL)
O0(getMQTTUserName)
O0(getTrustStoreFilename)
O0(getServerCertStore)
O0(getServerCertStoreSecret)
O0(getClientCertStore)
O0(getClientCertStoreSecret)
O1(getPublicKey)
O2(encrypt)
O2(decrypt)
O2(getVersionSignature)
O3(getInitializationSignature)
O4(getChallengeRequestSignature)
O4(getTokenRequestSignature)
N1(jboolean, isPrivateKeyAvailable)
N3(jboolean, verifyInitializeMac)
N5(jint, verifyChallengeMac)
N5(jint, verifyTokenMac)

JNIEXPORT jobject JNICALL F(createKeyPairs)(JNIEnv *e, jobject k, jobject id, jint bits, jobject pin, jobject user) {
    jclass c = (*e)->FindClass(e, "java/lang/Integer");
    jobject boxed = (*e)->CallStaticObjectMethod(e, c, (*e)->GetStaticMethodID(e, c, "valueOf", "(I)Ljava/lang/Integer;"), bits);
    return call(e, "createKeyPairs", 2, id, boxed, 0, 0, 0);
}
