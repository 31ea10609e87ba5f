/*
 * Finds the launcher the way the system does, by asking the package manager for this package's
 * MAIN/LAUNCHER activity instead of naming a class, so a change of launcher in the manifest needs
 * no edit here. The server is started before the launch, so requests the first screen makes while
 * it is created reach it. After the looper is pumped, the decor view is drawn into a bitmap.
 */
package com.calbedor.mobileediting;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The app's start (README): runs the stand-in server, launches the manifest's launcher in Robolectric
 * as Android does, and saves a screenshot of the first screen to target/screenshots/start.png.
 * Run it with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestEnv.server();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Takes the first match; a manifest with no launcher throws IndexOutOfBoundsException
        // here.
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        // setup drives create, start, resume and visible, so the window has been laid out before
        // it is drawn.
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        TestEnv.idle();
        View decor = activity.getWindow().getDecorView();
        // Sizes the bitmap from the laid-out decor; a zero width or height would make createBitmap
        // throw.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing yields real pixels because the class runs in native graphics mode.
        decor.draw(new Canvas(bmp));
        // Falls back to the working directory when basedir is unset.
        File out = new File(System.getProperty("basedir", "."), "target/screenshots/start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Started " + launcher.getName() + " against " + TestEnv.server().baseUrl() + "; screenshot: " + out);
    }
}
