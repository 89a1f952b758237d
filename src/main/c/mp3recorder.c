/* JNI glue of com.valvarel.feature.yabe.utils.MP3Recorder over LAME (one encoder per process). */
#include <jni.h>
#include <lame/lame.h>

static lame_global_flags *glf = NULL;

JNIEXPORT void JNICALL Java_com_valvarel_feature_yabe_utils_MP3Recorder_init(JNIEnv *env, jclass cls,
		jint inSampleRate, jint numChannels, jint outSampleRate, jint outBitrate, jint quality)
{
	if (glf != NULL)
		lame_close(glf);
	glf = lame_init();
	lame_set_in_samplerate(glf, inSampleRate);
	lame_set_num_channels(glf, numChannels);
	lame_set_out_samplerate(glf, outSampleRate);
	lame_set_brate(glf, outBitrate);
	lame_set_quality(glf, quality);
	lame_init_params(glf);
}

JNIEXPORT jint JNICALL Java_com_valvarel_feature_yabe_utils_MP3Recorder_encode(JNIEnv *env, jclass cls,
		jshortArray bufferL, jshortArray bufferR, jint samples, jbyteArray mp3buf)
{
	if (glf == NULL)
		return -1;
	jshort *l = (*env)->GetShortArrayElements(env, bufferL, NULL);
	jshort *r = (*env)->GetShortArrayElements(env, bufferR, NULL);
	jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
	int n = lame_encode_buffer(glf, l, r, samples, (unsigned char *) out, (*env)->GetArrayLength(env, mp3buf));
	(*env)->ReleaseShortArrayElements(env, bufferL, l, JNI_ABORT);
	(*env)->ReleaseShortArrayElements(env, bufferR, r, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
	return n;
}

JNIEXPORT jint JNICALL Java_com_valvarel_feature_yabe_utils_MP3Recorder_flush(JNIEnv *env, jclass cls, jbyteArray mp3buf)
{
	if (glf == NULL)
		return -1;
	jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
	int n = lame_encode_flush(glf, (unsigned char *) out, (*env)->GetArrayLength(env, mp3buf));
	(*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
	return n;
}

JNIEXPORT void JNICALL Java_com_valvarel_feature_yabe_utils_MP3Recorder_close(JNIEnv *env, jclass cls)
{
	if (glf != NULL)
		lame_close(glf);
	glf = NULL;
}
