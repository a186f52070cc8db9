/*
 * Stand-in for the chart plotter's native library "mfd_sync" (a device's sync protocol, not
 * available here), the native methods RaymarineMfdDriver calls. It is one plotter kept in memory:
 * waypoints by RayGuid as the JSON objects the app sends, a recycling bin, a connection and a
 * signed-in user. Waypoints changed on the plotter itself (see the MfdPlotter test helper's
 * plotterPutWaypoint below) are reported as changes to the app's listener.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <time.h>

#define MAX_WAYPOINTS 1024

typedef struct {
    char *guid;
    char *json;
} waypoint;

static waypoint active[MAX_WAYPOINTS];
static int active_count = 0;
static waypoint recycled[MAX_WAYPOINTS];
static int recycled_count = 0;
static char *changed[MAX_WAYPOINTS];
static int changed_count = 0;

static int connected = 0;
static int authenticated = 0;
static long guid_counter = 0;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t changes_cond = PTHREAD_COND_INITIALIZER;

/* ---------- small JSON helpers (flat objects of strings and numbers) ---------- */

static char *dup_range(const char *start, size_t len) {
    char *s = malloc(len + 1);
    memcpy(s, start, len);
    s[len] = 0;
    return s;
}

/* The string value of "key" in a flat JSON object (the key compared case-insensitively, so
 * "rayGuid" and "RayGuid" both match), or NULL. */
static char *json_string_value(const char *json, const char *key) {
    size_t key_len = strlen(key);
    const char *p = json;
    while ((p = strchr(p, '"')) != NULL) {
        const char *name = p + 1;
        const char *end = strchr(name, '"');
        if (end == NULL) {
            return NULL;
        }
        if ((size_t) (end - name) == key_len && strncasecmp(name, key, key_len) == 0) {
            const char *v = end + 1;
            while (*v == ' ' || *v == ':') {
                v++;
            }
            if (*v != '"') {
                return NULL;
            }
            v++;
            const char *v_end = strchr(v, '"');
            return v_end ? dup_range(v, v_end - v) : NULL;
        }
        p = end + 1;
        /* skip a string value so its text is not taken for a key */
        while (*p == ' ' || *p == ':') {
            p++;
        }
        if (*p == '"') {
            const char *v_end = strchr(p + 1, '"');
            if (v_end == NULL) {
                return NULL;
            }
            p = v_end + 1;
        }
    }
    return NULL;
}

/* Calls fn for each top-level object of a JSON array. */
static void json_array_each(const char *json, void (*fn)(const char *object, size_t len)) {
    if (json == NULL) {
        return;
    }
    int depth = 0;
    int in_string = 0;
    const char *start = NULL;
    for (const char *p = json; *p; p++) {
        if (in_string) {
            if (*p == '\\' && p[1]) {
                p++;
            } else if (*p == '"') {
                in_string = 0;
            }
            continue;
        }
        if (*p == '"') {
            in_string = 1;
        } else if (*p == '{') {
            if (depth == 0) {
                start = p;
            }
            depth++;
        } else if (*p == '}') {
            depth--;
            if (depth == 0 && start != NULL) {
                fn(start, p - start + 1);
                start = NULL;
            }
        }
    }
}

/* ---------- the plotter's store (callers hold the lock) ---------- */

static int find(waypoint *list, int count, const char *guid) {
    for (int i = 0; i < count; i++) {
        if (strcmp(list[i].guid, guid) == 0) {
            return i;
        }
    }
    return -1;
}

static void remove_at(waypoint *list, int *count, int index) {
    free(list[index].guid);
    free(list[index].json);
    list[index] = list[*count - 1];
    (*count)--;
}

/* Adds or replaces a waypoint; false when it has no RayGuid or the plotter is full. */
static int put_waypoint(const char *json, size_t len) {
    char *object = dup_range(json, len);
    char *guid = json_string_value(object, "rayGuid");
    if (guid == NULL) {
        free(object);
        return 0;
    }
    int recycled_index = find(recycled, recycled_count, guid);
    if (recycled_index >= 0) {
        remove_at(recycled, &recycled_count, recycled_index);
    }
    int index = find(active, active_count, guid);
    if (index >= 0) {
        free(active[index].json);
        free(guid);
        active[index].json = object;
        return 1;
    }
    if (active_count >= MAX_WAYPOINTS) {
        free(guid);
        free(object);
        return 0;
    }
    active[active_count].guid = guid;
    active[active_count].json = object;
    active_count++;
    return 1;
}

