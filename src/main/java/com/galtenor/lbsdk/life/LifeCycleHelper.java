/*
 * Answers whether activities are in the foreground, either from a shared content provider or, when
 * that mode is off, from BaseUtil methods. The static mInit flag picks the mode. The constructor
 * sets it from h.a, generateContentUri clears it if the provider can't be resolved, and
 * checkDisableLifeCycle clears it when a marker file exists. So getInstance and then
 * checkDisableLifeCycle should run before registerLifeCycle and the mode-switching static methods.
 * In provider mode, records are inserted under the item path, and queries read the item, first and
 * lbmain paths, keeping the last row and comparing its status against CREATE to DESTROY.
 */
package com.galtenor.lbsdk.life;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.galtenor.lbsdk.base.BaseUtil;
import com.galtenor.lbsdk.base.h;
import com.galtenor.lbsdk.e.i;

import java.io.File;

public class LifeCycleHelper {

    private static final String TAG = "LifeCycle";

    /**
     * Static, so the mode chosen when the single instance is built governs every mInit check in
     * the static methods; before getInstance runs it is false and those methods take the BaseUtil
     * path.
     */
    private static boolean mInit = false;
    private static LifeCycleHelper instance;
    private Context mContext;
    private ContentResolver mResolver;
    /**
     * Built only by the constructor in provider mode. setActivityStatus uses mContentUri and the
     * lbmain readers use mContentUriLBMain, while the other methods rebuild their URIs on each
     * call.
     */
    private static Uri mContentUri, mContentUriLBMain;

    public static final String MODULE_LBMAIN = "lbmain", MODULE_ITEM = "item", MODULE_FIRST = "first";

    /**
     * Status codes in lifecycle order; the queries treat a lower value as more visible, e.g.
     * status 1 to 4 counts as foreground in getForegroundTopActivity and 1 to 3 as on top in the
     * lbmain checks.
     */
    public static final int CREATE = 1;
    public static final int START = 2;
    public static final int RESUME = 3;
    public static final int PAUSE = 4;
    public static final int STOP = 5;
    public static final int DESTROY = 6;

    private static String sAuthority;

    private LifeCycleHelper(Context context) {
        mContext = context;
        // The resolver and both URIs are prepared only when h.a gives true for this key, and
        // generateContentUri may reset mInit to false inside this block.
        mInit = h.a(context, "DONT_USE_ACTIVITY_TASK", false);
        if (mInit) {
            mResolver = context.getContentResolver();
            mContentUri = generateContentUri(context, MODULE_ITEM);
            mContentUriLBMain = generateContentUri(context, MODULE_LBMAIN);
        }
    }

    private static Uri generateContentUri(Context context, String module) {
        try {
            String authority = getAuthority(context);
            return Uri.withAppendedPath(Uri.parse("content://" + authority), module);
        } catch (Exception e) {
            Logger.log(TAG, "no provider");
            mInit = false;
        }
        return null;
    }

    /**
     * Looks up the LifeCycleContentProvider component in this app's own package through
     * PackageManager and caches its authority in sAuthority; synchronized so concurrent first
     * calls don't interleave the lookup and cache write. An undeclared provider surfaces as an i
     * carrying a message.
     */
    private static synchronized String getAuthority(Context context) {
        if (sAuthority != null) {
            return sAuthority;
        } else {
            try {
                ComponentName component = new ComponentName(context.getPackageName(),
                        LifeCycleContentProvider.class.getName());
                ProviderInfo providerInfo = context.getPackageManager().getProviderInfo(component, PackageManager.MATCH_DEFAULT_ONLY);
                sAuthority = providerInfo.authority;
                return sAuthority;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                throw new i("LifeCycleProvider should be defined in your AndroidManifest.xml");
            }
        }
    }

