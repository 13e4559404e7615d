/*
 * Lets the user place a background behind the image held in AppHelper.workingBitmap, which is
 * shown in erasedImage, then captures the result for the editing screen. onCreate binds the views,
 * sizes the canvas and posts a random preset background, then routes every tap to onClick. A
 * background can be one of 25 preset drawables, a picked solid color, a gallery image or a new
 * camera photo; each path puts a bitmap into photoImage and sizes imageContainer to it, or colors
 * the container. The done menu item runs SaveAndEditTask, which draws imageContainer into
 * AppHelper.savedBitmap before it opens EditingActivity. canvasWidth and canvasHeight must be set
 * before any preset background is applied, because those bitmaps are resized to them.
 */
package lanrotra.backgroundchnager.Act;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.File;
import java.io.IOException;

import lanrotra.backgroundchnager.R;
import lanrotra.backgroundchnager.Util.BitmapUtil;
import lanrotra.backgroundchnager.Util.SampleSizeUtil;
import lanrotra.backgroundchnager.Util.TouchListenerBuilder;
import lanrotra.backgroundchnager.splashexitdemonew.AppHelper;

public class BackgroundActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Preset buttons b1 to b25; onClick maps each one to the drawable of the same number, bg1 to
     * bg25.
     */
    public Button bgButton10;
    public Button bgButton11;
    public Button bgButton12;
    public Button bgButton13;
    public Button bgButton14;
    public Button bgButton15;
    public Button bgButton16;
    public Button bgButton17;
    public Button bgButton18;
    public Button bgButton19;
    public Button bgButton2;
    public Button bgButton20;
    public Button bgButton21;
    public Button bgButton22;
    public Button bgButton23;
    public Button bgButton24;
    public Button bgButton25;
    public Button bgButton3;
    public Button bgButton4;
    public Button bgButton5;
    public Button bgButton6;
    public Button bgButton7;
    public Button bgButton8;
    public Button bgButton9;
    public ImageView colorBackView;
    public ImageView cameraView;
    public ImageView galleryView;
    public ImageView photoImage;
    public ImageView erasedImage;
    /**
     * Content or file Uri handed to the camera as EXTRA_OUTPUT; the result handler rebuilds the
     * same file path rather than reading this field.
     */
    public Uri photoUri;
    public int saveCode;
    /**
     * Last background bitmap placed in photoImage, whether it came from a preset, the gallery or
     * the camera.
     */
    public Bitmap currentBitmap;
    public RelativeLayout imageContainer;
    public HorizontalScrollView backMenuScroll;
    static Toolbar toolbar;
    public Button bgButton1;
    public ImageView backgroundView;
    public ImageView flipView;
    /**
     * Largest size for preset and gallery backgrounds, set once in setupToolbar from the display
     * size before the first background is applied.
     */
    public int canvasWidth;
    public int canvasHeight;
    public RelativeLayout mainLayout;
    /**
     * Grows by 180 on each flip tap, so odd taps mirror erasedImage around its vertical axis and
     * even taps restore it.
     */
    int rotationAngle = 0;
    /**
     * Holds the last color confirmed in the picker; it starts at -1 until a color is chosen.
     */
    public int selectedColor = -1;
    /**
     * When true, the next tap on backgroundView shows the preset scroll menu; when false, the next
     * tap hides it.
     */
    public boolean menuVisible = true;

    /**
     * Renders the layout at its current size into a new ARGB_8888 bitmap, so the layout must
     * already be measured: a zero width or height makes createBitmap throw. The finally block
     * clears the drawing cache even when drawing fails.
     */
    public Bitmap captureLayout(RelativeLayout relativeLayout)
    {
        try
        {
            Bitmap bitmap = Bitmap.createBitmap(relativeLayout.getWidth(), relativeLayout.getHeight(), Bitmap.Config.ARGB_8888);
            relativeLayout.draw(new Canvas(bitmap));
            return BitmapUtil.prepareBitmap(bitmap);
        }
        finally
        {
            relativeLayout.destroyDrawingCache();
        }
    }

    /**
     * Decodes the image behind a Uri string at a size that fits the screen, in two passes: a
     * bounds-only pass finds the pixel size, then a sampled decode is drawn into a bitmap of the
     * fitted size and turned to match the EXIF orientation.
     */
    public Bitmap loadScaledBitmap(String uriString)
    {

        Bitmap bitmap = null;
        // Turns the Uri into a file path that BitmapFactory and ExifInterface can open.
        String path = getRealPath(uriString);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile returns null and only fills outWidth and
        // outHeight, so no pixel memory is used yet.
        bitmap = BitmapFactory.decodeFile(path, options);
        // On a 1080x1920 display this gives maxHeight = 1920 - 96 = 1824 and maxWidth = 1080 - 108
        // = 972. Integer division happens before the subtraction.
        float maxHeight = getWindowManager().getDefaultDisplay().getHeight()
                - (getWindowManager().getDefaultDisplay().getHeight() / 20);
        float maxWidth = getWindowManager().getDefaultDisplay().getWidth()
                - (getWindowManager().getDefaultDisplay().getWidth() / 10);
        float imageHeight = options.outHeight;
        float imageWidth = options.outWidth;
        // Fit the image into the available screen area keeping its aspect ratio
        float imageRatio = imageWidth / imageHeight;
        float maxRatio = maxWidth / maxHeight;
        int w, h;
        // A relatively taller image is fitted to the height and a relatively wider one to the
        // width. For example, a 3000x4000 photo gives 0.75 > 0.533, so w = 972 and
        // h = 4000 * 972 / 3000 = 1296.
        if (imageRatio < maxRatio)
        {
            // Example: a 1000x3000 image has ratio 0.333, below 0.533, so h = 1824 and w = 1000 *
            // 1824 / 3000 = 608.
            w = (int) (imageWidth * (maxHeight / imageHeight));
            h = (int) maxHeight;
        }
        else if (imageRatio > maxRatio)
        {
            w = (int) maxWidth;
            h = (int) (imageHeight * (maxWidth / imageWidth));
        }
        else
        {
            // Equal ratios fill the whole area.
            w = (int) maxWidth;
            h = (int) maxHeight;
        }
        // The sample size comes from the original bounds and the fitted target, so the second
        // decode can return a smaller bitmap than the file.
        options.inSampleSize = SampleSizeUtil.calculateInSampleSize(options,
                w, h);
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // 16 KB scratch buffer for the decoder.
        options.inTempStorage = new byte[16 * 1024];
        Bitmap displayBitmap = null;
        try
        {
            // If this decode runs out of memory, bitmap stays null from the bounds pass; drawing
            // it below then throws, and the caller in onActivityResult catches that and shows the
            // import error.
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        catch (OutOfMemoryError exception)
        {
            exception.printStackTrace();
        }

        try
        {
            displayBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        catch (OutOfMemoryError exception)
        {
            exception.printStackTrace();
        }
        // After a full decode, outWidth and outHeight hold the decoded size, so these factors
        // stretch the sampled bitmap to exactly w by h. Example: a 1500x2000 decode with a
        // 972x1296 target gives 0.648 on both axes.
        float scalex = w / (float) options.outWidth;
        float scaley = h / (float) options.outHeight;
        float px = w / 2.0f;
        float py = h / 2.0f;
        Matrix scale = new Matrix();
        scale.setScale(scalex, scaley, px, py);
        Canvas scaledCanvas = new Canvas(displayBitmap);
        scaledCanvas.setMatrix(scale);
        // The bitmap is drawn centred on (px, py) at its own size and the matrix scales it about
        // that same centre. In the example it is drawn at (-264, -352) and scaled onto 0 to 972 by
        // 0 to 1296.
        scaledCanvas.drawBitmap(bitmap, px - bitmap.getWidth() / 2, py - bitmap.getHeight()
                / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        ExifInterface exif =
                null;
        try
        {
            // Rotate the result according to the EXIF orientation of the photo
            exif = new ExifInterface(path);
            // An orientation other than the three rotations leaves the matrix as identity.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
            {
                matrix.postRotate(90);
            }
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
            {
                matrix.postRotate(180);
            }
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
            {
                matrix.postRotate(270);
            }
            // For 90 and 270 degrees the width and height swap, so a 972x1296 bitmap becomes
            // 1296x972, which can be wider than maxWidth. If the EXIF read throws IOException, the
            // bitmap is returned unrotated.
            displayBitmap = Bitmap.createBitmap(displayBitmap, 0, 0, displayBitmap.getWidth(), displayBitmap.getHeight(), matrix, true);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        Log.d("Tag", (displayBitmap == null ? "Null" : " Not Null"));
        return displayBitmap;
    }

    /**
     * Resolves a Uri string to a file path through the content resolver's DATA column. A null
     * cursor, as with a file Uri that no provider serves, falls back to the Uri's own path.
     */
    public String getRealPath(String path)
    {
        Uri uri = Uri.parse(path);
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null)
        {
            return uri.getPath();
        }
        else
        {
            // Only the first row is read, since a single-item Uri gives one row.
            cursor.moveToFirst();
            int i = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            return cursor.getString(i);
        }
    }

    /**
     * Loads a preset drawable, resizes it to the canvas bounds and shows it in photoImage. The
     * container is sized to the bitmap so that a later capture covers exactly the background. If a
     * NullPointerException is thrown, it retries with bg1.
     */
    public void setBackgroundImage(int drawable)
    {
        try
        {
            currentBitmap = BitmapFactory.decodeResource(getResources(), drawable);
            currentBitmap = BitmapUtil.resizeBitmap(currentBitmap, canvasWidth, canvasHeight);
            if (currentBitmap != null)
            {
                photoImage.setImageBitmap(currentBitmap);
                imageContainer.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(), currentBitmap.getHeight()));
                // Clears any color set by the picker, so only the image shows.
                imageContainer.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
            setBackgroundImage(R.drawable.bg1);
        }
    }

    /**
     * Posted to imageContainer in setupToolbar. It posts again to mainLayout, so the random
     * background is applied on the UI thread after the views are attached and canvasWidth and
     * canvasHeight are set.
     */
    class RandomBackgroundRunnable implements Runnable
    {

        @Override
        public void run() {
            mainLayout.post(new ApplyRandomBackground());
        }

        class ApplyRandomBackground implements Runnable{

            @Override
            public void run() {
                // Math.random() is in [0, 1), so the product plus 1 lies in [1, 26) and the cast
                // gives 1 to 25. For example, 0.5 gives 13.5, which becomes 13.
                int bgRandomId = (int) ((Math.random() *  25)  + 1);

                // Looks up the drawable by name, such as "bg13", so the number must match one of
                // the bg drawables.
                setBackgroundImage(getResources().getIdentifier("bg"+String.valueOf(bgRandomId), "drawable", getPackageName()));
                // Puts the working bitmap on top of the background and makes it draggable and
                // scalable down to 0.1 of its size through the touch listener.
                erasedImage.setImageBitmap(AppHelper.workingBitmap);
                erasedImage.setOnTouchListener(new TouchListenerBuilder().setEnabled(true).setMinScale(0.1f));
            }
        }
    }

    /**
     * Captures the composite behind a non-cancelable spinner, stores it in AppHelper.savedBitmap
     * and only then starts EditingActivity and finishes this screen.
     */
    class SaveAndEditTask extends AsyncTask<Void, Void, Void>
    {
        /**
         * Created in onPreExecute and dismissed and cleared in dismissDialog.
         */
        public ProgressDialog progressDialog;

        /**
         * The capture must finish before EditingActivity starts, because that screen reads
         * AppHelper.savedBitmap.
         */
        protected Void saveAndEdit(Void... voids)
        {
            final Intent intent = new Intent(BackgroundActivity.this, EditingActivity.class);
            AppHelper.savedBitmap = captureLayout(imageContainer);
            startActivity(intent);
            finish();
            return null;
        }

        /**
         * Runs after this activity has already called finish; any exception from dismiss is only
         * logged, so it cannot break the move to the next screen.
         */
        protected void dismissDialog(Void aVoid)
        {
            super.onPostExecute(aVoid);
            try
            {
                progressDialog.dismiss();
                progressDialog = null;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        /**
         * No background work is done, so onPostExecute follows right away on the UI thread while
         * the spinner is showing.
         */
        protected Void doInBackground(Void... additionalParams)
        {
            return null;
        }

        protected void onPostExecute(Void aVoid)
        {
            // Drawing the views and starting the next screen are UI work, so they run here, on
            // the UI thread.
            saveAndEdit(aVoid);
            dismissDialog(aVoid);
        }

        /**
         * Shows a spinner that cannot be cancelled, with the dialog style chosen by API level, so
         * the user cannot act during the capture.
         */
        protected void onPreExecute()
        {
            super.onPreExecute();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                progressDialog = new ProgressDialog(BackgroundActivity.this, R.style.AppAlertDialog);
            }
            else
            {
                progressDialog = new ProgressDialog(BackgroundActivity.this, R.style.AppDialog);
            }
            progressDialog.setMessage(AppHelper.formatText(BackgroundActivity.this, "please wait"));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }


    /**
     * Must run after setContentView, because every other method here uses these view fields.
     */
    public void bindViews() {
        imageContainer = (RelativeLayout) findViewById(R.id.rel);
        mainLayout = (RelativeLayout) findViewById(R.id.main_rel);

        colorBackView = (ImageView) findViewById(R.id.colorback);
        cameraView = (ImageView) findViewById(R.id.cam1);
        galleryView = (ImageView) findViewById(R.id.gal1);
        photoImage = (ImageView) findViewById(R.id.image);
        erasedImage = (ImageView) findViewById(R.id.erased_image);

        toolbar = (Toolbar) findViewById(R.id.toolbar_addbg);

        bgButton1 = (Button) findViewById(R.id.b1);
        bgButton2 = (Button) findViewById(R.id.b2);
        bgButton3 = (Button) findViewById(R.id.b3);
        bgButton4 = (Button) findViewById(R.id.b4);
        bgButton5 = (Button) findViewById(R.id.b5);
        bgButton6 = (Button) findViewById(R.id.b6);
        bgButton7 = (Button) findViewById(R.id.b7);
        bgButton8 = (Button) findViewById(R.id.b8);
        bgButton9 = (Button) findViewById(R.id.b9);
        bgButton10 = (Button) findViewById(R.id.b10);
        bgButton11 = (Button) findViewById(R.id.b11);
        bgButton12 = (Button) findViewById(R.id.b12);
        bgButton13 = (Button) findViewById(R.id.b13);
        bgButton14 = (Button) findViewById(R.id.b14);
        bgButton15 = (Button) findViewById(R.id.b15);
        bgButton16 = (Button) findViewById(R.id.b16);
        bgButton17 = (Button) findViewById(R.id.b17);
        bgButton18 = (Button) findViewById(R.id.b18);
        bgButton19 = (Button) findViewById(R.id.b19);
        bgButton20 = (Button) findViewById(R.id.b20);
        bgButton21 = (Button) findViewById(R.id.b21);
        bgButton22 = (Button) findViewById(R.id.b22);
        bgButton23 = (Button) findViewById(R.id.b23);
        bgButton24 = (Button) findViewById(R.id.b24);
        bgButton25 = (Button) findViewById(R.id.b25);

        backgroundView = (ImageView) findViewById(R.id.imgbackground);
        flipView = (ImageView) findViewById(R.id.imgflip);
        backMenuScroll = (HorizontalScrollView) findViewById(R.id.hsBackMenus);

        AppHelper.setupToolbar(this, toolbar);

    }

    /**
     * Beyond the toolbar, this sets the white back arrow, computes the canvas bounds and schedules
     * the first random background, so it must follow bindViews.
     */
    public void setupToolbar()
    {
        setSupportActionBar(toolbar);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_back);
        // SRC_ATOP tints the opaque pixels of the back icon white and keeps its transparency.
        drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        // The canvas is the display less a 2 dp side margin and 107 dp of vertical space. If
        // dpToPx converts at density 3, a 1080x1920 display gives 1074 x 1599.
        canvasWidth = displayWidth - BitmapUtil.dpToPx(this, 2);
        int mainImageViewHeight = 107;
        canvasHeight = displayHeight - BitmapUtil.dpToPx(this, mainImageViewHeight);

        // Posting delays the random background until the container is attached, after canvasWidth
        // and canvasHeight have been set above.
        imageContainer.post(new RandomBackgroundRunnable());

        // Marks the preset mode as active at start.
        backgroundView.setSelected(true);
        AppHelper.setupActivity(this);
    }

    /**
     * Every clickable view is routed to onClick, which switches on the view id.
     */
    public void setClickListeners()
    {
        colorBackView.setOnClickListener(BackgroundActivity.this);
        cameraView.setOnClickListener(BackgroundActivity.this);
        galleryView.setOnClickListener(BackgroundActivity.this);
        bgButton1.setOnClickListener(BackgroundActivity.this);
        bgButton2.setOnClickListener(BackgroundActivity.this);
        bgButton3.setOnClickListener(BackgroundActivity.this);
        bgButton4.setOnClickListener(BackgroundActivity.this);
        bgButton5.setOnClickListener(BackgroundActivity.this);
        bgButton6.setOnClickListener(BackgroundActivity.this);
        bgButton7.setOnClickListener(BackgroundActivity.this);
        bgButton8.setOnClickListener(BackgroundActivity.this);
        bgButton9.setOnClickListener(BackgroundActivity.this);
        bgButton10.setOnClickListener(BackgroundActivity.this);
        bgButton11.setOnClickListener(BackgroundActivity.this);
        bgButton12.setOnClickListener(BackgroundActivity.this);
        bgButton13.setOnClickListener(BackgroundActivity.this);
        bgButton14.setOnClickListener(BackgroundActivity.this);
        bgButton15.setOnClickListener(BackgroundActivity.this);
        bgButton16.setOnClickListener(BackgroundActivity.this);
        bgButton17.setOnClickListener(BackgroundActivity.this);
        bgButton18.setOnClickListener(BackgroundActivity.this);
        bgButton19.setOnClickListener(BackgroundActivity.this);
        bgButton20.setOnClickListener(BackgroundActivity.this);
        bgButton21.setOnClickListener(BackgroundActivity.this);
        bgButton22.setOnClickListener(BackgroundActivity.this);
        bgButton23.setOnClickListener(BackgroundActivity.this);
        bgButton24.setOnClickListener(BackgroundActivity.this);
        bgButton25.setOnClickListener(BackgroundActivity.this);
        flipView.setOnClickListener(BackgroundActivity.this);
        imageContainer.setOnClickListener(BackgroundActivity.this);
        backgroundView.setOnClickListener(BackgroundActivity.this);
    }

    public void openCamera()
    {
        // Replaces the VM policy with an empty one, so StrictMode has no checks enabled when a
        // file Uri is passed to the camera app.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file;
        try
        {
            File myDir = new File(Environment.getExternalStorageDirectory().getPath());
            // Fixed output file at the root of external storage; each capture overwrites it, and
            // onActivityResult reads it back from the same path.
            file = new File(myDir, "photobg.jpg");
            // Up to KitKat a plain file Uri is used; later versions get a FileProvider content
            // Uri, whose authority must match a provider declared for this package with the
            // ".provider" suffix.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
            {
                photoUri = Uri.fromFile(file);
            }
            else
            {
                photoUri = FileProvider.getUriForFile(this,
                        getApplicationContext().getPackageName() + ".provider", file);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            intent.putExtra("return-data", true);
            // Request code 9062 is matched in onActivityResult to load the photo. If no camera app
            // exists, the exception is only logged.
            startActivityForResult(intent, 9062);
        }
        catch (ActivityNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    public void openGallery()
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        // Request code 9072 is matched in onActivityResult; the chooser lets the user pick which
        // gallery app to use.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)),
                9072);
    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick or capture leaves the current background as
     * it is. Any failure to load shows the import error toast.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == RESULT_OK)
        {
            if (requestCode == 9072)
            {
                try
                {
                    // Decoded with the main layout's width as the size hint, then resized to the
                    // canvas bounds like the presets. A null result is turned into an exception so
                    // that it reaches the toast.
                    currentBitmap = BitmapUtil.decodeUri(data.getData(), this,
                            mainLayout.getWidth());
                    if (currentBitmap == null)
                    {
                        throw new Exception();
                    }

                    currentBitmap = BitmapUtil.resizeBitmap(currentBitmap, canvasWidth, canvasHeight);

                    photoImage.setImageBitmap(currentBitmap);
                    imageContainer.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(), currentBitmap.getHeight()));
                    imageContainer.setBackgroundColor(Color.TRANSPARENT);

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(BackgroundActivity.this, getResources().getString(R.string.import_error), Toast.LENGTH_SHORT).show();
                }
            }
            if (requestCode == 9062)
            {
                try
                {
                    // Reads back the file the camera wrote. The file Uri makes getRealPath fall
                    // back to the plain path, and the result is sized to fit the screen instead of
                    // the canvas bounds.
                    currentBitmap = loadScaledBitmap(Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath(), "photobg.jpg")).toString());
                    if (currentBitmap == null)
                    {
                        throw new Exception();
                    }
                    photoImage.setImageBitmap(currentBitmap);
                    imageContainer.setLayoutParams(new RelativeLayout.LayoutParams(currentBitmap.getWidth(), currentBitmap.getHeight()));
                    imageContainer.setBackgroundColor(Color.TRANSPARENT);
                    imageContainer.invalidate();

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(BackgroundActivity.this, getResources().getString(R.string.import_error), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(BackgroundActivity.this, FeatherActivity.class));
        finish();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {

            // Marks the color mode and opens a flower-wheel picker starting at white. Only the OK
            // button applies a color; live selection and cancel change nothing.
            case R.id.colorback:
                backgroundView.setSelected(false);
                galleryView.setSelected(false);
                cameraView.setSelected(false);
                colorBackView.setSelected(true);
                ColorPickerDialogBuilder.with(this, R.style.AppDialog).setTitle("Choose color").initialColor(getResources().getColor(R.color.white)).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12).setOnColorSelectedListener(new OnColorSelectedListener() {

                    @Override
                    public void onColorSelected(int color) {
                    }
                }).setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                        // The color fills the container, which is stretched to fill its parent,
                        // and photoImage is cleared so that the color is what shows.
                        imageContainer.setBackgroundColor(selectedColor);
                        BackgroundActivity.this.selectedColor = selectedColor;
                        imageContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                        photoImage.setImageBitmap(null);
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).build().show();
                break;
            case R.id.cam1:
                backgroundView.setSelected(false);
                galleryView.setSelected(false);
                cameraView.setSelected(true);
                colorBackView.setSelected(false);
                openCamera();
                break;
            case R.id.gal1:
                backgroundView.setSelected(false);
                galleryView.setSelected(true);
                cameraView.setSelected(false);
                colorBackView.setSelected(false);
                openGallery();
                break;

            // Toggles the preset scroll menu: the first tap slides it up and keeps the button
            // selected, the next tap hides it and clears the selection.
            case R.id.imgbackground:
                backgroundView.setSelected(true);
                galleryView.setSelected(false);
                cameraView.setSelected(false);
                colorBackView.setSelected(false);
                if (menuVisible) {
                    backMenuScroll.setVisibility(View.VISIBLE);
                    backMenuScroll.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up));
                    menuVisible = false;
                } else {
                    backgroundView.setSelected(false);
                    backMenuScroll.setVisibility(View.INVISIBLE);
                    menuVisible = true;
                }

                break;
            case R.id.imgflip:
                // Rotation around the Y axis by 180 degrees mirrors the image horizontally; each
                // tap toggles the mirror.
                rotationAngle += 180;
                erasedImage.setRotationY(rotationAngle);
                break;
            case R.id.b1:
                setBackgroundImage(R.drawable.bg1);
                break;
            case R.id.b2:
                setBackgroundImage(R.drawable.bg2);
                break;
            case R.id.b3:
                setBackgroundImage(R.drawable.bg3);
                break;
            case R.id.b4:
                setBackgroundImage(R.drawable.bg4);
                break;
            case R.id.b5:
                setBackgroundImage(R.drawable.bg5);
                break;
            case R.id.b6:
                setBackgroundImage(R.drawable.bg6);
                break;
            case R.id.b7:
                setBackgroundImage(R.drawable.bg7);
                break;
            case R.id.b8:
                setBackgroundImage(R.drawable.bg8);
                break;
            case R.id.b9:
                setBackgroundImage(R.drawable.bg9);
                break;
            case R.id.b10:
                setBackgroundImage(R.drawable.bg10);
                break;
            case R.id.b11:
                setBackgroundImage(R.drawable.bg11);
                break;
            case R.id.b12:
                setBackgroundImage(R.drawable.bg12);
                break;
            case R.id.b13:
                setBackgroundImage(R.drawable.bg13);
                break;
            case R.id.b14:
                setBackgroundImage(R.drawable.bg14);
                break;
            case R.id.b15:
                setBackgroundImage(R.drawable.bg15);
                break;
            case R.id.b16:
                setBackgroundImage(R.drawable.bg16);
                break;
            case R.id.b17:
                setBackgroundImage(R.drawable.bg17);
                break;
            case R.id.b18:
                setBackgroundImage(R.drawable.bg18);
                break;
            case R.id.b19:
                setBackgroundImage(R.drawable.bg19);
                break;
            case R.id.b20:
                setBackgroundImage(R.drawable.bg20);
                break;
            case R.id.b21:
                setBackgroundImage(R.drawable.bg21);
                break;
            case R.id.b22:
                setBackgroundImage(R.drawable.bg22);
                break;
            case R.id.b23:
                setBackgroundImage(R.drawable.bg23);
                break;
            case R.id.b24:
                setBackgroundImage(R.drawable.bg24);
                break;
            case R.id.b25:
                setBackgroundImage(R.drawable.bg25);
                break;
        }
    }

    /**
     * The order matters: views must exist before setupToolbar uses them, and the listeners are
     * attached only once the fields are bound.
     */
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_background);
        bindViews();
        setupToolbar();
        setClickListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflates the menu that holds the done item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.add_background_activityy, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public View onCreateView(View view, String s, Context context, AttributeSet attributeSet)
    {
        return super.onCreateView(view, s, context, attributeSet);
    }

    public View onCreateView(String s, Context context, AttributeSet attributeSet)
    {
        return super.onCreateView(s, context, attributeSet);
    }

    /**
     * Home acts like the back button, and done starts the capture. Both ids are checked, and the
     * superclass result is returned either way.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        if (menuItem.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        if (menuItem.getItemId() == R.id.menu_done)
        {
            // Records the save request as code 101 before the capture task runs.
            saveCode = 101;
            new SaveAndEditTask().execute();
        }
        return super.onOptionsItemSelected(menuItem);
    }

}
