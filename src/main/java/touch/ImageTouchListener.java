/*
 * Keeps its drag anchor, pinch baseline and resume flag across the events of one gesture, so one
 * instance shared between several views would mix their gestures.
 */
package touch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and zooms it with two.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private final Context context;
    /**
     * Raw screen coordinates of the last finger position; raw values are used because the view's
     * own coordinates shift as its translation moves it.
     */
    private float lastX, lastY;
    private float startSpan, startScale;
    /**
     * Set when a finger lifts during a pinch; the next one-finger move then only re-anchors lastX
     * and lastY, since they still hold a point from before the pinch and using them would make the
     * view jump.
     */
    private boolean resume;

    public ImageTouchListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                resume = false;
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Baseline for the zoom: later spans are divided by this one and multiplied by the
                // scale the view had at this moment.
                startSpan = span(view, event);
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && resume) {
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    resume = false;
                } else if (event.getPointerCount() == 1) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                } else if (startSpan > 0) {
                    // E.g. fingers 40 px apart at scale 1 that spread to 80 px give 1 × 80 / 40 =
                    // 2.
                    float scale = startScale * span(view, event) / startSpan;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger that stays takes over on its next move
                resume = true;
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this listener.
        return true;
    }

    /** The first two fingers' distance on screen: the view's own span times its current scale. */
    private static float span(View view, MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy) * view.getScaleX();
    }
}
