/*
 * The Builder collects the settings, and showWithListener constructs the menu and adds its
 * full-screen FrameLayout to the activity's decor view. The root holds the logo and, while the
 * menu is open, one strip that is built fresh on each open and removed on close. The touch
 * listener drives all state changes, and left, the docked side, sets the direction the strip grows
 * in and where its end cap goes.
 */
package ixrelio.floatmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ixrelio.common.Const;

/**
 * The floating logo over the game's activity. A tap opens or closes the strip of items beside it;
 * a drag moves it, and on release it docks to the nearer side.
 */
public class FloatLogoMenu {
    private final Activity act;
    private final List<FloatItem> items;
    private final boolean cicleBg;
    private final int menuColor;
    private final boolean drawNum;
    private final Drawable bgDrawable;
    private final Bitmap leftEnd;
    private final Bitmap rightEnd;
    private final FloatMenuView.OnMenuClickListener menuListener;
    private final FloatMenuView.OnItemClickListener itemListener;
    private final FrameLayout root;
    private final DotImageView logoView;
    /**
     * True while docked on the left; it starts from the Builder's location and is updated by each
     * dock.
     */
    private boolean left;
    /**
     * The open strip, or null when the menu is closed.
     */
    private View strip;

    private FloatLogoMenu(Builder b, FloatMenuView.OnMenuClickListener menuListener, FloatMenuView.OnItemClickListener itemListener) {
        act = b.activity;
        items = b.items;
        cicleBg = b.cicleBg;
        menuColor = b.menuColor;
        drawNum = b.drawNum;
        bgDrawable = b.bgDrawable;
        leftEnd = b.leftEnd;
        rightEnd = b.rightEnd;
        // Any location other than 0 docks the logo on the right.
        left = b.location == 0;
        this.menuListener = menuListener;
        this.itemListener = itemListener;

        root = new FrameLayout(act);
        logoView = new DotImageView(act, b.logo);
        logoView.setDrawNum(drawNum);
        logoView.setDrawDarkBg(true);
        logoView.setDrawMenu(true);
        logoView.setOnTouchListener(new LogoTouch());
        root.addView(logoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Deferred with post because the new root has no size yet; the logo then starts centred
        // one third of the way down, on its side.
        root.post(new Runnable() {
            @Override
            public void run() {
                // An x of 0 or the full width only picks the side inside dock.
                dock(left ? 0 : root.getWidth(), root.getHeight() / 3f);
            }
        });
    }

    public void show() {
        // Adding a view that already has a parent throws, so this check lets show be called again
        // safely.
        if (root.getParent() == null) {
            ((ViewGroup) act.getWindow().getDecorView()).addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        logoView.setStatus(DotImageView.NORMAL);
    }

    public void hide() {
        // Closing first means the next show starts with the menu closed.
        closeStrip();
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }

    private void openStrip() {
        // Records in the SDK preferences that the menu has been opened, then redraws the logo.
        act.getSharedPreferences(Const.SDK_PREF, Context.MODE_PRIVATE).edit().putBoolean(Const.FIRST_OPEN_MENU, false).apply();
        logoView.invalidate();

        int itemW = dip2px(MenuSize.getmItemWidth());
        int itemH = dip2px(MenuSize.getmItemHeight());
        FloatMenuView fmv = new FloatMenuView.Builder(act).setFloatItems(items)
                .setStatus(left ? FloatMenuView.STATUS_LEFT : FloatMenuView.STATUS_RIGHT)
                .setCicleBg(cicleBg).setMenuBackgroundColor(menuColor).drawNum(drawNum).create();
        // Places item 0 next to the logo on either side. With 3 items docked right, offset is 2,
        // so items 0, 1 and 2 get slots 2, 1 and 0 and their rects start at 2w, w and 0.
        int offset = left ? 0 : items.size() - 1;
        ArrayList<ItemView> views = new ArrayList<>();
        List<RectF> rects = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ItemView iv = new ItemView(act);
            iv.init(i, 0f, 0f, itemW, itemH, offset, items.get(i), 0, 2, menuColor);
            fmv.addView(iv);
            views.add(iv);
            int slot = Math.abs(offset - i);
            // The hit rect of each item, in slot coordinates within the item area.
            rects.add(new RectF(itemW * slot, 0, itemW * (slot + 1), itemH));
            iv.startAnim();
        }
        fmv.setItemViewList(views);
        fmv.setmItemRectList(rects);
        fmv.setOnItemClickListener(itemListener);
        fmv.setOnMenuClickListener(new FloatMenuView.OnMenuClickListener() {
            @Override
            public void onItemClick(int pos, String tag) {
                // The strip is removed before the caller's handler runs.
                closeStrip();
                menuListener.onItemClick(pos, tag);
            }

            @Override
            public void dismiss() {
                menuListener.dismiss();
            }
        });

        LinearLayout bar = new LinearLayout(act);
        // Only a BitmapDrawable can tile; tiling repeats the bitmap across the strip's width
        // instead of stretching it.
        if (bgDrawable instanceof BitmapDrawable) {
            ((BitmapDrawable) bgDrawable).setTileModeX(Shader.TileMode.REPEAT);
        }
        bar.setBackground(bgDrawable);
        bar.addView(fmv, new LinearLayout.LayoutParams(itemW * items.size(), itemH));
        ImageView end = new ImageView(act);
        // The cap goes at the end away from the logo: rightEnd is appended after the items when
        // docked left, and leftEnd is inserted at index 0 when docked right.
        end.setImageBitmap(left ? rightEnd : leftEnd);
        bar.addView(end, left ? bar.getChildCount() : 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemH));
        // Measuring before layout gives the width needed to right-align the strip.
        bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // On the right the strip's right edge meets the logo's right edge: with the logo at x 1000
        // and width 100, a 500 px strip starts at 600.
        bar.setX(left ? logoView.getX() : logoView.getX() + logoView.getWidth() - bar.getMeasuredWidth());
        // Centres the strip on the logo vertically: a 120 px logo and an 80 px item height give an
        // offset of 20.
        bar.setY(logoView.getY() + (logoView.getHeight() - itemH) / 2f);
        // Index 0 puts the strip behind the logo, so the logo stays on top.
        root.addView(bar, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        strip = bar;
    }

    private void closeStrip() {
        if (strip != null) {
            root.removeView(strip);
            strip = null;
        }
    }

    /**
     * Puts the logo centred at y on the side nearer to x.
     */
    private void dock(float x, float y) {
        // The side comes from the release x against half the width: on a 1080 px root, x 600 docks
        // right.
        left = x < root.getWidth() / 2f;
        logoView.setX(left ? 0 : root.getWidth() - logoView.getWidth());
        // Centres the logo on y and clamps it to the screen: with a root 1920 px high, a 120 px
        // logo and y 1900, the top would be 1840 and is clamped to 1800.
        logoView.setY(Math.max(0, Math.min(y - logoView.getHeight() / 2f, root.getHeight() - logoView.getHeight())));
    }

    private int dip2px(float dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 33 dp at density 1.5 is 49.5,
        // which gives 50.
        return (int) (dip * act.getResources().getDisplayMetrics().density + 0.5f);
    }

    private class LogoTouch implements View.OnTouchListener {
        /**
         * Screen coordinates of the last ACTION_DOWN, used to measure how far the finger has
         * moved.
         */
        private float downX, downY;
        private boolean dragging;

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getRawX();
                    downY = e.getRawY();
                    dragging = false;
                    logoView.setStatus(DotImageView.NORMAL);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int slop = ViewConfiguration.get(act).getScaledTouchSlop();
                    // A drag begins only after the finger passes the system touch slop, and it
                    // lasts until the next ACTION_DOWN.
                    if (!dragging && Math.hypot(e.getRawX() - downX, e.getRawY() - downY) > slop) {
                        dragging = true;
                        // The strip is dropped as soon as a drag starts, so it does not stay
                        // behind at the old place.
                        closeStrip();
                    }
                    if (dragging) {
                        // Keeps the logo centred under the finger while dragging.
                        logoView.setX(e.getRawX() - logoView.getWidth() / 2f);
                        logoView.setY(e.getRawY() - logoView.getHeight() / 2f);
                        logoView.setDraging(true, 0, false);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        dock(e.getRawX(), e.getRawY());
                    } else if (strip == null) {
                        openStrip();
                    } else {
                        closeStrip();
                    }
                    return true;
            }
            // Other actions, such as ACTION_CANCEL, are not consumed and change nothing.
            return false;
        }
    }

    public static class Builder {
        private Activity activity;
        private Bitmap logo;
        private boolean cicleBg;
        private int menuColor;
        private Drawable bgDrawable;
        /**
         * With an empty list, opening the menu still adds a strip that holds only the end cap.
         */
        private List<FloatItem> items = new ArrayList<>();
        private int location;
        private boolean drawNum;
        private Bitmap leftEnd;
        private Bitmap rightEnd;

        public Builder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder logo(Bitmap logo) {
            this.logo = logo;
            return this;
        }

        public Builder drawCicleMenuBg(boolean cicle) {
            cicleBg = cicle;
            return this;
        }

        public Builder backMenuColor(int color) {
            menuColor = color;
            return this;
        }

        public Builder setBgDrawable(Drawable drawable) {
            bgDrawable = drawable;
            return this;
        }

        public Builder setFloatItems(List<FloatItem> items) {
            this.items = items;
            return this;
        }

        /**
         * 0 docks the logo on the left, 1 on the right.
         */
        public Builder defaultLocation(int location) {
            this.location = location;
            return this;
        }

        public Builder drawRedPointNum(boolean drawNum) {
            this.drawNum = drawNum;
            return this;
        }

        public Builder setLeft_endbg(Bitmap bitmap) {
            leftEnd = bitmap;
            return this;
        }

        public Builder setRight_endbg(Bitmap bitmap) {
            rightEnd = bitmap;
            return this;
        }

        /**
         * The constructor is private, so this method is the only way to create a menu, and the
         * menu is shown as soon as it is built.
         */
        public FloatLogoMenu showWithListener(FloatMenuView.OnMenuClickListener menuListener, FloatMenuView.OnItemClickListener itemListener) {
            FloatLogoMenu menu = new FloatLogoMenu(this, menuListener, itemListener);
            menu.show();
            return menu;
        }
    }
}
