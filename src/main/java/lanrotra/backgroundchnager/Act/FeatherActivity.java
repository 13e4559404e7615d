/*
 * Opens the system image picker as soon as the screen is created and shows no layout of its own.
 * When the picker answers, it decodes the pick into the shared working bitmap and hands over to
 * BackgroundActivity.
 */
package lanrotra.backgroundchnager.Act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.io.IOException;

import lanrotra.backgroundchnager.R;
import lanrotra.backgroundchnager.Util.BitmapUtil;
import lanrotra.backgroundchnager.splashexitdemonew.AppHelper;

/**
 * The app's start: asks for a photo, decodes it into AppHelper.workingBitmap as the cutout and
 * opens BackgroundActivity with it.
 */
public class FeatherActivity extends AppCompatActivity {

    /**
     * Request code that ties the picker's answer back to onActivityResult.
     */
    private static final int PICK_PHOTO = 9082;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
            try {
                // Decoded at about the display width, so a large photo becomes a bitmap near
                // screen size. The cutout reaches the next screen through the static field, not
                // the intent.
                AppHelper.workingBitmap = BitmapUtil.decodeUri(data.getData(), this,
                        getResources().getDisplayMetrics().widthPixels);
            } catch (IOException e) {
                e.printStackTrace();
                AppHelper.workingBitmap = null;
            }
            // Null here covers both a read error and data that holds no image.
            if (AppHelper.workingBitmap == null) {
                Toast.makeText(this, R.string.import_error, Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(this, BackgroundActivity.class));
            }
        }
        // Runs for every result, cancelled or not, so the screen closes once the picker returns.
        finish();
    }
}
