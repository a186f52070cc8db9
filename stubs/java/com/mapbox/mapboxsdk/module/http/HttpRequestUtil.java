/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.mapboxsdk.module.http.HttpRequestUtil,
 * 9.x API). The SDK is native and cannot load on the JVM. setOkHttpClient keeps the client the app
 * gives, and the stand-in's style, GeoJSON, snapshot and offline loading all fetch through it, so
 * the app's interceptors apply as they would to the SDK's requests.
 *
 * Stand-in plumbing (not SDK API): load(Context, uri) reads a resource from http(s) (falling back to
 * a copy kept by a downloaded offline region when the request fails), file:// or asset://; other
 * schemes such as mapbox:// cannot be reached here and fail. offlineCopy names where an offline
 * region keeps its copy of a resource.
 */
package com.mapbox.mapboxsdk.module.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequestUtil {

    private static volatile OkHttpClient client;

    private HttpRequestUtil() {
    }

    public static void setOkHttpClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /** Stand-in plumbing: the text of a resource; see the file comment. */
    public static String load(Context context, String uri) throws IOException {
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            try {
                return fetch(uri);
            } catch (IOException | RuntimeException e) {
                File copy = findOfflineCopy(context, uri);
                if (copy == null) {
                    throw e instanceof IOException ? (IOException) e : new IOException(e.getMessage(), e);
                }
                return read(new FileInputStream(copy));
            }
        }
        if (uri.startsWith("file://")) {
            return read(new FileInputStream(uri.substring("file://".length())));
        }
        if (uri.startsWith("asset://")) {
            return read(context.getAssets().open(uri.substring("asset://".length())));
        }
        throw new IOException("The map stand-in cannot reach " + uri);
    }

    /** Stand-in plumbing: the file in an offline region's folder that keeps its copy of a resource. */
    public static File offlineCopy(File regionFolder, String uri) {
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(uri.getBytes(StandardCharsets.UTF_8))) {
                name.append(String.format("%02x", b));
            }
            return new File(regionFolder, name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String fetch(String uri) throws IOException {
        OkHttpClient httpClient = client;
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        try (Response response = httpClient.newCall(new Request.Builder().url(uri).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + uri);
            }
            return response.body().string();
        }
    }

    /** Offline regions live in folders under files/mbgl-offline (see OfflineManager). */
    private static File findOfflineCopy(Context context, String uri) {
        File[] regionFolders = new File(context.getFilesDir(), "mbgl-offline").listFiles(File::isDirectory);
        if (regionFolders != null) {
            for (File regionFolder : regionFolders) {
                File copy = offlineCopy(regionFolder, uri);
                if (copy.isFile()) {
                    return copy;
                }
            }
        }
        return null;
    }

    private static String read(InputStream input) throws IOException {
        try (InputStream in = input) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
