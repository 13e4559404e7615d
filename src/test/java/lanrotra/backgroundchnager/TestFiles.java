package lanrotra.backgroundchnager;

import android.graphics.Bitmap;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

/** Files that the tests hand to the app, and the file provider's view of them. */
public class TestFiles {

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

    /**
     * FileProvider caches the folders it shares, but Robolectric gives each test its own external
     * storage: forget the previous test's folders.
     */
    public static void forgetProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
