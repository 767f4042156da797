/*
 * Stand-in for the native tun2socks library (not in the project; there is no tun device here):
 * runTun2Socks checks and logs its arguments, then blocks until stopTun2Socks. No packets move.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t stopped = PTHREAD_COND_INITIALIZER;
static int running;

JNIEXPORT void JNICALL Java_com_velvibex_huicheng_jni_Tun2SocksJni_runTun2Socks(JNIEnv *env, jobject thiz, jobjectArray cmd) {
    jsize n = (*env)->GetArrayLength(env, cmd);
    int has_fd = 0, has_socks = 0, secret = 0;
    fprintf(stderr, "tun2socks:");
    for (jsize i = 0; i < n; i++) {
        jstring s = (jstring) (*env)->GetObjectArrayElement(env, cmd, i);
        const char *c = (*env)->GetStringUTFChars(env, s, NULL);
        if (strcmp(c, "--tun-fd") == 0) has_fd = 1;
        if (strcmp(c, "--socks-server-addr") == 0) has_socks = 1;
        /* the value after --password is not logged */
        fprintf(stderr, " %s", secret ? "***" : c);
        secret = strcmp(c, "--password") == 0;
        (*env)->ReleaseStringUTFChars(env, s, c);
    }
    fprintf(stderr, "\n");
    if (!has_fd || !has_socks) {
        fprintf(stderr, "tun2socks: --tun-fd and --socks-server-addr are required\n");
        return;
    }
    pthread_mutex_lock(&lock);
    running = 1;
    while (running) pthread_cond_wait(&stopped, &lock);
    pthread_mutex_unlock(&lock);
    fprintf(stderr, "tun2socks: stopped\n");
}

JNIEXPORT void JNICALL Java_com_velvibex_huicheng_jni_Tun2SocksJni_stopTun2Socks(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    running = 0;
    pthread_cond_broadcast(&stopped);
    pthread_mutex_unlock(&lock);
}
