/*
 * Checks the setupawallpaper launcher activity. It asks for permission first, then, once
 * Phone.answer grants it, sets the only gallery photo as wallpaper and finishes.
 */
package com.example.xf.setupawallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.example.xf.Phone;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void asksThenSetsAGalleryPhotoAndCloses() throws Throwable {
        String only = Phone.addPhoto(new File("src/main/res/drawable/ic_launcher_foreground.png"));

        Activity activity = Phone.launch("setupawallpaper");
        // No permission was granted before launch, so the activity must still be waiting on its
        // request.
        assertFalse(activity.isFinishing());
        Phone.answer(activity, true);

        assertTrue(activity.isFinishing());
        assertEquals(only, shadowOf(Phone.wallpaper()).getCreatedFromPath());
    }
}
