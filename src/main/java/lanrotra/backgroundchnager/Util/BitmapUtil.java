package lanrotra.backgroundchnager.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding, scaling and copying of the bitmaps that the screens show.
 */
public class BitmapUtil {

    /** Scales the bitmap to fit inside maxWidth x maxHeight, keeping its aspect ratio. */
    public static Bitmap resizeBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        float ratio = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * ratio));
        int height = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Decodes the image behind a content or file Uri, subsampled to about requiredSize wide.
     * Gives null when the data is no image.
     */
    public static Bitmap decodeUri(Uri uri, Context context, int requiredSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream input = context.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(input, null, options);
        } finally {
            input.close();
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = SampleSizeUtil.calculateInSampleSize(options, requiredSize,
                (int) ((long) requiredSize * options.outHeight / options.outWidth));
        options.inJustDecodeBounds = false;
        input = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(input, null, options);
        } finally {
            input.close();
        }
    }

    /** A mutable ARGB_8888 copy that the next screen owns. */
    public static Bitmap prepareBitmap(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
