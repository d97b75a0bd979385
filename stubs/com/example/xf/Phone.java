// Stand-in for the phone, run by Robolectric: puts photos into the gallery (Robolectric's media
// provider), taps a launcher entry of the app, hands on the user's answer to its permission
// request and prints what became of the wallpaper. Its steps are public for the tests. Run as
//   mvn -q test -Dtest=Phone -Dphotos=DIR [-Dapp=randomwallpaper|setupawallpaper] [-Dgranted=true] [-Danswer=grant|deny]
package com.example.xf;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class Phone {

    private static volatile Throwable crash;

    /** Puts the photo into the gallery; returns the path that the gallery keeps it at. */
    public static String addPhoto(File photo) throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, photo.getName());
        try (Cursor cursor = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values),
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            File kept = new File(cursor.getString(0));
            kept.getParentFile().mkdirs();
            Files.copy(photo.toPath(), kept.toPath());
            return kept.getPath();
        }
    }

    public static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Taps the launcher entry of com.example.xf.APP.MainActivity and waits for what it starts. */
    public static Activity launch(String app) throws Throwable {
        Application application = RuntimeEnvironment.getApplication();
        String name = "com.example.xf." + app + ".MainActivity";
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(application.getPackageName());
        for (ResolveInfo info : application.getPackageManager().queryIntentActivities(launcher, 0)) {
            if (info.activityInfo.name.equals(name)) {
                Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash = e);
                Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
                return settle(Robolectric.buildActivity(type, launcher.setClassName(application, name)).setup().get());
            }
        }
        throw new IllegalStateException(name + " has no launcher entry");
    }

    /** The user answers the activity's permission request; waits for what that starts. */
    public static void answer(Activity activity, boolean granted) throws Throwable {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (granted) {
            grant();
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle(activity);
    }

    /** The wallpaper now set, or null while it is unchanged. */
    public static Bitmap wallpaper() {
        return shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()))
                .getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    // Waits for the threads that the activity started; one that crashed crashes the app.
    private static Activity settle(Activity activity) throws Throwable {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getEnclosingClass() == activity.getClass()) {
                thread.join();
            }
        }
        Throwable thrown = crash;
        crash = null;
        if (thrown != null) {
            throw thrown;
        }
        return activity;
    }

    @Test
    public void run() throws Throwable {
        if (Boolean.getBoolean("granted")) {
            grant();
        }
        File[] photos = new File(System.getProperty("photos", "photos")).listFiles();
        for (File photo : photos == null ? new File[0] : photos) {
            addPhoto(photo);
        }
        Activity activity = launch(System.getProperty("app", "randomwallpaper"));
        boolean asked = shadowOf(activity).getLastRequestedPermission() != null;
        if (asked && System.getProperty("answer") != null) {
            answer(activity, System.getProperty("answer").equals("grant"));
        }
        Bitmap wallpaper = wallpaper();
        System.out.println("asked for the storage permission: " + asked + "\nclosed: " + activity.isFinishing()
                + "\nwallpaper: " + (wallpaper == null ? "unchanged" : shadowOf(wallpaper).getCreatedFromPath()
                + " (" + wallpaper.getWidth() + "x" + wallpaper.getHeight() + ")"));
    }
}
