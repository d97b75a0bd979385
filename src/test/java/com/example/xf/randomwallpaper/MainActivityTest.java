/*
 * Drives the randomwallpaper launcher activity through Phone on Robolectric and checks its
 * outcomes. When storage access is granted, either before launch or in answer to its request, a
 * gallery photo becomes the system wallpaper and the activity finishes. When access is denied or
 * the gallery is empty, it finishes with the wallpaper unchanged. Photos and any grant must come
 * before launch, because launch waits for the activity's threads before returning.
 */
package com.example.xf.randomwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.example.xf.Phone;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Image files from the app's own resources, at paths relative to the working directory.
     */
    private static final File BACKGROUND = new File("src/main/res/drawable/ic_launcher_background.png");
    private static final File ROUND = new File("src/main/res/mipmap/ic_launcher_round.png");

    /**
     * Gives the gallery path the current wallpaper was decoded from, comparable with the paths
     * addPhoto returns.
     */
    private static String wallpaperPath() {
        return shadowOf(Phone.wallpaper()).getCreatedFromPath();
    }

    @Test
    public void grantedSetsAGalleryPhotoAndCloses() throws Throwable {
        Phone.grant();
        String[] gallery = {Phone.addPhoto(BACKGROUND), Phone.addPhoto(ROUND)};
        assertTrue(Phone.launch("randomwallpaper").isFinishing());
        // The pick is random, so the test only checks that the path is one of the two gallery
        // paths.
        assertTrue(Arrays.asList(gallery).contains(wallpaperPath()));
    }

    @Test
    public void theOnlyPhotoBecomesTheWallpaper() throws Throwable {
        Phone.grant();
        String only = Phone.addPhoto(ROUND);
        Phone.launch("randomwallpaper");
        // With one photo the random pick has a single possible result, so the exact path can be
        // asserted.
        assertEquals(only, wallpaperPath());
    }

    @Test
    public void asksFirstAndSetsOnceGranted() throws Throwable {
        String only = Phone.addPhoto(BACKGROUND);
        Activity activity = Phone.launch("randomwallpaper");
        // With no earlier grant, the activity asks for storage access and waits, still open and
        // with no wallpaper set.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(activity.isFinishing());
        assertNull(Phone.wallpaper());

        // Granting delivers the permission result, and answer waits for the activity's work before
        // these checks.
        Phone.answer(activity, true);
        assertTrue(activity.isFinishing());
        assertEquals(only, wallpaperPath());
    }

    @Test
    public void deniedClosesAndLeavesTheWallpaper() throws Throwable {
        Phone.addPhoto(BACKGROUND);
        Activity activity = Phone.launch("randomwallpaper");
        Phone.answer(activity, false);
        assertTrue(activity.isFinishing());
        assertNull(Phone.wallpaper());
    }

    @Test
    public void emptyGalleryClosesAndLeavesTheWallpaper() throws Throwable {
        Phone.grant();
        // With access granted but no photos, the activity closes without setting anything.
        assertTrue(Phone.launch("randomwallpaper").isFinishing());
        assertNull(Phone.wallpaper());
    }
}
