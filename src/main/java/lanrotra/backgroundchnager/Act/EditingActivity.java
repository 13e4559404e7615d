/*
 * Shows the image held in AppHelper.savedBitmap as a preview and lets the user recolour it with
 * EffectHelper filters. The user can also place stickers from asset folders and styled text over
 * it, then save the whole layout as a JPEG and move on to ShareActivity. onCreate binds views in
 * findEffectViews and then wires them in setupViews, and onClick routes every effect thumbnail and
 * toolbar icon. Stickers and text both end up as StickerView children of mainLayout, and their ids
 * go into stickerIds, which hideControls walks to hide their handles. Saving runs through
 * SaveTask: the done menu hides the handles, onPreExecute draws mainLayout into
 * AppHelper.savedBitmap on the UI thread, doInBackground writes that bitmap to external storage,
 * and onPostExecute opens the share screen.
 */
package lanrotra.backgroundchnager.Act;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.PorterDuff;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import lanrotra.backgroundchnager.R;
import lanrotra.backgroundchnager.Util.StickerEvents.StickerCallback;
import lanrotra.backgroundchnager.Util.StickerView;
import lanrotra.backgroundchnager.adapter.FontAdapter;
import lanrotra.backgroundchnager.adapter.PatternAdapter;
import lanrotra.backgroundchnager.adapter.StickerAdapter;
import lanrotra.backgroundchnager.effect.EffectHelper;
import lanrotra.backgroundchnager.splashexitdemonew.AppHelper;

/**
 * The class-wide WrongConstant suppression turns off lint's check of int arguments against their
 * allowed constant sets in every method below.
 */
@SuppressLint("WrongConstant")
public class EditingActivity extends AppCompatActivity implements OnClickListener {

    /**
     * Holds the most recent text snapshot made by the text dialog's save button, after trimming;
     * being static, it outlives this activity instance.
     */
    public static Bitmap textBitmap;
    /**
     * Canvas over captureBitmap, replaced on every captureView call; static like the bitmap it
     * draws into.
     */
    public static Canvas captureCanvas;
    /**
     * Static, so it is shared by every instance of this activity; findEffectViews binds it and
     * setupViews installs it as the support action bar.
     */
    static Toolbar toolbar;
    /**
     * Full path of the last JPEG that SaveTask tried to write. It is set before the write starts,
     * so it holds that path even when the write fails.
     */
    public static String savedPath;
    public ArrayList<View> views;
    public ImageView backButton;
    public ImageView saveButton;
    public ImageView effectButton;
    /**
     * Option panels inside the text dialog; each toggle handler hides the other three when it
     * runs, and the add-text and colour handlers hide all four.
     */
    public RelativeLayout sizePanel;
    public RelativeLayout blurPanel;
    public RelativeLayout patternPanel;
    public RelativeLayout stylePanel;
    public RelativeLayout addTextPanel;
    public ImageView addTextIcon;
    public ImageView addTextDoneButton;
    public ImageView textButton;
    public GridView patternGrid;
    /**
     * Full-size tiles used as text shaders. Position i here must match position i of thumbIds,
     * which the pattern grid shows, so both arrays keep ten entries in the same order: position 3
     * shows thumb_pattern_04 and applies pattern_04.
     */
    public int[] patternIds = {R.drawable.pattern_01, R.drawable.pattern_02, R.drawable.pattern_03, R.drawable.pattern_04, R.drawable.pattern_05,
            R.drawable.pattern_06, R.drawable.pattern_07, R.drawable.pattern_08, R.drawable.pattern_09, R.drawable.pattern_10};
    /**
     * Rebuilt on each showTextDialog call; the save icon, the back icon and the back key dismiss
     * it.
     */
    public Dialog textDialog;
    RelativeLayout mainLayout;
    /**
     * Shadow radius, dx and dy are passed to setTextWithShadow each time the text, colour, font or
     * pattern changes; with the starting radius of 0, TextView draws no shadow.
     */
    public float shadowRadius = 0;
    public ImageView stickerButton;
    public int saveRequestCode;
    public String fileName;
    /**
     * Id of the last sticker added; each add replaces it with a fresh random value, negated when
     * it comes out negative.
     */
    public int stickerId = 1;
    /**
     * Ids of every sticker added in this activity, in the order they were added. hideControls
     * looks each one up in mainLayout, so an id whose view is gone is simply skipped there.
     */
    public ArrayList<Integer> stickerIds = new ArrayList<Integer>();
    public float shadowDx = 0;
    public float shadowDy = 0;
    public TextView sizeLabel;
    public TextView navText;
    public TextView mainText;
    TextView addTextLabel;
    public TextView fontStyleLabel;
    TextView patternLabel;
    public ImageView effectPreview;
    public TextView textDoneButton;
    public TextView blurDoneButton;
    public TextView patternDoneButton;
    public TextView styleDoneButton;
    public LinearLayout sizeLayout;
    public LinearLayout blurLayout;
    public LinearLayout colorLayout;
    public LinearLayout patternLayout;
    public LinearLayout styleLayout;
    public LinearLayout addTextLayout;
    HorizontalScrollView effectScroll;
    public File tempFile = null;
    /**
     * Points at the most recently created sticker; hideControls works through stickerIds and a
     * local variable instead of this field.
     */
    public StickerView stickerView;
    public RadioGroup blurGroup;
    public RadioButton noneBlurButton;
    public RadioButton innerBlurButton;
    public RadioButton normalBlurButton;
    public RadioButton outerBlurButton;
    public RadioButton solidBlurButton;
    /**
     * Last text confirmed in the add-text panel; the colour, font and pattern handlers pass it
     * back to setTextWithShadow so mainText keeps showing it.
     */
    public String textContent = "";
    /**
     * Used as the shadow colour in setTextWithShadow; the colour picker sets mainText's text
     * colour directly and leaves this field as it is.
     */
    public int textColor = Color.BLACK;
    public SeekBar textSizeBar;
    /**
     * Text size in scaled pixels, set to the seek bar progress plus 30.
     */
    public int textSize = 0;
    public GridView fontGrid;
    /**
     * Asset paths of the fonts, filled by loadFontPaths in setupViews. The list is both the font
     * grid's data and the Typeface source, so grid position i maps to entry i.
     */
    public ArrayList<String> fontPaths;
    public Typeface currentTypeface;
    public EditText textInput;
    /**
     * Rebuilt on every category change in the sticker dialog, always over the shared stickerPaths
     * list.
     */
    public StickerAdapter stickerAdapter;
    /**
     * Asset paths of the sticker category on display. The sticker grid adapter and
     * addStickerFromAsset both index this list, so it is refilled before each new adapter is set.
     */
    public ArrayList<String> stickerPaths;
    public ImageView effect1Image;
    public ImageView effect2Image;
    public ImageView effect4Image;
    public ImageView effect5Image;
    public ImageView effect6Image;
    public ImageView effect7Image;
    public ImageView effect9Image;
    public ImageView effect10Image;
    public ImageView effect11Image;
    public ImageView effect12Image;
    public ImageView effect14Image;
    public ImageView effect15Image;
    public ImageView effect16Image;
    public ImageView effect17Image;
    public ImageView effect18Image;
    public ImageView effect19Image;
    public ImageView effect20Image;
    public ImageView effect21Image;
    public ImageView effect22Image;
    public ImageView effectOriginal;
    /**
     * Path handed to ShareActivity. SaveTask sets it before writing and clears it to null on
     * failure, and onSaveComplete reads null as the error signal.
     */
    String outputPath;
    /**
     * Given to each StickerView so that a sticker can ask the activity to hide the handles of
     * every sticker.
     */
    public StickerCallback stickerCallback = new StickerCallback() {

        @Override
        public void onHideControls() {
            hideControls();
        }
    };
    /**
     * Bitmap made by the last captureView call; static, so every caller shares it.
     */
    public static Bitmap captureBitmap;

