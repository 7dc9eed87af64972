package com.mivorio.dev847757.app979706;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, with Robolectric as the host: starts each launcher activity of the manifest as
 * a launcher does, prints what it shows and writes a PNG of its window to target/screens/.
 * Run by the README's start command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStart {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        File screens = new File("target/screens");
        screens.mkdirs();
        for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            Class<? extends AppCompatActivity> type = Class.forName(entry.activityInfo.name).asSubclass(AppCompatActivity.class);
            Intent intent = new Intent(launcher).setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
            AppCompatActivity activity = Robolectric.buildActivity(type, intent).setup().get();
            RecyclerView grid = activity.findViewById(R.id.recycler);
            // Lets the thumbnails load, as a user would wait for them.
            Wait.until(() -> Wait.thumbnailsShown(grid));
            System.out.println(type.getName() + ": \"" + activity.getSupportActionBar().getTitle() + "\", "
                    + grid.getAdapter().getItemCount() + " photos in the grid");
            View window = activity.getWindow().getDecorView();
            Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(screen));
            try (FileOutputStream out = new FileOutputStream(new File(screens, type.getName() + ".png"))) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
