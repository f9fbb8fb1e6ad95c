/*
 * Plays the raw resource R.raw.loading as a looping animation. The resource is decoded once into
 * an android.graphics.Movie when the view is built. onMeasure picks one uniform scale that fits
 * the movie inside the width and height limits, and onLayout centres the scaled movie. onDraw
 * picks the frame from elapsed uptime and then invalidates, so drawing depends on the scale and
 * offset fields that measure and layout set first.
 */
package ixrelio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import ixrelio.gtlib.R;

public class GIFView extends View {

	private Movie mMovie;
	/**
	 * Uptime in ms of the first onDraw; 0 means no frame has been drawn yet.
	 */
	private long mMovieStart = 0;

	private int mMeasuredMovieWidth;
	private int mMeasuredMovieHeight;

	private float mScaleW = 1f, mScaleH = 1f;
	private float mLeft, mTop;

	Paint paint;

	public GIFView(Context context) {
		super(context);
		initializeView();
	}

	public GIFView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeView();
	}

	public GIFView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeView();
	}

	private void initializeView() {
		InputStream is = getContext().getResources().openRawResource(R.raw.loading);
		mMovie = Movie.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mMovie != null) {
			int movieWidth = mMovie.width();
			int movieHeight = mMovie.height();

			float scaleW = 1f, scaleH = 1f;

			int pref = MeasureSpec.getMode(widthMeasureSpec);
			if (pref != MeasureSpec.UNSPECIFIED) {
				int maxW = MeasureSpec.getSize(widthMeasureSpec);
				// An EXACTLY or AT_MOST width of 300 for a 100-wide movie gives scaleW 3;
				// UNSPECIFIED leaves it at 1.
				scaleW = maxW / (float)movieWidth;
			}
			pref = MeasureSpec.getMode(heightMeasureSpec);
			if (pref != MeasureSpec.UNSPECIFIED) {
				int maxH = MeasureSpec.getSize(heightMeasureSpec);
				scaleH = maxH / (float)movieHeight;
			}

			// The smaller factor is used on both axes to keep the aspect ratio: a 100x50 movie in
			// 300x100 gives scaleW 3 and scaleH 2, so the scale is 2 and the measured size is
			// 200x100.
			mScaleW = mScaleH = Math.min(scaleH, scaleW);

			mMeasuredMovieWidth = (int) (movieWidth * mScaleW);
			mMeasuredMovieHeight = (int) (movieHeight * mScaleH);
			setMeasuredDimension(mMeasuredMovieWidth, mMeasuredMovieHeight);
		}
		else //No movie set, just set minimum available size.
			setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) { 
		super.onLayout(changed, left, top, right, bottom);
		// Centres the movie when the view is laid out larger than measured; for example, width 400
		// with a 200-wide movie gives mLeft 100.
		mLeft = (getWidth() - mMeasuredMovieWidth)/2f;
		mTop = (getHeight() - mMeasuredMovieHeight)/2f;
	}


	@Override protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long now = SystemClock.uptimeMillis();

		//If first draw, capture the real start time; set animation to run now.
		if (mMovieStart == 0)
			mMovieStart = now;

		if (mMovie != null) {
			int relTime;

			int dur = mMovie.duration();
			// A zero duration is treated as 1000 ms so the modulo below never divides by zero.
			if (dur == 0)
				dur = 1000;
			relTime = (int)((now - mMovieStart) % dur);

			mMovie.setTime(relTime);
			canvas.save();
			canvas.scale(mScaleW, mScaleH);
			// The canvas is already scaled, so the pixel offsets are divided by the scale to land
			// at mLeft and mTop on screen.
			mMovie.draw(canvas, mLeft/mScaleW, mTop/mScaleH, paint);
			canvas.restore();
			// Asks for another draw at once, which keeps the animation looping for as long as the
			// view is drawn.
			invalidate();
		}
	}
}
