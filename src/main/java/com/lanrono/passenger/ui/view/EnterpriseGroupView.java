/*
 * Shows a round avatar. When initName gets a non-blank URL, Picasso loads the image into the held
 * Target, whose callbacks store the bitmap in mHead and redraw. onDraw then paints that bitmap
 * centre-cropped into a circle. With no bitmap (no URL, still loading, or a failed load), it fills
 * a circle with a colour chosen from the name's hash and writes the name's first character in
 * white. initName clears mHead on every call, so the letter shows until a new bitmap arrives.
 */
package com.lanrono.passenger.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * 企业/同事头像：有头像地址时显示圆形头像，没有时在彩色圆上显示名称的第一个字。
 */
public class EnterpriseGroupView extends View {

	/**
	 * These are the fill colours for the letter circle, picked by the name's hash modulo the array
	 * length.
	 */
	private static final int[] COLORS = { 0xff5cacee, 0xfff19149, 0xff8fc31f,
			0xffe5004f, 0xff9c7bd2, 0xff1ab39c };

	private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mImagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String mName = "";
	private String mHeadUrl;
	private Bitmap mHead;

	/** Picasso只弱引用Target，这里持有它直到图片加载完 */
	private final Target mTarget = new Target() {
		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
			mHead = bitmap;
			invalidate();
		}

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
			mHead = null;
			invalidate();
		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
		}
	};

	public EnterpriseGroupView(Context context) {
		this(context, null);
	}

	public EnterpriseGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setFakeBoldText(true);
	}

	/**
	 * 设置名称和头像地址，地址为空时显示名称首字
	 */
	public void initName(String name, String headUrl) {
		// A null name becomes empty, which draws a coloured circle with no letter. Other names are
		// trimmed, so leading spaces never become the shown character.
		mName = name == null ? "" : name.trim();
		mHead = null;
		if (headUrl != null && headUrl.trim().length() > 0) {
			// A different URL cancels this Target's pending request before the new load. With the
			// same URL, the load is simply started again.
			if (!headUrl.equals(mHeadUrl)) {
				Picasso.with(getContext()).cancelRequest(mTarget);
			}
			mHeadUrl = headUrl;
			Picasso.with(getContext()).load(headUrl).into(mTarget);
		} else {
			Picasso.with(getContext()).cancelRequest(mTarget);
			mHeadUrl = null;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		if (size <= 0) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float r = size / 2f;
		if (mHead != null) {
			// The shader is built on each draw so that it always wraps the current mHead.
			BitmapShader shader = new BitmapShader(mHead, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			// Centre-crop the head into the circle.
			float scale = size / Math.min(mHead.getWidth(), mHead.getHeight());
			// Example: a 200x100 bitmap in an 80x80 view gives scale 0.8, making it 160x80. It is
			// then translated to x -40, y 0, so its middle 80px fills the circle.
			Matrix m = new Matrix();
			m.setScale(scale, scale);
			m.postTranslate(cx - mHead.getWidth() * scale / 2f, cy - mHead.getHeight() * scale / 2f);
			shader.setLocalMatrix(m);
			mImagePaint.setShader(shader);
			canvas.drawCircle(cx, cy, r, mImagePaint);
			return;
		}
		// The colour follows the name, so one company always has the same colour.
		mCirclePaint.setColor(COLORS[(mName.hashCode() & 0x7fffffff) % COLORS.length]);
		// The colour index above masks off the sign bit, so a negative hashCode still gives an
		// index from 0 to COLORS.length - 1.
		canvas.drawCircle(cx, cy, r, mCirclePaint);
		if (mName.length() > 0) {
			// The text size equals the radius. Shifting the baseline by half of ascent plus
			// descent centres the glyph vertically on cy.
			mTextPaint.setTextSize(r);
			canvas.drawText(mName.substring(0, 1), cx,
					cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
		}
	}
}
