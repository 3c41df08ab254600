/*
 * Drives LifeCycleHelper through Robolectric activities, hand-made records and shadowed
 * ActivityManager state. Some tests build real activities so the lifecycle callbacks fill the
 * records, and one writes records straight through the helper. Two switch the provider off, by
 * removing it from the package manager or by a disable file, then restart the app so the checks
 * read the system's task and process lists. Statics are reset after each test and before each
 * restart, because the helper keeps them across application creations in one test process.
 */
package com.galtenor.lbsdk.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LifeCycleHelperTest {

    /**
     * Empty activities, told apart only by their class names.
     */
    public static class First extends Activity {
    }

    public static class Second extends Activity {
    }

    /**
     * The application Robolectric created and started before this test; restart runs its onCreate
     * again.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The helper's statics outlive a test in the sandbox: the next test's start makes it anew. */
    public static void resetHelper() throws Exception {
        // instance, sAuthority and mInit are private statics found by name through reflection, so
        // renaming any of them breaks this reset. mInit goes back to false and the other two to
        // null.
        for (String name : new String[]{"instance", "sAuthority", "mInit"}) {
            Field field = LifeCycleHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("mInit") ? false : null);
        }
    }

    @After
    public void tearDown() throws Exception {
        resetHelper();
    }

    /** Starts the app again, as a new process would, after the statics are reset. */
    private void restart() throws Exception {
        // The statics are cleared before onCreate so the helper is set up as in a fresh process,
        // after a provider removal or disable file made earlier in the test.
        resetHelper();
        app.onCreate();
    }

    private void record(int hashcode, String name, int status) {
        // Builds a record as the callbacks do, but leaves pid at 0 and writes it through the
        // helper without any activity events.
        c record = new c();
        record.a = hashcode;
        record.c = name;
        record.d = status;
        LifeCycleHelper.getInstance(app).setActivityStatus(record);
    }

    private void assertTop(Class<?> activity) {
        // All three top checks must agree, whether they read records or the system's lists.
        assertEquals(activity.getName(), LifeCycleHelper.getTopActivity(app));
        assertEquals(activity.getName(), LifeCycleHelper.getForegroundTopActivity(app));
        assertTrue(LifeCycleHelper.isTopActivity(app));
    }

    private void setTopTask(String packageName, String className) {
        // Only topActivity is set, the one field of a task that BaseUtil reads.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, className);
        // setTasks replaces the shadow's task list, so getRunningTasks then reports this single
        // task.
        shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE))
                .setTasks(List.of(task));
    }

    @Test
    public void activitiesAreTrackedAsOneStartsAnotherAndFinishes() {
        // setup runs create, start and resume, so First is resumed before the first check.
        ActivityController<First> first = Robolectric.buildActivity(First.class).setup();
        assertTop(First.class);

        // The order follows a real screen switch: the old activity pauses, the new one reaches
        // resumed, and only then does the old one stop.
        first.pause();
        ActivityController<Second> second = Robolectric.buildActivity(Second.class).setup();
        first.stop();
        assertTop(Second.class);

        second.pause();
        // Going back: Second pauses, First restarts and resumes, then Second stops and is
        // destroyed, which leaves First on top again.
        first.restart().resume();
        second.stop().destroy();
        assertTop(First.class);
    }

    @Test
    public void foregroundBeforeAnyActivityAndWhileOneIsAtMostPaused() {
        // The app counts as foreground even before any activity exists.
        assertTrue(LifeCycleHelper.isForeground(app));
        ActivityController<First> first = Robolectric.buildActivity(First.class).setup();
        assertTrue(LifeCycleHelper.isForeground(app));
        first.pause();
        // A paused activity still counts as foreground. Once it stops, with no other activity, the
        // app is neither foreground nor on top.
        assertTrue(LifeCycleHelper.isForeground(app));
        first.stop();
        assertFalse(LifeCycleHelper.isForeground(app));
        assertFalse(LifeCycleHelper.isTopActivity(app));
    }

    @Test
    public void lbMainChecksReadTheirOwnScreenWithinTheBound() {
        // With no records, even the widened check gives false.
        assertFalse(LifeCycleHelper.isLBMainOnTop(app, true));
        record(1, "com.galtenor.open.NextChapter", LifeCycleHelper.PAUSE);
        assertFalse(LifeCycleHelper.isLBMainOnTop(app));
        // Passing true lets a paused lbmain screen count; without it, paused is out of bounds.
        assertTrue(LifeCycleHelper.isLBMainOnTop(app, true));
        // NextChapter's own check also rejects paused, and the next record shows it accepts
        // resumed.
        assertFalse(LifeCycleHelper.isNextChapterOnTop(app));

        record(1, "com.galtenor.open.NextChapter", LifeCycleHelper.RESUME);
        assertTrue(LifeCycleHelper.isNextChapterOnTop(app));
        assertFalse(LifeCycleHelper.isPromptOnTop(app));
        assertFalse(LifeCycleHelper.isAssistOnTop(app));

        // Hashcode 1 again, so this overwrites NextChapter's status to STOP instead of adding a
        // second record.
        record(1, "com.galtenor.open.NextChapter", LifeCycleHelper.STOP);
        // START is within the bound for Prompt, and one lbmain screen within its bound is enough
        // for isLBMainOnTop.
        record(2, "com.galtenor.open.PromptActivity", LifeCycleHelper.START);
        assertTrue(LifeCycleHelper.isPromptOnTop(app));
        assertTrue(LifeCycleHelper.isLBMainOnTop(app));
        // Even CREATE counts for Assist, while NextChapter, now at STOP, no longer counts.
        record(3, "com.galtenor.open.AssistActivity", LifeCycleHelper.CREATE);
        assertTrue(LifeCycleHelper.isAssistOnTop(app));
        assertFalse(LifeCycleHelper.isNextChapterOnTop(app));
    }

    @Test
    public void manifestWithoutTheProviderTurnsItOff() throws Exception {
        // The provider component is removed before restart; after that the checks below read the
        // system's task list.
        shadowOf(app.getPackageManager()).removeProvider(
                new ComponentName(app, LifeCycleContentProvider.class));
        restart();
        // Another package's Prompt screen is on top, so the lbmain check follows it but
        // isTopActivity is false, since the package differs from the app's.
        setTopTask("com.galtenor.open", "com.galtenor.open.PromptActivity");
        assertTrue(LifeCycleHelper.isPromptOnTop(app));
        assertFalse(LifeCycleHelper.isTopActivity(app));
    }

    @Test
    public void disableFileTurnsTheProviderOffAndTheChecksFollowTheSystem() throws Exception {
        // The file sits in the app's data dir, the parent of the cache dir. createNewFile must
        // return true, so the file must not exist before the test.
        assertTrue(new File(app.getCacheDir().getParent(), "disable_life_cycle").createNewFile());
        restart();
        ActivityManager manager = (ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE);

        // With a top task in the app's own package, getTopActivity returns its class name and
        // isTopActivity is true, but it is no lbmain screen.
        setTopTask(app.getPackageName(), "com.brilavan.core.Screen");
        assertEquals("com.brilavan.core.Screen", LifeCycleHelper.getTopActivity(app));
        assertTrue(LifeCycleHelper.isTopActivity(app));
        assertFalse(LifeCycleHelper.isLBMainOnTop(app));

        setTopTask("com.galtenor.open", "com.galtenor.open.NextChapter");
        assertFalse(LifeCycleHelper.isTopActivity(app));
        assertTrue(LifeCycleHelper.isLBMainOnTop(app));
        assertTrue(LifeCycleHelper.isNextChapterOnTop(app));
        assertFalse(LifeCycleHelper.isAssistOnTop(app));
        // With Assist on top its own check holds, yet isLBMainOnTop is false, so in this mode the
        // general check does not cover Assist.
        setTopTask("com.galtenor.open", "com.galtenor.open.AssistActivity");
        assertTrue(LifeCycleHelper.isAssistOnTop(app));
        assertFalse(LifeCycleHelper.isLBMainOnTop(app));

        // The process is named as the package, which is what BaseUtil.g looks for, so its
        // importance decides the answer.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(manager).setProcesses(List.of(process));
        assertTrue(LifeCycleHelper.isForeground(app));
        // The list holds this same object, so changing its importance after setProcesses shows in
        // the next query.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        assertFalse(LifeCycleHelper.isForeground(app));

        // An empty task list gives a null top, and every top check turns false.
        shadowOf(manager).setTasks(List.of());
        assertNull(LifeCycleHelper.getTopActivity(app));
        assertFalse(LifeCycleHelper.isTopActivity(app));
        assertFalse(LifeCycleHelper.isLBMainOnTop(app));
        assertFalse(LifeCycleHelper.isPromptOnTop(app));
    }
}
