/*
 * Stand-in for the native nodeserver library (not in the project): builds the db server requests
 * and parses its replies, in the plain text wire format that the db-server stand-in
 * (stubs/host/.../DbServerStub) speaks:
 *   request: "HC1 <CMD>\n", "appType=..", "dest=ip:port", then one "key=value" line per field,
 *            ended by an empty line; CMD is CLIENT_INFO, NODE_LIST or ALLOC_NODE.
 *   reply:   "HC1 <CMD>\n", then "key=value" lines setting fields of the bean; a "[node]" line
 *            starts a NodeServer (the list entries, or the allocated node). A reply whose first
 *            line is not the expected header parses to null.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define PKG "com/velvibex/huicheng/data/model/tcp/"

static int app_type;
static char dest[128];

typedef struct { char *data; size_t len, cap; } buf_t;

static void put(buf_t *b, const char *s) {
    size_t n = strlen(s);
    if (b->len + n + 1 > b->cap) {
        b->cap = (b->len + n + 1) * 2;
        b->data = realloc(b->data, b->cap);
    }
    memcpy(b->data + b->len, s, n + 1);
    b->len += n;
}

static void put_header(buf_t *b, const char *cmd) {
    char line[256];
    snprintf(line, sizeof line, "HC1 %s\nappType=%d\ndest=%s\n", cmd, app_type, dest);
    put(b, line);
}

static jbyteArray finish(JNIEnv *env, buf_t *b) {
    put(b, "\n");
    jbyteArray out = (*env)->NewByteArray(env, (jsize) b->len);
    (*env)->SetByteArrayRegion(env, out, 0, (jsize) b->len, (const jbyte *) b->data);
    free(b->data);
    return out;
}

JNIEXPORT void JNICALL Java_com_velvibex_huicheng_jni_NodeServerJni_setCommonParams(
        JNIEnv *env, jobject thiz, jint type, jstring addr, jint port) {
    const char *a = (*env)->GetStringUTFChars(env, addr, NULL);
    app_type = type;
    snprintf(dest, sizeof dest, "%s:%d", a, port);
    (*env)->ReleaseStringUTFChars(env, addr, a);
}

JNIEXPORT jbyteArray JNICALL Java_com_velvibex_huicheng_jni_NodeServerJni_createClientInfoReq(JNIEnv *env, jobject thiz) {
    buf_t b = {0};
    put_header(&b, "CLIENT_INFO");
    return finish(env, &b);
}

JNIEXPORT jbyteArray JNICALL Java_com_velvibex_huicheng_jni_NodeServerJni_createNodeServerListBeanReq(
        JNIEnv *env, jobject thiz, jint lineId) {
    buf_t b = {0};
    char line[64];
    put_header(&b, "NODE_LIST");
    snprintf(line, sizeof line, "lineId=%d\n", lineId);
    put(&b, line);
    return finish(env, &b);
}

/* Writes "name=value\n" for an int, long or String field of obj. */
static void put_field(JNIEnv *env, buf_t *b, jobject obj, const char *name, const char *sig) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jfieldID id = (*env)->GetFieldID(env, cls, name, sig);
    char line[1024];
    if (sig[0] == 'I') {
        snprintf(line, sizeof line, "%s=%d\n", name, (*env)->GetIntField(env, obj, id));
    } else if (sig[0] == 'J') {
        snprintf(line, sizeof line, "%s=%lld\n", name, (long long) (*env)->GetLongField(env, obj, id));
    } else {
        jstring s = (jstring) (*env)->GetObjectField(env, obj, id);
        const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : "";
        snprintf(line, sizeof line, "%s=%s\n", name, c);
        if (s) (*env)->ReleaseStringUTFChars(env, s, c);
    }
    put(b, line);
}

JNIEXPORT jbyteArray JNICALL Java_com_velvibex_huicheng_jni_NodeServerJni_createAllocNodeServerBeanReq(
        JNIEnv *env, jobject thiz, jobject req) {
    static const char *fields[][2] = {
        {"token", "Ljava/lang/String;"}, {"machineCode", "Ljava/lang/String;"}, {"userId", "I"},
        {"userName", "Ljava/lang/String;"}, {"userType", "I"}, {"modeType", "I"},
        {"verno", "Ljava/lang/String;"}, {"mid", "J"}, {"spid", "I"}, {"appType", "I"},
        {"lineId", "I"}, {"usedFstChan", "I"}};
    buf_t b = {0};
    put_header(&b, "ALLOC_NODE");
    for (size_t i = 0; i < sizeof fields / sizeof fields[0]; i++) put_field(env, &b, req, fields[i][0], fields[i][1]);
    /* ids: pairs joined as "a,b;c,d" */
    jclass cls = (*env)->GetObjectClass(env, req);
    jobjectArray ids = (jobjectArray) (*env)->GetObjectField(env, req, (*env)->GetFieldID(env, cls, "ids", "[[I"));
    put(&b, "ids=");
    jsize n = ids ? (*env)->GetArrayLength(env, ids) : 0;
    for (jsize i = 0; i < n; i++) {
        jintArray row = (jintArray) (*env)->GetObjectArrayElement(env, ids, i);
        jsize m = (*env)->GetArrayLength(env, row);
        jint *v = (*env)->GetIntArrayElements(env, row, NULL);
        for (jsize j = 0; j < m; j++) {
            char num[16];
            snprintf(num, sizeof num, j ? ",%d" : "%d", v[j]);
            put(&b, num);
        }
        (*env)->ReleaseIntArrayElements(env, row, v, JNI_ABORT);
        if (i + 1 < n) put(&b, ";");
    }
    put(&b, "\n");
    return finish(env, &b);
}

