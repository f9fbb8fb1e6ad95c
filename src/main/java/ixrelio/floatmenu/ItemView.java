/*
 * Draws a single menu entry: a circle in mMenuBackgroundColor and, when the item has one, its icon
 * bitmap, both placed at slot |offset - position|. init must run before onDraw, startAnim or
 * getTitle, since it supplies the geometry and item and creates the bounce animator. onMeasure
 * always reports mItemWidth x mItemHeight. startAnim plays a short vertical bounce.
 */
package ixrelio.floatmenu;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class ItemView extends View {

    private Paint mPaint;
    private float mItemLeft;
    private float mFirstItemTop;
    private int mItemWidth;
    private int mItemHeight;
    private int offset;
    private int position;
    private int mCorner;
    private int mRadius;
    private ObjectAnimator mAlphaAnim;
    private FloatItem floatItem;
    private int mMenuBackgroundColor = 0xFFFFFFFF; //菜单项BG颜色

    public ItemView(Context context) {
        super(context);
    }

    public ItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes mRadius in pixels as given but converts corner from dp with dip2px. The animator is
     * rebuilt on each call.
     */
    public void init(int position, float mItemLeft, float mFirstItemTop, int mItemWidth, int mItemHeight, int offset,
                     FloatItem floatItem, int mRadius, int corner, int mMenuBackgroundColor) {
        this.position = position;
        this.mItemLeft = mItemLeft;
        this.mFirstItemTop = mFirstItemTop;
        this.mItemWidth = mItemWidth;
        this.mItemHeight = mItemHeight;
        this.offset = offset;
        this.floatItem = floatItem;
        this.mRadius = mRadius;
        mCorner = dip2px(corner);
        this.mMenuBackgroundColor = mMenuBackgroundColor;
        //动画
        mAlphaAnim = ObjectAnimator.ofFloat(this, "translationY", 0f, 20f, -20f, 0f);
        mAlphaAnim.setDuration(500);
        mAlphaAnim.addListener(new MyAnimListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // A fresh default Paint is made on each draw, and drawIconTitleDot relies on it. That is
        // why the icon code only runs from here.
        mPaint = new Paint();

        mPaint.setColor(mMenuBackgroundColor);
        // Circle diameter equals the item width, centered in slot |offset - position| counted from
        // mItemLeft.
        canvas.drawCircle(mItemLeft + mItemWidth * Math.abs(offset - position) + mItemWidth / 2, mFirstItemTop + mItemHeight / 2, mItemWidth / 2, mPaint);


        drawIconTitleDot(canvas);
    }

    private void drawIconTitleDot(Canvas canvas) {
        // When position equals offset, index is 0 and the slot starts at mItemLeft.
        int index = Math.abs(offset - position);
        if (floatItem.icon != null) {

            float w1 = mItemLeft + (mItemWidth / 2) + mItemWidth * index;
            float h1 = mFirstItemTop + mItemHeight / 2;

            float l1 = w1 - mItemWidth / 2;
            float r1 = w1 + mItemWidth / 2;

            float icon_h = mItemHeight * 0.5f;
            // Measured with the default text size of a new Paint, since no size is set on it.
            float title_h = getTextHeight(floatItem.getTitle(), mPaint);
            float offset_top = (mItemHeight - icon_h - (float) mRadius) / 2;
            float l2 = l1;
            float r2 = r1;
            // For example, height 120, mRadius 0 and title_h 20 give t2 = 10 and b2 = 120, the
            // same rect formula FloatMenuView uses.
            float t2 = h1 - mItemHeight / 2 + offset_top - title_h;
            float b2 = t2 + icon_h + 2.5f * title_h;

            mPaint.setColor(floatItem.titleColor);
            canvas.drawBitmap(floatItem.icon, null, new RectF(l2, t2, r2, b2), mPaint);

            mPaint.setColor(floatItem.titleColor);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The incoming specs are ignored, and the size stays 0 x 0 until init sets the dimensions.
        setMeasuredDimension(mItemWidth, mItemHeight);
    }

    private abstract class MyAnimListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    private float getTextHeight(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // The bounds height is divided by 1.1, so 22 px becomes 20.
        return rect.height() / 1.1f;
    }

    public void startAnim() {
        // Throws a NullPointerException if init has not created mAlphaAnim.
        mAlphaAnim.start();
    }

    /**
     * turn dipValue to pxValue
     *
     * @param dipValue dipValue
     */
    private int dip2px(float dipValue) {
        final float scale = this.getContext().getResources().getDisplayMetrics().density;
        // Rounds to nearest for non-negative input. For example, 2 dp at density 3 gives 6 px.
        return (int) (dipValue * scale + 0.5f);
    }

    public String getTitle() {
        return floatItem.title;
    }
}