/* Moves a waypoint to the recycling bin; false when there is no such waypoint. */
static int recycle_waypoint(const char *guid) {
    int index = find(active, active_count, guid);
    if (index < 0) {
        return 0;
    }
    if (recycled_count < MAX_WAYPOINTS) {
        recycled[recycled_count].guid = strdup(active[index].guid);
        recycled[recycled_count].json = strdup(active[index].json);
        recycled_count++;
    }
    remove_at(active, &active_count, index);
    return 1;
}

static void sync_put(const char *json, size_t len) {
    put_waypoint(json, len);
}

static void sync_recycle(const char *json, size_t len) {
    char *object = dup_range(json, len);
    char *guid = json_string_value(object, "rayGuid");
    if (guid != NULL) {
        recycle_waypoint(guid);
        free(guid);
    }
    free(object);
}

static void mark_changed(const char *guid) {
    for (int i = 0; i < changed_count; i++) {
        if (strcmp(changed[i], guid) == 0) {
            return;
        }
    }
    if (changed_count < MAX_WAYPOINTS) {
        changed[changed_count++] = strdup(guid);
    }
    pthread_cond_broadcast(&changes_cond);
}

/* The list as a JSON array (takes the lock). */
static jstring list_json(JNIEnv *env, waypoint *list, int *count_ref) {
    pthread_mutex_lock(&lock);
    int count = *count_ref;
    size_t size = 3;
    for (int i = 0; i < count; i++) {
        size += strlen(list[i].json) + 1;
    }
    char *out = malloc(size);
    strcpy(out, "[");
    for (int i = 0; i < count; i++) {
        if (i > 0) {
            strcat(out, ",");
        }
        strcat(out, list[i].json);
    }
    strcat(out, "]");
    pthread_mutex_unlock(&lock);
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}

/* ---------- JNI helpers ---------- */

static char *from_jstring(JNIEnv *env, jstring value) {
    if (value == NULL) {
        return NULL;
    }
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    return copy;
}

#define DRIVER(name) Java_com_dorlenia_app_modules_mfd_model_driver_raymarine_RaymarineMfdDriver_##name
#define PLOTTER(name) Java_com_dorlenia_app_modules_mfd_model_driver_raymarine_MfdPlotter_##name

/* ---------- RaymarineMfdDriver's native methods ---------- */

JNIEXPORT jstring JNICALL DRIVER(mfdGetWaypoint)(JNIEnv *env, jobject self, jstring rayGuid) {
    char *guid = from_jstring(env, rayGuid);
    jstring result = NULL;
    pthread_mutex_lock(&lock);
    int index = guid ? find(active, active_count, guid) : -1;
    if (index >= 0) {
        result = (*env)->NewStringUTF(env, active[index].json);
    }
    pthread_mutex_unlock(&lock);
    free(guid);
    return result;
}

