/*
 * Stand-in for libSpiritHD, the native game engine (not rebuilt here). It exports every native
 * method of iXActivity and iXOnline; each call appends one line, the Java method's name as declared
 * and its arguments, to the file named by SPIRITHD_ENGINE_LOG, else to stderr. The two int calls
 * answer 1: engine init succeeded, and Back goes on to the system.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include "com_jalmelia_billing_iXActivity.h"
#include "com_jalmelia_billing_iXOnline.h"

typedef struct { char text[8192]; size_t len; } line_t;

static pthread_mutex_t log_lock = PTHREAD_MUTEX_INITIALIZER;

static void add(line_t *l, const char *fmt, ...)
{
	va_list ap;
	int n;
	if (l->len >= sizeof l->text - 1) return;
	va_start(ap, fmt);
	n = vsnprintf(l->text + l->len, sizeof l->text - l->len, fmt, ap);
	va_end(ap);
	if (n > 0) l->len += (size_t)n;
	if (l->len > sizeof l->text - 1) l->len = sizeof l->text - 1;
}

static void add_str(JNIEnv *env, line_t *l, jstring s)
{
	const char *c;
	if (s == NULL) { add(l, " null"); return; }
	c = (*env)->GetStringUTFChars(env, s, NULL);
	add(l, " %s", c);
	(*env)->ReleaseStringUTFChars(env, s, c);
}

static void add_ints(JNIEnv *env, line_t *l, jintArray a)
{
	jsize i, n;
	jint *v;
	if (a == NULL) { add(l, " null"); return; }
	n = (*env)->GetArrayLength(env, a);
	v = (*env)->GetIntArrayElements(env, a, NULL);
	add(l, " [");
	for (i = 0; i < n; i++) add(l, i ? ",%d" : "%d", (int)v[i]);
	add(l, "]");
	(*env)->ReleaseIntArrayElements(env, a, v, JNI_ABORT);
}

static void add_strs(JNIEnv *env, line_t *l, jobjectArray a)
{
	jsize i, n;
	if (a == NULL) { add(l, " null"); return; }
	n = (*env)->GetArrayLength(env, a);
	add(l, " [");
	for (i = 0; i < n; i++) {
		jstring s = (jstring)(*env)->GetObjectArrayElement(env, a, i);
		const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
		add(l, i ? ",%s" : "%s", c ? c : "null");
		if (c) (*env)->ReleaseStringUTFChars(env, s, c);
	}
	add(l, "]");
}

static void emit(line_t *l)
{
	const char *path = getenv("SPIRITHD_ENGINE_LOG");
	FILE *f;
	pthread_mutex_lock(&log_lock);
	f = (path && *path) ? fopen(path, "a") : NULL;
	fprintf(f ? f : stderr, "%s\n", l->text);
	if (f) fclose(f); else fflush(stderr);
	pthread_mutex_unlock(&log_lock);
}

#define BEGIN(name) line_t l = { "", 0 }; add(&l, "%s", name)
#define ACT(suffix) JNIEXPORT void JNICALL Java_com_jalmelia_billing_iXActivity_##suffix
#define TOUCH(suffix, name) ACT(suffix)(JNIEnv *env, jclass c, jint x, jint y, jint p, jlong t) \
	{ BEGIN(name); add(&l, " %d %d %d %lld", x, y, p, (long long)t); emit(&l); }

ACT(_1_1iX_00024_1_1APDaLwpMMEkbrVPr0ne6rA_1_1)(JNIEnv *env, jclass c, jstring s)
{ BEGIN("__iX$__APDaLwpMMEkbrVPr0ne6rA__"); add_str(env, &l, s); emit(&l); }

ACT(_1_1iX_00024_1_1DOfQ80oZEmLwwdij3J5qKA_1_1)(JNIEnv *env, jclass c, jchar ch)
{ BEGIN("__iX$__DOfQ80oZEmLwwdij3J5qKA__"); add(&l, " %u", (unsigned)ch); emit(&l); }

ACT(_1_1iX_00024_1_1Mbn8GU6Gj5Bbu6Uvwyt2pQ_00024ZcmjQLmmo)(JNIEnv *env, jclass c, jint w, jint h, jfloat xd, jfloat yd)
{ BEGIN("__iX$__Mbn8GU6Gj5Bbu6Uvwyt2pQ$ZcmjQLmmo"); add(&l, " %d %d %g %g", w, h, xd, yd); emit(&l); }

JNIEXPORT jint JNICALL Java_com_jalmelia_billing_iXActivity__1_1iX_00024_1_1MkOWv70xsvw_1(JNIEnv *env, jclass c)
{ BEGIN("__iX$__MkOWv70xsvw_"); emit(&l); return 1; }

ACT(_1_1iX_00024_1_1NSCwn497qkoUipQgoyz8_00024RX1vaGdYq_00024X)(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z, jlong t)
{ BEGIN("__iX$__NSCwn497qkoUipQgoyz8$RX1vaGdYq$X"); add(&l, " %g %g %g %lld", x, y, z, (long long)t); emit(&l); }

JNIEXPORT jint JNICALL Java_com_jalmelia_billing_iXActivity__1_1iX_00024_1_1Nnbu9s_00024_1uip4_1(JNIEnv *env, jclass c,
	jstring files, jstring cache, jstring extCache, jstring pkg, jint sdk, jstring source)
{
	BEGIN("__iX$__Nnbu9s$_uip4_");
	add_str(env, &l, files); add_str(env, &l, cache); add_str(env, &l, extCache); add_str(env, &l, pkg);
	add(&l, " %d", sdk); add_str(env, &l, source);
	emit(&l);
	return 1;
}

ACT(_1_1iX_00024_1_1PJ8EWx2BUEDcnCkl1QxrrhfCvtDNiZkc)(JNIEnv *env, jclass c, jint o, jint land, jint rot)
{ BEGIN("__iX$__PJ8EWx2BUEDcnCkl1QxrrhfCvtDNiZkc"); add(&l, " %d %d %d", o, land, rot); emit(&l); }

ACT(_1_1iX_00024_1_1QAheHj8SVSsNY3xvJx0lnKyCCATdBmSU)(JNIEnv *env, jclass c, jint config)
{ BEGIN("__iX$__QAheHj8SVSsNY3xvJx0lnKyCCATdBmSU"); add(&l, " %d", config); emit(&l); }

TOUCH(_1_1iX_00024_1_1TnJ0OnQpXatabXHUrwfdTA_1_1, "__iX$__TnJ0OnQpXatabXHUrwfdTA__")

ACT(_1_1iX_00024_1_1YPnFHxNKEutc9jxoS_00024_1Zx1xubFCD_00024_00024UzN)(JNIEnv *env, jclass c, jint nav, jint hard)
{ BEGIN("__iX$__YPnFHxNKEutc9jxoS$_Zx1xubFCD$$UzN"); add(&l, " %d %d", nav, hard); emit(&l); }

ACT(_1_1iX_00024_1_1hFquTGOMu4FoFtzWeA5d_00024w_1_1)(JNIEnv *env, jclass c, jint cmd, jint v)
{ BEGIN("__iX$__hFquTGOMu4FoFtzWeA5d$w__"); add(&l, " %d %d", cmd, v); emit(&l); }

ACT(_1_1iX_00024_1_1lMZMNNDJSB08hQ4eWJ1Mbw_1_1)(JNIEnv *env, jclass c)
{ BEGIN("__iX$__lMZMNNDJSB08hQ4eWJ1Mbw__"); emit(&l); }

ACT(_1_1iX_00024_1_1meW_00024_1Ly15nvMxERfFDVgvVg_1_1)(JNIEnv *env, jclass c, jint key)
{ BEGIN("__iX$__meW$_Ly15nvMxERfFDVgvVg__"); add(&l, " %d", key); emit(&l); }

TOUCH(_1_1iX_00024_1_1nYzjkzH2iag0kpgZljumDg_1_1, "__iX$__nYzjkzH2iag0kpgZljumDg__")

ACT(_1_1iX_00024_1_1ofa4OByDGCnsWYd1aLRQDg_1_1)(JNIEnv *env, jclass c)
{ BEGIN("__iX$__ofa4OByDGCnsWYd1aLRQDg__"); emit(&l); }

TOUCH(_1_1iX_00024_1_1qzWbI6eNoU10mXr3cDcaWA_1_1, "__iX$__qzWbI6eNoU10mXr3cDcaWA__")

ACT(_1_1iX_00024_1_1rFwkKun9YG8kZqG3OLmTHQ_1_1)(JNIEnv *env, jclass c, jint key)
{ BEGIN("__iX$__rFwkKun9YG8kZqG3OLmTHQ__"); add(&l, " %d", key); emit(&l); }

ACT(_1_1iX_00024_1_1rWx6OZ9uajE_00024_1u3yWVYOwpA_1_1)(JNIEnv *env, jclass c, jint cmd, jstring ev)
{ BEGIN("__iX$__rWx6OZ9uajE$_u3yWVYOwpA__"); add(&l, " %d", cmd); add_str(env, &l, ev); emit(&l); }

ACT(_1_1iX_00024_1_1xigHL_00024_1PtK_00024Rj72NQN3Nhmw_1_1)(JNIEnv *env, jclass c, jint flag)
{ BEGIN("__iX$__xigHL$_PtK$Rj72NQN3Nhmw__"); add(&l, " %d", flag); emit(&l); }

/* The descriptor is logged by number, with the asset's offset and size. */
ACT(jniOpenFile)(JNIEnv *env, jclass c, jobject fd, jint off, jint size)
{
	jint num = -1;
	if (fd != NULL) {
		jfieldID id = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, fd), "fd", "I");
		if (id != NULL) num = (*env)->GetIntField(env, fd, id);
		else (*env)->ExceptionClear(env);
	}
	{ BEGIN("jniOpenFile"); add(&l, " %d %d %d", num, off, size); emit(&l); }
}

JNIEXPORT void JNICALL Java_com_jalmelia_billing_iXOnline_jniNotifyValue(JNIEnv *env, jclass c, jint result, jint value)
{ BEGIN("jniNotifyValue"); add(&l, " %d %d", result, value); emit(&l); }

JNIEXPORT void JNICALL Java_com_jalmelia_billing_iXOnline_jniNotifyScores(JNIEnv *env, jclass c, jint page,
	jintArray score, jobjectArray names, jintArray ids)
{
	BEGIN("jniNotifyScores");
	add(&l, " %d", page); add_ints(env, &l, score); add_strs(env, &l, names); add_ints(env, &l, ids);
	emit(&l);
}
