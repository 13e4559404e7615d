/*
 * Robolectric tests that drive BackgroundActivity the way a user would and check the state it
 * leaves behind. Each test starts from a solid red 80 by 120 cutout placed in
 * AppHelper.workingBitmap before the screen is built. The tests then click buttons, dispatch
 * synthetic touches or feed activity results. They read the cutout and background views, the
 * container's size and AppHelper.savedBitmap. The main looper is run idle after actions so posted
 * work has finished before the checks.
 */
package lanrotra.backgroundchnager.Act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import lanrotra.backgroundchnager.R;
import lanrotra.backgroundchnager.TestFiles;
import lanrotra.backgroundchnager.splashexitdemonew.AppHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Bitmap cutout;
    private BackgroundActivity activity;

    /**
     * The cutout goes in before setup, as the first test expects it on screen straight after
     * creation.
     */
    @Before
    public void openAsTheLauncherDoes() {
        TestFiles.forgetProviderRoots();
        cutout = TestFiles.solid(80, 120, Color.RED);
        AppHelper.workingBitmap = cutout;
        activity = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap background() {
        return ((BitmapDrawable) activity.photoImage.getDrawable()).getBitmap();
    }

    /**
     * Colour of the top-left pixel of drawable bgN, looked up by name. The tests compare it with a
     * pixel of the shown background, treating each bundled background as one colour.
     */
    private int bundledColor(int number) {
        int id = activity.getResources().getIdentifier("bg" + number, "drawable", activity.getPackageName());
        return BitmapFactory.decodeResource(activity.getResources(), id).getPixel(0, 0);
    }

    private void touch(View view, int action, float x, float y) {
        // Single-pointer event at the given coordinates, sent straight to the view rather than
        // through the window.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private void assertBackgroundFillsCanvas() {
        Bitmap background = background();
        // The background is scaled to the canvas on at least one side, and the container takes
        // exactly the background's size.
        assertTrue(background.getWidth() == activity.canvasWidth || background.getHeight() == activity.canvasHeight);
        assertEquals(background.getWidth(), activity.imageContainer.getLayoutParams().width);
        assertEquals(background.getHeight(), activity.imageContainer.getLayoutParams().height);
    }

    @Test
    public void opensWithTheCutoutOverABundledBackground() {
        assertSame(cutout, ((BitmapDrawable) activity.erasedImage.getDrawable()).getBitmap());
        int shown = background().getPixel(5, 5);
        boolean bundled = false;
        for (int i = 1; i <= 25; i++) {
            // Matches the shown pixel against bg1 to bg25 in turn; the pick must be one of them.
            bundled |= bundledColor(i) == shown;
        }
        assertTrue("background is one of bg1..bg25", bundled);
        assertBackgroundFillsCanvas();
    }

    @Test
    public void cutoutDragsWithOneFingerAndPinchScalesDownToATenth() {
        View cut = activity.erasedImage;
        touch(cut, MotionEvent.ACTION_DOWN, 10, 10);
        touch(cut, MotionEvent.ACTION_MOVE, 40, 30);
        touch(cut, MotionEvent.ACTION_UP, 40, 30);
        // Down at 10,10 and a move to 40,30 shift the cutout by 30 and 20.
        assertEquals(30f, cut.getTranslationX(), 0.01f);
        assertEquals(20f, cut.getTranslationY(), 0.01f);

        pinch(cut, 100, 50);
        assertEquals(0.5f, cut.getScaleX(), 0.01f);
        // Spacing falling from 100 to 1 would take scale 0.5 to 0.005; the listener's floor holds
        // it at a tenth.
        pinch(cut, 100, 1);
        assertEquals(0.1f, cut.getScaleX(), 0.01f);
        assertEquals(0.1f, cut.getScaleY(), 0.01f);
    }

    private void pinch(View view, float from, float to) {
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
        }
        // One finger goes down first so the listener is in a gesture; then the second finger, at
        // index 1, switches it to zoom.
        touch(view, MotionEvent.ACTION_DOWN, 0, 0);
        view.dispatchTouchEvent(twoFingers(now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids, from));
        view.dispatchTouchEvent(twoFingers(now, MotionEvent.ACTION_MOVE, ids, to));
        view.dispatchTouchEvent(twoFingers(now, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), ids, to));
        touch(view, MotionEvent.ACTION_UP, 0, 0);
    }

    private static MotionEvent twoFingers(long now, int action, MotionEvent.PointerProperties[] ids, float spacing) {
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        coords[0] = new MotionEvent.PointerCoords();
        coords[1] = new MotionEvent.PointerCoords();
        // Pointer 0 stays at the origin and pointer 1 sits at (spacing, 0), so the distance
        // between them equals spacing.
        coords[1].x = spacing;
        // Pressure and size are 1, with zeros for meta state, buttons, device, edge flags, source
        // and flags.
        return MotionEvent.obtain(0, now, action, 2, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void backgroundIconTogglesTheStripAndEachButtonShowsItsBackground() {
        activity.findViewById(R.id.imgbackground).performClick();
        // The first click on the background icon shows the strip; the second click, further down,
        // hides it again.
        assertEquals(View.VISIBLE, activity.backMenuScroll.getVisibility());

        activity.findViewById(R.id.b7).performClick();
        assertEquals(bundledColor(7), background().getPixel(5, 5));
        assertBackgroundFillsCanvas();

        activity.findViewById(R.id.imgbackground).performClick();
        assertEquals(View.INVISIBLE, activity.backMenuScroll.getVisibility());
    }

    @Test
    public void pickedColourFillsTheContainerAndClearsTheImage() {
        activity.findViewById(R.id.colorback).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        idle();
        // The picker's custom view holds the colour wheel as its first child.
        View wheel = ((android.view.ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        // the colour at angle 0 sits right of the centre: red
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() * 0.85f, wheel.getHeight() / 2f);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The chosen colour goes on the container and the image view is cleared, so the container
        // colour is what shows.
        assertEquals(Color.RED, ((ColorDrawable) activity.imageContainer.getBackground()).getColor());
        assertEquals(null, background());
        assertTrue(activity.colorBackView.isSelected());
    }

    @Test
    public void cameraShotBecomesTheBackgroundTurnedUpright() throws Exception {
        activity.findViewById(R.id.cam1).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture is sent to a content URI of the app's own provider, not to a file path.
        assertEquals("lanrotra.backgroundchnager.provider", output.getAuthority());

        // The camera writes a landscape shot tagged "rotate 90".
        File shot = TestFiles.write(new File(Environment.getExternalStorageDirectory(), "photobg.jpg"),
                TestFiles.solid(400, 200, Color.BLUE), Bitmap.CompressFormat.JPEG);
        ExifInterface exif = new ExifInterface(shot.getAbsolutePath());
        // EXIF orientation 6 marks a shot that must turn 90 degrees clockwise to stand upright, so
        // the 400 by 200 shot should come out taller than wide.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        Bitmap background = background();
        assertTrue("turned upright: taller than wide", background.getHeight() > background.getWidth());
        int centre = background.getPixel(background.getWidth() / 2, background.getHeight() / 2);
        // Thresholds rather than an exact blue allow for JPEG compression shifting the colour.
        assertTrue(Color.blue(centre) > 240 && Color.red(centre) < 16 && Color.green(centre) < 16);
    }

    @Test
    public void galleryPickBecomesTheBackgroundAndABadPickToasts() throws Exception {
        activity.findViewById(R.id.gal1).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());

        File photo = TestFiles.write(folder.newFile("bg.png"), TestFiles.solid(200, 100, Color.GREEN),
                Bitmap.CompressFormat.PNG);
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(Color.GREEN, background().getPixel(5, 5));
        assertBackgroundFillsCanvas();

        // An empty file holds no image, so this pick should toast the import error and keep the
        // green background.
        File bad = folder.newFile("bad.png");
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(bad)));
        assertEquals(activity.getString(R.string.import_error), ShadowToast.getTextOfLatestToast());
        assertEquals(Color.GREEN, background().getPixel(5, 5));
    }

    @Test
    public void flipMirrorsTheCutoutAndASecondFlipRestoresIt() {
        activity.findViewById(R.id.imgflip).performClick();
        // Flipping sets rotation about the vertical axis to 180; the second flip must bring it
        // back to a multiple of 360.
        assertEquals(180f, activity.erasedImage.getRotationY(), 0f);
        activity.findViewById(R.id.imgflip).performClick();
        assertEquals(0f, activity.erasedImage.getRotationY() % 360, 0f);
    }

    @Test
    public void doneCapturesTheCompositeAndOpensTheEditingScreen() {
        // Runs async tasks on the calling thread so the capture finishes before the checks below.
        ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
            @Override
            public void execute(Runnable runnable) {
                runnable.run();
            }
        });
        activity.findViewById(R.id.b3).performClick();
        idle();
        shadowOf(activity).clickMenuItem(R.id.menu_done);
        idle();

        Bitmap composite = AppHelper.savedBitmap;
        assertEquals(activity.imageContainer.getWidth(), composite.getWidth());
        assertEquals(activity.imageContainer.getHeight(), composite.getHeight());
        // The corner shows background 3 and the centre the red cutout, so the capture holds both
        // layers at the container's size.
        assertEquals(bundledColor(3), composite.getPixel(1, 1));
        assertEquals(Color.RED, composite.getPixel(composite.getWidth() / 2, composite.getHeight() / 2));
        assertSame("the cutout stays for the way back", cutout, AppHelper.workingBitmap);
        assertEquals(EditingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAndHomeGoToTheStart() {
        activity.onBackPressed();
        assertEquals(FeatherActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A fresh screen is built, since the first one is already finishing after the back press.
        BackgroundActivity other = Robolectric.buildActivity(BackgroundActivity.class).setup().get();
        shadowOf(other).clickMenuItem(android.R.id.home);
        assertEquals(FeatherActivity.class.getName(),
                shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }
}
