// Stand-in for the maker's cropper library (com.lanrono.cropper): a small working replacement.
// An ImageView that shows a bitmap with a crop frame over it; the user drags the frame or its
// corners, and getCroppedImage() cuts that region out of the bitmap.
package com.lanrono.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    /** setGuidelines: no guidelines. */
    private static final int GUIDELINES_OFF = 0;

    /** setGuidelines: guidelines while the frame is touched. */
    private static final int GUIDELINES_ON_TOUCH = 1;

    /** setGuidelines: guidelines always. */
    private static final int GUIDELINES_ON = 2;

    /** What a touch moves. */
    private static final int NONE = 0, MOVE = 1, TOP_LEFT = 2, TOP_RIGHT = 3, BOTTOM_LEFT = 4, BOTTOM_RIGHT = 5;

    private Bitmap mBitmap;

    /** The crop frame, in bitmap pixels. */
    private final RectF mCropRect = new RectF();

    private boolean mFixedAspectRatio;

    private int mAspectRatioX = 1;

    private int mAspectRatioY = 1;

    private int mGuidelines = GUIDELINES_ON_TOUCH;

    private int mTouched = NONE;

    private float mLastX, mLastY;

    private final float mDensity;

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mGuidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mShadePaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // the frame is mapped onto the picture through the image matrix of FIT_CENTER
        setScaleType(ScaleType.FIT_CENTER);
        mDensity = context.getResources().getDisplayMetrics().density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(0xAAFFFFFF);
        mBorderPaint.setStrokeWidth(2 * mDensity);
        mGuidelinePaint.setStyle(Paint.Style.STROKE);
        mGuidelinePaint.setColor(0x66FFFFFF);
        mGuidelinePaint.setStrokeWidth(mDensity);
        mCornerPaint.setStyle(Paint.Style.STROKE);
        mCornerPaint.setColor(0xFFFFFFFF);
        mCornerPaint.setStrokeWidth(4 * mDensity);
        mShadePaint.setColor(0x99000000);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mBitmap = bm;
        resetCropRect();
    }

    /** true keeps the frame at the ratio of setAspectRatio. */
    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        mFixedAspectRatio = fixedAspectRatio;
        resetCropRect();
    }

    /** The frame's width : height, e.g. 40, 30 for 4:3. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            throw new IllegalArgumentException("aspect ratio must be positive");
        }
        mAspectRatioX = aspectRatioX;
        mAspectRatioY = aspectRatioY;
        resetCropRect();
    }

    /** 0 no guidelines, 1 guidelines while the frame is touched, 2 always. */
    public void setGuidelines(int guidelines) {
        mGuidelines = guidelines;
        invalidate();
    }

    /**
     * The part of the bitmap inside the frame, at the bitmap's own resolution; null with no bitmap.
     */
    public Bitmap getCroppedImage() {
        if (mBitmap == null) {
            return null;
        }
        int left = clamp(Math.round(mCropRect.left), 0, mBitmap.getWidth() - 1);
        int top = clamp(Math.round(mCropRect.top), 0, mBitmap.getHeight() - 1);
        int right = clamp(Math.round(mCropRect.right), left + 1, mBitmap.getWidth());
        int bottom = clamp(Math.round(mCropRect.bottom), top + 1, mBitmap.getHeight());
        return Bitmap.createBitmap(mBitmap, left, top, right - left, bottom - top);
    }

    /** The largest frame of the ratio (or the whole picture when the ratio is free), centred. */
    private void resetCropRect() {
        if (mBitmap == null) {
            mCropRect.setEmpty();
            return;
        }
        float w = mBitmap.getWidth();
        float h = mBitmap.getHeight();
        if (mFixedAspectRatio) {
            float ratio = (float) mAspectRatioX / mAspectRatioY;
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        float left = (mBitmap.getWidth() - w) / 2;
        float top = (mBitmap.getHeight() - h) / 2;
        mCropRect.set(left, top, left + w, top + h);
        invalidate();
    }

    /** Bitmap to view pixels: the image matrix, then the padding. */
    private Matrix viewMatrix() {
        Matrix m = new Matrix(getImageMatrix());
        m.postTranslate(getPaddingLeft(), getPaddingTop());
        return m;
    }

    /** View pixels per bitmap pixel. */
    private float scale() {
        float[] v = new float[9];
        getImageMatrix().getValues(v);
        return v[Matrix.MSCALE_X] > 0 ? v[Matrix.MSCALE_X] : 1f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mCropRect.isEmpty()) {
            return;
        }
        RectF picture = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        RectF frame = new RectF(mCropRect);
        Matrix m = viewMatrix();
        m.mapRect(picture);
        m.mapRect(frame);
        // shade the picture outside the frame
        canvas.drawRect(picture.left, picture.top, picture.right, frame.top, mShadePaint);
        canvas.drawRect(picture.left, frame.bottom, picture.right, picture.bottom, mShadePaint);
        canvas.drawRect(picture.left, frame.top, frame.left, frame.bottom, mShadePaint);
        canvas.drawRect(frame.right, frame.top, picture.right, frame.bottom, mShadePaint);
        if (mGuidelines == GUIDELINES_ON || (mGuidelines == GUIDELINES_ON_TOUCH && mTouched != NONE)) {
            float w3 = frame.width() / 3, h3 = frame.height() / 3;
            for (int i = 1; i <= 2; i++) {
                canvas.drawLine(frame.left + w3 * i, frame.top, frame.left + w3 * i, frame.bottom, mGuidelinePaint);
                canvas.drawLine(frame.left, frame.top + h3 * i, frame.right, frame.top + h3 * i, mGuidelinePaint);
            }
        }
        canvas.drawRect(frame, mBorderPaint);
        float len = 20 * mDensity;
        canvas.drawLine(frame.left, frame.top, frame.left + len, frame.top, mCornerPaint);
        canvas.drawLine(frame.left, frame.top, frame.left, frame.top + len, mCornerPaint);
        canvas.drawLine(frame.right, frame.top, frame.right - len, frame.top, mCornerPaint);
        canvas.drawLine(frame.right, frame.top, frame.right, frame.top + len, mCornerPaint);
        canvas.drawLine(frame.left, frame.bottom, frame.left + len, frame.bottom, mCornerPaint);
        canvas.drawLine(frame.left, frame.bottom, frame.left, frame.bottom - len, mCornerPaint);
        canvas.drawLine(frame.right, frame.bottom, frame.right - len, frame.bottom, mCornerPaint);
        canvas.drawLine(frame.right, frame.bottom, frame.right, frame.bottom - len, mCornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || !isEnabled()) {
            return false;
        }
        // touch point in bitmap pixels
        Matrix inverse = new Matrix();
        viewMatrix().invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouched = pick(p[0], p[1]);
                mLastX = p[0];
                mLastY = p[1];
                if (mTouched == NONE) {
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTouched == MOVE) {
                    moveFrame(p[0] - mLastX, p[1] - mLastY);
                } else if (mTouched != NONE) {
                    dragCorner(p[0], p[1]);
                }
                mLastX = p[0];
                mLastY = p[1];
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouched = NONE;
                invalidate();
                return true;
            default:
                return mTouched != NONE;
        }
    }

    /** The corner near (x, y) (bitmap pixels), else MOVE inside the frame, else NONE. */
    private int pick(float x, float y) {
        float radius = 24 * mDensity / scale();
        boolean left = Math.abs(x - mCropRect.left) <= radius;
        boolean right = Math.abs(x - mCropRect.right) <= radius;
        boolean top = Math.abs(y - mCropRect.top) <= radius;
        boolean bottom = Math.abs(y - mCropRect.bottom) <= radius;
        if (top && left) {
            return TOP_LEFT;
        }
        if (top && right) {
            return TOP_RIGHT;
        }
        if (bottom && left) {
            return BOTTOM_LEFT;
        }
        if (bottom && right) {
            return BOTTOM_RIGHT;
        }
        return mCropRect.contains(x, y) ? MOVE : NONE;
    }

    /** Moves the frame by (dx, dy), keeping it on the picture. */
    private void moveFrame(float dx, float dy) {
        dx = Math.max(-mCropRect.left, Math.min(dx, mBitmap.getWidth() - mCropRect.right));
        dy = Math.max(-mCropRect.top, Math.min(dy, mBitmap.getHeight() - mCropRect.bottom));
        mCropRect.offset(dx, dy);
    }

    /**
     * Drags the touched corner to (x, y) while the opposite corner stays; the frame keeps its
     * ratio when fixed, stays on the picture and keeps a least size.
     */
    private void dragCorner(float x, float y) {
        float anchorX = (mTouched == TOP_LEFT || mTouched == BOTTOM_LEFT) ? mCropRect.right : mCropRect.left;
        float anchorY = (mTouched == TOP_LEFT || mTouched == TOP_RIGHT) ? mCropRect.bottom : mCropRect.top;
        boolean towardsLeft = anchorX == mCropRect.right;
        boolean towardsTop = anchorY == mCropRect.bottom;
        // the room there is from the anchor to the picture's edge
        float roomW = towardsLeft ? anchorX : mBitmap.getWidth() - anchorX;
        float roomH = towardsTop ? anchorY : mBitmap.getHeight() - anchorY;
        float w = Math.min(towardsLeft ? anchorX - x : x - anchorX, roomW);
        float h = Math.min(towardsTop ? anchorY - y : y - anchorY, roomH);
        float min = 40 * mDensity / scale();
        if (mFixedAspectRatio) {
            float ratio = (float) mAspectRatioX / mAspectRatioY;
            if (w / ratio < h) {
                h = w / ratio;
            } else {
                w = h * ratio;
            }
            if (w < min || h < min) {
                // the least frame of the ratio, when it fits
                w = Math.max(min, min * ratio);
                h = w / ratio;
                if (w > roomW || h > roomH) {
                    return;
                }
            }
        } else {
            w = Math.min(Math.max(w, min), roomW);
            h = Math.min(Math.max(h, min), roomH);
        }
        float left = towardsLeft ? anchorX - w : anchorX;
        float top = towardsTop ? anchorY - h : anchorY;
        mCropRect.set(left, top, left + w, top + h);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
