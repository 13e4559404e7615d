package lanrotra.backgroundchnager.Act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import lanrotra.backgroundchnager.R;
import lanrotra.backgroundchnager.TestFiles;
import lanrotra.backgroundchnager.splashexitdemonew.AppHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeatherActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FeatherActivity launcher;
    private ShadowActivity.IntentForResult pick;

    @Before
    public void openLauncher() {
        AppHelper.workingBitmap = null;
        launcher = Robolectric.buildActivity(FeatherActivity.class).setup().get();
        // The request is kept so receiveResult can be matched to it.
        pick = shadowOf(launcher).getNextStartedActivityForResult();
        // The shadow also records a result request as a plain started activity; popping it here
        // means later getNextStartedActivity calls see only what the result starts.
        shadowOf(launcher).getNextStartedActivity();
        // The pick intent is wrapped inside a chooser as EXTRA_INTENT.
        Intent picker = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals("image/*", picker.getType());
    }

    @Test
    public void pickedPhotoOpensBackgroundScreenWithIt() throws Exception {
        // 120 x 160 solid magenta PNG; (60, 80) is its centre.
        File photo = TestFiles.write(folder.newFile("photo.png"), TestFiles.solid(120, 160, Color.MAGENTA),
                Bitmap.CompressFormat.PNG);
        shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        assertEquals(120, AppHelper.workingBitmap.getWidth());
        assertEquals(160, AppHelper.workingBitmap.getHeight());
        assertEquals(Color.MAGENTA, AppHelper.workingBitmap.getPixel(60, 80));
        assertEquals(BackgroundActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void cancelledPickFinishes() {
        shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);

        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void fileThatIsNoImageToastsAndFinishes() throws Exception {
        // Plain text bytes, which no bitmap decoder accepts.
        File text = folder.newFile("notes.txt");
        FileOutputStream out = new FileOutputStream(text);
        out.write("no image here".getBytes("UTF-8"));
        out.close();
        shadowOf(launcher).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));

        assertEquals(launcher.getString(R.string.import_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertTrue(launcher.isFinishing());
    }
}
