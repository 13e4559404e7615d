package lanrotra.backgroundchnager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric: launches the manifest's launcher activity, answers its
 * photo pick with the file given as -Dphoto, lets the background screen open and writes a PNG of
 * that screen to target/start-app.png. Run it with
 * mvn -q test -Dtest=StartApp -Dphoto=path/to/photo.png
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        File photo = new File(System.getProperty("photo", ""));
        if (!photo.isFile()) {
            throw new IllegalArgumentException("give a photo: -Dphoto=path/to/photo.png");
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> launcherClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity start = Robolectric.buildActivity(launcherClass, launch).setup().get();

        // The gallery's part: answer the pick with the given file.
        Intent pick = shadowOf(start).getNextStartedActivityForResult().intent;
        shadowOf(start).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo.getAbsoluteFile())));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertNotNull("the launcher opened no screen for that photo", next);

        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View window = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        File out = new File("target/start-app.png");
        FileOutputStream stream = new FileOutputStream(out);
        shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println(screen.getClass().getSimpleName() + " written to " + out.getAbsolutePath());
    }
}