    /**
     * Only the first caller's context is kept; later calls get the same instance whatever context
     * they pass.
     */
    public static LifeCycleHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LifeCycleHelper.class) {
                if (instance == null) {
                    instance = new LifeCycleHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Checks only while in provider mode: if disable_life_cycle exists in the parent of the cache
     * directory, mInit becomes false, and nothing in this class sets it back.
     */
    public void checkDisableLifeCycle() {
        if (mInit) {
            //检查是否有禁用的文件
            File file = new File(mContext.getCacheDir().getParent(), "disable_life_cycle");
            mInit = !file.exists();
        }
    }

    public void registerLifeCycle(Application app) {
        if (!mInit) {
            return;
        }
        // Skipped outside provider mode, so a checkDisableLifeCycle call that turned the mode off
        // must come first to prevent registration.
        app.registerActivityLifecycleCallbacks(new a(this));
    }

    /**
     * Maps the record's four fields to the hashcode, pid, name and status columns and inserts them
     * at the item URI; depends on mResolver and mContentUri, which exist only in provider mode.
     */
    public void setActivityStatus(c record) {
        if (!mInit) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("hashcode", record.a);
        values.put("pid", record.b);
        values.put("name", record.c);
        values.put("status", record.d);
        mResolver.insert(mContentUri, values);
    }

    public static void clearActivityStack(Context context, int hashcode) {
        if (!mInit) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = generateContentUri(context, MODULE_ITEM);
        // The activity hash code is the only selection argument; which rows go is up to the
        // provider.
        resolver.delete(uri, "", new String[]{String.valueOf(hashcode)});
    }

    public static boolean isTopActivity(Context context) {
        return mInit ? getForegroundTopActivity(context) != null : BaseUtil.j(context);
    }

    public static boolean isForeground(Context context) {
        // Provider mode: true unless the first path reports CREATE and no item row is at PAUSE or
        // below. Example: with no rows at the first path isFirstActivityCreate sees 0, so this
        // returns true without querying items.
        return mInit ? !isFirstActivityCreate(context) || getForegroundTopActivity(context) != null : BaseUtil.g(context);
    }

    /**
     * Reads columns 0 to 3 of each item row and keeps the name of the last row with status 1 to 4.
     * Example: rows (A, RESUME), (B, STOP), (C, PAUSE) give C; (A, RESUME), (B, STOP) give A; no
     * match or a null cursor gives null. It queries whatever mInit is.
     */
    public static String getForegroundTopActivity(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = generateContentUri(context, MODULE_ITEM);
        Cursor cursor = resolver.query(uri, null, null, null, null);
        String name = null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                c record = new c();
                record.a = cursor.getInt(0);
                record.b = cursor.getInt(1);
                record.c = cursor.getString(2);
                record.d = cursor.getInt(3);
                if (record.d <= PAUSE) {
                    name = record.c;
                }
                Logger.log(TAG, "getForegroundTopActivity: " + name + " status:" + record.d);
            }
            cursor.close();
        }
        return name;
    }

    /**
     * True only when the last row at the first path holds CREATE (1) in column 0; no rows or a
     * null cursor leave 0 and give false.
     */
    public static boolean isFirstActivityCreate(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = generateContentUri(context, MODULE_FIRST);
        Cursor cursor = resolver.query(uri, null, null, null, null);
        int queryResult = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                queryResult = cursor.getInt(0);
            }
            cursor.close();
        }
        return queryResult == CREATE;
    }

    public static boolean isLBMainOnTop(Context context) {
        return isLBMainOnTop(context, false);
    }

    /**
     * allowNext widens the accepted status range from 1–3 to 1–4, so a PAUSE status also counts as
     * on top.
     */
    public static boolean isLBMainOnTop(Context context, boolean allowNext) {
        return mInit ? isLBMainOnTopForSquare(context, allowNext) : isLBMainOnTopForPackage(context);
    }

    /**
     * Reads the three status columns of the last lbmain row, each defaulting to -1, and is true if
     * any lies in range. Example: (5, 4, -1) gives false with allowNext false, true with allowNext
     * true via the second column.
     */
    private static boolean isLBMainOnTopForSquare(Context context, boolean allowNext) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(mContentUriLBMain, null, null, null, null);
        int nextChapterStatus = -1;
        int promptStatus = -1;
        int assistStatus = -1;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                nextChapterStatus = cursor.getInt(0);
                promptStatus = cursor.getInt(1);
                assistStatus = cursor.getInt(2);
            }
            cursor.close();
        }
        Logger.log(TAG, "isLBMainOnTop: nc:" + nextChapterStatus + " p:" + promptStatus + " a:" + assistStatus);
        return (nextChapterStatus > 0 && nextChapterStatus < (allowNext ? STOP : PAUSE))
                || (promptStatus > 0 && promptStatus < (allowNext ? STOP : PAUSE))
                || (assistStatus > 0 && assistStatus < (allowNext ? STOP : PAUSE));
    }

    /**
     * A null result from BaseUtil.d gives false; otherwise it's a substring match on two activity
     * class names.
     */
    private static boolean isLBMainOnTopForPackage(Context context) {
        String name = BaseUtil.d(context);
        return name != null && (name.contains("com.galtenor.open.NextChapter")
                || name.contains("com.galtenor.open.PromptActivity"));
    }

    public static boolean isNextChapterOnTop(Context context) {
        return mInit ? isNextChapterOnTopForSquare(context) : isNextChapterOnTopForPackage(context);
    }

    /**
     * Same last-row rule but only column 0 and no allowNext, so true just for 1 to 3; the prompt
     * and assist variants below read columns 1 and 2.
     */
    private static boolean isNextChapterOnTopForSquare(Context context) {
        int queryResult = -1;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(mContentUriLBMain, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                queryResult = cursor.getInt(0);
            }
            cursor.close();
        }
        Logger.log(TAG, "isNextChapterOnTop: nc:" + queryResult);
        return (queryResult > 0 && queryResult < PAUSE);
    }

    private static boolean isNextChapterOnTopForPackage(Context context) {
        String name = BaseUtil.d(context);
        return name != null && name.contains("com.galtenor.open.NextChapter");
    }

    public static boolean isPromptOnTop(Context context) {
        return mInit ? isPromptOnTopForSquare(context) : isPromptOnTopForPackage(context);
    }

    private static boolean isPromptOnTopForSquare(Context context) {
        int queryResult = -1;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(mContentUriLBMain, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                queryResult = cursor.getInt(1);
            }
            cursor.close();
        }
        Logger.log(TAG, "isPromptOnTop: p:" + queryResult);
        return (queryResult > 0 && queryResult < PAUSE);
    }

    private static boolean isPromptOnTopForPackage(Context context) {
        String name = BaseUtil.d(context);
        return name != null && name.contains("com.galtenor.open.PromptActivity");
    }

    public static boolean isAssistOnTop(Context context) {
        return mInit ? isAssistOnTopForSquare(context) : isAssistOnTopForPackage(context);
    }

    private static boolean isAssistOnTopForSquare(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(mContentUriLBMain, null, null, null, null);
        int queryResult = -1;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                queryResult = cursor.getInt(2);
            }
            cursor.close();
        }
        Logger.log(TAG, "isAssistOnTop: a:" + queryResult);
        return (queryResult > 0 && queryResult < PAUSE);
    }

    private static boolean isAssistOnTopForPackage(Context context) {
        String name = BaseUtil.d(context);
        return name != null && name.contains("com.galtenor.open.AssistActivity");
    }

    /**
     * Unlike getForegroundTopActivity, returns the last item row's name whatever its status, e.g.
     * (A, RESUME), (B, DESTROY) give B.
     */
    public static String getTopActivity(Context context) {
        if (mInit) {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = generateContentUri(context, MODULE_ITEM);
            Cursor cursor = resolver.query(uri, null, null, null, null);
            String name = null;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    c record = new c();
                    record.a = cursor.getInt(0);
                    record.b = cursor.getInt(1);
                    record.c = cursor.getString(2);
                    record.d = cursor.getInt(3);
                    name = record.c;
                }
                cursor.close();
            }
            return name;
        } else {
            return BaseUtil.d(context);
        }
    }

    public static class Logger {

        public static void log(String tag, String message) {

        }
    }

}
