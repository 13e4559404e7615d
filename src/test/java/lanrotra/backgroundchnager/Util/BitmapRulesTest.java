/*
 * Checks two bitmap helpers under Robolectric: SampleSizeUtil.calculateInSampleSize, given a
 * BitmapFactory.Options with only outWidth and outHeight filled in, and BitmapUtil.resizeBitmap on
 * blank ARGB_8888 bitmaps.
 */
package lanrotra.backgroundchnager.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BitmapRulesTest {

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return SampleSizeUtil.calculateInSampleSize(options, reqWidth, reqHeight);
    }

    @Test
    public void sampleSizeIsLargestPowerOfTwoKeepingBothSidesAtTheRequest() {
        // For 4000x3000 against 972x729, a sample of 4 gives 1000x750, still at least the request,
        // while 8 would give 500x375. For 1001x751, the 4 gives 1000x750, which is too small, so
        // the answer is 2.
        assertEquals(4, sampleSize(4000, 3000, 972, 729));
        assertEquals(2, sampleSize(4000, 3000, 1001, 751));
        // the tighter side decides: 3000 / 4 would fall below 800
        assertEquals(2, sampleSize(4000, 3000, 500, 800));
        assertEquals(1, sampleSize(300, 200, 300, 200));
        assertEquals(1, sampleSize(300, 200, 600, 400));
    }

    @Test
    public void resizeFitsTallAndWideImagesInsideKeepingTheirShape() {
        // For 100x400 fitted into 300x300, the height limits the scale to 0.75, giving 75x300. For
        // 60x30 fitted into 318x363, the width limits the scale to 5.3, giving 318x159.
        Bitmap tall = BitmapUtil.resizeBitmap(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888), 300, 300);
        assertEquals(75, tall.getWidth());
        assertEquals(300, tall.getHeight());

        Bitmap wide = BitmapUtil.resizeBitmap(Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888), 318, 363);
        assertEquals(318, wide.getWidth());
        assertEquals(159, wide.getHeight());
    }
}
