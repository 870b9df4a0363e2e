/*
 * Keeps two bitmaps: the edited image, drawn through a view matrix and changed in place, and an
 * untouched source used to restore pixels. Each touch is mapped through the inverse matrix to
 * image pixels. It is then painted or flood-filled, or in position mode it moves and zooms the
 * matrix. Before every edit the image is copied into a bounded undo stack. The last magic tap also
 * keeps its pre-tap image, so it can be run again with a new threshold.
 */
package editing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Cut-out editor view used by MainActivity: draws an editable copy of the image centred in the
 * view and erases, restores, magic-fills, moves, zooms and mirrors it, with undo and redo.
 */
public class Editor extends View {
    public static final int MODE_ERASE = 0;
    public static final int MODE_UNERASE = 1;
    public static final int MODE_MAGIC_REMOVE = 2;
    public static final int MODE_MAGIC_RESTORE = 3;
    public static final int MODE_POSITION = 4;

    /** Undo steps kept at most; each is a full copy of the image. */
    private static final int MAX_STEPS = 10;

    private Bitmap image;
    /**
     * Read-only source for unerase and magic restore. It is never drawn into, only replaced by
     * mirror or undo, so undo steps share it by reference.
     */
    private Bitmap original;
    private Canvas imageCanvas;

    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    /**
     * The matrix at the start of a drag or pinch. Each move rebuilds from it, so changes do not
     * accumulate.
     */
    private final Matrix savedMatrix = new Matrix();

    /**
     * Each entry is {image, original}, with the newest last.
     */
    private final ArrayList<Bitmap[]> undoSteps = new ArrayList<>();
    private final ArrayList<Bitmap[]> redoSteps = new ArrayList<>();

    private int mode = MODE_ERASE;
    private int eraseOffset = 40;
    /**
     * Percentage of 255 allowed per channel: 20 gives a limit of 51, and 100 matches every colour.
     */
    private int magicThreshold = 0;

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;

    // Last magic tap (image pixel) and the image as it was before it; null when nothing to re-apply.
    private Bitmap magicBase;
    private int magicX, magicY;

    /**
     * startDistance 0 means a one-finger drag and a positive value means a pinch. After a finger
     * lifts it is -1, and moves change nothing until the next down.
     */
    private float startX, startY, startDistance, midX, midY;