    // capture a bitmap
    public static Bitmap captureView(View view) {

        // Draws a view into a new ARGB_8888 bitmap and returns it, also storing the bitmap and
        // canvas in the static fields. A view with no measured height, such as an ImageView made
        // in code and never attached, is first measured and laid out at the origin so it has a
        // size to draw. A view that is already measured keeps its current bounds.
        if (view.getMeasuredHeight() <= 0) {
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // ARGB_8888 keeps the alpha channel, which trimTransparent needs to find the empty
            // edges of a text snapshot.
            captureBitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                    view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            captureCanvas = new Canvas(captureBitmap);
            // Layout gives the view bounds that match its measured size; draw uses those bounds to
            // size what it paints.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        } else {

            captureBitmap = Bitmap.createBitmap(view.getWidth(),
                    view.getHeight(), Bitmap.Config.ARGB_8888);
            captureCanvas = new Canvas(captureBitmap);
            // Applying the current bounds again leaves the view where it is, so drawing does not
            // move it within its parent.
            view.layout(view.getLeft(), view.getTop(), view.getRight(),
                    view.getBottom());
        }
        view.draw(captureCanvas);
        return captureBitmap;
    }

    // close keyboard
    public static void closeInput(View view) {
        // KeyboardHider is posted to the view's message queue, so it runs on the UI thread 100 ms
        // later instead of during the current event.
        view.postDelayed(new KeyboardHider(view), 100);
    }

