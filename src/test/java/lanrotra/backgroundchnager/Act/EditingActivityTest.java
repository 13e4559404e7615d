/*
 * Robolectric tests that drive EditingActivity through its views, dialogs and menu, and check what
 * it draws by rendering views into bitmaps. setUp clears the shared static state and stores a
 * two-colour composite in AppHelper.savedBitmap. It makes AsyncTasks run inline, then starts the
 * activity and drains the main looper, so every test begins on a settled screen. The helpers build
 * on each other: pickSticker opens the sticker dialog and taps a grid cell, commitText fills the
 * text dialog's editor, and deleteMarkShown reads one rendered pixel to tell whether a sticker's
 * controls are drawn. The tests cover effects, stickers, text styling, saving and leaving the
 * screen.
 */
package lanrotra.backgroundchnager.Act;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.view.*;
import android.widget.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import lanrotra.backgroundchnager.R;
import lanrotra.backgroundchnager.Util.StickerView;
import lanrotra.backgroundchnager.splashexitdemonew.AppHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditingActivityTest {

    /**
     * Colours of the composite's two halves. Tests compare pixels against them exactly or with a
     * small tolerance.
     */
    private static final int TOP = Color.rgb(30, 160, 60);
    private static final int BOTTOM = Color.rgb(40, 80, 200);
    /**
     * Effect thumbnail ids the effect tests walk; 19 ids. ef_original is handled apart as the
     * no-effect choice.
     */
    private static final int[] EFFECTS = {R.id.ef1, R.id.ef2, R.id.ef4, R.id.ef5, R.id.ef6, R.id.ef7,
            R.id.ef9, R.id.ef10, R.id.ef11, R.id.ef12, R.id.ef14, R.id.ef15, R.id.ef16, R.id.ef17,
            R.id.ef18, R.id.ef19, R.id.ef20, R.id.ef21, R.id.ef22};

    private Application app;
    /**
     * Activity started in setUp; tests reach its package-visible mainLayout and textDialog fields
     * directly.
     */
    private EditingActivity act;

    @Before
    public void setUp() {
        // Background work of AsyncTasks runs on the calling thread, so a save started from the
        // menu finishes before the next idle() delivers its result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        // These statics live longer than one test, so they are reset here;
        // saveWritesCanvasJpegAndOpensShareScreen expects exactly one recorded path.
        My_Creation_Activity.imagePaths.clear();
        AppHelper.sharedImagePath = null;
        // 200 x 300 bitmap: eraseColor fills it with TOP, then the clip limits drawColor to rows
        // 150..299, which become BOTTOM.
        Bitmap composite = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        composite.eraseColor(TOP);
        Canvas canvas = new Canvas(composite);
        canvas.clipRect(0, 150, 200, 300);
        canvas.drawColor(BOTTOM);
        // The activity shows this bitmap as its preview, as
        // previewShowsCompositeFromBackgroundScreen checks.
        AppHelper.savedBitmap = composite;
        act = start();
    }

    private EditingActivity start() {
        // setup() runs create, start and resume and makes the activity visible, so views are laid
        // out and draw() gets non-zero sizes.
        EditingActivity a = Robolectric.buildActivity(EditingActivity.class, new Intent(app, EditingActivity.class)).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        // The main looper is paused, so posted work (dialog callbacks, AsyncTask results) runs
        // only when it is idled here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Renders a view at its laid-out size; a view with zero width or height makes createBitmap
     * throw.
     */
    private static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /**
     * Compares the blue, green and red bytes (shifts 0, 8, 16) and ignores alpha. Example:
     * 0x1EA03C vs 0x1FA23C differ by 1, 2 and 0, which passes at tolerance 2.
     */
    private static boolean near(int expected, int actual, int tolerance) {
        for (int shift = 0; shift < 24; shift += 8)
            if (Math.abs((expected >> shift & 255) - (actual >> shift & 255)) > tolerance) return false;
        return true;
    }

    private static void touch(View v, int action, float x, float y) {
        // Event with down and event time 0 and no meta state; x and y are in the view's own
        // coordinates.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    // the red delete circle at the sticker's top-left corner
    private static boolean deleteMarkShown(StickerView s) {
        // Samples (r, r/3), where r is the left padding; with r = 30 that is (30, 10). Only exact
        // Color.RED counts, so any blended pixel reads as hidden.
        int r = s.getPaddingLeft();
        return draw(s).getPixel(r, r / 3) == Color.RED;
    }

    private String name(int id) {
        // Resource entry name, used to say which id failed in assertion messages.
        return app.getResources().getResourceEntryName(id);
    }

    private Bitmap asset(String path) throws Exception {
        return BitmapFactory.decodeStream(app.getAssets().open(path));
    }

    /**
     * Opens the sticker dialog and taps the cell at position in the category it shows first,
     * passing the position as the item id too. Returns the last child of mainLayout, which relies
     * on a new sticker being appended at the end.
     */
    private StickerView pickSticker(int position) {
        act.findViewById(R.id.imgSticker).performClick();
        idle();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gvStickerList);
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
        return (StickerView) act.mainLayout.getChildAt(act.mainLayout.getChildCount() - 1);
    }

    private View text(int id) {
        // Looks up views inside the text dialog; valid only after imgText has created it.
        return act.textDialog.findViewById(id);
    }

    private void click(int id) {
        text(id).performClick();
        idle();
    }

    /**
     * Returns tvMainText, the preview text that every text tool restyles.
     */
    private TextView openTextDialog() {
        act.findViewById(R.id.imgText).performClick();
        idle();
        assertTrue(act.textDialog.isShowing());
        return (TextView) text(R.id.tvMainText);
    }

    /**
     * Opens the add-text editor, sets the string and taps done. An empty string takes the warning
     * path instead of committing.
     */
    private void commitText(String s) {
        click(R.id.llAddText);
        ((EditText) text(R.id.edtText)).setText(s);
        click(R.id.imgBtnAddTextDone);
    }

    @Test
    public void toolbarTitleIsInAppFont() {
        // The title must carry exactly one CustomTypefaceSpan, covering it from the first to the
        // last character.
        Spanned title = (Spanned) ((Toolbar) act.findViewById(R.id.toolbar_ediiting)).getTitle();
        CustomTypefaceSpan[] spans = title.getSpans(0, title.length(), CustomTypefaceSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0, title.getSpanStart(spans[0]));
        assertEquals(title.length(), title.getSpanEnd(spans[0]));
    }

    @Test
    public void previewShowsCompositeFromBackgroundScreen() {
        // Sampling at a quarter and at three quarters of the height stays clear of the seam
        // between the halves, so exact colours are expected.
        Bitmap shown = draw(act.findViewById(R.id.ivEffect));
        assertEquals(TOP, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 4));
        assertEquals(BOTTOM, shown.getPixel(shown.getWidth() / 2, shown.getHeight() * 3 / 4));
    }

    @Test
    public void everyEffectThumbnailShowsItsOwnEffect() {
        // Set.add returns false on a repeated colour, so the 20 thumbnails (19 effects plus
        // ef_original) must each give a different pixel at (20, 20).
        Set<Integer> seen = new HashSet<Integer>();
        seen.add(draw(act.findViewById(R.id.ef_original)).getPixel(20, 20));
        for (int id : EFFECTS) {
            assertTrue(name(id) + " repeats a thumbnail", seen.add(draw(act.findViewById(id)).getPixel(20, 20)));
        }
    }

    @Test
    public void tappingAnEffectPutsItsEffectOnPreviewAndOriginalTakesItOff() {
        ImageView preview = (ImageView) act.findViewById(R.id.ivEffect);
        // The untouched preview rendering; each effect must change it and ef_original must bring
        // it back bit for bit.
        Bitmap original = draw(preview);
        int w = original.getWidth(), h = original.getHeight();
        for (int id : EFFECTS) {
            String name = name(id);
            ImageView thumb = (ImageView) act.findViewById(id);
            thumb.performClick();
            Bitmap shown = draw(preview);
            // what the thumbnail's effect makes of the composite
            Bitmap expected = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            // Reuses the thumbnail's own ColorFilter, which ties the preview to what that
            // thumbnail shows.
            paint.setColorFilter(thumb.getColorFilter());
            new Canvas(expected).drawBitmap(AppHelper.savedBitmap, null, new Rect(0, 0, w, h), paint);
            assertFalse(name + " left the preview unchanged", shown.sameAs(original));
            for (int y : new int[]{h / 4, h * 3 / 4})
                assertTrue(name + " put another effect on it", near(expected.getPixel(9, y), shown.getPixel(9, y), 2));
            // Restoring after each effect means every effect is applied to the original and
            // effects never stack.
            act.findViewById(R.id.ef_original).performClick();
            assertTrue(name + ": ef_original did not restore the preview", draw(preview).sameAs(original));
        }
    }

    @Test
    public void effectButtonShowsStripAgainAfterStickerOrTextTool() {
        // Both tools hide the effect strip. After their dialog is dismissed, the effect button
        // alone must bring it back.
        View strip = act.findViewById(R.id.horizontalscroll);
        for (int tool : new int[]{R.id.imgSticker, R.id.imgText}) {
            act.findViewById(tool).performClick();
            idle();
            assertEquals(View.GONE, strip.getVisibility());
            ShadowDialog.getLatestDialog().dismiss();
            act.findViewById(R.id.imgeffect).performClick();
            assertEquals(View.VISIBLE, strip.getVisibility());
        }
    }

    @Test
    public void stickerCategoriesFillGridAndGridTapPutsStickerOnCanvas() throws Exception {
        // Category buttons are paired by index with asset folders.
        int[] categories = {R.id.imgC1, R.id.imgC2, R.id.imgC3, R.id.imgC4, R.id.imgC5, R.id.imgC6};
        String[] folders = {"emojies", "holiday", "love", "quotes", "teady", "text"};
        int before = act.mainLayout.getChildCount();
        act.findViewById(R.id.imgSticker).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.gvStickerList);
        String[] files = null;
        for (int i = 0; i < categories.length; i++) {
            dialog.findViewById(categories[i]).performClick();
            idle();
            files = app.getAssets().list(folders[i]);
            // The grid must hold one cell per file in the selected asset folder.
            assertEquals(folders[i], files.length, grid.getCount());
            // Cell 1 must show the folder's file at index 1 of AssetManager.list's order.
            Bitmap shown = ((BitmapDrawable) ((ImageView) grid.getChildAt(1)).getDrawable()).getBitmap();
            assertTrue(folders[i], shown.sameAs(asset(folders[i] + "/" + files[1])));
        }
        // After the loop the last category, text, is selected, which is why the added sticker is
        // compared against "text/" + files[1].
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        idle();
        // Tapping a cell closes the dialog and adds exactly one StickerView at index before.
        assertFalse(dialog.isShowing());
        assertEquals(before + 1, act.mainLayout.getChildCount());
        StickerView sticker = (StickerView) act.mainLayout.getChildAt(before);
        assertTrue(((BitmapDrawable) sticker.getDrawable()).getBitmap().sameAs(asset("text/" + files[1])));
    }

    @Test
    public void stickerFollowsFingerDrag() {
        StickerView sticker = pickSticker(0);
        float x = sticker.getWidth() / 2f, y = sticker.getHeight() / 2f;
        // Down at the centre and a move of (40, 30) must translate the sticker by the same
        // amounts, within half a pixel.
        touch(sticker, MotionEvent.ACTION_DOWN, x, y);
        touch(sticker, MotionEvent.ACTION_MOVE, x + 40, y + 30);
        touch(sticker, MotionEvent.ACTION_UP, x + 40, y + 30);
        assertEquals(40f, sticker.getTranslationX(), 0.5f);
        assertEquals(30f, sticker.getTranslationY(), 0.5f);
    }

    @Test
    public void backgroundTapHidesEveryStickersControlsAndATapShowsItsOwn() {
        // A newly added sticker shows its controls, and adding a second one does not hide the
        // first one's.
        StickerView first = pickSticker(0);
        StickerView second = pickSticker(1);
        assertTrue(deleteMarkShown(first));
        assertTrue(deleteMarkShown(second));
        // A tap on the layout hides every sticker's controls.
        act.mainLayout.performClick();
        assertFalse(deleteMarkShown(first));
        assertFalse(deleteMarkShown(second));
        // a tap on a sticker shows its own controls again
        touch(first, MotionEvent.ACTION_DOWN, first.getWidth() / 2f, first.getHeight() / 2f);
        touch(first, MotionEvent.ACTION_UP, first.getWidth() / 2f, first.getHeight() / 2f);
        assertTrue(deleteMarkShown(first));
        assertFalse(deleteMarkShown(second));
    }

    @Test
    public void textCommittedAndSavedBecomesTrimmedStickerOnCanvas() {
        // An empty commit toasts and leaves the editor open; "Hello" lands in the preview text and
        // closes the editor.
        TextView main = openTextDialog();
        commitText("");
        assertEquals("add text first", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, text(R.id.rlAddText).getVisibility());
        commitText("Hello");
        assertEquals("Hello", main.getText().toString());
        assertEquals(View.GONE, text(R.id.rlAddText).getVisibility());

        int before = act.mainLayout.getChildCount();
        // Saving closes the dialog and adds one StickerView holding the rendered text.
        click(R.id.imgSave);
        assertFalse(act.textDialog.isShowing());
        assertEquals(before + 1, act.mainLayout.getChildCount());
        StickerView sticker = (StickerView) act.mainLayout.getChildAt(before);
        Bitmap b = ((BitmapDrawable) sticker.getDrawable()).getBitmap();
        // Trimmed means shorter than the full preview TextView.
        assertTrue("text sticker not trimmed", b.getHeight() < main.getHeight());
        // A freshly created bitmap has all pixels zero, so sameAs fails when the sticker has any
        // drawn pixel.
        assertFalse("empty", b.sameAs(Bitmap.createBitmap(b.getWidth(), b.getHeight(), b.getConfig())));
        act.mainLayout.performClick();
        assertFalse("controls kept", deleteMarkShown(sticker));
    }

    @Test
    public void keysTypeIntoTextEditorAndOnlyBackClosesIt() {
        openTextDialog();
        click(R.id.llAddText);
        EditText field = (EditText) text(R.id.edtText);
        // The key events go to the dialog and reach this field only while it holds focus.
        assertTrue(field.requestFocus());
        for (int key : new int[]{KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_I}) {
            act.textDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            act.textDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertTrue(act.textDialog.isShowing());
        assertEquals("hi", field.getText().toString());
        // A full back down and up pair closes the whole dialog.
        act.textDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        act.textDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(act.textDialog.isShowing());
    }

    @Test
    public void textToolsNeedCommittedTextAndClosedEditor() {
        openTextDialog();
        String ask = app.getString(R.string.please_add_text_first);
        // Before any text is committed, each tool only toasts please_add_text_first and opens no
        // other dialog, so the latest dialog stays textDialog.
        for (int tool : new int[]{R.id.llTextColor, R.id.llTextStyle, R.id.llTextPattern, R.id.llTextSize, R.id.llTextBlur}) {
            int toasts = ShadowToast.shownToastCount();
            click(tool);
            assertEquals(name(tool), toasts + 1, ShadowToast.shownToastCount());
            assertEquals(name(tool), ask, ShadowToast.getTextOfLatestToast());
            assertSame(name(tool), act.textDialog, ShadowDialog.getLatestDialog());
        }
        int before = act.mainLayout.getChildCount();
        // Saving with no text toasts add_text_first_to_continue and keeps the dialog open.
        click(R.id.imgSave);
        assertEquals(app.getString(R.string.add_text_first_to_continue), ShadowToast.getTextOfLatestToast());
        assertTrue(act.textDialog.isShowing());

        // text committed, but the add-text editor is open again
        commitText("Hi");
        // Reopening the editor after a commit blocks the tools again: the size tool toasts and its
        // panel stays hidden.
        click(R.id.llAddText);
        int toasts = ShadowToast.shownToastCount();
        click(R.id.llTextSize);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(View.GONE, text(R.id.rlTextSize).getVisibility());

        // Back closes the dialog without adding a sticker, so the child count is unchanged.
        click(R.id.imgBack);
        assertFalse(act.textDialog.isShowing());
        assertEquals(before, act.mainLayout.getChildCount());
    }

    @Test
    public void textToolsRestyleTheText() {
        TextView main = openTextDialog();
        commitText("Hello");

        click(R.id.llTextStyle);
        assertEquals(View.VISIBLE, text(R.id.rlTextStyle).getVisibility());
        GridView fonts = (GridView) text(R.id.gvFontstyle);
        // The font grid holds two entries; picking index 1 must change how the text renders.
        assertEquals(2, fonts.getCount());
        Bitmap plain = draw(main);
        fonts.performItemClick(fonts.getChildAt(1), 1, 1);
        idle();
        assertFalse("font not applied", draw(main).sameAs(plain));

        click(R.id.llTextPattern);
        assertEquals(View.VISIBLE, text(R.id.rlTextPattern).getVisibility());
        GridView patterns = (GridView) text(R.id.gvTextPattern);
        patterns.performItemClick(patterns.getChildAt(0), 0, 0);
        // A pattern is applied as a BitmapShader on the text paint.
        assertTrue(main.getPaint().getShader() instanceof BitmapShader);

        click(R.id.llTextColor);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first child of the picker's custom view receives a touch at (width - 1, height / 2);
        // the test relies on that point choosing pure red.
        View wheel = ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() - 1, wheel.getHeight() / 2f);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.RED, main.getCurrentTextColor());
        assertNull("colour must replace the pattern", main.getPaint().getShader());

        click(R.id.llTextSize);
        assertEquals(View.VISIBLE, text(R.id.rlTextSize).getVisibility());
        ((SeekBar) text(R.id.skbTextSize)).setProgress(50);
        // Progress 50 must give 80 sp, converted to pixels with scaledDensity; at scaledDensity
        // 1.0 that is 80 px.
        assertEquals(80 * app.getResources().getDisplayMetrics().scaledDensity, main.getTextSize(), 0.01f);
    }

    @Test
    public void blurChoicesPutBlurOnTextAndNoneTakesItOff() {
        TextView main = openTextDialog();
        commitText("Hello");
        click(R.id.llTextBlur);
        assertEquals(View.VISIBLE, text(R.id.rlTextBlur).getVisibility());
        RadioGroup group = (RadioGroup) text(R.id.rg);
        // RadioGroup.check fires the change listener. Switching to rbNone between choices tests
        // each blur from a cleared paint.
        for (int choice : new int[]{R.id.rbInner, R.id.rbNormal, R.id.rbOuter, R.id.rbSolid}) {
            group.check(choice);
            assertTrue(name(choice), main.getPaint().getMaskFilter() instanceof BlurMaskFilter);
            group.check(R.id.rbNone);
            assertNull(name(choice), main.getPaint().getMaskFilter());
        }
    }

    @Test
    public void saveWritesCanvasJpegAndOpensShareScreen() {
        // The sticker's controls are showing when the save starts.
        StickerView sticker = pickSticker(0);
        assertTrue(deleteMarkShown(sticker));
        // menu_done starts the save; idle() delivers the task's result, which records the path and
        // opens the share screen.
        shadowOf(act).clickMenuItem(R.id.menu_done);
        idle();

        assertEquals(1, My_Creation_Activity.imagePaths.size());
        File file = new File(My_Creation_Activity.imagePaths.get(0));
        assertEquals(new File(Environment.getExternalStorageDirectory(), AppHelper.folderName), file.getParentFile());
        assertEquals(file.getAbsolutePath(), AppHelper.sharedImagePath);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());

        Bitmap jpeg = BitmapFactory.decodeFile(file.getPath());
        // The JPEG is a rendering of mainLayout at its laid-out size.
        assertEquals(act.mainLayout.getWidth(), jpeg.getWidth());
        assertEquals(act.mainLayout.getHeight(), jpeg.getHeight());
        // sticker.getX and getY give the sticker's position in mainLayout coordinates, matching
        // the JPEG's.
        int x = (int) sticker.getX(), y = (int) sticker.getY(), r = sticker.getPaddingLeft();
        // the sticker is in the picture, its delete control is not
        assertTrue(near(draw(sticker).getPixel(r * 3, r * 3), jpeg.getPixel(x + r * 3, y + r * 3), 16));
        // At the delete mark's sample point the JPEG shows the composite's top colour, so the
        // controls were hidden before capture. This relies on the sticker's corner lying over the
        // top half.
        assertTrue(near(TOP, jpeg.getPixel(x + r, y + r / 3), 16));
    }

    @Test
    public void failedSaveStaysOnEditingScreenAndRecordsNothing() throws Exception {
        // a file where the save folder belongs: the JPEG cannot be written
        File folder = new File(Environment.getExternalStorageDirectory(), AppHelper.folderName);
        // createNewFile puts a plain file at the folder's path, so the JPEG cannot be written
        // inside it.
        assertTrue(folder.createNewFile());
        shadowOf(act).clickMenuItem(R.id.menu_done);
        idle();

        assertTrue(My_Creation_Activity.imagePaths.isEmpty());
        assertNull(shadowOf(act).getNextStartedActivity());
        assertFalse(act.isFinishing());
        assertEquals(act.getString(R.string.save_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAndHomeGoToBackgroundScreen() {
        // A second instance, so back and home are each checked on a fresh activity with its own
        // started-activity queue.
        EditingActivity other = start();
        act.onBackPressed();
        shadowOf(other).clickMenuItem(android.R.id.home);
        for (EditingActivity a : new EditingActivity[]{act, other}) {
            assertEquals(BackgroundActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void trimTransparentKeepsMarginInsideBitmapAndNullWhenEmpty() {
        Bitmap b = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        // A new ARGB_8888 bitmap is fully transparent, and trimming it yields null.
        assertNull(act.trimTransparent(b));

        new Canvas(b).drawRect(30, 20, 50, 30, new Paint()); // black at x 30..49, y 20..29
        // Pixel (10, 10) of t maps back to (30, 20), the rectangle's top-left. Pixel (29, 19) maps
        // to (49, 29), its bottom-right. Pixel (9, 9) maps to the transparent (29, 19).
        Bitmap t = act.trimTransparent(b);
        assertEquals(0, Color.alpha(t.getPixel(9, 9)));
        assertEquals(255, Color.alpha(t.getPixel(10, 10)));
        assertEquals(255, Color.alpha(t.getPixel(29, 19)));
        assertEquals(0, Color.alpha(t.getPixel(t.getWidth() - 1, t.getHeight() - 1)));
        // 10 px on every side: x 20..59, y 10..39
        assertEquals(40, t.getWidth());
        assertEquals(30, t.getHeight());

        // near the edges the margin stops at the borders
        b.setPixel(2, 3, Color.BLACK);
        b.setPixel(97, 78, Color.BLACK);
        t = act.trimTransparent(b);
        assertEquals(100, t.getWidth());
        assertEquals(80, t.getHeight());
    }
}