    public Editor(Context context, Bitmap bitmap, int imageWidth, int imageHeight, int viewWidth, int viewHeight) {
        super(context);
        original = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        setImage(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        // Centres the image using the sizes passed in: a 1080×1920 view and an 800×600 image give
        // an offset of (140, 660).
        matrix.setTranslate((viewWidth - imageWidth) / 2f, (viewHeight - imageHeight) / 2f);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    private void setImage(Bitmap bitmap) {
        image = bitmap;
        // Keeps the alpha channel so that cleared pixels stay transparent. The canvas is rebuilt
        // because it draws only into the bitmap it was made for.
        image.setHasAlpha(true);
        imageCanvas = new Canvas(image);
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Changing mode ends the chance to re-apply the last magic tap.
        magicBase = null;
    }

    public int getMode() {
        return mode;
    }

    public void setEraseOffset(int offset) {
        eraseOffset = offset;
    }

    public void setMagicThreshold(int threshold) {
        magicThreshold = threshold;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(image, matrix, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == MODE_POSITION) {
            position(event);
            return true;
        }
        matrix.invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        int action = event.getActionMasked();
        if (mode == MODE_MAGIC_REMOVE || mode == MODE_MAGIC_RESTORE) {
            if (action == MotionEvent.ACTION_DOWN && p[0] >= 0 && p[1] >= 0
                    && p[0] < image.getWidth() && p[1] < image.getHeight()) {
                // Must come before magicBase is set, because saveStep clears it.
                saveStep();
                magicBase = image.copy(Bitmap.Config.ARGB_8888, false);
                magicX = (int) p[0];
                magicY = (int) p[1];
                magic(mode == MODE_MAGIC_RESTORE);
            }
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            saveStep();
            // Brush width is in screen pixels, so it is divided by the zoom in image pixels.
            strokePaint.setStrokeWidth(eraseOffset / matrix.mapRadius(1f));
            if (mode == MODE_UNERASE) {
                // SRC with a shader over the original copies the original's pixels back in at the
                // same image coordinates. CLEAR, in the branch below, makes pixels transparent
                // instead.
                strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                strokePaint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            } else {
                strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                strokePaint.setShader(null);
            }
            lastX = p[0];
            lastY = p[1];
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (action == MotionEvent.ACTION_DOWN) {
                // Drawing a point on down means a tap with no movement still marks a round dot.
                imageCanvas.drawPoint(p[0], p[1], strokePaint);
            } else {
                imageCanvas.drawLine(lastX, lastY, p[0], p[1], strokePaint);
            }
            lastX = p[0];
            lastY = p[1];
            invalidate();
        }
        return true;
    }

    /** One finger drags the image, two fingers zoom it about their midpoint. */
    private void position(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                startX = event.getX();
                startY = event.getY();
                startDistance = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                savedMatrix.set(matrix);
                startDistance = distance(event);
                midX = (event.getX(0) + event.getX(1)) / 2;
                midY = (event.getY(0) + event.getY(1)) / 2;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Neither branch below applies until a new down, so lifting one finger of a pinch
                // leaves the image where it is.
                startDistance = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startDistance > 0 && event.getPointerCount() > 1) {
                    float scale = distance(event) / startDistance;
                    matrix.set(savedMatrix);
                    // The scale is the ratio of finger spreads: 200 px at the start and 300 px now
                    // give 1.5, about the midpoint fixed at pointer down.
                    matrix.postScale(scale, scale, midX, midY);
                } else if (startDistance == 0) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - startX, event.getY() - startY);
                }
                invalidate();
                break;
        }
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    public void applyMagicRemove() {
        if (magicBase != null) {
            // Runs again from the same pre-tap image with the current threshold, and adds no undo
            // step.
            magic(false);
        }
    }

    public void applyMagicRestore() {
        if (magicBase != null) {
            magic(true);
        }
    }

    /**
     * Starts again from the image before the last tap and clears (or restores from the original)
     * the region around the tapped pixel whose colour is within the threshold, picked on the
     * current image for remove and on the original for restore.
     */
    private void magic(boolean restore) {
        int w = image.getWidth(), h = image.getHeight();
        int[] pixels = new int[w * h];
        int[] source = new int[w * h];
        magicBase.getPixels(pixels, 0, w, 0, 0, w, h);
        (restore ? original : magicBase).getPixels(source, 0, w, 0, 0, w, h);
        // The seed pixel is always changed. Neighbours join only when their colour is close to the
        // seed's, not to the colour of the pixel next to them.
        int seed = source[magicY * w + magicX];
        int limit = magicThreshold * 255 / 100;
        boolean[] seen = new boolean[w * h];
        // The seen array lets each pixel be pushed at most once, so w × h slots cannot overflow.
        int[] stack = new int[w * h];
        int top = 0;
        stack[top++] = magicY * w + magicX;
        seen[magicY * w + magicX] = true;
        while (top > 0) {
            int i = stack[--top];
            pixels[i] = restore ? source[i] : Color.TRANSPARENT;
            int x = i % w, y = i / w;
            // Only four neighbours are checked, and -1 marks one that lies off an edge.
            int[] next = {x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, y > 0 ? i - w : -1, y < h - 1 ? i + w : -1};
            for (int n : next) {
                if (n >= 0 && !seen[n] && close(source[n], seed, limit)) {
                    seen[n] = true;
                    stack[top++] = n;
                }
            }
        }
        image.setPixels(pixels, 0, w, 0, 0, w, h);
        invalidate();
    }

    private static boolean close(int a, int b, int limit) {
        // Every channel, alpha included, must be within the limit, so a limit of 0 accepts only
        // identical colours.
        return Math.abs(Color.alpha(a) - Color.alpha(b)) <= limit
                && Math.abs(Color.red(a) - Color.red(b)) <= limit
                && Math.abs(Color.green(a) - Color.green(b)) <= limit
                && Math.abs(Color.blue(a) - Color.blue(b)) <= limit;
    }

    public void mirror() {
        // The step is saved first. Both bitmaps are flipped, so restore still lines up with the
        // image.
        saveStep();
        original = flip(original);
        setImage(flip(image));
        invalidate();
    }

    private static Bitmap flip(Bitmap bitmap) {
        Bitmap flipped = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(flipped);
        // Mirrors about the vertical centre line, so column x lands at width − 1 − x.
        canvas.scale(-1, 1, bitmap.getWidth() / 2f, 0);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return flipped;
    }

    /** Records the state before an edit as one undo step and drops the redo steps. */
    private void saveStep() {
        // The image is copied because later strokes draw into it. Once more than ten steps are
        // kept, the oldest is dropped.
        undoSteps.add(new Bitmap[]{image.copy(Bitmap.Config.ARGB_8888, true), original});
        if (undoSteps.size() > MAX_STEPS) {
            undoSteps.remove(0);
        }
        redoSteps.clear();
        magicBase = null;
    }

    private void step(ArrayList<Bitmap[]> from, ArrayList<Bitmap[]> to) {
        if (from.isEmpty()) {
            return;
        }
        // The current pair is moved, not copied, because it is replaced just below and is no
        // longer drawn into.
        to.add(new Bitmap[]{image, original});
        Bitmap[] state = from.remove(from.size() - 1);
        original = state[1];
        setImage(state[0]);
        magicBase = null;
        invalidate();
    }

    public void undo() {
        step(undoSteps, redoSteps);
    }

    public void redo() {
        step(redoSteps, undoSteps);
    }

    public boolean canUndo() {
        return !undoSteps.isEmpty();
    }

    public boolean canRedo() {
        return !redoSteps.isEmpty();
    }

    public void refresh() {
        invalidate();
    }

    /** The edited image at its own size, transparency included. */
    public Bitmap getResultBitmap() {
        // Returns a copy at image size that ignores the view matrix, so later edits do not change
        // what the caller holds.
        return image.copy(Bitmap.Config.ARGB_8888, true);
    }
}
