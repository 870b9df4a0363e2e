/*
 * Tints an ImageView through Android's 4x5 colour matrix. Each output channel is a weighted sum of
 * R, G, B and A plus a constant, clamped to 0–255. Only the view's colour filter changes, so
 * switching effects or calling applyOriginal replaces the previous one, and any later read of the
 * bitmap is unaffected.
 */
package alpine.group.autocutpaste;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The colour effects of the effect strip. Each sets a colour-matrix filter on the view (the
 * original clears it); the bitmap itself is left alone.
 */
public class ColorEffects {

    /**
     * Rows are R, G, B and A in that order, and the fifth column is added in 0–255 units. Every
     * matrix here leaves the alpha row as identity, so transparency is kept.
     */
    private static void apply(ImageView imageView, float[] matrix) {
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public static void applyOriginal(ImageView imageView) {
        imageView.clearColorFilter();
    }

    public static void applyGrey(ImageView imageView) {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 replaces each channel with the same weighted luminance, which gives a grey
        // image.
        matrix.setSaturation(0);
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public static void applySepia(ImageView imageView) {
        apply(imageView, new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0});
    }

    public static void applyBloom(ImageView imageView) {
        // Scales each channel by 1.2 and adds 30: a channel of 100 becomes 150, and one of 200
        // becomes 270, which is clamped to 255.
        apply(imageView, new float[]{
                1.2f, 0, 0, 0, 30,
                0, 1.2f, 0, 0, 30,
                0, 0, 1.2f, 0, 30,
                0, 0, 0, 1, 0});
    }

    public static void applyAkkao(ImageView imageView) {
        // Spreads values apart: 1.5 × 100 − 40 = 110, while 40 becomes 20 and 200 becomes 260,
        // which is clamped to 255.
        apply(imageView, new float[]{
                1.5f, 0, 0, 0, -40,
                0, 1.5f, 0, 0, -40,
                0, 0, 1.5f, 0, -40,
                0, 0, 0, 1, 0});
    }

    public static void applyOld(ImageView imageView) {
        apply(imageView, new float[]{
                0.5f, 0.5f, 0.2f, 0, 20,
                0.3f, 0.5f, 0.2f, 0, 10,
                0.2f, 0.3f, 0.2f, 0, 0,
                0, 0, 0, 1, 0});
    }

    public static void applyMoon(ImageView imageView) {
        // All three rows share the weights 0.3, 0.5 and 0.2, so every channel first takes the same
        // brightness; then green gets +10 and blue +40.
        apply(imageView, new float[]{
                0.3f, 0.5f, 0.2f, 0, 0,
                0.3f, 0.5f, 0.2f, 0, 10,
                0.3f, 0.5f, 0.2f, 0, 40,
                0, 0, 0, 1, 0});
    }

    public static void applyNight(ImageView imageView) {
        apply(imageView, new float[]{
                0.4f, 0, 0, 0, 0,
                0, 0.5f, 0, 0, 0,
                0, 0, 0.8f, 0, 20,
                0, 0, 0, 1, 0});
    }

    public static void applyGold(ImageView imageView) {
        apply(imageView, new float[]{
                1.2f, 0.2f, 0, 0, 20,
                0.1f, 1f, 0, 0, 10,
                0, 0, 0.5f, 0, 0,
                0, 0, 0, 1, 0});
    }

    public static void applyBlue(ImageView imageView) {
        apply(imageView, new float[]{
                0.6f, 0, 0, 0, 0,
                0, 0.8f, 0, 0, 0,
                0, 0, 1.3f, 0, 40,
                0, 0, 0, 1, 0});
    }

    public static void applyCharm(ImageView imageView) {
        apply(imageView, new float[]{
                1.1f, 0, 0.1f, 0, 25,
                0, 0.9f, 0, 0, 0,
                0.1f, 0, 1.1f, 0, 25,
                0, 0, 0, 1, 0});
    }

    public static void applyHappy(ImageView imageView) {
        apply(imageView, new float[]{
                1.2f, 0, 0, 0, 20,
                0, 1.2f, 0, 0, 20,
                0, 0, 0.9f, 0, 0,
                0, 0, 0, 1, 0});
    }

    public static void applyCandy(ImageView imageView) {
        apply(imageView, new float[]{
                1.2f, 0, 0, 0, 40,
                0, 0.9f, 0, 0, 0,
                0, 0, 1.1f, 0, 40,
                0, 0, 0, 1, 0});
    }

    public static void applySmoky(ImageView imageView) {
        // Each channel becomes 0.3 × (R + G + B) + 40, so the output is grey. White gives 229.5 +
        // 40, which clamps to 255, and black gives 40.
        apply(imageView, new float[]{
                0.3f, 0.3f, 0.3f, 0, 40,
                0.3f, 0.3f, 0.3f, 0, 40,
                0.3f, 0.3f, 0.3f, 0, 40,
                0, 0, 0, 1, 0});
    }

    public static void applyGreen(ImageView imageView) {
        apply(imageView, new float[]{
                0.7f, 0, 0, 0, 0,
                0, 1.3f, 0, 0, 30,
                0, 0, 0.7f, 0, 0,
                0, 0, 0, 1, 0});
    }

    public static void applyToon(ImageView imageView) {
        // Doubles each channel and subtracts 128, which pushes values towards the ends: 64 and
        // below become 0, 128 stays 128, and 192 and above reach 255.
        apply(imageView, new float[]{
                2f, 0, 0, 0, -128,
                0, 2f, 0, 0, -128,
                0, 0, 2f, 0, -128,
                0, 0, 0, 1, 0});
    }

    public static void applyMoonrise(ImageView imageView) {
        apply(imageView, new float[]{
                0.9f, 0.1f, 0, 0, 30,
                0.1f, 0.7f, 0.1f, 0, 10,
                0, 0.2f, 0.9f, 0, 30,
                0, 0, 0, 1, 0});
    }

    public static void applyMidnight(ImageView imageView) {
        apply(imageView, new float[]{
                0.2f, 0.2f, 0.2f, 0, 0,
                0.2f, 0.2f, 0.2f, 0, 0,
                0.3f, 0.3f, 0.4f, 0, 30,
                0, 0, 0, 1, 0});
    }

    public static void applyExtra(ImageView imageView) {
        // Computes 255 − channel for R, G and B: 0 becomes 255 and 200 becomes 55, while alpha is
        // untouched.
        apply(imageView, new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});
    }
}
