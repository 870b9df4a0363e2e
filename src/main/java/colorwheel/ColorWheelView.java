/*
 * Lays out swatch centres and colours whenever the size changes. It draws them as circles, with an
 * outline on the one that matches the selected colour. When a finger lifts, it selects the nearest
 * swatch within reach. The chosen colour is kept here and reported to the listener, which the
 * dialog builder uses to keep its hex field in step.
 */
package colorwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A wheel of colour swatches: one ring per density step, hue going round the circle and
 * saturation growing outwards from white at the centre. A tap picks the nearest swatch.
 */
public class ColorWheelView extends View {

    private ColorDialogOptions options;
    private ColorChangeListener listener;
    private int selectedColor;
    /**
     * Parallel lists: entry i of swatches is the centre of the circle whose colour is entry i of
     * colors.
     */
    private ArrayList<float[]> swatches = new ArrayList<>();
    private ArrayList<Integer> colors = new ArrayList<>();
    private float swatchRadius;
    private Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorWheelView(Context context, ColorDialogOptions options, ColorChangeListener listener) {
        super(context);
        this.options = options;
        this.listener = listener;
        this.selectedColor = options.initialColor;
        outline.setStyle(Paint.Style.STROKE);
        outline.setColor(Color.BLACK);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /** Picks the colour; the listener is told only when it differs from the current one. */
    public void setSelectedColor(int color) {
        if (color == selectedColor) {
            return;
        }
        selectedColor = color;
        invalidate();
        listener.onColorChanged(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width == 0) {
            // When the parent gives no width, the view falls back to 280 dp. A bounded height can
            // shrink it further, and the view is always square.
            width = (int) (280 * getResources().getDisplayMetrics().density);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = Math.min(width, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, width);
    }

    /** Swatch centres {x, y} and their colours, ring by ring from the centre. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        swatches.clear();
        colors.clear();
        // There are at least two rings, so the saturation divisor rings − 1 is never zero. With
        // density 10 and a 560 px view, the step is 28 px and the swatch radius 12.6 px. Ring k
        // has 6k swatches, and ring 0 has one white centre swatch, 271 swatches in all.
        int rings = Math.max(2, options.density);
        float maxRadius = Math.min(w, h) / 2f;
        float step = maxRadius / rings;
        swatchRadius = step * 0.45f;
        float[] hsv = new float[3];
        for (int ring = 0; ring < rings; ring++) {
            float radius = step * ring;
            int count = ring == 0 ? 1 : 6 * ring;
            for (int i = 0; i < count; i++) {
                double angle = 2 * Math.PI * i / count;
                hsv[0] = (float) (360 * i / (double) count);
                // Saturation rises to 1 on the outermost ring; with 10 rings, ring 3 gets 3/9.
                hsv[1] = ring / (float) (rings - 1);
                hsv[2] = 1f;
                // Subtracting the sine places increasing hue counter-clockwise on screen, because
                // y grows downward.
                swatches.add(new float[]{w / 2f + (float) (radius * Math.cos(angle)),
                        h / 2f - (float) (radius * Math.sin(angle))});
                colors.add(Color.HSVToColor(hsv));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        outline.setStrokeWidth(swatchRadius / 4);
        for (int i = 0; i < swatches.size(); i++) {
            float[] swatch = swatches.get(i);
            int color = colors.get(i);
            fill.setColor(color);
            canvas.drawCircle(swatch[0], swatch[1], swatchRadius, fill);
            // A colour typed into the hex field that is not on the wheel is selected but outlines
            // no swatch.
            if (color == selectedColor) {
                canvas.drawCircle(swatch[0], swatch[1], swatchRadius, outline);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int nearest = -1;
            float best = Float.MAX_VALUE;
            for (int i = 0; i < swatches.size(); i++) {
                float dx = swatches.get(i)[0] - event.getX();
                float dy = swatches.get(i)[1] - event.getY();
                float distance = dx * dx + dy * dy;
                if (distance < best) {
                    best = distance;
                    nearest = i;
                }
            }
            // A lift counts only within two swatch radii of a centre, compared on squared
            // distances.
            if (nearest >= 0 && best <= 4 * swatchRadius * swatchRadius) {
                setSelectedColor(colors.get(nearest));
            }
        }
        // Returning true for the down event is what lets the view receive the later up event.
        return true;
    }
}
