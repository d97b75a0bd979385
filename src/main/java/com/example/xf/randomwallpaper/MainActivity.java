/*
 * Picks one image at random from the device's external media store and sets it as the system
 * wallpaper, then closes the activity without showing a layout. On Android 6.0 and later, onCreate
 * first checks the storage read permission. If that permission is missing, onCreate requests it
 * and leaves the work to onRequestPermissionsResult. Both paths finish the activity and then call
 * setRandomWallpaper, which does the query and decoding on its own thread.
 */
package com.example.xf.randomwallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.IOException;
import java.util.Random;

public class MainActivity extends Activity {

    /**
     * Runs the query, decode and wallpaper update on a new thread so the main thread is not
     * blocked; the activity supplies the content resolver and wallpaper manager.
     */
    private void setRandomWallpaper(){
        new Thread(){
            public void run(){
                ContentResolver contentResolver = MainActivity.this.getContentResolver();
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                Cursor cursor = contentResolver.query(uri, null, null, null, null);

                if (cursor!=null && cursor.getCount()>0){
                    Random random = new Random();
                    // The index falls in 0..count-1, the range of cursor positions; for example, 5
                    // images give 0 to 4, and moveToNext visits positions 0 through 4 in turn.
                    int index = random.nextInt(cursor.getCount());
                    // walk the cursor to the randomly chosen image
                    while (cursor.moveToNext()){
                        if (index == cursor.getPosition()) {
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(MainActivity.this);
                            try {
                                // The DATA column holds the image's file path, which is decoded
                                // into a bitmap and passed to the wallpaper manager.
                                wallpaperManager.setBitmap(BitmapFactory.decodeFile(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // The cursor is closed whether or not a row matched, including when the query
                // returned zero rows.
                if (cursor!=null)
                    cursor.close();
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runtime permission checks start at API 23; before that, permissions are granted at
        // install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                // Returns without finishing so the activity stays alive to receive the permission
                // result.
                return;
            }
        }

        // finish only schedules the activity's teardown, so the thread started next still runs.
        finish();
        setRandomWallpaper();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The activity finishes whether or not the permission was granted; grantResults[0] answers
        // the single permission requested, and an empty array sets no wallpaper.
        finish();
        if (grantResults.length>0 && grantResults[0]== PackageManager.PERMISSION_GRANTED)
            setRandomWallpaper();
    }
}
