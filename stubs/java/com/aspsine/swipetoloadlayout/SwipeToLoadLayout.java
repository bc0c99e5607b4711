/*
 * A small replacement, written for this app, of the SwipeToLoadLayout library, which no registry
 * serves. Only the members the app calls are here.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds three children, found by the app's ids swipe_refresh_header, swipe_target and
 * swipe_load_more_footer (or, without those ids, by their order). They are stacked top to bottom:
 * the header (GONE unless refreshing), the target filling the rest, the footer (GONE unless
 * loading more).
 * <p>
 * Dragging down while the target cannot scroll up, then letting go, refreshes; dragging up while
 * it cannot scroll down loads more. A drag counts once it passes the touch slop. No pull starts
 * while a refresh or a load is running, or in a direction that has no listener.
 */
public class SwipeToLoadLayout extends ViewGroup {
    private static final int NONE = 0;
    private static final int DOWN = 1;
    private static final int UP = 2;

    private final int touchSlop;
    private View header;
    private View target;
    private View footer;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private int pull = NONE;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /** true shows the header and calls onRefresh (once: not again while already refreshing). */
    public void setRefreshing(boolean refreshing) {
        boolean started = refreshing && !this.refreshing;
        this.refreshing = refreshing;
        show(header, refreshing);
        if (started && onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    /** true shows the footer and calls onLoadMore (once: not again while already loading). */
    public void setLoadingMore(boolean loadingMore) {
        boolean started = loadingMore && !this.loadingMore;
        this.loadingMore = loadingMore;
        show(footer, loadingMore);
        if (started && onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = child("swipe_refresh_header", 0);
        target = child("swipe_target", 1);
        footer = child("swipe_load_more_footer", 2);
        if (target == null && getChildCount() == 1) {
            target = getChildAt(0);
        }
        show(header, false);
        show(footer, false);
    }

    /** The direct child with the app's id of that name, else the child at index of three. */
    private View child(String idName, int index) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        for (int i = 0; id != 0 && i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id) {
                return getChildAt(i);
            }
        }
        return getChildCount() == 3 ? getChildAt(index) : null;
    }

    private static void show(View view, boolean shown) {
        int visibility = shown ? VISIBLE : GONE;
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int rest = height - getPaddingTop() - getPaddingBottom();
        int barHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        for (View bar : new View[]{header, footer}) {
            if (bar != null && bar.getVisibility() != GONE) {
                measureChild(bar, widthMeasureSpec, barHeightSpec);
                rest -= bar.getMeasuredHeight();
            }
        }
        if (target != null) {
            int targetWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
            target.measure(MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, rest), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        for (View child : new View[]{header, target, footer}) {
            if (child != null && child.getVisibility() != GONE) {
                int left = getPaddingLeft();
                child.layout(left, top, left + child.getMeasuredWidth(),
                        top + child.getMeasuredHeight());
                top += child.getMeasuredHeight();
            }
        }
    }

    private boolean canPull() {
        return isEnabled() && target != null && !refreshing && !loadingMore;
    }

    /** Starts a pull once the finger has moved past the slop in a direction the target allows. */
    private void startPull(float dy) {
        if (pull != NONE) {
            return;
        }
        if (dy > touchSlop && onRefreshListener != null && !target.canScrollVertically(-1)) {
            pull = DOWN;
            show(header, true);
        } else if (dy < -touchSlop && onLoadMoreListener != null
                && !target.canScrollVertically(1)) {
            pull = UP;
            show(footer, true);
        }
    }

    /** Ends a pull: on release it refreshes or loads more, on cancel it hides the bar again. */
    private void endPull(boolean released) {
        int ended = pull;
        pull = NONE;
        if (ended == DOWN) {
            if (released) {
                setRefreshing(true);
            } else {
                show(header, refreshing);
            }
        } else if (ended == UP) {
            if (released) {
                setLoadingMore(true);
            } else {
                show(footer, loadingMore);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                startPull(ev.getY() - downY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pull = NONE;
                break;
        }
        return pull != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                startPull(ev.getY() - downY);
                break;
            case MotionEvent.ACTION_UP:
                endPull(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                endPull(false);
                break;
        }
        return true;
    }
}
