/*
 * Shows the finished image after a save and lets the user share it. onCreate builds the views,
 * starts a three-second progress overlay and preloads an interstitial ad. It then reads the file
 * path from the "path" extra, shows the bitmap held in AppHelper.savedBitmap and runs the
 * rate-prompt check. A share icon wraps the file in a FileProvider content URI and sends it to one
 * app or to a chooser, while the album button opens My_Creation_Activity and shows the ad. The
 * rate prompt's cycle lives in the "dialog_count" and "isRated" preferences, mirrored in the
 * static dialogCount.
 */
package lanrotra.backgroundchnager.Act;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import lanrotra.backgroundchnager.R;
import lanrotra.backgroundchnager.splashexitdemonew.AppHelper;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    Bitmap finalBitmap;
    ImageView albumButton;
    private TextView pathText;
    private FrameLayout saveImageFrame;
    private ProgressBar progressBar;
    private int progress = 0;
    private ImageView finalImageView;
    private ImageView whatsappButton;
    private ImageView facebookButton;
    private ImageView instagramButton;
    private ImageView hikeButton;
    private ImageView shareMoreButton;
    private Handler handler = new Handler();
    private InterstitialAd interstitialAd;

    private String logTag = "Shareactiity";
    private boolean showTitleBackground = false;
    /**
     * Mirrors the "dialog_count" preference; being static, it is shared by every instance of this
     * screen, and checkRateDialog reloads it from preferences.
     */
    static int dialogCount;
    /**
     * File path from the "path" extra; onClick turns it into the shared content URI.
     */
    private String imagePath;

    /**
     * Decides whether to prompt for a rating and advances the stored counter. Only a count of
     * exactly 1 schedules the dialog, which runs 3 s later. The counter moves only once the user
     * has rated: it goes 1, 2, 3, 4, 5 on successive opens, then 5 becomes 6 and wraps to 1, so a
     * rated user is prompted once every five opens. Unrated with a count of 1, it stays at 1 and
     * the prompt is scheduled on every open.
     */
    private void checkRateDialog() {
        dialogCount = AppHelper.getPrefInt(this, "dialog_count");
        Log.d(logTag, "onCreate: pref" + dialogCount);
        if (dialogCount == 1) {
            if (!isFinishing()) {
                Log.d(logTag, "onCreate: pref");
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                            // Checked again because the screen may have started finishing during
                            // the 3 s delay, and a dialog should not be shown for a closing
                            // screen.
                            if (!isFinishing()) {
                                showRateDialog();
                            }
                    }
                }, 3000);
            }
        }
        if (AppHelper.getPrefBoolean(this, "isRated")) {
            dialogCount++;
            if (dialogCount == 6) {
                dialogCount = 1;
            }
            AppHelper.setPrefInt(this, "dialog_count", dialogCount);
        }

    }

    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        saveImageFrame = (FrameLayout) findViewById(R.id.saveimageframe);
        // Started before the other views are found; the overlay frame stays over the screen until
        // the counter reaches 100.
        startProgressAnimation();
        pathText = (TextView) findViewById(R.id.ic_path);


        pathText.setText(AppHelper.sharedImagePath);
        finalImageView = (ImageView) findViewById(R.id.ivFinalImage);

        Log.e("bit", "bit" + AppHelper.savedBitmap);
        finalImageView.setImageBitmap(finalBitmap);
        finalImageView.setOnClickListener(this);

        whatsappButton = (ImageView) findViewById(R.id.iv_whatsapp);
        whatsappButton.setOnClickListener(this);

        facebookButton = (ImageView) findViewById(R.id.iv_facebook);
        facebookButton.setOnClickListener(this);

        instagramButton = (ImageView) findViewById(R.id.iv_instagram);
        instagramButton.setOnClickListener(this);

        hikeButton = (ImageView) findViewById(R.id.iv_Hike);
        hikeButton.setOnClickListener(this);

        shareMoreButton = (ImageView) findViewById(R.id.iv_Share_More);
        shareMoreButton.setOnClickListener(this);

        albumButton = (ImageView) findViewById(R.id.album_btn);
        albumButton.setOnClickListener(this);

    }

    /**
     * Fakes a save progress: a background thread counts to 100 with 30 ms sleeps, about 3 s in
     * all, and posts each step to the main-thread handler, since views may only be touched there.
     * Each posted runnable reads the shared field when it runs, not when it was posted, so the bar
     * may skip values, but the last post sees 100 and hides the frame.
     */
    private void startProgressAnimation() {
        new Thread(new Runnable() {
            public void run() {
                while (progress < 100) {
                    progress++;
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            if (progress==100)
                            {
                                saveImageFrame.setVisibility(View.GONE);
                            }
                        }
                    });

                }
            }
        }).start();
    }

    /**
     * Builds the ad with its unit id from resources; when the ad is closed it loads a fresh
     * request, so a later showInterstitialAd can find a loaded ad.
     */
    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd1 = new InterstitialAd(this);
        interstitialAd1.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd1.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });
        return interstitialAd1;
    }

    /**
     * Needs interstitialAd already assigned, which is why onCreate creates it first.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Shows nothing if the ad has not finished loading; the caller carries on regardless.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Builds a non-cancellable translucent dialog that fills the whole display, since both factors
     * are 1.0, with a blinking image and three choices that rewrite the rate-cycle preferences. It
     * is only shown while AppHelper.rateDialogShown is true, and this class sets that flag only in
     * the later button.
     */
    public void showRateDialog() {
        final Dialog dialog = new Dialog(ShareActivity.this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        double widthFactor = 1.0;
        double heightFactor = 1.0;

        // height
        int dialogBoxHeight = (int) (dm.heightPixels * heightFactor);

        // width
        int dialogBoxWidth = (int) (dm.widthPixels * widthFactor);

        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.primarytrans);
        dialog.getWindow().setLayout(dialogBoxWidth, dialogBoxHeight);

        dialog.setContentView(R.layout.rate_dialog);

        TextView rateBtn = (TextView) dialog.findViewById(R.id.rate);
        TextView laterBtn = (TextView) dialog.findViewById(R.id.remindlater);
        TextView noThanksBtn = (TextView) dialog.findViewById(R.id.nothanks);


        ImageView image = (ImageView) dialog.findViewById(R.id.img);
        Animation animation = AnimationUtils.loadAnimation(ShareActivity.this,R.anim.blink);
        image.setAnimation(animation);

        rateBtn.setOnClickListener(

                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Rating sets isRated, so from then on checkRateDialog advances the
                        // counter on each open and the prompt returns once the count wraps back to
                        // 1.
                        openPlayStore();
                        dialogCount++;
                        AppHelper.setPrefInt(ShareActivity.this, "dialog_count", dialogCount);
                        AppHelper.setPrefBoolean(ShareActivity.this, "isRated", true);

                        dialog.dismiss();
                    }
                });

        laterBtn.setOnClickListener(

                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Resetting the count to 1 with isRated false makes checkRateDialog
                        // schedule the prompt again on the next open, and the flag lets that
                        // dialog appear.
                        AppHelper.rateDialogShown = true;
                        AppHelper.setPrefBoolean(ShareActivity.this, "isRated", false);
                        AppHelper.setPrefInt(ShareActivity.this, "dialog_count", 1);
                        dialog.cancel();
                    }
                });

        noThanksBtn.setOnClickListener(

                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AppHelper.setPrefBoolean(ShareActivity.this, "isRated", false);
                        // A count of 0 is never 1 and, unrated, never advances: no prompt again.
                        AppHelper.setPrefInt(ShareActivity.this, "dialog_count", 0);
                        dialog.cancel();
                    }
                });

        if (AppHelper.rateDialogShown) {
            dialog.show();
        }
    }

    /**
     * Opens the store page in a fresh task of its own; if no app handles the URI,
     * ActivityNotFoundException is caught and a toast is shown instead.
     */
    public void openPlayStore() {
        Uri uri = Uri.parse(AppHelper.playStoreUrl);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
            super.onBackPressed();

    }

    @Override
    public void onClick(View view) {
        // Built on every click, including the image and album buttons. `imagePath`, the "path" this
        // screen was opened with, must therefore be inside a root the provider exposes, or
        // getUriForFile throws before the switch is reached.
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, AppHelper.appName + " Created By : " + AppHelper.playStoreUrl);
        sharingIntent.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(this, "lanrotra.backgroundchnager.provider",
                        new File(imagePath)));

        switch (view.getId()) {
            // Tapping the image only builds the intent above and shares nothing.
            case R.id.ivFinalImage:
                break;

            case R.id.iv_whatsapp:
                try {
                    // setPackage limits the send to one app; if that app is not installed,
                    // startActivity throws and the toast reports it. The next three apps follow
                    // the same pattern.
                    sharingIntent.setPackage("com.whatsapp");
                    startActivity(sharingIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.iv_facebook:
                try {
                    sharingIntent.setPackage("com.facebook.katana");
                    startActivity(sharingIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.iv_instagram:
                try {
                    sharingIntent.setPackage("com.instagram.android");
                    startActivity(sharingIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.iv_Hike:
                try {
                    sharingIntent.setPackage("com.bsb.hike");
                    startActivity(sharingIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Hike doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.iv_Share_More:

                // A second intent with no package, wrapped in a chooser so the user can pick any
                // app that accepts images.
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("image/*");
                i.putExtra(android.content.Intent.EXTRA_TEXT, AppHelper.appName + " Create By : " + AppHelper.playStoreUrl);
                i.putExtra(Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(this, "lanrotra.backgroundchnager.provider",
                                new File(imagePath)));
                startActivity(Intent.createChooser(i, "Share Image using"));
                break;

            case R.id.album_btn:

                // The ad is shown after the album screen starts, and finish() removes this screen,
                // so pressing back from the album skips it.
                Intent intent = new Intent(ShareActivity.this, My_Creation_Activity.class);
                startActivity(intent);
                showInterstitialAd();
                finish();

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // initViews runs before the extras are read; imagePath is only needed once a button is
        // clicked.
        initViews();
        // Created before loadInterstitialAd, which loads into this field.
        interstitialAd = createInterstitialAd();
        loadInterstitialAd();
        Intent intent = getIntent();
        imagePath = intent.getStringExtra("path");
        showTitleBackground = intent.getBooleanExtra("showTbg", false);

        // Replaces whatever initViews put in the image view with the bitmap held in AppHelper.
        finalImageView.setImageBitmap(AppHelper.savedBitmap);
        checkRateDialog();
        Animation animation = AnimationUtils.loadAnimation(ShareActivity.this,
                R.anim.blink);
        albumButton.startAnimation(animation);
    }
}
