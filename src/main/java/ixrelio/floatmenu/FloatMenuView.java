/*
 * Hosts a row of floating-menu items and handles their fade-out and taps. onMeasure sizes the view
 * to one item height and to one item width per entry in mItemList. For STATUS_LEFT or
 * STATUS_RIGHT, onDraw fills mBgRect with mBackgroundColor; any other status draws nothing. On
 * ACTION_DOWN, onTouchEvent hit-tests mItemRectList. The rect at index i maps to entry i of
 * mItemList and of mItemViewList, and a hit goes to the first item click listener and to the menu
 * listener. dismiss fades alpha from 1 to 0 and then detaches the view. Builder gathers items and
 * styling, then applies them to a new instance.
 */
package ixrelio.floatmenu;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FloatMenuView extends ViewGroup {
    /**
     * Only STATUS_LEFT and STATUS_RIGHT are handled by the switches in initView and onDraw.
     */
    public static final int STATUS_LEFT = 3;
    public static final int STATUS_RIGHT = 4;
    private int mStatus = STATUS_RIGHT;
    /**
     * The alpha byte is 0, so by default the drawn background is fully transparent.
     */
    private int mBackgroundColor = 0x00ffffff;

    /**
     * Field initializers run after super(context), so getContext() inside sp2px and dip2px already
     * has a context here.
     */
    private int mFontSizePointNum = sp2px(10);
    private int mFontSizeTitle = sp2px(12);
    /**
     * MenuSize returns dp values, which are turned back into px here. For example, logoSize 120 at
     * density 2 gives 60 dp for the height, and dip2px(60) gives 120 px.
     */
    private int mItemWidth = dip2px(MenuSize.getmItemWidth());
    private int mItemHeight = dip2px(MenuSize.getmItemHeight());
    private int mItemLeft = 0;
    private float mFirstItemTop;
    /**
     * With mRadius 0, the badge circle has radius 0 and offset_top in drawIconTitleDot reduces to
     * (mItemHeight - icon_h) / 2.
     */
    private int mRadius = dip2px(0);
    private final int mRedPointRadiuWithNoNum = dip2px(0);
    private int mCorner = dip2px(2);
    private int mMenuBackgroundColor = 0xFFFFFFFF; //菜单项BG颜色
    private boolean mDrawNum = false;
    private boolean cicleBg = false; //圆型BG

    /**
     * setItemList stores the caller's list by reference, so later changes to it show up in
     * onMeasure and in drawing.
     */
    private List<FloatItem> mItemList = new ArrayList<>();
    /**
     * Stays null until setItemViewList is called. onTouchEvent indexes it by rect position.
     */
    private ArrayList<ItemView> mItemViewList;
    private Paint mPaint;
    private  List<RectF> mItemRectList = new ArrayList<>();
    private ObjectAnimator mAlphaAnim;
    private ArrayList<OnItemClickListener> mItemClickListener = new ArrayList<>();
    private OnMenuClickListener mOnMenuClickListener;
    private RectF mBgRect;

    public FloatMenuView(Context context) {
        // This constructor skips initView, so mPaint, mAlphaAnim and mBgRect remain null.
        // drawBackground and dismiss depend on them.
        super(context);
    }

    /**
     * This and the layout constructors size mBgRect and call initView; Builder.create uses this
     * one. The rect keeps the display size read here and is not refreshed later.
     */
    public FloatMenuView(Context context, int status) {
        super(context);
        // Must be set before initView, whose switch reads mStatus.
        mStatus = status;
        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        mBgRect = new RectF(0, 0, screenWidth, screenHeight);

        initView();
    }

    public FloatMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgRect = new RectF(0, 0, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        initView();
    }

    public FloatMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBgRect = new RectF(0, 0, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        initView();
    }

    public void setItemList(List<FloatItem> itemList) {
        mItemList = itemList;
    }

    public void drawNum(boolean num) {
        mDrawNum = num;
    }

    public void setCicleBg(boolean cicle) {
        cicleBg = cicle;
    }

    public void setMenuBackgroundColor(int color) {
        mMenuBackgroundColor = color;
    }

    /**
     * super is not called, so the color only feeds drawBackground's paint and never becomes the
     * View's own background.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.mBackgroundColor = backgroundColor;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored. For example, 3 items at 120 px each measure 360 x 120.
        setMeasuredDimension(mItemWidth * mItemList.size(), mItemHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < this.getChildCount(); i++) {
            View view = this.getChildAt(i);
            // Every child spans from x 0 to r and from t to b, so all children overlap the full
            // width.
            view.layout(0, t, r, b);
        }
    }

    private void initView() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(sp2px(12));
        // Animates this view's alpha from 1 to 0 over 1000 ms. The end listener below finishes the
        // dismissal.
        mAlphaAnim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        mAlphaAnim.setDuration(1000);
        mAlphaAnim.addListener(new MyAnimListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Without a menu listener the fade still ends at alpha 0, but the view stays
                // attached and no dismiss callback fires.
                if (mOnMenuClickListener != null) {
                    removeView();
                    mOnMenuClickListener.dismiss();
                }
            }
        });

        mFirstItemTop = 0;
        // Both branches set mItemLeft to 0, so slots start at x 0 whatever the status.
        switch (mStatus) {
            case STATUS_LEFT:
                mItemLeft = 0;
                break;
            case STATUS_RIGHT:
                mItemLeft = 0;
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (mStatus) {
            case STATUS_LEFT:
                drawBackground(canvas);
                break;
            case STATUS_RIGHT:
                drawBackground(canvas);
                break;
        }
    }

    private void drawBackground(Canvas canvas) {
        mPaint.setColor(mBackgroundColor);
        canvas.drawRect(mBgRect, mPaint);
    }

    /**
     * Puts item i in slot i. For example, with a 120 px width item 2 covers x 240 to 360. In
     * circle mode the fill is mMenuBackgroundColor; otherwise it is the item's bgColor.
     * drawIconTitleDot gets offset 0, so |0 - i| keeps the same slot.
     */
    private void drawFloatLeftItem(Canvas canvas) {
        mItemRectList.clear();
        for (int i = 0; i < mItemList.size(); i++) {
            canvas.save();
            mPaint.setColor(mMenuBackgroundColor);
            if (cicleBg) {
                canvas.drawCircle(mItemLeft + mItemWidth * i + mItemWidth / 2, mFirstItemTop + mItemHeight / 2, mItemWidth / 2, mPaint);
            } else {
                mPaint.setColor(mItemList.get(i).bgColor);
                canvas.drawRect(mItemLeft + mItemWidth * (i), mFirstItemTop,
                        mItemLeft + mItemWidth + mItemWidth * (i), mFirstItemTop + mItemHeight, mPaint);
            }
            mItemRectList.add(new RectF(mItemLeft + mItemWidth * (i), mFirstItemTop,
                    mItemLeft + mItemWidth + mItemWidth * (i), mFirstItemTop + mItemHeight));

            mPaint.setColor(mItemList.get(i).bgColor);
            drawIconTitleDot(canvas, i, 0);
        }
        canvas.restore();
    }

    /**
     * Mirrors the order. With 3 items, index = 2 - i puts item 0 in slot 2 (x 240 to 360 at a 120
     * px width) and item 2 in slot 0. Passing size - 1 as the offset makes drawIconTitleDot
     * compute the same slot.
     */
    private void drawFloatRightItem(Canvas canvas) {
        mItemRectList.clear();
        int index;
        for (int i = 0; i < mItemList.size(); i++) {
            index = Math.abs(mItemList.size() - 1 - i);
            canvas.save();
            mPaint.setColor(mMenuBackgroundColor);
            if (cicleBg) {
                canvas.drawCircle(mItemLeft + mItemWidth * index + mItemWidth / 2, mFirstItemTop + mItemHeight / 2, mItemWidth / 2, mPaint);
            } else {
                mPaint.setColor(mItemList.get(i).bgColor);
                canvas.drawRect
                        (mItemLeft + mItemWidth * (index),
                                mFirstItemTop,
                                mItemLeft + mItemWidth + mItemWidth * (index),
                                mFirstItemTop + mItemHeight, mPaint);
            }
            // Rect k in this list belongs to item k, not slot k. This keeps onTouchEvent indices
            // aligned with mItemList and mItemViewList.
            mItemRectList.add(new RectF(mItemLeft + mItemWidth * (index),
                    mFirstItemTop,
                    mItemLeft + mItemWidth + (index) * mItemWidth,
                    mFirstItemTop + mItemHeight));
            mPaint.setColor(mItemList.get(i).bgColor);
            drawIconTitleDot(canvas, i, mItemList.size() - 1);
        }
        canvas.restore();
    }

    /**
     * i        当前Item
     * offset   reference index used to compute the item's position
     */
    private void drawIconTitleDot(Canvas canvas, int i, int offset) {
        // Offset 0 gives slot i; offset size - 1 gives the mirrored slot used by the right layout.
        int index = Math.abs(offset - i);
        final FloatItem item = mItemList.get(i);
        if (item.icon != null) {
            // w1 is the slot's horizontal center, and l1 to r1 span the full slot width.
            // mItemWidth / 2 is integer division, so a 121 px width gives 60.
            float w1 = mItemLeft + (mItemWidth / 2) + mItemWidth * index;
            float h1 = mFirstItemTop + mItemHeight / 2;

            float l1 = w1 - mItemWidth / 2;
            float r1 = w1 + mItemWidth / 2;

            float icon_h = mItemHeight * 0.5f;
            // Uses the paint's current text size, which is 12sp from initView or mFontSizePointNum
            // once a numbered badge has been drawn, because setTextSize persists.
            float title_h = getTextHeight(item.getTitle(), mPaint);
            float offset_top = (mItemHeight - icon_h - (float) mRadius) / 2;
            float l2 = l1;
            float r2 = r1;
            // Worked case: height 120, mRadius 0, title_h 20 give icon_h 60 and offset_top 30.
            // That makes t2 = 10 and b2 = 10 + 60 + 50 = 120, so the bitmap is stretched into that
            // rect.
            float t2 = h1 - mItemHeight / 2 + offset_top - title_h;
            float b2 = t2 + icon_h + 2.5f * title_h;

            mPaint.setColor(item.titleColor);
            canvas.drawBitmap(item.icon, null, new RectF(l2, t2, r2, b2), mPaint);
            // TextUtils.isEmpty is true for null as well as "", so a badge appears only for a
            // non-empty dotNum other than "0".
            if (!TextUtils.isEmpty(item.dotNum) && !"0".equals(item.dotNum)) {
                // The badge center sits mItemWidth / 5 right of the slot center and mCorner below
                // t2. For example, width 120 in slot 0 with mCorner 4 px puts it at x 88.
                float w3 = w1 + mItemWidth / 5;
                float h3 = t2;
                float x = w3 + mCorner;
                float y = h3 + mCorner;
                // Both radius fields are initialized to dip2px(0), so the circle radius is 0
                // either way.
                int r = mDrawNum ? mRadius : mRedPointRadiuWithNoNum;
                mPaint.setColor(Color.RED);
                canvas.drawCircle(x, y, r, mPaint);
                if (mDrawNum) {
                    mPaint.setColor(Color.WHITE);
                    mPaint.setTextSize(mFontSizePointNum);
                    // Shifts left by half the measured width and moves the baseline down by half
                    // the bounds height, so the number sits roughly centered on the badge.
                    canvas.drawText(item.dotNum, x - getTextWidth(item.getDotNum(), mPaint) / 2, y + getTextHeight(item.getDotNum(), mPaint) / 2, mPaint);
                }
            }
            mPaint.setColor(item.titleColor);
        }

    }

    public void startAnim() {
        // With no items it returns without redrawing. Otherwise invalidate only schedules onDraw,
        // so settings applied after this call are still used.
        if (mItemList.size() == 0)
            return;
        invalidate();
    }

    public void dismiss() {
        // The isRunning check stops repeat calls during the fade from restarting it at full alpha.
        if (!mAlphaAnim.isRunning()) {
            mAlphaAnim.start();
        }
    }

    private void removeView() {
        // getParent is null while the view is detached, and then nothing is removed.
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup != null) {
            viewGroup.removeView(this);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // When the window becomes GONE, the menu listener is told to dismiss without any fade or
        // removal.
        if (visibility == GONE) {
            if (mOnMenuClickListener != null) {
                mOnMenuClickListener.dismiss();
            }
        }
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * turn dipValue to pxValue
     *
     * @param dipValue dipValue
     */
    private int dip2px(float dipValue) {
        final float scale = this.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest for non-negative input. For example, 2 dp
        // at density 2.75 gives (int)(5.5 + 0.5) = 6.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * sp to px
     *
     * @param spValue spValue
     * @return intValue
     */
    private int sp2px(float spValue) {
        final float fontScale = this.getContext().getResources().getDisplayMetrics().scaledDensity;
        // Uses scaledDensity, so the user's font scale applies. For example, 10 sp at 3.0 gives 30
        // px.
        return (int) (spValue * fontScale + 0.5f);
    }

    private float getTextHeight(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // Shrinks the glyph bounds height by 1.1; 22 px of bounds becomes 20.
        return rect.height() / 1.1f ;
    }

    private float getTextWidth(String text, Paint paint) {
        return paint.measureText(text);
    }


    /**
     * Leaves the other callbacks empty so that anonymous subclasses only need onAnimationEnd.
     */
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

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.mOnMenuClickListener = onMenuClickListener;
    }

    public interface OnMenuClickListener {
        /**
         * pos is the rect index, which matches the index into mItemList, and tag is that item's
         * title.
         */
        void onItemClick(int pos, String tag);

        void dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Listeners are appended, not replaced, but onTouchEvent only ever calls the one at index
        // 0.
        if (mItemClickListener == null) {
            mItemClickListener = new ArrayList<>();
        }
        mItemClickListener.add(listener);
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public void setmItemRectList(List<RectF> mItemRectList) {
        // Replaces the list by reference. The draw helpers clear and refill whichever list is held
        // here.
        this.mItemRectList = mItemRectList;
    }

    public void setItemViewList(ArrayList<ItemView> list) {
        // Entry i must be the view for the item whose rect is at index i.
        mItemViewList = list;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is examined. Returning false on other cases leaves the gesture
        // unconsumed, so Android sends no further events from that gesture to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The first matching rect in list order wins. Because edges are inclusive, a point on
            // a shared border goes to the lower index.
            for (int i = 0; i < mItemRectList.size(); i++) {
                // Hit testing needs a menu listener, at least one item click listener, and an
                // mItemViewList entry for every rect index.
                if (mOnMenuClickListener != null && isPointInRect(new PointF(event.getX(), event.getY()), mItemRectList.get(i))) {
                    mItemClickListener.get(0).onItemClick(mItemViewList.get(i));
                    mOnMenuClickListener.onItemClick(i, mItemList.get(i).title);
                    return true;
                }
            }
        }
        return false;

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    private boolean isPointInRect(PointF p, RectF rectF) {
        // All four bounds are inclusive, so a point exactly on an edge counts as inside.
        return (p.x >= rectF.left && p.x <= rectF.right && p.y >= rectF.top && p.y <= rectF.bottom);
    }

    /**
     * Defaults are STATUS_LEFT, a transparent background and a white item background, while the
     * view itself defaults to STATUS_RIGHT.
     */
    public static class Builder {
        private List<FloatItem> mFloatItems = new ArrayList<>();
        private int mBgColor = Color.TRANSPARENT;
        private Context mActivity;
        private int mStatus = FloatMenuView.STATUS_LEFT;
        private boolean cicleBg = false;
        private int mMenuBackgroundColor = 0xFFFFFFFF;
        private boolean mDrawNum = false;

        public Builder(Context context) {
            mActivity = context;
        }

        public Builder drawNum(boolean num) {
            mDrawNum = num;
            return this;
        }

        public Builder setMenuBackgroundColor(int color) {
            mMenuBackgroundColor = color;
            return this;
        }

        public Builder setCicleBg(boolean cicle) {
            cicleBg = cicle;
            return this;
        }

        public Builder setStatus(int status) {
            this.mStatus = status;
            return this;
        }

        public Builder setFloatItems(List<FloatItem> items) {
            // Keeps the caller's list by reference, so later addItem calls add to that same list.
            this.mFloatItems = items;
            return this;
        }

        public Builder addItem(FloatItem item) {
            this.mFloatItems.add(item);
            return this;
        }

        public Builder addItems(List<FloatItem> item) {
            this.mFloatItems.addAll(item);
            return this;
        }

        public Builder setBackgroundColor(int bgColor) {
            mBgColor = bgColor;
            return this;
        }

        public FloatMenuView create() {
            // This constructor reads the screen size for mBgRect and runs initView with mStatus
            // already set.
            FloatMenuView floatMenuView = new FloatMenuView(mActivity, mStatus);
            // Hands over the builder's list itself, so the view and builder share one list.
            floatMenuView.setItemList(mFloatItems);
            floatMenuView.setBackgroundColor(mBgColor);
            floatMenuView.setCicleBg(cicleBg);
            floatMenuView.startAnim();
            floatMenuView.drawNum(mDrawNum);
            floatMenuView.setMenuBackgroundColor(mMenuBackgroundColor);
            return floatMenuView;
        }


    }
}
