package com.dorlenia;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * Entry to Glide that hands out the app's typed request managers (GlideRequests); Glide builds
 * them through com.bumptech.glide.GeneratedAppGlideModuleImpl.
 */
public final class GlideApp {

    private GlideApp() {
    }

    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests with(Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }
}
