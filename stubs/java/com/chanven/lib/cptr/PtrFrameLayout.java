// Stand-in for the chanven CommonPullToRefresh library's PtrFrameLayout (not served): a
// FrameLayout around one content view. Pulling the content down (when the PtrHandler allows it)
// past REFRESH_HEIGHT_DP and letting go, or autoRefresh(), starts a refresh through the handler
// until refreshComplete(). With load-more enabled and the content a RecyclerView showing a
// RecyclerAdapterWithHF, a footer is added to the list; tapping it (or, with auto load-more,
// scrolling to the end) asks the OnLoadMoreListener for more until loadMoreComplete(hasMore).
package com.chanven.lib.cptr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

public class PtrFrameLayout extends FrameLayout {
    private static final int REFRESH_HEIGHT_DP = 60;

    private PtrHandler ptrHandler;
    private OnLoadMoreListener onLoadMoreListener;
    private View header;
    private TextView footer;
    private final int touchSlop;
    private float downY;
    private int offset;
    private boolean pulling;
    private boolean refreshing;
    private boolean loadMoreEnable;
    private boolean autoLoadMoreEnable;
    private boolean loadingMore;
    private boolean hasMore = true;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Subclasses give the view shown above the content while it is pulled down. */
    protected void setHeaderView(View view) {
        header = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        view.setVisibility(INVISIBLE);
    }

    /** Subclasses show the pull state in their header. */
    protected void onPullStateChanged(boolean refreshing, boolean releaseToRefresh) {
    }

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    public void autoRefresh() {
        if (refreshing || ptrHandler == null) {
            return;
        }
        refreshing = true;
        // Jumps straight to the refresh offset, where the library scrolls there with an animation.
        moveContent(refreshHeight());
        ptrHandler.onRefreshBegin(this);
    }

    public void refreshComplete() {
        refreshing = false;
        // Snaps the content back at once, where the library scrolls it back with an animation.
        moveContent(0);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setAutoLoadMoreEnable(boolean enable) {
        autoLoadMoreEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        hasMore = enable;
        loadingMore = false;
        View content = getContentView();
        // Only a RecyclerView showing a RecyclerAdapterWithHF gets a footer here; any other
        // content is left without one and no error is raised, where the library also handles
        // ListView and GridView.
        if (!(content instanceof RecyclerView)
                || !(((RecyclerView) content).getAdapter() instanceof RecyclerAdapterWithHF)) {
            return;
        }
        RecyclerView list = (RecyclerView) content;
        RecyclerAdapterWithHF adapter = (RecyclerAdapterWithHF) list.getAdapter();
        if (footer == null) {
            footer = new TextView(getContext());
            footer.setGravity(Gravity.CENTER);
            int padding = refreshHeight() / 4;
            footer.setPadding(padding, padding, padding, padding);
            footer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMore();
                }
            });
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (autoLoadMoreEnable && dy > 0 && !recyclerView.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        }
        if (enable) {
            adapter.addFooter(footer);
        } else {
            adapter.removeFooter(footer);
        }
        updateFooter();
    }

    public void loadMoreComplete(boolean hasMore) {
        loadingMore = false;
        this.hasMore = hasMore;
        updateFooter();
    }

    private void loadMore() {
        if (!loadMoreEnable || !hasMore || loadingMore || onLoadMoreListener == null) {
            return;
        }
        loadingMore = true;
        updateFooter();
        onLoadMoreListener.loadMore();
    }

    private void updateFooter() {
        if (footer != null) {
            footer.setText(loadingMore ? "加载中..." : hasMore ? "点击加载更多" : "没有更多了");
        }
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private int refreshHeight() {
        return (int) (REFRESH_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    private boolean canStartPull(MotionEvent ev) {
        return !pulling && !refreshing && ev.getY() - downY > touchSlop && ptrHandler != null
                && ptrHandler.checkCanDoRefresh(this, getContentView(), header);
    }

    private void moveContent(int y) {
        offset = y;
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(y);
        }
        if (header != null) {
            header.setTranslationY(y - header.getHeight());
            header.setVisibility(y > 0 ? VISIBLE : INVISIBLE);
        }
        onPullStateChanged(refreshing, y >= refreshHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && canStartPull(ev)) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (canStartPull(ev)) {
                    pulling = true;
                }
                if (pulling) {
                    // The pull moves the content half the finger's travel, where the library
                    // divides it by its resistance, 1.7 by default.
                    moveContent((int) Math.max(0, (ev.getY() - downY) / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // The threshold is a fixed 60dp, where the library uses the header height
                    // times a ratio, 1.2 by default.
                    if (offset >= refreshHeight()) {
                        autoRefresh();
                    } else {
                        moveContent(0);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
