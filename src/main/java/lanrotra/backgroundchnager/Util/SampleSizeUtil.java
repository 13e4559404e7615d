package lanrotra.backgroundchnager.Util;

import android.graphics.BitmapFactory;

/**
 * Works out how far an image may be subsampled while it is decoded.
 */
public class SampleSizeUtil {

    /**
     * The largest power of two that keeps both decoded sides at or above the requested size
     * (and at least one pixel).
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= Math.max(1, reqWidth)
                && options.outHeight / (inSampleSize * 2) >= Math.max(1, reqHeight)) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