JNIEXPORT jboolean JNICALL DRIVER(mfdAddOrUpdateWaypoint)(JNIEnv *env, jobject self, jstring json) {
    char *object = from_jstring(env, json);
    if (object == NULL) {
        return JNI_FALSE;
    }
    pthread_mutex_lock(&lock);
    int ok = connected && put_waypoint(object, strlen(object));
    pthread_mutex_unlock(&lock);
    free(object);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL DRIVER(mfdDeleteWaypoint)(JNIEnv *env, jobject self, jstring rayGuid) {
    char *guid = from_jstring(env, rayGuid);
    pthread_mutex_lock(&lock);
    int ok = connected && guid != NULL && recycle_waypoint(guid);
    pthread_mutex_unlock(&lock);
    free(guid);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jstring JNICALL DRIVER(mfdGetGeneratedGuid)(JNIEnv *env, jobject self) {
    char guid[64];
    pthread_mutex_lock(&lock);
    guid_counter++;
    snprintf(guid, sizeof(guid), "%08lx-%04lx-0000-0000-%012lx",
             (unsigned long) time(NULL), (unsigned long) (guid_counter & 0xffff), (unsigned long) guid_counter);
    pthread_mutex_unlock(&lock);
    return (*env)->NewStringUTF(env, guid);
}

JNIEXPORT jboolean JNICALL DRIVER(mfdConnect)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    connected = 1;
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL DRIVER(mfdDisconnect)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    connected = 0;
    authenticated = 0;
    pthread_cond_broadcast(&changes_cond);
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

/* The plotter is always found on the network. */
JNIEXPORT jboolean JNICALL DRIVER(mfdDiscoveryService)(JNIEnv *env, jobject self) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL DRIVER(mfdIsConnected)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    int result = connected;
    pthread_mutex_unlock(&lock);
    return result ? JNI_TRUE : JNI_FALSE;
}

/* Any account with an e-mail address is accepted. */
JNIEXPORT jboolean JNICALL DRIVER(mfdAuthenticate)(JNIEnv *env, jobject self, jstring userEmail) {
    char *email = from_jstring(env, userEmail);
    pthread_mutex_lock(&lock);
    authenticated = connected && email != NULL && strchr(email, '@') != NULL;
    int result = authenticated;
    pthread_mutex_unlock(&lock);
    free(email);
    return result ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL DRIVER(mfdLoadUserId)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    int result = authenticated;
    pthread_mutex_unlock(&lock);
    return result ? JNI_TRUE : JNI_FALSE;
}

/* Waits up to 200 ms for changes made on the plotter; true when some are waiting. */
JNIEXPORT jboolean JNICALL DRIVER(mfdLoadChanges)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    if (changed_count == 0 && connected) {
        struct timespec deadline;
        clock_gettime(CLOCK_REALTIME, &deadline);
        deadline.tv_nsec += 200L * 1000 * 1000;
        if (deadline.tv_nsec >= 1000000000L) {
            deadline.tv_sec++;
            deadline.tv_nsec -= 1000000000L;
        }
        pthread_cond_timedwait(&changes_cond, &lock, &deadline);
    }
    int result = changed_count > 0;
    pthread_mutex_unlock(&lock);
    return result ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jstring JNICALL DRIVER(mfdGetAppWaypoints)(JNIEnv *env, jobject self) {
    return list_json(env, active, &active_count);
}

JNIEXPORT jstring JNICALL DRIVER(mfdGetRecyclingBin)(JNIEnv *env, jobject self) {
    return list_json(env, recycled, &recycled_count);
}

/* The RayGuids changed on the plotter since the last call. */
JNIEXPORT jobjectArray JNICALL DRIVER(mfdGetChangedWaypoints)(JNIEnv *env, jobject self) {
    jclass string_class = (*env)->FindClass(env, "java/lang/String");
    pthread_mutex_lock(&lock);
    jobjectArray result = (*env)->NewObjectArray(env, changed_count, string_class, NULL);
    for (int i = 0; i < changed_count; i++) {
        jstring guid = (*env)->NewStringUTF(env, changed[i]);
        (*env)->SetObjectArrayElement(env, result, i, guid);
        (*env)->DeleteLocalRef(env, guid);
        free(changed[i]);
    }
    changed_count = 0;
    pthread_mutex_unlock(&lock);
    return result;
}

/* The app's active waypoints are added or replaced, its recycled ones go to the recycling bin. */
JNIEXPORT jboolean JNICALL DRIVER(syncWaypoints)(JNIEnv *env, jobject self, jstring userEmail,
                                                 jstring activeWaypoints, jstring recycledWaypoints, jlong lastSync) {
    char *active_json = from_jstring(env, activeWaypoints);
    char *recycled_json = from_jstring(env, recycledWaypoints);
    pthread_mutex_lock(&lock);
    int ok = connected && authenticated;
    if (ok) {
        json_array_each(active_json, sync_put);
        json_array_each(recycled_json, sync_recycle);
    }
    pthread_mutex_unlock(&lock);
    free(active_json);
    free(recycled_json);
    return ok ? JNI_TRUE : JNI_FALSE;
}

/* ---------- the plotter's own side, for tests (class MfdPlotter among the tests) ---------- */

/* A waypoint added or edited on the plotter's screen. */
JNIEXPORT jboolean JNICALL PLOTTER(plotterPutWaypoint)(JNIEnv *env, jclass type, jstring json) {
    char *object = from_jstring(env, json);
    if (object == NULL) {
        return JNI_FALSE;
    }
    pthread_mutex_lock(&lock);
    int ok = put_waypoint(object, strlen(object));
    if (ok) {
        char *guid = json_string_value(object, "rayGuid");
        mark_changed(guid);
        free(guid);
    }
    pthread_mutex_unlock(&lock);
    free(object);
    return ok ? JNI_TRUE : JNI_FALSE;
}

/* The plotter's waypoints as a JSON array. */
JNIEXPORT jstring JNICALL PLOTTER(plotterWaypoints)(JNIEnv *env, jclass type) {
    return list_json(env, active, &active_count);
}
