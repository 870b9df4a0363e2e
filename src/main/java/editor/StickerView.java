/*
 * Draws one bitmap through a single Matrix that holds its position, scale and angle, and changes
 * that matrix from touch input. A new bitmap is centred once the view has a size, whichever of
 * setBitmap and onSizeChanged comes last. A press on the delete handle reports onDelete; a press
 * on the image starts a drag and reports select then bring-to-front; a second finger switches to
 * scaling and turning about the fingers' midpoint. onDraw and the hit tests map the bitmap's
 * corners through the same matrix, so the frame and handle follow every transform.
 */
package editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A layer filling the canvas that draws one image at its own position, scale and angle. In edit
 * mode it shows a frame and a delete handle on the image's top-left corner. Touches outside the
 * image (and the handle) are not taken, so they reach the views below.
 */
public class StickerView extends View {

    /**
     * Callbacks for the owner: onDelete on a press on the handle, and onSelect then onBringToFront
     * on a press on the image.
     */
    public interface OperationListener {
        void onDelete();

        void onSelect(StickerView stickerView);

        void onBringToFront(StickerView stickerView);
    }

    private Bitmap bitmap;
    /**
     * Maps bitmap pixels to view coordinates; drags, scales and turns are post-concatenated, so
     * each applies in view space on top of the earlier ones.
     */
    private final Matrix matrix = new Matrix();
    /**
     * True once the image has been centred, so later size changes leave the user's placement
     * alone; setBitmap clears it so a new image is centred again.
     */
    private boolean placed;
    private boolean inEdit;
    private OperationListener operationListener;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp, e.g. 24 px at density 2; the same radius sizes the drawn circle, the hit test and the
     * X text (1.4 times the radius).
     */
    private final float handleRadius;
    private int mode; // 0 none, 1 drag, 2 scale and turn
    /**
     * lastX and lastY anchor the drag; lastDistance and lastAngle hold the previous two-finger
     * span and angle, so each move applies only the change since the last event.
     */
    private float lastX, lastY, lastDistance, lastAngle;

    public StickerView(Context context) {
        super(context);
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        handlePaint.setColor(Color.RED);
        handlePaint.setTextAlign(Paint.Align.CENTER);
        handlePaint.setTextSize(handleRadius * 1.4f);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        placeInCentre();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    private void placeInCentre() {
        // Before layout the width is 0, so centring waits for onSizeChanged.
        if (placed || bitmap == null || getWidth() == 0) {
            return;
        }
        // E.g. a 400x300 bitmap in a 1080x1920 view is moved by (340, 810); setTranslate also
        // drops any earlier scale or turn.
        matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeInCentre();
    }

    /** The image's corners on the view: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            // i = 0, 2, 4, 6 joins each corner to the next; the modulo wraps i = 6 back to the
            // top-left corner, closing the frame.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            handlePaint.setColor(Color.RED);
            canvas.drawCircle(c[0], c[1], handleRadius, handlePaint);
            handlePaint.setColor(Color.WHITE);
            // A baseline half a radius below the corner puts the X about in the middle of the
            // circle.
            canvas.drawText("X", c[0], c[1] + handleRadius / 2, handlePaint);
        }
    }

    private boolean onDeleteHandle(float x, float y) {
        float[] c = corners();
        // The handle follows the mapped top-left corner, so it stays under the finger after a
        // turn; it only responds in edit mode.
        return inEdit && Math.hypot(x - c[0], y - c[1]) <= handleRadius;
    }

    private boolean onImage(float x, float y) {
        // Mapping the touch back through the inverse tests it against the plain bitmap rectangle:
        // with a translate of (340, 810), a touch at (350, 820) becomes (10, 10) and counts as on
        // the image; edges count as inside.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Checked before the image because the handle circle overlaps the image's corner;
                // where they overlap, delete wins.
                if (onDeleteHandle(event.getX(), event.getY())) {
                    mode = 0;
                    if (operationListener != null) {
                        operationListener.onDelete();
                    }
                    return true;
                }
                // Declining the down event means this view gets no more of the gesture, so it goes
                // to the views below.
                if (!onImage(event.getX(), event.getY())) {
                    return false;
                }
                mode = 1;
                lastX = event.getX();
                lastY = event.getY();
                if (operationListener != null) {
                    operationListener.onSelect(this);
                    operationListener.onBringToFront(this);
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a second finger added to a drag starts scaling and turning; a third finger,
                // or a finger added after a handle press, changes nothing.
                if (mode != 0 && event.getPointerCount() == 2) {
                    mode = 2;
                    lastDistance = distance(event);
                    lastAngle = angle(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                } else if (mode == 2 && event.getPointerCount() >= 2) {
                    float d = distance(event), a = angle(event);
                    float midX = (event.getX(0) + event.getX(1)) / 2, midY = (event.getY(0) + event.getY(1)) / 2;
                    // Skips scaling when the fingers started on the same point, which would divide
                    // by zero; e.g. a span growing from 100 px to 150 px scales by 1.5 about the
                    // midpoint.
                    if (lastDistance > 0) {
                        matrix.postScale(d / lastDistance, d / lastDistance, midX, midY);
                    }
                    // When the line between the fingers crosses the ±180° boundary the difference
                    // comes out near ±360°, which is the same small turn.
                    matrix.postRotate(a - lastAngle, midX, midY);
                    lastDistance = d;
                    lastAngle = a;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting either finger ends the gesture; the finger still down does not drag
                // until a new press.
                mode = 0;
                return true;
            default:
                return true;
        }
    }

    private static float distance(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    private static float angle(MotionEvent e) {
        // Degrees of the line from pointer 0 to pointer 1; with y pointing down, a growing angle
        // is clockwise, the same direction postRotate turns.
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}
