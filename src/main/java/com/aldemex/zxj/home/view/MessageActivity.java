/*
 * Shows the user's messages page by page in a swipe list whose one swipe action deletes a message
 * through a HomePagePresenter built without a view. The first page loads at start and again after
 * a login event. showListView builds the adapter, footer and MsgListOnScrollListener once, and
 * later pages coming back through onLoadData are appended to the same list. An empty first page or
 * a failed request shows the no-data container, with an error image and text on failure. EventBus
 * registration in initView is paired with unregistering in onDestroy, where the presenter's
 * pending requests are also unsubscribed.
 */
package com.aldemex.zxj.home.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ConvertUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.LogUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.adapter.MessageListAdapter;
import com.aldemex.zxj.base.BaseFragAct;
import com.aldemex.zxj.bean.LoginTypeEvent;
import com.aldemex.zxj.home.model.DataSource;
import com.aldemex.zxj.home.model.MsgListOnScrollListener;
import com.aldemex.zxj.home.model.bean.MessageListBean;
import com.aldemex.zxj.home.presenter.HomePageContract;
import com.aldemex.zxj.home.presenter.HomePagePresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageActivity extends BaseFragAct implements MsgListOnScrollListener.OnLoadDataListener {
    /**
     * Backing list shared with the adapter; every change to it is followed by
     * notifyDataSetChanged.
     */
    private List<MessageListBean.Detail.RowsBean> mData = new ArrayList<>();
    private SwipeMenuListView mListView;
    private MessageListAdapter mAdapter;
    private View mNoDataContainer;
    private ImageView mNoDataImg;
    private TextView mNoDataText;
    private View mFooter;
    private HomePageContract.Presenter mPresenter;
    /**
     * Page that getData asks for; it stays 1 in this class, so later pages are counted by the
     * scroll listener.
     */
    private int mCurrentPage = 1;

    @Override
    protected int contentView() {
        return R.layout.activity_message;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        initTitleBar(true, "消息中心");
        // Views are found before data is requested, because the request callbacks use the no-data
        // views.
        initView();
        initData();
        initListener();
    }


    private void initView() {
        mListView = (SwipeMenuListView) findViewById(R.id.listView);
        mNoDataContainer = findViewById(R.id.message_no_data);
        mNoDataImg = (ImageView) findViewById(R.id.no_data_img);
        mNoDataText = (TextView) findViewById(R.id.no_data_text);
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xF05050,
                        0xF05050, 0xF05050)));
                // set item width
                openItem.setWidth(ConvertUtils.dp2px(90.0F));
                // set item title
                openItem.setTitle("删除");
                // set item title fontsize
                openItem.setTitleSize(18);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

            }
        };
        // set creator
        mListView.setMenuCreator(creator);
    }

    private void initListener() {
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // The row itself is kept, as rows may be added or removed before the reply comes.
                final MessageListBean.Detail.RowsBean row = mData.get(position);
                //点击删除消息
                mPresenter.deleteMsg(new DataSource.Callback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtils.e("PBL", "data=" + data);
                        mData.remove(row);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(int code, String errMsg) {
                        LogUtils.e("PBL", "code=" + code + "\t errMsg=" + errMsg);
                    }
                }, row.getId(), 0);
                // Returning false lets SwipeMenuListView close the menu after the click.
                return false;
            }
        });
    }

    private void initData() {
        // With a null view the constructor skips setPresenter; only callback-based presenter calls
        // are used here.
        mPresenter = new HomePagePresenter(null);
        getData();
    }

    //获取消息列表的数据
    private void getData() {
        mPresenter.getMessageList(new DataSource.Callback<MessageListBean>() {
            @Override
            public void onSuccess(MessageListBean data) {
                List<MessageListBean.Detail.RowsBean> rows = data.getResult().getRows();
                //如果请求数据为空，就进行界面的显示
                if (rows.size() == 0) {
                    mNoDataContainer.setVisibility(View.VISIBLE);
                } else {
                    showListView(data);
                }
            }

            @Override
            public void onFail(int code, String errMsg) {
                // On failure the no-data container shows a network error image and text in place
                // of the empty-list content.
                mNoDataContainer.setVisibility(View.VISIBLE);
                mNoDataImg.setImageResource(R.mipmap.net_work_error);
                mNoDataText.setText("暂时无网络，请稍后再试");
            }
        }, mCurrentPage, 10);
    }

    /**
     * The first call builds the adapter, footer and scroll listener, using the total page count
     * from this response. Later calls only append rows; a login event clears the adapter first,
     * so its page one builds the list afresh.
     */
    private void showListView(MessageListBean data) {
        if (mAdapter == null) {
            mData.addAll(data.getResult().getRows());
            mAdapter = new MessageListAdapter(this, mData, mPresenter, mListView);
            mFooter = LayoutInflater.from(this).inflate(R.layout.msg_list_foot, null);
            // The footer ends the list, hidden until the scroll listener loads a page.
            mFooter.setVisibility(View.GONE);
            // The footer is added as not selectable, so taps on it are not treated as item clicks.
            mListView.addFooterView(mFooter, null, false);
            mListView.setVisibility(View.VISIBLE);
            mListView.setAdapter(mAdapter);
            //设置当前的页面数目和当前的页号
            MsgListOnScrollListener listener =
                    new MsgListOnScrollListener(mFooter, mPresenter, data.getResult().getTotlePage(), mCurrentPage);
            mListView.setOnScrollListener(listener);
            // Pages the listener loads come back through onLoadData and are appended by
            // showListView.
            listener.setOnLoadDataListener(this);
        } else {
            mData.addAll(data.getResult().getRows());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int setStatusBarColor() {
        return ViewUtil.getResourceColor(this, R.color.white);
    }

    @Override
    public void onLoadData(MessageListBean data) {
        showListView(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginTypeEvent event) {
        LogUtils.e("PBL", "MessageActivity onEventMainThread");
        // Only login status 1 reloads the list; other statuses are ignored.
        if (event.getLoginStatus() == 1) {
            //登录成功设置获取数据
            // Page one comes again, so the rows shown are dropped and the list is built afresh.
            if (mAdapter != null) {
                mData.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter = null;
            }
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The instanceof check also skips the call when the presenter is null.
        if (mPresenter instanceof HomePagePresenter) {
            ((HomePagePresenter) mPresenter).unsubscrible();
        }
        EventBus.getDefault().unregister(this);
    }

}
