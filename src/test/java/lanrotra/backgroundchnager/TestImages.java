package lanrotra.backgroundchnager;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Image files that the tests hand to the app as picked photos. */
public class TestImages {

    public static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    public static File write(File file, Bitmap bitmap, Bitmap.CompressFormat format) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(format, 100, out);
        } finally {
            out.close();
        }
        return file;
    }
}
