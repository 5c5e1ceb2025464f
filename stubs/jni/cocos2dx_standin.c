/*
 * Stand-in for the Cocos2d-x game's native (C++) side: the callbacks NoxSDKCocos2dx declares native.
 * Each call is handed to org.cocos2dx.lib.Cocos2dxActivity.nativeCallback as {method, values...},
 * numbers written as text, which records it. The build compiles it into libcocos2dx_standin.
 */
#include <jni.h>
#include <stdio.h>

static jstring number(JNIEnv *env, jlong value)
{
	char text[24];
	snprintf(text, sizeof text, "%lld", (long long) value);
	return (*env)->NewStringUTF(env, text);
}

static void report(JNIEnv *env, const char *method, int count, jstring *values)
{
	jclass standin = (*env)->FindClass(env, "org/cocos2dx/lib/Cocos2dxActivity");
	jmethodID callback = (*env)->GetStaticMethodID(env, standin, "nativeCallback", "([Ljava/lang/String;)V");
	jobjectArray call = (*env)->NewObjectArray(env, count + 1, (*env)->FindClass(env, "java/lang/String"), NULL);
	(*env)->SetObjectArrayElement(env, call, 0, (*env)->NewStringUTF(env, method));
	for (int i = 0; i < count; i++) {
		(*env)->SetObjectArrayElement(env, call, i + 1, values[i]);
	}
	(*env)->CallStaticVoidMethod(env, standin, callback, call);
}

JNIEXPORT void JNICALL Java_com_telvovex_sdk_plugin_cocos2dx_NoxSDKCocos2dx_loginFinish(JNIEnv *env, jclass type,
		jint status, jstring message, jstring uid, jstring userName)
{
	jstring values[] = { number(env, status), message, uid, userName };
	report(env, "loginFinish", 4, values);
}

JNIEXPORT void JNICALL Java_com_telvovex_sdk_plugin_cocos2dx_NoxSDKCocos2dx_logoutFinish(JNIEnv *env, jclass type,
		jint status, jstring message)
{
	jstring values[] = { number(env, status), message };
	report(env, "logoutFinish", 2, values);
}

JNIEXPORT void JNICALL Java_com_telvovex_sdk_plugin_cocos2dx_NoxSDKCocos2dx_isLoginedFinish(JNIEnv *env, jclass type,
		jint status)
{
	jstring values[] = { number(env, status) };
	report(env, "isLoginedFinish", 1, values);
}

JNIEXPORT void JNICALL Java_com_telvovex_sdk_plugin_cocos2dx_NoxSDKCocos2dx_consumeFinish(JNIEnv *env, jclass type,
		jint status, jstring message, jstring orderId, jstring goodsOrderId, jlong orderCoin)
{
	jstring values[] = { number(env, status), message, orderId, goodsOrderId, number(env, orderCoin) };
	report(env, "consumeFinish", 5, values);
}
