/*
 * Adds load-more to pull-to-refresh. dispatchTouchEvent records where a touch goes down; if the
 * finger lifts higher up while the list's last row is visible, it marks loading, adds the footer
 * and calls the listener. The loading flag blocks further loads until the caller calls
 * setLoading(false), which also removes the footer. The ListView is found among the direct
 * children on first use and then cached.
 */
package com.mw.q;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * SwipeRefreshLayout that also loads more: dragging upward while its ListView shows the last row
 * calls the load listener, with a footer on the list until setLoading(false).
 */
public class RefreshLayout extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    private ListView listView;
    private View footer;
    private OnLoadListener onLoadListener;
    private boolean loading;
    private float downY;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = LayoutInflater.from(context).inflate(R.layout.listview_footer, null, false);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every event still goes on to super, so swipe-to-refresh keeps working.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && downY - event.getY() > 0 && canLoad()) {
            // Example: a touch down at y=300 and up at y=100 gives 300-100=200 > 0, which counts
            // as an upward drag.
            setLoading(true);
            onLoadListener.onLoad();
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean canLoad() {
        ListView list = getListView();
        // The last visible position must be count-1; with 8 rows that is position 7. There is no
        // load while one is pending, or when the listener, list or adapter is missing.
        return !loading && onLoadListener != null && list != null && list.getAdapter() != null
                && list.getLastVisiblePosition() == list.getAdapter().getCount() - 1;
    }

    private ListView getListView() {
        if (listView == null) {
            // If several children are ListViews, the last one found is kept.
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ListView) {
                    listView = (ListView) getChildAt(i);
                }
            }
        }
        return listView;
    }

    /** Removing the footer makes the ListView read its adapter again, showing appended rows. */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (loading) {
            getListView().addFooterView(footer);
        } else {
            getListView().removeFooterView(footer);
        }
    }
}