    // trim transparent
    Bitmap trimTransparent(Bitmap bitmap) {

        // Scans every pixel to find the bounding box of pixels with any alpha. The minimums start
        // past the last index and the maximums start at -1, so if nothing is visible each maximum
        // stays below its minimum. getPixel is called width times height times, for example
        // 200,000 times for a 500x400 bitmap.
        int xMin = bitmap.getWidth();
        int xMax = -1;
        int yMin = bitmap.getHeight();
        int yMax = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // The top byte of an ARGB colour is its alpha; the mask with 255 drops the sign
                // bits that an arithmetic shift copies in.
                int alpha = (bitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < xMin)
                        xMin = x;
                    if (x > xMax)
                        xMax = x;
                    if (y < yMin)
                        yMin = y;
                    if (y > yMax)
                        yMax = y;
                }
            }
        }
        // A bitmap with no visible pixel gives no crop, and null comes back instead of a bitmap.
        if ((xMax < xMin) || (yMax < yMin))
            return null; // Image is completely transparent
        // keep a 10 px margin, but stay inside the bitmap
        xMin = Math.max(0, xMin - 10);
        yMin = Math.max(0, yMin - 10);
        // The end bounds are exclusive, so the crop runs from 10 px before the first visible
        // column to 10 px past the last one. For example, a 200x100 bitmap with visible pixels in x
        // 5..150 and y 20..60 gives xMin 0, xMax 161, yMin 10 and yMax 71, so the crop is 161x61.
        xMax = Math.min(bitmap.getWidth(), xMax + 11);
        yMax = Math.min(bitmap.getHeight(), yMax + 11);
        // The crop lies inside the bitmap and is at least 1 pixel wide and high, since the clamped
        // xMax is still above the last visible column and the clamped xMin is at or below the
        // first; Bitmap.createBitmap needs both.
        int width = xMax - xMin;
        int height = yMax - yMin;

        return Bitmap.createBitmap(bitmap, xMin, yMin, width, height);
    }

    // load Bitmap of views
    public Bitmap viewToBitmap(View view) {
        // Draws the view at its current laid-out size, so it must already have a non-zero width
        // and height, which Bitmap.createBitmap requires. Unlike captureView, it neither measures
        // nor lays out the view, and it does not touch the static capture fields.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        view.draw(c);
        return b;
    }

    /**
     * Sets the blur of the given TextView.
     *
     * @param textView the TextView object to be blurred.
     * @param style    the blur style for the given TextView object.
     */
    public void setBlurStyle(TextView textView, BlurMaskFilter.Blur style) {
        // The blur radius is a tenth of the text size in pixels, so 60 px text gets a 6 px blur
        // and larger text blurs more. BlurMaskFilter is not drawn under hardware acceleration, so
        // the view is moved to a software layer before the filter is set.
        MaskFilter mask = new BlurMaskFilter(textView.getTextSize() / 10, style);
        textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        textView.getPaint().setMaskFilter(mask);

    }

    // load all font paths from asset
    public void loadFontPaths(String fontPath) {
        // Each call starts a fresh list, so calling it again replaces the entries rather than
        // adding to them. assetManager.list returns bare file names, so each one is prefixed with
        // the folder, giving entries such as fonts/name that Typeface.createFromAsset can open. If
        // list throws, the list stays empty.
        fontPaths = new ArrayList<String>();
        AssetManager assetManager = getResources().getAssets();
        try {
            String[] filePaths = assetManager.list(fontPath);

            if (filePaths != null)
                for (int i = 0; i < filePaths.length; i++) {
                    fontPaths.add(fontPath + "/" + filePaths[i]);
                }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the preview text and its shadow together; the shadow colour is textColor, not the
     * colour the text is drawn in. Callers pass the shadow fields so that one call restores both
     * the text and the shadow after a paint change.
     */
    public void setTextWithShadow(String text, float radius, float dx, float dy) {
        mainText.setText(text);
        mainText.setShadowLayer(radius, dx, dy,
                textColor);

    }

    /**
     * Wraps a ready bitmap, here the trimmed text snapshot, in a new StickerView, gives it a
     * random id that is recorded in stickerIds, and adds it as the last child of mainLayout, so it
     * draws over what is already there. The stickerView field then points at this newest sticker.
     */
    public void addStickerBitmap(Bitmap bitmap) {

        stickerView = new StickerView(EditingActivity.this,
                stickerCallback);
        stickerView.setImageBitmap(bitmap);
        // Subtracting twice a negative value negates it: for -7 the line computes -7 - (-14) = 7.
        stickerId = new Random().nextInt();
        if (stickerId < 0)
            stickerId -= stickerId * 2;

        stickerView.setId(stickerId);
        stickerIds.add(stickerId);
        // Tapping a sticker shows its own handles; tapping the bare layout hides the handles of
        // every sticker through onClick and hideControls.
        stickerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StickerView) view).setControlItemsHidden(false);
            }
        });

        mainLayout.addView(stickerView);
    }

    // setup stickers
    public void loadStickerPaths(String path) {
        // Appends to stickerPaths instead of replacing it, so callers create or clear the list
        // first, as showStickerDialog and its category buttons do. Without that, two categories
        // would end up mixed in one grid. Entries take the form folder/name, ready for
        // AssetManager.open.
        AssetManager assetManager = getResources().getAssets();
        try {
            String[] filePaths = assetManager.list(path);

            if (filePaths != null)
                for (int i = 0; i < filePaths.length; i++) {
                    stickerPaths.add(path + "/" + filePaths[i]);
                }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the sticker at the given grid position from assets and adds it the way
     * addStickerBitmap does. The position must be valid for the current stickerPaths, which holds
     * while the grid's adapter was built on that same list. If the asset cannot be opened, the
     * exception is printed and the view is still added, with no image.
     */
    public void addStickerFromAsset(int position) {

        stickerView = new StickerView(EditingActivity.this,
                stickerCallback);
        AssetManager assetManager = getAssets();
        // try-with-resources closes the asset stream when the block exits, whether decoding
        // finished or an exception was thrown.
        try (InputStream input = assetManager.open(stickerPaths.get(position))) {
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            stickerView.setImageBitmap(bitmap);

        } catch (IOException e) {
            e.printStackTrace();
        }
        stickerId = new Random().nextInt();
        if (stickerId < 0)
            stickerId -= stickerId * 2;

        stickerView.setId(stickerId);
        stickerIds.add(stickerId);

        stickerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StickerView) view).setControlItemsHidden(false);

            }
        });
        mainLayout.addView(stickerView);
    }

    /**
     * Binds the toolbar, the preview ImageView and the three tool icons from the activity layout;
     * setupViews reads toolbar and effectPreview as soon as it starts.
     */
    public void findEffectViews() {
        effectPreview = (ImageView) findViewById(R.id.ivEffect);
        toolbar = (Toolbar) findViewById(R.id.toolbar_ediiting);
        effectButton = (ImageView) findViewById(R.id.imgeffect);
        stickerButton = (ImageView) findViewById(R.id.imgSticker);
        textButton = (ImageView) findViewById(R.id.imgText);

    }

    // setup views
    public void setupViews() {

        // main layout
        setSupportActionBar(toolbar);
        // The preview starts from the bitmap that AppHelper.savedBitmap holds when this screen
        // opens; SaveTask later overwrites that field with the composed layout.
        effectPreview.setImageBitmap(AppHelper.savedBitmap);
        // Tints the back icon white; SRC_ATOP keeps the icon's shape and replaces its colour.
        Drawable upArrow = getResources().getDrawable(R.drawable.icon_back);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        AppHelper.setupToolbar(this, toolbar);
        AppHelper.setupActivity(this);
        // mainLayout holds the preview and every sticker, and it is what SaveTask draws into the
        // saved image.
        mainLayout = (RelativeLayout) findViewById(R.id.mainll);

        // effects
        views = new ArrayList<View>();
        effectScroll = (HorizontalScrollView) findViewById(R.id.horizontalscroll);
        effectOriginal = (ImageView) findViewById(R.id.ef_original);
        effect1Image = (ImageView) findViewById(R.id.ef1);
        effect2Image = (ImageView) findViewById(R.id.ef2);
        effect4Image = (ImageView) findViewById(R.id.ef4);
        effect5Image = (ImageView) findViewById(R.id.ef5);
        effect6Image = (ImageView) findViewById(R.id.ef6);
        effect7Image = (ImageView) findViewById(R.id.ef7);
        effect9Image = (ImageView) findViewById(R.id.ef9);
        effect10Image = (ImageView) findViewById(R.id.ef10);
        effect11Image = (ImageView) findViewById(R.id.ef11);
        effect12Image = (ImageView) findViewById(R.id.ef12);
        effect14Image = (ImageView) findViewById(R.id.ef14);
        effect15Image = (ImageView) findViewById(R.id.ef15);
        effect16Image = (ImageView) findViewById(R.id.ef16);
        effect17Image = (ImageView) findViewById(R.id.ef17);
        effect18Image = (ImageView) findViewById(R.id.ef18);
        effect19Image = (ImageView) findViewById(R.id.ef19);
        effect20Image = (ImageView) findViewById(R.id.ef20);
        effect21Image = (ImageView) findViewById(R.id.ef21);
        effect22Image = (ImageView) findViewById(R.id.ef22);
        // item click
        effectOriginal.setOnClickListener(this);
        effect1Image.setOnClickListener(this);
        effect2Image.setOnClickListener(this);
        effect4Image.setOnClickListener(this);
        effect5Image.setOnClickListener(this);
        effect6Image.setOnClickListener(this);
        effect7Image.setOnClickListener(this);
        effect9Image.setOnClickListener(this);
        effect10Image.setOnClickListener(this);
        effect11Image.setOnClickListener(this);
        effect12Image.setOnClickListener(this);
        effect14Image.setOnClickListener(this);
        effect15Image.setOnClickListener(this);
        effect16Image.setOnClickListener(this);
        effect17Image.setOnClickListener(this);
        effect18Image.setOnClickListener(this);
        effect19Image.setOnClickListener(this);
        effect20Image.setOnClickListener(this);
        effect21Image.setOnClickListener(this);
        effect22Image.setOnClickListener(this);

        // get thumbnail
        EffectHelper.applyOriginalEffect(effectOriginal);
        EffectHelper.applyEffect1(effect1Image);
        EffectHelper.applyEffect2(effect2Image);
        EffectHelper.applyEffect4(effect4Image);
        EffectHelper.applyEffect5(effect5Image);
        EffectHelper.applyEffect6(effect6Image);
        EffectHelper.applyEffect7(effect7Image);
        EffectHelper.applyEffect9(effect9Image);
        EffectHelper.applyEffect10(effect10Image);
        EffectHelper.applyEffect11(effect11Image);
        EffectHelper.applyEffect12(effect12Image);
        EffectHelper.applyEffect14(effect14Image);
        EffectHelper.applyEffect15(effect15Image);
        EffectHelper.applyEffect16(effect16Image);
        EffectHelper.applyEffect17(effect17Image);
        EffectHelper.applyEffect18(effect18Image);
        EffectHelper.applyEffect19(effect19Image);
        EffectHelper.applyEffect20(effect20Image);
        EffectHelper.applyEffect21(effect21Image);
        EffectHelper.applyEffect22(effect22Image);

        // Clicks on the bare layout hide sticker handles; the three toolbar icons switch between
        // the effect strip, the sticker dialog and the text dialog.
        mainLayout.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);

        // fonts
        loadFontPaths("fonts");

    }

    /**
     * Builds a new dialog on each call, starting on the emojies category. Six category icons each
     * clear stickerPaths, refill it from one asset folder and give the grid a new adapter. Picking
     * an item adds that sticker to the layout and closes the dialog.
     */
    public void showStickerDialog() {

        final Dialog stickerDialog = new Dialog(this);
        // Window features must be requested before setContentView.
        stickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stickerDialog.setContentView(R.layout.dialog_sticker);
        // A transparent window background leaves only the dialog layout's own drawing visible,
        // without the default dialog frame.
        stickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touching outside the dialog closes it without adding a sticker.
        stickerDialog.setCanceledOnTouchOutside(true);

        ImageView imgC1 = (ImageView) stickerDialog.findViewById(R.id.imgC1);
        ImageView imgC2 = (ImageView) stickerDialog.findViewById(R.id.imgC2);
        ImageView imgC3 = (ImageView) stickerDialog.findViewById(R.id.imgC3);
        ImageView imgC4 = (ImageView) stickerDialog.findViewById(R.id.imgC4);
        ImageView imgC5 = (ImageView) stickerDialog.findViewById(R.id.imgC5);
        ImageView imgC6 = (ImageView) stickerDialog.findViewById(R.id.imgC6);
        // A fresh list for each dialog, so paths loaded by an earlier opening do not carry over.
        stickerPaths = new ArrayList<String>();
        final GridView stickerGrid = (GridView) stickerDialog.findViewById(R.id.gvStickerList);
        loadStickerPaths("emojies");
        stickerAdapter = new StickerAdapter(
                getApplicationContext(), stickerPaths);
        stickerGrid.setAdapter(stickerAdapter);


        // Each category listener follows the same order: clear the shared list, load the new
        // folder, then set a new adapter so the grid reads the refilled list from the start.
        imgC1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emojies
                stickerPaths.clear();
                loadStickerPaths("emojies");
                stickerAdapter = new StickerAdapter(
                        getApplicationContext(), stickerPaths);
                stickerGrid.setAdapter(stickerAdapter);
            }
        });

        imgC2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // holiday
                stickerPaths.clear();
                loadStickerPaths("holiday");
                stickerAdapter = new StickerAdapter(getApplicationContext(), stickerPaths);
                stickerGrid.setAdapter(stickerAdapter);
            }
        });

        imgC3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // love
                stickerPaths.clear();
                loadStickerPaths("love");
                stickerAdapter = new StickerAdapter(
                        getApplicationContext(), stickerPaths);
                stickerGrid.setAdapter(stickerAdapter);
            }
        });

        imgC4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // quotes
                stickerPaths.clear();
                loadStickerPaths("quotes");
                stickerAdapter = new StickerAdapter(
                        getApplicationContext(), stickerPaths);
                stickerGrid.setAdapter(stickerAdapter);
            }
        });

        imgC5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // teddy
                stickerPaths.clear();
                loadStickerPaths("teady");
                stickerAdapter = new StickerAdapter(
                        getApplicationContext(), stickerPaths);
                stickerGrid.setAdapter(stickerAdapter);
            }
        });
        imgC6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // text
                stickerPaths.clear();
                loadStickerPaths("text");
                stickerAdapter = new StickerAdapter(
                        getApplicationContext(), stickerPaths);

                stickerGrid.setAdapter(stickerAdapter);

            }
        });

        // click item to add sticker
        stickerGrid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {
                // The position indexes the stickerPaths that the grid currently shows, because
                // every adapter is built on that same list.
                addStickerFromAsset(position);
                stickerDialog.dismiss();
            }


        });

        stickerDialog.show();
    }

    /**
     * Shows a dialog that allows the user to add text to the image.
     */
    @SuppressLint("NewApi")
    protected void showTextDialog() {
        // Builds a new full-window text editor around mainText on each call. The add-text panel
        // takes the words, and the size, colour, font, pattern and blur controls restyle mainText.
        // Most styling controls act only when text exists and the add-text panel is closed. The
        // save icon turns the styled mainText into a trimmed bitmap, adds it as a sticker and
        // closes the dialog, while the back icon and back key close it without adding anything.
        textDialog = new Dialog(this, R.style.AppTheme);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // ADJUST_PAN shifts the window up when the keyboard opens, instead of resizing the dialog
        // layout.
        textDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        textDialog.setContentView(R.layout.dialog_text);

        // These fields are rebound on every call to the views of the dialog that is being built.
        mainText = (TextView) textDialog.findViewById(R.id.tvMainText);
        navText = (TextView) textDialog.findViewById(R.id.tvNavText);
        sizeLabel = (TextView) textDialog.findViewById(R.id.txtSize2);
        fontStyleLabel = (TextView) textDialog.findViewById(R.id.tvFontStyle2);
        patternLabel = (TextView) textDialog.findViewById(R.id.tvpattern2);
        addTextLabel = (TextView) textDialog.findViewById(R.id.tvAddtext);
        blurGroup = (RadioGroup) textDialog.findViewById(R.id.rg);

        // None starts checked, matching a mainText with no mask filter. It is checked before the
        // listener is attached, so no blur handler runs for it.
        blurGroup.check(R.id.rbNone);
        noneBlurButton = (RadioButton) textDialog.findViewById(R.id.rbNone);
        innerBlurButton = (RadioButton) textDialog.findViewById(R.id.rbInner);
        normalBlurButton = (RadioButton) textDialog.findViewById(R.id.rbNormal);
        outerBlurButton = (RadioButton) textDialog.findViewById(R.id.rbOuter);
        solidBlurButton = (RadioButton) textDialog.findViewById(R.id.rbSolid);
        addTextIcon = (ImageView) textDialog.findViewById(R.id.imgAddText);
        textDoneButton = (TextView) textDialog.findViewById(R.id.tvBtnTextDone);
        blurDoneButton = (TextView) textDialog.findViewById(R.id.tvBtnBlurDone);
        patternDoneButton = (TextView) textDialog.findViewById(R.id.tvBtnPatternDone);
        styleDoneButton = (TextView) textDialog.findViewById(R.id.tvBtnFontStyleDone);
        addTextDoneButton = (ImageView) textDialog.findViewById(R.id.imgBtnAddTextDone);
        sizePanel = (RelativeLayout) textDialog.findViewById(R.id.rlTextSize);
        blurPanel = (RelativeLayout) textDialog.findViewById(R.id.rlTextBlur);
        patternPanel = (RelativeLayout) textDialog.findViewById(R.id.rlTextPattern);
        stylePanel = (RelativeLayout) textDialog.findViewById(R.id.rlTextStyle);
        addTextPanel = (RelativeLayout) textDialog.findViewById(R.id.rlAddText);
        addTextLayout = (LinearLayout) textDialog.findViewById(R.id.llAddText);
        sizeLayout = (LinearLayout) textDialog.findViewById(R.id.llTextSize);
        colorLayout = (LinearLayout) textDialog.findViewById(R.id.llTextColor);
        patternLayout = (LinearLayout) textDialog.findViewById(R.id.llTextPattern);
        styleLayout = (LinearLayout) textDialog.findViewById(R.id.llTextStyle);
        blurLayout = (LinearLayout) textDialog.findViewById(R.id.llTextBlur);

        backButton = (ImageView) textDialog.findViewById(R.id.imgBack);
        saveButton = (ImageView) textDialog.findViewById(R.id.imgSave);


        textSizeBar = (SeekBar) textDialog.findViewById(R.id.skbTextSize);
        patternGrid = (GridView) textDialog.findViewById(R.id.gvTextPattern);
        fontGrid = (GridView) textDialog.findViewById(R.id.gvFontstyle);
        textInput = (EditText) textDialog.findViewById(R.id.edtText);


        // set up text views

        backButton
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(
                            View view) {
                        textDialog.dismiss();
                    }
                });


        // Opens the add-text panel with the current mainText copied into the input, and closes
        // every other panel; when the panel is already showing, the click does nothing.
        addTextLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!(addTextPanel.getVisibility() == View.GONE)) {

                } else {
                    addTextPanel.startAnimation(AnimationUtils
                            .loadAnimation(getApplicationContext(),
                                    R.anim.push_up_out));
                    addTextPanel.startAnimation(AnimationUtils
                            .loadAnimation(getApplicationContext(),
                                    R.anim.push_up_in));
                    addTextPanel.setVisibility(View.VISIBLE);
                    // load main text;
                    textInput.setText(mainText.getText());
                    blurPanel.setVisibility(View.GONE);
                    sizePanel.setVisibility(View.GONE);
                    patternPanel.setVisibility(View.GONE);
                    stylePanel.setVisibility(View.GONE);

                }
            }
        });
        // A double tap is reported as handled; other gestures fall back to the defaults of
        // SimpleOnGestureListener.
        final GestureDetector gestureDetector = new GestureDetector(
                new GestureDetector.SimpleOnGestureListener() {
					/* add on double tap event to text view */

                    public boolean onDoubleTap(MotionEvent e) {
                        return true;
                    }
                });
        // The detector's answer becomes onTouch's result, which decides whether mainText consumes
        // the touch.
        mainText.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return gestureDetector
                        .onTouchEvent(event);

            }
        });

        // Done on the size panel animates it away and hides it; the pattern, style and blur done
        // buttons below do the same for their own panels.
        textDoneButton
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(
                            View view) {
                        sizePanel.startAnimation(AnimationUtils
                                .loadAnimation(getApplicationContext(),
                                        R.anim.push_up_in));
                        sizePanel.startAnimation(AnimationUtils
                                .loadAnimation(getApplicationContext(),
                                        R.anim.push_up_out));
                        sizePanel
                                .setVisibility(View.GONE);

                    }
                });

        patternDoneButton
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(
                            View view) {
                        patternPanel
                                .startAnimation(AnimationUtils
                                        .loadAnimation(
                                                getApplicationContext(),
                                                R.anim.push_up_in));

                        patternPanel
                                .startAnimation(AnimationUtils
                                        .loadAnimation(
                                                getApplicationContext(),
                                                R.anim.push_up_out));
                        patternPanel
                                .setVisibility(View.GONE);

                    }
                });

        styleDoneButton
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(
                            View view) {
                        stylePanel.startAnimation(AnimationUtils
                                .loadAnimation(getApplicationContext(),
                                        R.anim.push_up_in));
                        stylePanel.startAnimation(AnimationUtils
                                .loadAnimation(getApplicationContext(),
                                        R.anim.push_up_out));
                        stylePanel.setVisibility(View.GONE);

                    }
                });
        styleDoneButton
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(
                            View view) {
                        stylePanel.startAnimation(AnimationUtils
                                .loadAnimation(getApplicationContext(),
                                        R.anim.push_up_in));
                        stylePanel.startAnimation(AnimationUtils
                                .loadAnimation(getApplicationContext(),
                                        R.anim.push_up_out));
                        stylePanel.setVisibility(View.GONE);

                    }
                });
        blurDoneButton
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(
                            View view) {
                        blurPanel.startAnimation(AnimationUtils
                                .loadAnimation(getApplicationContext(),
                                        R.anim.push_up_in));
                        blurPanel.startAnimation(AnimationUtils
                                .loadAnimation(getApplicationContext(),
                                        R.anim.push_up_out));
                        blurPanel.setVisibility(View.GONE);

                    }
                });

        addTextDoneButton
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(
                            View view) {
                        // The keyboard is hidden through textDoneButton's window token, which
                        // belongs to the same dialog window as the input field.
                        closeInput(textDoneButton);

                        // Empty input only shows a hint, and the panel stays open so the user can
                        // type.
                        if (textInput.getText().toString()
                                .equals("")) {
                            Toast.makeText(
                                    EditingActivity.this,
                                    "add text first",
                                    Toast.LENGTH_SHORT)
                                    .show();

                        } else {

                            // The confirmed text is kept in textContent so that later style
                            // changes can apply it again.
                            textContent = textInput
                                    .getText().toString();
                            setTextWithShadow(textContent,
                                    shadowRadius, shadowDx,
                                    shadowDy);
                            addTextPanel
                                    .setVisibility(View.GONE);
                            addTextPanel
                                    .startAnimation(AnimationUtils
                                            .loadAnimation(
                                                    getApplicationContext(),
                                                    R.anim.push_up_in));
                            addTextPanel
                                    .startAnimation(AnimationUtils
                                            .loadAnimation(
                                                    getApplicationContext(),
                                                    R.anim.push_up_out));
                        }
                        // The input is cleared in both branches; opening the panel again refills
                        // it from mainText.
                        textInput.setText("");

                    }
                });
        // The colour, style, pattern, size and blur buttons share one guard: mainText must have
        // text and the add-text panel must be closed, or else a hint is shown. Here a passing
        // check opens a colour picker, and the other four panels close whether the check passes or
        // not.
        colorLayout
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(
                            View view) {
                        if (!mainText.getText().
                                toString()
                                .equalsIgnoreCase(
                                        "")
                                && addTextPanel
                                .getVisibility() == View.GONE) {

                            // The picker starts at white whatever colour mainText has, and only
                            // the ok button applies a choice; live selections and cancel change
                            // nothing.
                            ColorPickerDialogBuilder
                                    .with(EditingActivity.this, R.style.AppDialog)
                                    .setTitle("Choose color")
                                    .initialColor(getResources()
                                            .getColor(
                                                    R.color.white))
                                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                    .density(12)
                                    .setOnColorSelectedListener(new OnColorSelectedListener() {

                                        @Override
                                        public void onColorSelected(
                                                int selectedColor) {

                                        }
                                    })
                                    .setPositiveButton("ok",
                                            new ColorPickerClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int color,
                                                        Integer[] allColors) {

                                                    // Clearing the shader removes any pattern first,
                                                    // because a paint with a shader fills the glyphs
                                                    // from the shader instead of the text colour.
                                                    mainText.getPaint()
                                                            .setShader(
                                                                    null);
                                                    mainText.setTextColor(color);
                                                    setTextWithShadow(
                                                            textContent,
                                                            shadowRadius,
                                                            shadowDx,
                                                            shadowDy);

                                                }
                                            })
                                    .setNegativeButton("cancel",
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {

                                                }
                                            }).build()
                                    .show();

                        } else {
                            Toast.makeText(
                                    EditingActivity.this,
                                    R.string.please_add_text_first,
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                        blurPanel.setVisibility(View.GONE);
                        sizePanel
                                .setVisibility(View.GONE);
                        stylePanel
                                .setVisibility(View.GONE);
                        patternPanel
                                .setVisibility(View.GONE);

                    }
                });

        // Toggles the font panel and closes the others. Each passing click builds a new font grid
        // adapter over fontPaths and sets a new item listener.
        styleLayout
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(
                            View view) {
                        if (!mainText.getText().
                                toString()
                                .equalsIgnoreCase(
                                        "")
                                && addTextPanel
                                .getVisibility() == View.GONE) {
                            if (stylePanel
                                    .getVisibility() == View.GONE) {
                                stylePanel
                                        .startAnimation(AnimationUtils
                                                .loadAnimation(
                                                        getApplicationContext(),
                                                        R.anim.push_up_out));
                                stylePanel
                                        .startAnimation(AnimationUtils
                                                .loadAnimation(
                                                        getApplicationContext(),
                                                        R.anim.push_up_in));
                                stylePanel
                                        .setVisibility(View.VISIBLE);
                            } else {
                                stylePanel
                                        .startAnimation(AnimationUtils
                                                .loadAnimation(
                                                        getApplicationContext(),
                                                        R.anim.push_up_in));
                                stylePanel
                                        .startAnimation(AnimationUtils
                                                .loadAnimation(
                                                        getApplicationContext(),
                                                        R.anim.push_up_out));
                                stylePanel
                                        .setVisibility(View.GONE);
                            }

                            blurPanel
                                    .setVisibility(View.GONE);
                            sizePanel
                                    .setVisibility(View.GONE);
                            patternPanel
                                    .setVisibility(View.GONE);

                            fontGrid.setAdapter(new FontAdapter(
                                    EditingActivity.this,
                                    fontPaths));

                            fontGrid.setOnItemClickListener(new OnItemClickListener() {

                                @Override
                                public void onItemClick(
                                        AdapterView<?> adapterView,
                                        View view,
                                        int position,
                                        long id) {
                                    // Typeface.createFromAsset reads the font file at the asset
                                    // path for this grid position; the typeface is also kept in
                                    // currentTypeface.
                                    currentTypeface = Typeface
                                            .createFromAsset(
                                                    getAssets(),
                                                    fontPaths.get(position));
                                    mainText.setTypeface(currentTypeface);
                                    setTextWithShadow(
                                            textContent,
                                            shadowRadius,
                                            shadowDx,
                                            shadowDy);

                                }
                            });
                        } else {
                            Toast.makeText(
                                    EditingActivity.this,
                                    R.string.please_add_text_first,
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }

                    }
                });

        // Toggles the pattern panel the same way as the font panel. The grid shows thumbIds, while
        // a tap applies the patternIds tile at the same position.
        patternLayout
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(
                            View view) {
                        if (!mainText.getText().
                                toString()
                                .equalsIgnoreCase(
                                        "")
                                && addTextPanel
                                .getVisibility() == View.GONE) {
                            if (patternPanel
                                    .getVisibility() == View.GONE) {
                                patternPanel
                                        .startAnimation(AnimationUtils
                                                .loadAnimation(
                                                        getApplicationContext(),
                                                        R.anim.push_up_out));
                                patternPanel
                                        .startAnimation(AnimationUtils
                                                .loadAnimation(
                                                        getApplicationContext(),
                                                        R.anim.push_up_in));
                                patternPanel
                                        .setVisibility(View.VISIBLE);
                            } else {
                                patternPanel
                                        .startAnimation(AnimationUtils
                                                .loadAnimation(
                                                        getApplicationContext(),
                                                        R.anim.push_up_in));
                                patternPanel
                                        .startAnimation(AnimationUtils
                                                .loadAnimation(
                                                        getApplicationContext(),
                                                        R.anim.push_up_out));
                                patternPanel
                                        .setVisibility(View.GONE);
                            }

                            blurPanel
                                    .setVisibility(View.GONE);
                            sizePanel
                                    .setVisibility(View.GONE);
                            stylePanel
                                    .setVisibility(View.GONE);

                            patternGrid
                                    .setAdapter(new PatternAdapter(
                                            EditingActivity.this,
                                            thumbIds));

                            patternGrid
                                    .setOnItemClickListener(new OnItemClickListener() {

                                        @Override
                                        public void onItemClick(
                                                AdapterView<?> adapterView,
                                                View view,
                                                int position,
                                                long id) {

                                            // A BitmapShader with REPEAT on both axes tiles the
                                            // pattern across the glyphs, so the text takes the
                                            // pattern instead of a flat colour. Each tap decodes
                                            // the pattern resource again into a new bitmap.
                                            mainText.getPaint()
                                                    .setShader(
                                                            new BitmapShader(
                                                                    BitmapFactory
                                                                            .decodeResource(
                                                                                    getResources(),
                                                                                    patternIds[position]),
                                                                    TileMode.REPEAT,
                                                                    TileMode.REPEAT));
                                            setTextWithShadow(
                                                    textContent,
                                                    shadowRadius,
                                                    shadowDx,
                                                    shadowDy);

                                        }
                                    });
                        } else {
                            Toast.makeText(
                                    EditingActivity.this,
                                    R.string.please_add_text_first,
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }

                    }
                });

        // Toggles the text size panel and closes the blur, pattern and style panels; the seek bar
        // inside changes mainText's size as it moves.
        sizeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!mainText.getText().toString()
                        .equalsIgnoreCase("")
                        && addTextPanel
                        .getVisibility() == View.GONE) {
                    if (sizePanel
                            .getVisibility() == View.GONE) {
                        sizePanel
                                .startAnimation(AnimationUtils
                                        .loadAnimation(
                                                getApplicationContext(),
                                                R.anim.push_up_out));
                        sizePanel
                                .startAnimation(AnimationUtils
                                        .loadAnimation(
                                                getApplicationContext(),
                                                R.anim.push_up_in));
                        sizePanel
                                .setVisibility(View.VISIBLE);
                    } else {
                        sizePanel
                                .startAnimation(AnimationUtils
                                        .loadAnimation(
                                                getApplicationContext(),
                                                R.anim.push_up_in));
                        sizePanel
                                .startAnimation(AnimationUtils
                                        .loadAnimation(
                                                getApplicationContext(),
                                                R.anim.push_up_out));
                        sizePanel
                                .setVisibility(View.GONE);
                    }
                    blurPanel
                            .setVisibility(View.GONE);
                    patternPanel
                            .setVisibility(View.GONE);
                    stylePanel
                            .setVisibility(View.GONE);

                } else {
                    Toast.makeText(
                            EditingActivity.this,
                            R.string.please_add_text_first,
                            Toast.LENGTH_SHORT)
                            .show();
                }

            }
        });

        // Toggles the blur panel and closes the size, pattern and style panels; the radio group
        // inside applies the chosen blur to mainText.
        blurLayout
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(
                            View view) {
                        if (!mainText.getText().
                                toString()
                                .equalsIgnoreCase(
                                        "")
                                && addTextPanel
                                .getVisibility() == View.GONE) {
                            if (blurPanel
                                    .getVisibility() == View.GONE) {
                                blurPanel
                                        .startAnimation(AnimationUtils
                                                .loadAnimation(
                                                        getApplicationContext(),
                                                        R.anim.push_up_out));
                                blurPanel
                                        .startAnimation(AnimationUtils
                                                .loadAnimation(
                                                        getApplicationContext(),
                                                        R.anim.push_up_in));
                                blurPanel
                                        .setVisibility(View.VISIBLE);
                            } else {
                                blurPanel
                                        .startAnimation(AnimationUtils
                                                .loadAnimation(
                                                        getApplicationContext(),
                                                        R.anim.push_up_in));
                                blurPanel
                                        .startAnimation(AnimationUtils
                                                .loadAnimation(
                                                        getApplicationContext(),
                                                        R.anim.push_up_out));
                                blurPanel
                                        .setVisibility(View.GONE);
                            }

                            sizePanel
                                    .setVisibility(View.GONE);
                            patternPanel
                                    .setVisibility(View.GONE);
                            stylePanel
                                    .setVisibility(View.GONE);
                        } else {
                            Toast.makeText(
                                    EditingActivity.this,
                                    R.string.please_add_text_first,
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }

                    }
                });

        blurGroup
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(
                            RadioGroup group, int checkedId) {

                        // None removes the mask filter but leaves mainText on a software layer.
                        // The other four ids pass their Blur style to setBlurStyle, which works
                        // out the radius again from the current text size.
                        if (checkedId == R.id.rbNone) {
                            mainText.setLayerType(
                                    View.LAYER_TYPE_SOFTWARE,
                                    null);
                            mainText.getPaint()
                                    .setMaskFilter(
                                            null);
                        }
                        if (checkedId == R.id.rbInner) {
                            setBlurStyle(
                                    mainText,
                                    Blur.INNER);
                        }
                        if (checkedId == R.id.rbNormal) {
                            setBlurStyle(
                                    mainText,
                                    Blur.NORMAL);
                        }
                        if (checkedId == R.id.rbOuter) {
                            setBlurStyle(
                                    mainText,
                                    Blur.OUTER);
                        }
                        if (checkedId == R.id.rbSolid) {
                            setBlurStyle(
                                    mainText,
                                    Blur.SOLID);
                        }

                    }
                });

        // Progress is set before the listener is attached, so this call does not resize mainText;
        // the first move of the bar does.
        textSizeBar.setProgress(10);
        textSizeBar
                .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(
                            SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(
                            SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(
                            SeekBar seekBar,
                            int progress,
                            boolean fromUser) {

                        // With the offset, progress 0 still gives 30 sp text and each step adds 1
                        // sp, so progress 10 gives 40 sp.
                        textSize = progress + 30;
                        mainText.setTextSize(textSize);

                    }
                });

        // The drawing cache lets the save handler read mainText as a bitmap through
        // buildDrawingCache and getDrawingCache.
        mainText.setDrawingCacheEnabled(true);
        saveButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                // Empty text only shows a hint and leaves the dialog open.
                if (mainText.getText()
                        .toString().equals("")) {
                    Toast.makeText(
                            EditingActivity.this,
                            R.string.add_text_first_to_continue,
                            Toast.LENGTH_SHORT)
                            .show();
                } else {

                    // The cached bitmap goes into an ImageView that is never attached, so
                    // captureView measures and lays it out itself before drawing. The result is
                    // then cropped by trimTransparent and added to mainLayout as a sticker.
                    final ImageView textImage = new ImageView(
                            getApplicationContext());

                    mainText.buildDrawingCache();
                    textImage.setImageBitmap(mainText
                            .getDrawingCache());
                    textImage
                            .setVisibility(View.GONE);
                    textBitmap = EditingActivity
                            .captureView(textImage);

                    textBitmap = trimTransparent(
                            textBitmap);
                    addStickerBitmap(textBitmap);
                    textDialog.dismiss();
                }
            }
        });

        textDialog.show();

        // Dialog calls this listener before passing keys to its views, so returning true for back
        // also stops the dialog's default back handling.
        textDialog
                .setOnKeyListener(new Dialog.OnKeyListener() {

                    @Override
                    public boolean onKey(
                            DialogInterface dialog,
                            int keyCode,
                            KeyEvent event) {
                        // Only a completed back press closes the dialog; other keys go on to the
                        // focused field.
                        if (keyCode == KeyEvent.KEYCODE_BACK
                                && event.getAction() == KeyEvent.ACTION_UP
                                && !event.isCanceled()) {
                            textDialog.dismiss();
                            return true;
                        } else {
                            return false;
                        }

                    }
                });
    }

    /**
     * Runnable that keeps the view whose window token tells the input method which keyboard to
     * hide; closeInput posts it with a delay.
     */
    static class KeyboardHider implements Runnable {

        public final View view;

        KeyboardHider(View view) {
            this.view = view;
        }

        /**
         * HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED in place.
         */
        public void run() {
            ((InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // load pattern
    public int[] thumbIds = {R.drawable.thumb_pattern_01,
            R.drawable.thumb_pattern_02, R.drawable.thumb_pattern_03,
            R.drawable.thumb_pattern_04, R.drawable.thumb_pattern_05,
            R.drawable.thumb_pattern_06, R.drawable.thumb_pattern_07,
            R.drawable.thumb_pattern_08, R.drawable.thumb_pattern_09,
            R.drawable.thumb_pattern_10};

    /**
     * Back starts BackgroundActivity and finishes this one, so unsaved stickers and effects go
     * with it. The toolbar home button ends up here as well.
     */
    @Override
    public void onBackPressed() {
        Intent in = new Intent(this, BackgroundActivity.class);
        startActivity(in);
        finish();
    }

    // item click
    @Override
    public void onClick(View view) {
        // Thumbnail ids apply the matching EffectHelper method to the preview ImageView, the same
        // method its thumbnail was drawn with in setupViews.
        switch (view.getId()) {

            case R.id.ef1:

                EffectHelper.applyEffect1(effectPreview);
                break;
            case R.id.ef2:
                EffectHelper.applyEffect2(effectPreview);
                break;

            case R.id.ef4:
                EffectHelper.applyEffect4(effectPreview);
                break;
            case R.id.ef5:
                EffectHelper.applyEffect5(effectPreview);
                break;
            case R.id.ef6:
                EffectHelper.applyEffect6(effectPreview);
                break;

            case R.id.ef7:
                EffectHelper.applyEffect7(effectPreview);
                break;

            case R.id.ef9:
                EffectHelper.applyEffect9(effectPreview);
                break;
            case R.id.ef10:
                EffectHelper.applyEffect10(effectPreview);
                break;
            case R.id.ef11:
                EffectHelper.applyEffect11(effectPreview);
                break;

            case R.id.ef12:
                EffectHelper.applyEffect12(effectPreview);
                break;
            case R.id.ef14:
                EffectHelper.applyEffect14(effectPreview);
                break;
            case R.id.ef15:
                EffectHelper.applyEffect15(effectPreview);
                break;
            case R.id.ef16:
                EffectHelper.applyEffect16(effectPreview);
                break;
            case R.id.ef17:
                EffectHelper.applyEffect17(effectPreview);
                break;

            case R.id.ef18:
                EffectHelper.applyEffect18(effectPreview);
                break;
            case R.id.ef19:
                EffectHelper.applyEffect19(effectPreview);
                break;
            case R.id.ef20:
                EffectHelper.applyEffect20(effectPreview);
                break;
            case R.id.ef21:
                EffectHelper.applyEffect21(effectPreview);
                break;
            case R.id.ef22:
                EffectHelper.applyEffect22(effectPreview);
                break;

            // ef_original goes through applyOriginalEffect, the same call that drew its thumbnail.
            case R.id.ef_original:
                EffectHelper
                        .applyOriginalEffect(effectPreview);
                break;

            // Opening the sticker or text dialog hides the effect strip; only the effect icon
            // shows it again.
            case R.id.imgSticker:
                effectScroll.setVisibility(View.GONE);
                showStickerDialog();
                break;
            case R.id.imgText:
                effectScroll.setVisibility(View.GONE);
                showTextDialog();
                break;
            case R.id.imgeffect:
                effectScroll.setVisibility(View.VISIBLE);
                break;
            case R.id.mainll:
                hideControls();
                break;

            default:
                break;
        }
    }

    /**
     * Hides the handles of every sticker still in mainLayout. findViewById returns null for ids
     * whose view is gone, and the instanceof check skips those as well as any other kind of view
     * that shares an id. The sticker callback and the done menu call it too, the latter so that
     * handles are not drawn into the saved image.
     */
    public void hideControls() {
        for (int i = 0; i < stickerIds.size(); i++) {

            View v = mainLayout.findViewById(stickerIds.get(i));

            if (v instanceof StickerView) {

                StickerView stickerView = (StickerView) v;
                stickerView.setControlItemsHidden(true);

            }

        }
    }

    /**
     * Saves the composed layout off the UI thread. onPreExecute shows a spinner and snapshots
     * mainLayout, doInBackground writes the JPEG through saveInBackground, and onPostExecute, back
     * on the UI thread, closes the spinner and either opens ShareActivity or reports the failure.
     * The helpers saveInBackground and onSaveComplete hold the work and are reached only through
     * those two overrides.
     */
    public class SaveTask extends AsyncTask<Void, Void, Void> {


        /**
         * Created in onPreExecute, then dismissed and set to null in onSaveComplete.
         */
        public ProgressDialog progressDialog;

        protected Void saveInBackground(Void... voids) {

            // onPreExecute drew mainLayout into AppHelper.savedBitmap on the UI thread.
            Bitmap bitmap = AppHelper.savedBitmap;
            Log.e("bitmap","bitmap"+bitmap);

            // The folder sits under the external storage root; mkdirs creates it and any missing
            // parents, and does nothing if it already exists.
            File path = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/" + AppHelper.folderName + "/");
            path.mkdirs();
            // File names come from the current time to the second, so two saves within the same
            // second share one name.
            fileName = new SimpleDateFormat("yyyyMMdd_HHmmss")
                    .format(new Date()) + ".jpeg";
            File file = new File(path, fileName);
            outputPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/"
                    + AppHelper.folderName
                    + "/"
                    + fileName;
            // savedPath, outputPath and AppHelper.sharedImagePath all hold the same full path to the
            // new file.
            savedPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + "/"
                    + AppHelper.folderName
                    + "/"
                    + fileName;
            AppHelper.sharedImagePath = savedPath;
            try (OutputStream out = new FileOutputStream(file)) {
                // JPEG has no alpha channel, so transparent areas of the layout are not stored as
                // transparent. Quality 100 is the highest the encoder accepts. compress gives false
                // when the stream cannot take the data, for example on a full disk.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out))
                    throw new IOException("JPEG not written: " + file);
                out.flush();
                // The new path joins My_Creation_Activity.imagePaths only after compress and flush
                // have succeeded.
                My_Creation_Activity.imagePaths.add(file.getAbsolutePath());

            } catch (Exception e) {
                // A failed write is not recorded, and outputPath is cleared so onSaveComplete
                // stays on this screen.
                e.printStackTrace();
                outputPath = null;
            }

            return null;
        }

        protected void onSaveComplete(Void result) {
            // AsyncTask's own onPostExecute is called here because this helper stands in for it.
            super.onPostExecute(result);
            // Dismiss is wrapped so that an exception there, such as one thrown when the dialog's
            // window is already gone, does not stop the rest of this method.
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (outputPath == null) {
                Toast.makeText(EditingActivity.this, R.string.save_error, Toast.LENGTH_SHORT).show();
                return;
            }

            // ShareActivity gets the saved path and the fromAddBackground flag set to true;
            // showInterstitialAd runs after it starts and before this activity finishes.
            Intent i = new Intent(EditingActivity.this,
                    ShareActivity.class);
            i.putExtra("path", outputPath);
            i.putExtra("fromAddBackground", true);
            startActivity(i);
            showInterstitialAd();
            finish();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            return saveInBackground(voids);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onSaveComplete(aVoid);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Lollipop and later get the AppAlertDialog style, older versions AppDialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                progressDialog = new ProgressDialog(
                        EditingActivity.this,
                        R.style.AppAlertDialog);
            } else {
                progressDialog = new ProgressDialog(
                        EditingActivity.this,
                        R.style.AppDialog);
            }

            progressDialog.setMessage(AppHelper.formatText(EditingActivity.this,
                    "Saving image"));
            progressDialog
                    .setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            // Not cancellable, so the spinner stays up while the file is written.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // mainLayout is drawn here, on the UI thread, at its current size, including the
            // preview and all stickers. The bitmap also replaces AppHelper.savedBitmap, the image
            // the preview loads in setupViews.
            AppHelper.savedBitmap = viewToBitmap(mainLayout);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first, since both helpers look views up in this layout, and
        // findEffectViews must run before setupViews, which uses the toolbar and preview it binds.
        setContentView(R.layout.activity_editing);
        // find views
        findEffectViews();

        setupViews();

    }

    /**
     * Inflates menu_main into the action bar; returning true makes the menu shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    /**
     * Passes straight to the superclass, like the overload below it.
     */
    public View onCreateView(View parent, String name, Context context,
                             AttributeSet attrs) {

        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Home triggers onBackPressed. menu_done hides sticker handles first, because the layout is
     * drawn just as it looks, and then starts a save. In both cases the item is also passed on to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        if (item.getItemId() == R.id.menu_done) {
            saveRequestCode = 101;

            hideControls();

            // An AsyncTask instance can run only once, so every save makes a new SaveTask.
            new SaveTask().execute();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Replaced by a new instance on every onResume.
     */
    private InterstitialAd interstitialAd;

    /**
     * Creates an interstitial for the id in R.string.fb_interstitial and starts loading it. The
     * listener's methods are empty, so the load result is seen only through isAdLoaded in
     * showInterstitialAd.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(
                EditingActivity.this, getResources().getString(R.string.fb_interstitial));

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
        });

        interstitialAd.loadAd();
    }

    private void showInterstitialAd() {
        // Shows only when an instance exists and has loaded an ad.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    protected void onResume() {
        // Each time the activity resumes, a new ad instance replaces the earlier one and starts
        // loading.
        super.onResume();

        loadInterstitialAd();
    }
}
