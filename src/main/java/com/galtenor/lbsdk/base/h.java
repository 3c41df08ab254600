/*
 * Reads one boolean flag from the application's manifest meta-data and falls back to a default
 * instead of throwing.
 */
package com.galtenor.lbsdk.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class h {

    /**
     * The boolean meta-data of that name in the application's manifest, def when it is absent or
     * the lookup fails.
     */
    public static boolean a(Context context, String key, boolean def) {
        try {
            // GET_META_DATA is needed for metaData to be filled in; without the flag the bundle is
            // left null and def would always be returned.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return metaData == null ? def : metaData.getBoolean(key, def);
        } catch (Exception e) {
            // Any failure, such as the package not being found, gives def.
            return def;
        }
    }
}
