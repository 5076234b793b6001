/*
 * Shows a bitmap scaled to fit the view on a black background, with a yellow outlined crop
 * rectangle the user drags with one finger, and cuts out the region under that rectangle. The
 * first onDraw with a bitmap calls zoomImg once, which replaces the bitmap with a scaled copy,
 * centres it, and calls changeRectstate to size the rectangle from the display's aspect ratio.
 * onTouchEvent then moves the rectangle inside the scaled bitmap's bounds. tailorBitmap copies the
 * region from the scaled bitmap, so it gives a correct result only after a draw has run zoomImg.
 */
package com.mileno.christian_wallpaper_hd.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

public class TailorView extends View {
	/**
	 * Set by zoomImg so scaling happens once; after that the bitmap field holds the scaled copy.
	 */
	private boolean isScale;
	private boolean isPortrait;
	private float downX, downY;
	/**
	 * Top-left of the crop rectangle in view coordinates.
	 */
	private int rectX, rectY;
	/**
	 * Offset at which the scaled bitmap is drawn inside the view.
	 */
	private int bitmapX, bitmapY;
	private int canvasWidth, canvasHeight;
	private int bitmapWidth, bitmapHeight;
	private int rectWidth, rectHeight;
	private float bitmapScale;
	/**
	 * Display width divided by height; rectScaleH is the inverse, e.g. 1080x1920 gives 0.5625 and
	 * about 1.778.
	 */
	private float rectScaleW;
	private float rectScaleH;
	/**
	 * Margin taken off the limiting side of the rectangle; it stays 0 in this class.
	 */
	private int spaceRect;
	private Bitmap bitmap;

	public TailorView(Context context, Bitmap bitmap) {
		super(context);
		this.bitmap = bitmap;
		spaceRect = 0;
		// The cast requires the context to be an Activity.
		Display dm = ((Activity) context).getWindowManager().getDefaultDisplay();
		rectScaleW = dm.getWidth() * 1.0f / dm.getHeight();
		rectScaleH = dm.getHeight() * 1.0f / dm.getWidth();
		isPortrait = true;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	private Paint getPaint() {
		Paint mPaint = new Paint();
		mPaint.setColor(0xffffff00);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(5);
		return mPaint;
	}

	/**
	 * Subtracting the bitmap offset turns view coordinates into coordinates in the scaled bitmap.
	 */
	public Bitmap tailorBitmap() {
		Bitmap tailorBitmap = Bitmap.createBitmap(this.bitmap, rectX - bitmapX, rectY - bitmapY, rectWidth, rectHeight,
				null, true);
		return tailorBitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint mPaint = getPaint();

		mPaint.setColor(0xff000000);
		mPaint.setStyle(Paint.Style.FILL);
		// 画背景
		canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), mPaint);

