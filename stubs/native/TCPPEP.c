/*
 * STAND-IN for TCPPEP, the library of the modem's device driver that PEPIOWrapper calls through JNI on
 * Windows. It is built as libTCPPEP.so and acts as a plain device: it answers PEPIOWrapper.SUCCESS to
 * each setting, gives the seconds since it was loaded as the time active, version 1.0,
 * no alarm and no active connection.
 */
#include <jni.h>
#include <time.h>

#define SUCCESS 1

static time_t loaded;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	loaded = time(NULL);
	return JNI_VERSION_1_6;
}

JNIEXPORT jint JNICALL Java_com_weldazo_nativeresource_win_PEPIOWrapper_spoofingNI(JNIEnv *env, jobject self, jint nLevel)
{
	return SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_weldazo_nativeresource_win_PEPIOWrapper_configureMemoryNI(JNIEnv *env, jobject self, jint nMemory)
{
	return SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_weldazo_nativeresource_win_PEPIOWrapper_configureQoSNI(JNIEnv *env, jobject self, jbyte ucCID,
	jbyte ucTrafficClass, jshort sULMaxRate, jshort sDLMaxRate)
{
	return SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_weldazo_nativeresource_win_PEPIOWrapper_getAlarmsNI(JNIEnv *env, jobject self)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_weldazo_nativeresource_win_PEPIOWrapper_getActiveConnectionsNI(JNIEnv *env, jobject self)
{
	return 0;
}

JNIEXPORT jlong JNICALL Java_com_weldazo_nativeresource_win_PEPIOWrapper_getTimeActiveNI(JNIEnv *env, jobject self)
{
	return (jlong) (time(NULL) - loaded);
}

JNIEXPORT jint JNICALL Java_com_weldazo_nativeresource_win_PEPIOWrapper_getMajorVersionNI(JNIEnv *env, jobject self)
{
	return 1;
}

JNIEXPORT jint JNICALL Java_com_weldazo_nativeresource_win_PEPIOWrapper_getMinorVersionNI(JNIEnv *env, jobject self)
{
	return 0;
}
