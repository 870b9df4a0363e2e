package editor;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.Shader;

/**
 * Multi-colour gradients for the text preview, each spanning the given width and height.
 */
public class ShaderFactory {

    /**
     * The Point itself is kept, so later changes to it reach shaders made afterwards but not ones
     * already made.
     */
    private Point size;

    public ShaderFactory(Context context, Point size) {
        this.size = size;
    }

    /** Left to right: red, orange, yellow, green, blue, violet. */
    public Shader firstShader() {
        // With null positions the colours are spaced evenly: six colours sit at 0, 0.2, 0.4, 0.6,
        // 0.8 and 1 of the width.
        return new LinearGradient(0, 0, size.x, 0,
                new int[]{0xFFFF0000, 0xFFFF9800, 0xFFFFEB3B, 0xFF4CAF50, 0xFF2196F3, 0xFF9C27B0},
                null, Shader.TileMode.CLAMP);
    }

    /** Top to bottom: pink, purple, cyan. */
    public Shader secondShader() {
        return new LinearGradient(0, 0, 0, size.y,
                new int[]{0xFFE91E63, 0xFF673AB7, 0xFF00BCD4},
                null, Shader.TileMode.CLAMP);
    }

    /** Corner to corner: gold, orange-red, dark blue, teal. */
    public Shader thirdShader() {
        // MIRROR reflects the gradient beyond its end points, where the others repeat the edge
        // colour.
        return new LinearGradient(0, 0, size.x, size.y,
                new int[]{0xFFFFC107, 0xFFFF5722, 0xFF1A237E, 0xFF009688},
                null, Shader.TileMode.MIRROR);
    }
}