		mPaint.setColor(0xffffff00);
		mPaint.setStyle(Paint.Style.STROKE);
		if (bitmap != null) {
			canvasWidth = canvas.getWidth();
			canvasHeight = canvas.getHeight();
			if (!isScale) {
				// zoomImg centres the image using canvasWidth and canvasHeight, so they must be
				// read first.
				bitmap = zoomImg(bitmap, canvasWidth, canvasHeight);
			}
			// 画图片
			canvas.drawBitmap(bitmap, bitmapX, bitmapY, mPaint);
			canvas.drawRect(rectX, rectY, rectX + rectWidth, rectY + rectHeight, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isInvalidate = false;
		if (bitmap != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float touchX = event.getX();
				float touchY = event.getY();
				// The rectangle moves two thirds of the finger's travel, e.g. a 30 px drag moves
				// it 20 px.
				int tempX = (int) (rectX + (touchX - downX) / 3.0f * 2);
				int tempY = (int) (rectY + (touchY - downY) / 3.0f * 2);
				// Each axis is checked on its own, so the rectangle can still slide along an edge
				// it has reached.
				if (tempX >= bitmapX && tempX + rectWidth <= bitmapX + bitmapWidth) {
					rectX = tempX;
				}
				if (tempY >= bitmapY && tempY + rectHeight <= bitmapY + bitmapHeight) {
					rectY = tempY;
				}
				// Moving the anchor makes each MOVE event apply only the distance since the last
				// one.
				downX = touchX;
				downY = touchY;
				isInvalidate = true;
				break;
			}
		}
		// 更新重绘
		if (isInvalidate) {
			invalidate();
		}
		// Returning true only when a bitmap exists keeps the MOVE events coming for the gesture.
		return bitmap != null;
	}

	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	private Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
		// 获得图片的宽高
		int width = bm.getWidth();
		int height = bm.getHeight();

		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// Every branch, including factors equal to 1, keeps the smaller factor, so the image fits
		// inside the view: 500x1000 into 1080x1920 gives 2.16 and 1.92, so 1.92 and 960x1920.
		if (scaleWidth > 1 && scaleHeight > 1) {
			if (scaleWidth > scaleHeight) {
				scaleWidth = scaleHeight;
			} else {
				scaleHeight = scaleWidth;
			}
		} else if (scaleWidth < 1 && scaleHeight > 1) {
			scaleHeight = scaleWidth;
		} else if (scaleHeight < 1 && scaleWidth > 1) {
			scaleWidth = scaleHeight;
		} else {
			if (scaleWidth > scaleHeight) {
				scaleWidth = scaleHeight;
			} else {
				scaleHeight = scaleWidth;
			}
		}

		// 取得想要缩放的matrix参数

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);

		bitmapWidth = newbm.getWidth();
		bitmapHeight = newbm.getHeight();
		Log.d("TailorView", "width:" + bitmapWidth + " height:" + bitmapHeight);
		bitmapScale = bitmapWidth * 1.0f / bitmapHeight;
		bitmapY = 0;
		bitmapX = 0;
		// Spare space is split evenly on one axis only; for the 960x1920 example bitmapX is
		// (1080-960)/2 = 60.
		if (bitmapWidth > bitmapHeight) {
			bitmapY = (canvasHeight - bitmapHeight) / 2;
		} else {
			bitmapX = (canvasWidth - bitmapWidth) / 2;
		}
		// Each rescale resets the rectangle to portrait mode.
		changeRectstate(true);
		isScale = true;
		return newbm;
	}

	/**
	 * 全屏
	 */
	public void allRectstate() {
		rectHeight = bitmapHeight;
		rectWidth = bitmapWidth;
		// With the rectangle as large as the bitmap these offsets reduce to bitmapX and bitmapY.
		rectX = bitmapX + (bitmapWidth - rectWidth) / 2;
		rectY = bitmapY + (bitmapHeight - rectHeight) / 2;
		invalidate();
	}

	/**
	 * 计算裁剪框的高宽及坐标
	 * 
	 * @param isPortrait
	 *            是否竖屏
	 */
	public void changeRectstate(boolean isPortrait) {
		this.isPortrait = isPortrait;
		// 竖屏
		if (isPortrait) {
			// Continuing the example, 0.5 is below 0.5625, so width 960 and height 960/0.5625 =
			// 1706.
			if (bitmapScale >= rectScaleW) {
				rectHeight = bitmapHeight - spaceRect;
				rectWidth = (int) (rectHeight * rectScaleW);
			} else {
				rectWidth = bitmapWidth - spaceRect;
				rectHeight = (int) (rectWidth / rectScaleW);
			}
		} else {
			// In landscape mode the rectangle's width-to-height ratio is the display's
			// height-to-width ratio.
			if (bitmapScale <= rectScaleH) {
				rectWidth = bitmapWidth - spaceRect;
				rectHeight = (int) (rectWidth * rectScaleW);
			} else {
				rectHeight = bitmapHeight - spaceRect;
				rectWidth = (int) (rectHeight / rectScaleW);
			}
		}
		// Centres the rectangle on the bitmap; for 1706 high in 1920, rectY = 107.
		rectX = bitmapX + (bitmapWidth - rectWidth) / 2;
		rectY = bitmapY + (bitmapHeight - rectHeight) / 2;
		invalidate();
	}
}
