/*
 * Turns each named effect into a 4 by 5 colour matrix and sets it as the ImageView's colour
 * filter, or clears the filter for the original look. Each call replaces the previous filter, so
 * effects do not stack, and the bitmap itself is left untouched.
 */
package lanrotra.backgroundchnager.effect;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects for the editing preview and its thumbnails. Each effect is a colour matrix put
 * on the view, so whatever draws the view, a saved capture included, carries it.
 */
public class EffectHelper {

    private static void applyMatrix(ImageView imageView, ColorMatrix matrix) {
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * The array is read row by row: each output channel is its row dotted with red, green, blue,
     * alpha and 1, and the results are clamped to 0 to 255.
     */
    private static void applyMatrix(ImageView imageView, float[] values) {
        applyMatrix(imageView, new ColorMatrix(values));
    }

    /**
     * Saturation 0 gives grey, 1 leaves colours as they are, and above 1 pushes them away from
     * grey.
     */
    private static void applySaturation(ImageView imageView, float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        applyMatrix(imageView, matrix);
    }

    /** Scales each channel and adds an offset to each. */
    private static void applyScale(ImageView imageView, float red, float green, float blue, float offset) {
        // The last row passes alpha through unchanged, here and in every matrix below.
        applyMatrix(imageView, new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0});
    }

    public static void applyOriginalEffect(ImageView imageView) {
        imageView.clearColorFilter();
    }

    /** Grey. */
    public static void applyEffect1(ImageView imageView) {
        applySaturation(imageView, 0f);
    }

    /** Sepia. */
    public static void applyEffect2(ImageView imageView) {
        // White turns to about 255, 255, 239 after clamping, which gives the brown cast.
        applyMatrix(imageView, new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Negative. */
    public static void applyEffect4(ImageView imageView) {
        // Each channel becomes 255 minus itself: 200 turns to 55.
        applyMatrix(imageView, new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});
    }

    /** Brighter. */
    public static void applyEffect5(ImageView imageView) {
        // Adds 50 to each channel: 200 becomes 250, and 220 clamps at 255.
        applyScale(imageView, 1f, 1f, 1f, 50f);
    }

    /** More contrast. */
    public static void applyEffect6(ImageView imageView) {
        // Stretches values around 128: 1.5 times 128 minus 64 is 128 again, while 64 drops to 32
        // and 192 rises to 224.
        applyScale(imageView, 1.5f, 1.5f, 1.5f, -64f);
    }

    /** Warm. */
    public static void applyEffect7(ImageView imageView) {
        applyScale(imageView, 1.2f, 1.05f, 0.8f, 0f);
    }

    /** Cool. */
    public static void applyEffect9(ImageView imageView) {
        applyScale(imageView, 0.8f, 1.05f, 1.2f, 0f);
    }

    /** Vivid. */
    public static void applyEffect10(ImageView imageView) {
        applySaturation(imageView, 2f);
    }

    /** Darker. */
    public static void applyEffect11(ImageView imageView) {
        // 200 becomes 120 in each channel.
        applyScale(imageView, 0.6f, 0.6f, 0.6f, 0f);
    }

    /** Muted. */
    public static void applyEffect12(ImageView imageView) {
        applySaturation(imageView, 0.4f);
    }

    /** Green tint. */
    public static void applyEffect14(ImageView imageView) {
        applyScale(imageView, 0.8f, 1.3f, 0.8f, 0f);
    }

    /** Purple tint. */
    public static void applyEffect15(ImageView imageView) {
        applyScale(imageView, 1.2f, 0.8f, 1.3f, 0f);
    }

    /** Red and blue swapped. */
    public static void applyEffect16(ImageView imageView) {
        applyMatrix(imageView, new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Hard black and white. */
    public static void applyEffect17(ImageView imageView) {
        // All three channels get the same weighted sum minus 384, so the output is grey and mostly
        // clamps to an extreme. Grey 128 sums to about 365 and turns black, while white sums to
        // about 727 and clamps to 255.
        applyMatrix(imageView, new float[]{
                0.85f, 1.67f, 0.33f, 0, -384,
                0.85f, 1.67f, 0.33f, 0, -384,
                0.85f, 1.67f, 0.33f, 0, -384,
                0, 0, 0, 1, 0});
    }

    /** Faded. */
    public static void applyEffect18(ImageView imageView) {
        // Lifts black to 60 and lowers white to about 239, flattening contrast.
        applyScale(imageView, 0.7f, 0.7f, 0.7f, 60f);
    }

    /** Golden. */
    public static void applyEffect19(ImageView imageView) {
        applyScale(imageView, 1.3f, 1.1f, 0.5f, 10f);
    }

    /** Night blue. */
    public static void applyEffect20(ImageView imageView) {
        applyScale(imageView, 0.4f, 0.5f, 0.9f, 0f);
    }

    /** Red channel only. */
    public static void applyEffect21(ImageView imageView) {
        // Every channel copies red, so the result is grey with brightness equal to the red value.
        applyMatrix(imageView, new float[]{
                1, 0, 0, 0, 0,
                1, 0, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Polaroid. */
    public static void applyEffect22(ImageView imageView) {
        applyMatrix(imageView, new float[]{
                1.438f, -0.062f, -0.062f, 0, 0,
                -0.122f, 1.378f, -0.122f, 0, 0,
                -0.016f, -0.016f, 1.483f, 0, 0,
                0, 0, 0, 1, 0});
    }
}