/* Sets field name of obj from text, as an int, long or String field, whichever it is. */
static void set_field(JNIEnv *env, jobject obj, const char *name, const char *value) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jfieldID id;
    if ((id = (*env)->GetFieldID(env, cls, name, "I")) != NULL) {
        (*env)->SetIntField(env, obj, id, (jint) strtol(value, NULL, 10));
        return;
    }
    (*env)->ExceptionClear(env);
    if ((id = (*env)->GetFieldID(env, cls, name, "J")) != NULL) {
        (*env)->SetLongField(env, obj, id, (jlong) strtoll(value, NULL, 10));
        return;
    }
    (*env)->ExceptionClear(env);
    if ((id = (*env)->GetFieldID(env, cls, name, "Ljava/lang/String;")) != NULL) {
        (*env)->SetObjectField(env, obj, id, (*env)->NewStringUTF(env, value));
        return;
    }
    (*env)->ExceptionClear(env); /* a key the bean does not have is skipped */
}

static jobject new_object(JNIEnv *env, const char *cls_name) {
    jclass cls = (*env)->FindClass(env, cls_name);
    return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
}

/*
 * Parses reply into a new bean of class bean_cls. Nodes go to a java.util.ArrayList set on
 * list_field, or (with no list_field) to the node field. NULL when the header is not "HC1 cmd".
 */
static jobject parse(JNIEnv *env, jbyteArray reply, const char *cmd, const char *bean_cls, const char *list_field) {
    jsize len = (*env)->GetArrayLength(env, reply);
    char *text = malloc((size_t) len + 1);
    (*env)->GetByteArrayRegion(env, reply, 0, len, (jbyte *) text);
    text[len] = 0;
    char header[64];
    snprintf(header, sizeof header, "HC1 %s", cmd);
    char *save = NULL, *line = strtok_r(text, "\n", &save);
    if (line == NULL || strcmp(line, header) != 0) {
        free(text);
        return NULL;
    }
    jobject bean = new_object(env, bean_cls), current = bean, list = NULL;
    jclass list_cls = (*env)->FindClass(env, "java/util/ArrayList");
    if (list_field) list = new_object(env, "java/util/ArrayList");
    while ((line = strtok_r(NULL, "\n", &save)) != NULL) {
        if (strcmp(line, "[node]") == 0) {
            current = new_object(env, PKG "NodeServer");
            if (list) {
                (*env)->CallBooleanMethod(env, list, (*env)->GetMethodID(env, list_cls, "add", "(Ljava/lang/Object;)Z"), current);
            } else {
                jfieldID id = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, bean), "node", "L" PKG "NodeServer;");
                (*env)->SetObjectField(env, bean, id, current);
            }
            continue;
        }
        char *eq = strchr(line, '=');
        if (eq == NULL) continue;
        *eq = 0;
        set_field(env, current, line, eq + 1);
    }
    if (list) {
        jfieldID id = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, bean), list_field, "Ljava/util/List;");
        (*env)->SetObjectField(env, bean, id, list);
    }
    free(text);
    return bean;
}

JNIEXPORT jobject JNICALL Java_com_velvibex_huicheng_jni_NodeServerJni_parseClientInfoResp(JNIEnv *env, jobject thiz, jbyteArray r) {
    return parse(env, r, "CLIENT_INFO", PKG "ClientInfoBean", NULL);
}

JNIEXPORT jobject JNICALL Java_com_velvibex_huicheng_jni_NodeServerJni_parseNodeServerListBeanResp(JNIEnv *env, jobject thiz, jbyteArray r) {
    return parse(env, r, "NODE_LIST", PKG "NodeServerListBean", "nodeList");
}

JNIEXPORT jobject JNICALL Java_com_velvibex_huicheng_jni_NodeServerJni_parseAllocNodeServerBeanResp(JNIEnv *env, jobject thiz, jbyteArray r) {
    return parse(env, r, "ALLOC_NODE", PKG "AllocNodeServerBean", NULL);
}
