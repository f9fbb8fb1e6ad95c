/*
 * Draws a round floating logo button of fixed size: a white circle, a centred bitmap, an optional
 * red tip dot for a first-time menu hint, and an optional red numeric badge. A status value
 * (NORMAL, HIDE_LEFT, HIDE_RIGHT) shifts the whole drawing sideways so that part of it is tucked
 * off the view's edge. The first setDotNum call runs a three-second alpha pulse on the white
 * circle and applies the badge number when the pulse ends; later calls update the badge directly.
 * setDraging starts a one-second animator while the button is dragged in NORMAL status, and the
 * white circle is hidden until that animator ends.
 */
package ixrelio.floatmenu;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class DotImageView extends View {
    public static final int NORMAL = 0;//原状态
    public static final int HIDE_LEFT = 1;//左半藏
    public static final int HIDE_RIGHT = 2;//右半藏

    /**
     * Fraction of the view width that onDraw shifts the drawing by when hidden; for a 100 px wide
     * view, HIDE_LEFT moves it 40 px left and HIDE_RIGHT 40 px right.
     */
    private static final float hideOffset = 0.4f;//偏移量
    private boolean mIsResetPosition;
    /**
     * Only used to open shared preferences for the first-menu tip in onDraw.
     */
    private Context mActivity;

    private String dotNum = null;

    private Bitmap mBitmap;
    private Camera mCamera;
    private Matrix mMatrix;
    /**
     * Written by the drag animator and not read by onDraw.
     */
    private float mRolateValue = 1f;
    /**
     * Zero means no pulse is running, and then onDraw leaves the white circle fully opaque.
     */
    private float mAlphValue;
    /**
     * Stays false until the first pulse animation ends, and setDotNum uses it to choose between
     * animating and refreshing.
     */
    private boolean inited = false;

    /**
     * Field initialisers run after the View constructor, so getContext() already works inside
     * dip2px here.
     */
    private final int mLogoBackgroundRadius = dip2px(MenuSize.getmLogoBackgroundRadius());//背景
    private final int mLogoWhiteRadius = dip2px(MenuSize.getmLogoWhiteRadius());
    /**
     * 角标半径，有数字
     */
    private final int mRedPointRadiusWithNum = dip2px(0.0f);
    /**
     * 无数字
     */
    private final int mRedPointRadius = dip2px(0.0f);
    /**
     * The badge centre sits this far up from the view centre and this far sideways toward the side
     * that stays visible.
     */
    private final int mRedPointOffset = dip2px(10.0f);
    private float scaleOffset;
    private boolean isDraging = false;//拖拽
    private LinearInterpolator mLinearInterpolator = new LinearInterpolator();
    public boolean mDrawDarkBg = true;
    private boolean mDrawNum = false;
    private int mStatus = NORMAL;
    /**
     * Holds the status drawn in the previous frame; onDraw updates it as its last step and uses it
     * to balance canvas restores and to place the badge in NORMAL status.
     */
    private int mLastStatus = mStatus;
    private boolean drawMenu = false;
    private Paint mPaint;
    private Paint mPaintBg;
    private int mBgColor = 0x99000000;
    private static final String TAG = "DotImageView";

    public DotImageView(Context context) {
        super(context);
        mActivity = context;
        init();
    }

    public DotImageView(Context context, Bitmap bitmap) {
        super(context);
        mActivity = context;
        mBitmap = bitmap;
        init();
    }

    public DotImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mActivity = context;
        init();
    }

    public DotImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mActivity = context;
        init();
    }

    /**
     * Unlike setDrawDarkBg and setStatus, the plain setters here do not invalidate, so their
     * changes show only on the next redraw.
     */
    public void setBgColor(int bgColor) {
        mBgColor = bgColor;
    }

    public void setDrawNum(boolean drawNum) {
        mDrawNum = drawNum;
    }

    public void setDrawDarkBg(boolean drawDarkBg) {
        mDrawDarkBg = drawDarkBg;
        invalidate();
    }

    public int getStatus(){
        return mStatus;
    }
    /**
     * Clearing isDraging lets the white circle draw again, and any non-NORMAL status forces
     * mDrawDarkBg back to true.
     */
    public void setStatus(int status) {
        mStatus = status;
        isDraging = false;
        if (mStatus != NORMAL) {
            setDrawNum(mDrawNum);
            mDrawDarkBg = true;
        }
        invalidate();
    }

    public void setDrawMenu(boolean drawFirstMenu) {
        drawMenu = drawFirstMenu;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);//是否抗锯齿
        mPaint.setTextSize(sp2px(10.0f));
        mPaint.setStyle(Paint.Style.FILL);
        mPaintBg = new Paint();
        mPaintBg.setAntiAlias(true);//是否抗锯齿
        mPaintBg.setStyle(Paint.Style.FILL);
        mPaintBg.setColor(mBgColor);
        mCamera = new Camera();
        mMatrix = new Matrix();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming specs are overridden: the view is always a square whose side is twice the
        // background radius in pixels.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mLogoBackgroundRadius * 2, mLogoBackgroundRadius * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        // Both save calls are matched by exactly one restore per frame, either in the NORMAL
        // branch below or in the guarded restore at the end.
        canvas.save();
        mCamera.save();
        if (mStatus == NORMAL) {
            // Returning to NORMAL from a hidden status pops the save straight away, before
            // anything is drawn.
            if (mLastStatus != NORMAL) {
                canvas.restore();
                mCamera.restore();
            }
        } else if (mStatus == HIDE_LEFT) {
            canvas.translate(-getWidth() * hideOffset, 0);
            canvas.rotate(0, getWidth() / 2, getHeight() / 2);
        } else if (mStatus == HIDE_RIGHT) {
            canvas.translate(getWidth() * hideOffset, 0);

            canvas.rotate(0, getWidth() / 2, getHeight() / 2);
        }
        canvas.save();
        // While a drag animation runs, the white circle is skipped and only the bitmap and the
        // markers are drawn.
        if (!isDraging) {
            if (mDrawDarkBg) {
                mPaintBg.setColor(mBgColor);
            }

            // setColor also resets the paint alpha to 255, so an old pulse alpha never leaks into
            // a later frame.
            mPaint.setColor(Color.WHITE);

            // During the pulse, an animated value of 0.6 gives alpha 153 and a value of 1.0 gives
            // 255.
            if(mAlphValue != 0){
                //透明度
                mPaint.setAlpha((int) (mAlphValue * 255));
            }

            canvas.drawCircle(centerX, centerY, mLogoWhiteRadius, mPaint);
        }
        canvas.restore();
        //logo
        mPaint.setColor(Color.WHITE);
        // mBitmap must be set before the first draw; only the bitmap constructor and setBitmap
        // assign it. Example: a 100 px view with a 60 px bitmap gives x = 50 - 30 = 20.
        int bitmapX = centerX - mBitmap.getWidth()/2;
        int bitmapY = centerY - mBitmap.getHeight()/2;
        canvas.drawBitmap(mBitmap, bitmapX, bitmapY,  mPaint);

        //draw first menu tip
        if(drawMenu) {
            // The flag is read from preferences on every frame and counts as true when it has
            // never been stored.
            SharedPreferences preferences = mActivity.getSharedPreferences("Gtv3SDK", Activity.MODE_PRIVATE);
            boolean isMenu = preferences.getBoolean("FirstOpenMenu", true);
            if(isMenu) {
                Paint tipPaint = new Paint();
                tipPaint.setStyle(Paint.Style.FILL);
                tipPaint.setColor(0x50000000);
                // The tip dot is placed by bitmap size, not view centre: a 60 px bitmap gives
                // centre (48, 12). Its radii of 14 and 12 are raw pixels, so the red dot gets a 2
                // px translucent dark ring.
                canvas.drawCircle(mBitmap.getWidth()-mBitmap.getWidth()/5, mBitmap.getHeight()/5, 14, tipPaint);
                tipPaint.setColor(0xffff0000);
                canvas.drawCircle(mBitmap.getWidth() - mBitmap.getWidth()/5, mBitmap.getHeight()/5, 12, tipPaint);
            }
        }

        // The badge is drawn only when refreshDot has stored a positive number.
        if (!TextUtils.isEmpty(dotNum)) {
            int redPointRadius;
            if (mDrawNum) {
                redPointRadius = mRedPointRadiusWithNum;
            } else {
                redPointRadius = mRedPointRadius;
            }
            mPaint.setColor(Color.RED);
            // When hidden, the badge moves toward the side that stays on screen: right of centre
            // for HIDE_LEFT and left of centre for HIDE_RIGHT.
            if (mStatus == HIDE_LEFT) {
                canvas.drawCircle(centerX + mRedPointOffset, centerY - mRedPointOffset, redPointRadius, mPaint);
                if (mDrawNum) {
                    mPaint.setColor(Color.WHITE);
                    // Text x subtracts half the measured width to centre it on the dot, and the
                    // baseline y adds half the text height so the glyphs sit centred vertically.
                    canvas.drawText(dotNum, -getTextWidth(dotNum, mPaint) / 2f + mRedPointOffset + centerX, getTextHeight(dotNum, mPaint) / 2f - mRedPointOffset + centerY, mPaint);
                }
            } else if (mStatus == HIDE_RIGHT) {
                canvas.drawCircle(centerX - mRedPointOffset, centerY - mRedPointOffset, redPointRadius, mPaint);
                if (mDrawNum) {
                    mPaint.setColor(Color.WHITE);
                    canvas.drawText(dotNum, -getTextWidth(dotNum, mPaint) / 2f - mRedPointOffset + centerX, getTextHeight(dotNum, mPaint) / 2f - mRedPointOffset + centerY, mPaint);

                }
            } else if (mLastStatus == HIDE_LEFT) {
                canvas.drawCircle(centerX + mRedPointOffset, centerY - mRedPointOffset, redPointRadius, mPaint);
                if (mDrawNum) {
                    mPaint.setColor(Color.WHITE);
                    canvas.drawText(dotNum, -getTextWidth(dotNum, mPaint) / 2f + mRedPointOffset + centerX, getTextHeight(dotNum, mPaint) / 2f - mRedPointOffset + centerY, mPaint);
                }
            } else if (mLastStatus == HIDE_RIGHT) {

                canvas.drawCircle(centerX - mRedPointOffset, centerY - mRedPointOffset, redPointRadius, mPaint);
                if (mDrawNum) {
                    mPaint.setColor(Color.WHITE);
                    canvas.drawText(dotNum, -getTextWidth(dotNum, mPaint) / 2f - mRedPointOffset + centerX, getTextHeight(dotNum, mPaint) / 2f - mRedPointOffset + centerY, mPaint);
                }
            }
        }
        // Pops what the top of onDraw saved, unless the NORMAL branch popped it already.
        if (mStatus != NORMAL || mLastStatus == NORMAL) {
            canvas.restore();
            mCamera.restore();
        }
        mLastStatus = mStatus;
    }

    /**
     * Calls made before the first pulse has ended start another pulse, because inited is set only
     * in onAnimationEnd.
     */
    public void setDotNum(int num, Animator.AnimatorListener animatorListener) {
        if (!inited) {
            startAnim(num, animatorListener);
        } else {
            refreshDot(num);
        }
    }

    /**
     * A changed positive number is stored as text and triggers a redraw; an equal number does
     * nothing. Zero or a negative number clears the badge text without invalidating, so it
     * disappears at the next redraw.
     */
    private void refreshDot(int num) {
        if (num > 0) {
            String sd = String.valueOf(num);
            if (!TextUtils.equals(dotNum, sd)) {
                dotNum = sd;
                invalidate();
            }
        } else {
            dotNum = null;
        }
    }

    public void startAnim(final int num, Animator.AnimatorListener animatorListener) {
        // The four keyframes over 3000 ms with a linear interpolator give three 1000 ms segments:
        // alpha 255 to 153, back to 255, then to 153.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.6f,1.0f,0.6f);
        valueAnimator.setInterpolator(mLinearInterpolator);
        valueAnimator.setDuration(3000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                mAlphValue = animatedValue;
                invalidate();
            }
        });
        // The caller's listener is attached to the same animator, so it learns when the pulse ends
        // or is cancelled.
        valueAnimator.addListener(animatorListener);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The badge is applied only here, after the pulse, and later setDotNum calls go
                // straight to refreshDot.
                inited = true;
                refreshDot(num);
                mAlphValue = 0.0f;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled pulse returns the circle to full opacity but leaves inited false.
                mAlphValue = 0.0f;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    public void setDraging(boolean draging, float scaleOffset, boolean isPositionReset) {
        isDraging = draging;
        this.mIsResetPosition = isPositionReset;
        // A new scale offset is kept only if it is positive, so zero or a negative value keeps the
        // previous one.
        if (scaleOffset > 0 && scaleOffset != this.scaleOffset) {
            this.scaleOffset = scaleOffset;
        }
        if (isDraging && mStatus == NORMAL) {
            // Calling again while the animator runs does nothing, so repeated drag events during
            // one second don't stack animators.
            if (mDragingValueAnimator != null && mDragingValueAnimator.isRunning()) {
                return;
            }
            mDragingValueAnimator = ValueAnimator.ofFloat(0.0f,6.0f,12.0f,0.0f);
            mDragingValueAnimator.setInterpolator(mLinearInterpolator);
            mDragingValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    mRolateValue = animatedValue;
                    invalidate();
                }
            });
            mDragingValueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Ending the animation clears the drag flags, so the white circle comes back
                    // even if the caller never reports that the drag has stopped.
                    isDraging = false;
                    mIsResetPosition = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mDragingValueAnimator.setDuration(1000);
            mDragingValueAnimator.start();
        }
    }

    private ValueAnimator mDragingValueAnimator;

    private int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; 10 dp at density 2.75 gives
        // 27.5 + 0.5, truncated to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    private int sp2px(float spValue) {
        // Same rounding as dip2px, but it uses scaledDensity so that the user's font-size setting
        // applies.
        final float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    private float getTextHeight(String string, Paint p) {
        Rect rect = new Rect();
        p.getTextBounds(string, 0, string.length(), rect);
        // The bounds height of the given text is scaled down by 1.1; bounds 11 px high give 10.
        return rect.height() / 1.1f;
    }

    private float getTextWidth(String string, Paint p) {
        return p.measureText(string);
    }
}
