// Stand-in for the SlidingMenu library (not served): a small working replacement. It takes over
// the activity's window content, keeps a left menu and a secondary (right) menu behind it, slides
// the content aside to show one of them, and opens or closes them on a horizontal swipe that does
// not start on an ignored view.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int LEFT_RIGHT = 2;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_WINDOW = 0;

    private final FrameLayout menu;
    private final FrameLayout secondaryMenu;
    private final FrameLayout above;
    private final List<View> ignoredViews = new ArrayList<View>();
    private Drawable shadow, secondaryShadow;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_FULLSCREEN;
    private int behindOffset;
    private int shadowWidth;
    /** 0 content, 1 left menu, 2 secondary menu. */
    private int showing;
    private float downX;
    private boolean swipeAllowed;

    public SlidingMenu(Context context) {
        super(context);
        menu = new FrameLayout(context);
        secondaryMenu = new FrameLayout(context);
        above = new FrameLayout(context);
        menu.setVisibility(GONE);
        secondaryMenu.setVisibility(GONE);
        addView(menu);
        addView(secondaryMenu);
        addView(above);
        setWillNotDraw(false);
    }

    public void setMode(int mode) {
        this.mode = mode;
        if (mode == LEFT && showing == 2) showContent();
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setBehindOffset(int offset) {
        behindOffset = offset;
        requestLayout();
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        shadow = getResources().getDrawable(resId);
    }

    public void setSecondaryShadowDrawable(int resId) {
        secondaryShadow = getResources().getDrawable(resId);
    }

    /** The menus open without a drawn-out slide, so there is nothing to fade. */
    public void setFadeDegree(float degree) {
    }

    /**
     * The slideStyle argument is ignored: the decor view's first child always moves under the
     * menu, which the library does only for SLIDING_WINDOW; for SLIDING_CONTENT the library moves
     * the activity's content view instead.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        above.addView(content);
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutId) {
        menu.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, menu, true);
    }

    public void setSecondaryMenu(int layoutId) {
        secondaryMenu.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, secondaryMenu, true);
    }

    public void addIgnoredView(View view) {
        if (!ignoredViews.contains(view)) ignoredViews.add(view);
    }

    public void removeIgnoredView(View view) {
        ignoredViews.remove(view);
    }

    public boolean isMenuShowing() {
        return showing == 1;
    }

    public boolean isSecondaryMenuShowing() {
        return showing == 2;
    }

    public void showMenu() {
        show(1);
    }

    public void showSecondaryMenu() {
        if (mode == LEFT_RIGHT) show(2);
    }

    public void showContent() {
        show(0);
    }

    /**
     * Menus open and close at once, with none of the library's sliding animation; the content's
     * new translation is only applied by the layout that requestLayout brings on.
     */
    private void show(int which) {
        showing = which;
        menu.setVisibility(which == 1 ? VISIBLE : GONE);
        secondaryMenu.setVisibility(which == 2 ? VISIBLE : GONE);
        requestLayout();
        invalidate();
    }

    private int menuWidth() {
        return Math.max(getWidth() - behindOffset, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left, height = bottom - top, menuWidth = menuWidth();
        measureExactly(menu, menuWidth, height);
        measureExactly(secondaryMenu, menuWidth, height);
        menu.layout(0, 0, menuWidth, height);
        secondaryMenu.layout(width - menuWidth, 0, width, height);
        above.layout(0, 0, width, height);
        above.setTranslationX(showing == 1 ? menuWidth : showing == 2 ? -menuWidth : 0);
    }

    private static void measureExactly(View child, int width, int height) {
        child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int edge = (int) above.getTranslationX();
        Drawable edgeShadow = showing == 1 ? shadow : showing == 2 ? secondaryShadow : null;
        if (edgeShadow != null) {
            int x = showing == 1 ? edge - shadowWidth : getWidth() + edge;
            edgeShadow.setBounds(x, 0, x + shadowWidth, getHeight());
            edgeShadow.draw(canvas);
        }
    }

    private boolean inIgnoredView(MotionEvent ev) {
        Rect rect = new Rect();
        for (View view : ignoredViews) {
            if (view.isShown() && view.getGlobalVisibleRect(rect)
                    && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // Any touch mode other than TOUCHMODE_FULLSCREEN stops a swipe on the content from
                // opening a menu, whereas the library's TOUCHMODE_MARGIN still lets a swipe that
                // starts at the screen edge open it.
                swipeAllowed = !inIgnoredView(ev)
                        && (touchModeAbove == TOUCHMODE_FULLSCREEN || showing != 0);
                // A touch on the content beside an open menu closes the menu.
                return showing != 0 && onContent(ev);
            case MotionEvent.ACTION_MOVE:
                return swipe(ev.getX() - downX);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP && showing != 0 && onContent(ev)) {
            showContent();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            swipe(ev.getX() - downX);
        }
        return true;
    }

    private boolean onContent(MotionEvent ev) {
        float x = ev.getX() - above.getTranslationX();
        return x >= 0 && x <= getWidth();
    }

    private boolean swipe(float dx) {
        if (!swipeAllowed || Math.abs(dx) < ViewConfiguration.get(getContext()).getScaledTouchSlop() * 2) {
            return false;
        }
        swipeAllowed = false;
        if (showing == 0) {
            if (dx > 0) showMenu();
            else showSecondaryMenu();
        } else if ((showing == 1) == (dx < 0)) {
            showContent();
        }
        return true;
    }
}
