// Stands in for the widget com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView: a RecyclerView that refreshes on a pull at the top and loads more at its end.
package com.wuxiaolong.pullloadmorerecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PullLoadMoreRecyclerView extends LinearLayout {
    private final RecyclerView mRecyclerView;
    private final TextView mFooter;
    private PullLoadMoreListener mListener;
    private boolean isRefresh, isLoadMore, mAtTop;
    private float mDownY;

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setVisibility(GONE);
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (dy > 0 && !isRefresh && !isLoadMore && mListener != null
                        && lm.findLastVisibleItemPosition() == lm.getItemCount() - 1) {
                    isLoadMore = true;
                    mFooter.setVisibility(VISIBLE);
                    mListener.onLoadMore();
                }
            }
        });
    }

    /** A downward drag that starts while the list can't scroll up is a pull to refresh. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mAtTop = !mRecyclerView.canScrollVertically(-1);
        } else if (ev.getAction() == MotionEvent.ACTION_UP && mAtTop && !isRefresh && !isLoadMore && mListener != null
                && ev.getY() - mDownY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            isRefresh = true;
            mListener.onRefresh();
        }
        return super.dispatchTouchEvent(ev);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Only stores the flag, so this stub draws no refresh indicator, unlike the library widget,
     * which also shows or hides its SwipeRefreshLayout spinner.
     */
    public void setRefreshing(boolean refreshing) {
        isRefresh = refreshing;
    }

    public void setFooterViewText(CharSequence text) {
        mFooter.setText(text);
    }

    public void setLinearLayout() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        mListener = listener;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setPullLoadMoreCompleted() {
        isRefresh = false;
        isLoadMore = false;
        mFooter.setVisibility(GONE);
    }

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }
}
