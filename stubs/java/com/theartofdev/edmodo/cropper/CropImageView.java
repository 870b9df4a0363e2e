/*
 * Stand-in for com.theartofdev.edmodo.cropper.CropImageView of the Android-Image-Cropper library,
 * which no registry here serves: the view showing the image with a crop rectangle (the whole image at
 * first; a corner or edge dragged resizes it, a drag inside moves it, a pinch resizes it when multi-touch
 * is on, thirds guidelines drawn when on), with the Guidelines option and the CropResult.
 */
package com.theartofdev.edmodo.cropper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

@SuppressLint("ViewConstructor")
public class CropImageView extends View {

    public enum Guidelines { ON }

    /** What the crop screen hands back: the cropped image's uri. */
    public static class CropResult {
        private final Uri uri;

        CropResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }

    private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16, PINCH = 32;

    private final Bitmap bitmap;
    private final boolean guidelines;
    private final boolean multiTouch;
    /** The crop rectangle in bitmap pixels. */
    private final RectF crop;
    private final RectF shown = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint();
    private final float touchSize;
    private float scale = 1, offsetX, offsetY;
    private int drag;
    private float lastX, lastY, lastSpan;

    CropImageView(Context context, Bitmap bitmap, boolean guidelines, boolean multiTouch) {
        super(context);
        this.bitmap = bitmap;
        this.guidelines = guidelines;
        this.multiTouch = multiTouch;
        crop = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        float density = context.getResources().getDisplayMetrics().density;
        touchSize = 24 * density;
        dimPaint.setColor(0x99000000);
        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        guidePaint.setColor(0xAAFFFFFF);
        guidePaint.setStrokeWidth(density);
    }

    /** The pixels inside the crop rectangle. */
    Bitmap getCroppedImage() {
        int left = Math.round(crop.left), top = Math.round(crop.top);
        return Bitmap.createBitmap(bitmap, left, top,
                Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(crop.width()))),
                Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(crop.height()))));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        offsetX = (w - bitmap.getWidth() * scale) / 2;
        offsetY = (h - bitmap.getHeight() * scale) / 2;
        shown.set(offsetX, offsetY, offsetX + bitmap.getWidth() * scale, offsetY + bitmap.getHeight() * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, null, shown, null);
        float l = offsetX + crop.left * scale, t = offsetY + crop.top * scale;
        float r = offsetX + crop.right * scale, b = offsetY + crop.bottom * scale;
        canvas.drawRect(shown.left, shown.top, shown.right, t, dimPaint);
        canvas.drawRect(shown.left, b, shown.right, shown.bottom, dimPaint);
        canvas.drawRect(shown.left, t, l, b, dimPaint);
        canvas.drawRect(r, t, shown.right, b, dimPaint);
        if (guidelines) {
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(l + (r - l) * i / 3, t, l + (r - l) * i / 3, b, guidePaint);
                canvas.drawLine(l, t + (b - t) * i / 3, r, t + (b - t) * i / 3, guidePaint);
            }
        }
        canvas.drawRect(l, t, r, b, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = (event.getX() - offsetX) / scale, y = (event.getY() - offsetY) / scale;
        float slop = touchSize / scale;
        float min = Math.min(2 * slop, Math.min(bitmap.getWidth(), bitmap.getHeight()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drag = 0;
                boolean inY = y > crop.top - slop && y < crop.bottom + slop;
                boolean inX = x > crop.left - slop && x < crop.right + slop;
                if (inY && Math.abs(x - crop.left) < slop) drag |= LEFT;
                else if (inY && Math.abs(x - crop.right) < slop) drag |= RIGHT;
                if (inX && Math.abs(y - crop.top) < slop) drag |= TOP;
                else if (inX && Math.abs(y - crop.bottom) < slop) drag |= BOTTOM;
                if (drag == 0 && crop.contains(x, y)) drag = MOVE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (multiTouch && event.getPointerCount() == 2) {
                    drag = PINCH;
                    lastSpan = span(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                drag = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX, dy = y - lastY;
                if (drag == PINCH && event.getPointerCount() >= 2) {
                    float span = span(event), factor = lastSpan > 0 ? span / lastSpan : 1;
                    lastSpan = span;
                    float hw = Math.max(min, Math.min(bitmap.getWidth(), crop.width() * factor)) / 2;
                    float hh = Math.max(min, Math.min(bitmap.getHeight(), crop.height() * factor)) / 2;
                    float cx = Math.max(hw, Math.min(bitmap.getWidth() - hw, crop.centerX()));
                    float cy = Math.max(hh, Math.min(bitmap.getHeight() - hh, crop.centerY()));
                    crop.set(cx - hw, cy - hh, cx + hw, cy + hh);
                } else if (drag == MOVE) {
                    crop.offset(Math.max(-crop.left, Math.min(bitmap.getWidth() - crop.right, dx)),
                            Math.max(-crop.top, Math.min(bitmap.getHeight() - crop.bottom, dy)));
                } else {
                    if ((drag & LEFT) != 0) crop.left = Math.max(0, Math.min(crop.right - min, crop.left + dx));
                    if ((drag & RIGHT) != 0) crop.right = Math.min(bitmap.getWidth(), Math.max(crop.left + min, crop.right + dx));
                    if ((drag & TOP) != 0) crop.top = Math.max(0, Math.min(crop.bottom - min, crop.top + dy));
                    if ((drag & BOTTOM) != 0) crop.bottom = Math.min(bitmap.getHeight(), Math.max(crop.top + min, crop.bottom + dy));
                }
                invalidate();
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
