package com.aldemex.zxj.home.model;

import android.view.View;
import android.widget.AbsListView;

import com.aldemex.zxj.home.model.bean.MessageListBean;
import com.aldemex.zxj.home.presenter.HomePageContract;

/**
 * Requests the next message page, 10 items at a time, once the list has come to rest at its end.
 * The footer shows while a page loads.
 */
public class MsgListOnScrollListener implements AbsListView.OnScrollListener {
    private View footer;
    // 显示的最后一个item的位置
    private int lastItem;
    // 总共的item的数量
    private int totalItemCount;

    // 是否正在加载的标志，防止重复加载
    private boolean isLoading;

    //加载更多数据时通知界面更新视图
    private OnLoadDataListener listener;
    private HomePageContract.Presenter mPresenter;
    private int mTotalPage;//向后台获取消息时，总的页数
    private int mCurrentPage;

    public MsgListOnScrollListener(View footer, HomePageContract.Presenter presenter, int totalPages, int currentPage) {
        this.footer = footer;
        this.mPresenter = presenter;
        this.mTotalPage = totalPages;
        this.mCurrentPage = currentPage;
    }

    public void setOnLoadDataListener(OnLoadDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //已滑动到列表末尾且停止滑动时加载下一页
        if (!isLoading && lastItem == totalItemCount) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // The page number goes up before the bounds check. Scrolling past the last page
                // therefore keeps increasing mCurrentPage without sending a request.
                mCurrentPage++;
                loadMoreData();
            }
        }
    }

    private void loadComplete() {
        // 加载完成
        isLoading = false;
        footer.setVisibility(View.GONE);
    }

    private void loadMoreData() {
        // Pages are numbered up to and including mTotalPage. For example, with totalPages 3, page
        // 3 is still loaded.
        if (mCurrentPage <= mTotalPage) {
            // 加载更多
            footer.setVisibility(View.VISIBLE);
            isLoading = true;
            mPresenter.getMessageList(new DataSource.Callback() {
                @Override
                public void onSuccess(Object data) {
                    loadComplete();
                    // The listener must be set before the first load succeeds, or this throws
                    // NullPointerException.
                    listener.onLoadData((MessageListBean) data);
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    // The page number goes back, so the next scroll to the end asks for the failed
                    // page again.
                    mCurrentPage--;
                    loadComplete();
                }
            }, mCurrentPage, 10);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        //记录当前可见的最后一个item的位置及总的item数量
        this.lastItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    public interface OnLoadDataListener {
        void onLoadData(MessageListBean messageListBean);
    }

}
