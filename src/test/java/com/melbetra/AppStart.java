package com.melbetra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the stand-in server, gives the device a fix in Makkah,
 * launches the launcher activity as the manifest declares it, prints the texts on screen and writes
 * a screenshot to target/screens/. Surefire runs it only when named: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Screens.reset();
        // Latitude and longitude in degrees, set before launch so the fix is already there when
        // the first screen reads it.
        Screens.fix(21.4225, 39.8262);

        // Null when the manifest declares no launcher activity for com.melbetra, and getComponent
        // below then throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.melbetra");
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs the queued main-looper work so posted callbacks finish before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen " + activity.getClass().getSimpleName() + ":\n" + Screens.texts(activity.getWindow().getDecorView()));
        System.out.println("Dialog:\n" + Screens.dialogText());

        View root = activity.getWindow().getDecorView();
        // Sizes come from the laid-out decor view; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());
    }
}
