/*
 * Tests ShareActivity, which shows the image the editing screen saved, sends it to other apps
 * through the app's content provider, opens the creations album, and runs a rating prompt driven
 * by preferences. reset clears the AppHelper statics, dialogCount, imagePaths and provider roots,
 * and sets rateDialogShown. save writes a JPEG and fills the same statics the editing screen
 * fills. open saves a default image when none exists, then starts the activity with the path
 * extra. Rating tests set the "dialog_count" int and "isRated" flag, then advance the paused
 * looper's clock.
 */
package lanrotra.backgroundchnager.Act;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import lanrotra.backgroundchnager.R;
import lanrotra.backgroundchnager.TestFiles;
import lanrotra.backgroundchnager.splashexitdemonew.AppHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * Each row holds a view id name, the target package and the label used in the not-installed
     * toast.
     */
    private static final String[][] APPS = {
            {"iv_whatsapp", "com.whatsapp", "WhatsApp"},
            {"iv_facebook", "com.facebook.katana", "Facebook"},
            {"iv_instagram", "com.instagram.android", "Instagram"},
            {"iv_Hike", "com.bsb.hike", "Hike"}};

    private Context app;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        AppHelper.savedBitmap = null;
        AppHelper.sharedImagePath = null;
        AppHelper.rateDialogShown = true;
        ShareActivity.dialogCount = 0;
        My_Creation_Activity.imagePaths.clear();
        TestFiles.forgetProviderRoots();
    }

    /** Does what EditingActivity's SaveTask does: writes the JPEG, records it, opens the share screen. */
    private void save(String name, int color) throws Exception {
        Bitmap bitmap = TestFiles.solid(60, 40, color);
        // Writes a 60 x 40 solid JPEG into the save folder, then records it in the three places
        // the share screen and album read.
        File file = TestFiles.write(new File(new File(Environment.getExternalStorageDirectory(), AppHelper.folderName), name),
                bitmap, Bitmap.CompressFormat.JPEG);
        AppHelper.savedBitmap = bitmap;
        AppHelper.sharedImagePath = file.getAbsolutePath();
        My_Creation_Activity.imagePaths.add(file.getAbsolutePath());
    }

    private ShareActivity open() throws Exception {
        // A path left by an earlier save in the same test is reused, so open() adds no further
        // image.
        if (AppHelper.sharedImagePath == null) {
            save("20240101_120000.jpeg", Color.RED);
        }
        Intent intent = new Intent(app, ShareActivity.class)
                .putExtra("path", AppHelper.sharedImagePath).putExtra("fromAddBackground", true);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    private static int id(String name) throws Exception {
        // Reads the R.id field by name, so the table can hold names; a missing name throws
        // NoSuchFieldException.
        return R.id.class.getField(name).getInt(null);
    }

    private Dialog promptAfter3s() {
        // Advances the main looper's clock by 3 s, running every task due by then, and returns the
        // showing dialog or null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return showing();
    }

    private static Dialog showing() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /**
     * Checks the send intent carries a content URI under the app's provider authority whose stream
     * yields as many bytes as the saved file.
     */
    private void assertStream(Intent send) throws Exception {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("lanrotra.backgroundchnager.provider", uri.getAuthority());
        byte[] expected = Files.readAllBytes(new File(AppHelper.sharedImagePath).toPath());
        InputStream in = app.getContentResolver().openInputStream(uri);
        // One byte larger than the file, so a longer stream would make n exceed the expected
        // length.
        byte[] actual = new byte[expected.length + 1];
        int n = 0, r;
        while ((r = in.read(actual, n, actual.length - n)) > 0) n += r;
        in.close();
        assertEquals("stream is the saved file", expected.length, n);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The share text must contain both the app name and the store URL.
        assertTrue(text, text.contains(AppHelper.appName) && text.contains(AppHelper.playStoreUrl));
    }

    @Test
    public void showsSavedImageAndPathUnderProgressOverlayThatHidesAt100() throws Exception {
        ShareActivity a = open();
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) a.findViewById(R.id.ivFinalImage)).getDrawable();
        assertSame(AppHelper.savedBitmap, shown.getBitmap());
        assertEquals(AppHelper.sharedImagePath, ((TextView) a.findViewById(R.id.ic_path)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.saveimageframe).getVisibility());
        // Polls for up to 6000 ms of real time, sleeping 50 ms and idling the looper each round;
        // if the overlay is still up after that, the next assert fails.
        long end = System.currentTimeMillis() + 6000;
        while (a.findViewById(R.id.saveimageframe).getVisibility() != View.GONE
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, a.findViewById(R.id.saveimageframe).getVisibility());
        assertEquals(100, ((ProgressBar) a.findViewById(R.id.progressBar)).getProgress());
    }

    @Test
    public void appButtonsSendSavedImageToTheirInstalledApp() throws Exception {
        for (String[] target : APPS) {
            ComponentName c = new ComponentName(target[1], target[1] + ".Share");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("image/*");
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, filter);
        }
        // With checkActivities on, startActivity with an intent nothing resolves starts nothing
        // and throws, and the screen must handle that.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShareActivity a = open();
        for (String[] target : APPS) {
            // Each button must start a send addressed to its own package.
            a.findViewById(id(target[0])).performClick();
            Intent send = shadowOf(a).getNextStartedActivity();
            assertNotNull(target[0], send);
            assertEquals(target[1], send.getPackage());
            assertStream(send);
        }
    }

    @Test
    public void appButtonToastsWhenItsAppIsAbsent() throws Exception {
        // No targets are registered, so every button must start nothing and toast "<label> doesn't
        // installed".
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShareActivity a = open();
        for (String[] target : APPS) {
            a.findViewById(id(target[0])).performClick();
            assertNull(target[0], shadowOf(a).getNextStartedActivity());
            assertEquals(target[2] + " doesn't installed", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void shareMoreSendsSavedImageThroughChooser() throws Exception {
        ShareActivity a = open();
        String path = AppHelper.sharedImagePath;
        // a process restarted on this screen has lost the static path, not the screen's own
        AppHelper.sharedImagePath = null;
        a.findViewById(R.id.iv_Share_More).performClick();
        AppHelper.sharedImagePath = path;
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser's inner send names no package, so any app can take it.
        assertNull(send.getPackage());
        assertStream(send);
    }

    @Test
    public void albumOpensCreationsListingEverySavedImageAndFinishes() throws Exception {
        // Two saves, then open() reuses the last path; the album must list both images in the
        // order they were saved.
        save("20240101_110000.jpeg", Color.BLUE);
        save("20240101_120000.jpeg", Color.GREEN);
        ShareActivity a = open();
        a.findViewById(R.id.album_btn).performClick();
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(My_Creation_Activity.class.getName(), next.getComponent().getClassName());
        Activity album = Robolectric.buildActivity(My_Creation_Activity.class, next).setup().get();
        GridView grid = (GridView) album.findViewById(R.id.gvCreations);
        ListAdapter adapter = grid.getAdapter();
        assertEquals(2, adapter.getCount());
        for (int i = 0; i < 2; i++) {
            ImageView item = (ImageView) adapter.getView(i, null, grid);
            Bitmap b = ((BitmapDrawable) item.getDrawable()).getBitmap();
            assertNotNull(b);
            int expected = i == 0 ? Color.BLUE : Color.GREEN;
            int px = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
            // Blue and green channels within 40 of the solid colour allow for JPEG loss and
            // scaling.
            assertTrue("item " + i, Math.abs(Color.blue(px) - Color.blue(expected)) < 40
                    && Math.abs(Color.green(px) - Color.green(expected)) < 40);
        }
    }

    @Test
    public void promptShowsThreeSecondsAfterVisitOnlyWhenCountIsOne() throws Exception {
        AppHelper.setPrefInt(app, "dialog_count", 2);
        open();
        assertNull("count 2 prompts", promptAfter3s());

        AppHelper.setPrefInt(app, "dialog_count", 1);
        // The time is taken before open() because setup itself advances the clock.
        long visit = SystemClock.uptimeMillis(); // setup itself moves the clock on
        open();
        // Brings the clock to 2.9 s after the visit, 100 ms before the prompt is due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(visit + 2900 - SystemClock.uptimeMillis()));
        assertNull("shown before 3 s", showing());
        assertNotNull("count 1 does not prompt", promptAfter3s());
    }

    @Test
    public void rateNowOpensStorePageAndStartsCount() throws Exception {
        // Fresh preferences still lead to a prompt.
        ShareActivity a = open();
        promptAfter3s().findViewById(R.id.rate).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(AppHelper.playStoreUrl), view.getData());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppHelper.getPrefBoolean(app, "isRated"));
        // Rating sets isRated and leaves the count at 2.
        assertEquals(2, AppHelper.getPrefInt(app, "dialog_count"));
    }

    @Test
    public void rateNowToastsWhenNothingOpensStorePage() throws Exception {
        // With nothing to resolve the store URL, the screen toasts instead of starting an
        // activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShareActivity a = open();
        promptAfter3s().findViewById(R.id.rate).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratedCountAdvancesEachVisitAndWrapsFromSixToOne() throws Exception {
        AppHelper.setPrefBoolean(app, "isRated", true);
        AppHelper.setPrefInt(app, "dialog_count", 2);
        // With isRated set, each visit advances the count: 2 becomes 3, and 5 becomes 1.
        open();
        assertEquals(3, AppHelper.getPrefInt(app, "dialog_count"));
        AppHelper.setPrefInt(app, "dialog_count", 5);
        open();
        assertEquals(1, AppHelper.getPrefInt(app, "dialog_count"));
        open();
        // A count of 1 reached by wrapping prompts again and then stands at 2.
        assertNotNull("wrapped count does not prompt", promptAfter3s());
        assertEquals(2, AppHelper.getPrefInt(app, "dialog_count"));
    }

    @Test
    public void remindLaterResetsCountToOneAndNoThanksEndsThePrompt() throws Exception {
        // Pairs each prompt button with the count it must leave behind.
        int[][] buttonAndCount = {{R.id.remindlater, 1}, {R.id.nothanks, 0}};
        for (int[] c : buttonAndCount) {
            AppHelper.setPrefBoolean(app, "isRated", true);
            AppHelper.setPrefInt(app, "dialog_count", 1);
            open();
            Dialog prompt = promptAfter3s();
            // Showing the prompt has already moved the count from 1 to 2.
            assertEquals(2, AppHelper.getPrefInt(app, "dialog_count"));
            prompt.findViewById(c[0]).performClick();
            assertFalse(prompt.isShowing());
            assertEquals(c[1], AppHelper.getPrefInt(app, "dialog_count"));
            // Both buttons leave isRated false, even though it was set before the visit.
            assertFalse(AppHelper.getPrefBoolean(app, "isRated"));
        }
        // After no thanks the count is 0, which does not prompt.
        open();
        assertNull("declined prompt comes back", promptAfter3s());
    }
}
