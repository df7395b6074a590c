/*
 * Shows the message-center list and handles taps on its messages. getView binds each row's icon by
 * type, title, time, content and read state, and sets the list view's item click listener to call
 * handleClickEvent. A tap posts a RecommendEvent and opens a local HTML detail page in
 * WebViewActivity, passing a JSON parameter built from the row. For an unread row it also calls
 * the presenter, and on success sets isRead to 1 and redraws. mData is the same list object the
 * caller passed to the constructor.
 */
package com.aldemex.zxj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.aldemex.xsxt.zxj.zxjlibrary.util.LogUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.OtherUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.TimeUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.bean.service.RecommendEvent;
import com.aldemex.zxj.constant.ResourceConstant;
import com.aldemex.zxj.home.model.DataSource;
import com.aldemex.zxj.home.model.bean.MessageListBean;
import com.aldemex.zxj.home.presenter.HomePageContract;
import com.aldemex.zxj.webview.WebViewActivity;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心列表适配器
 */
public class MessageListAdapter extends BaseAdapter {

    private Context mContext;
    private List<MessageListBean.Detail.RowsBean> mData;
    private HomePageContract.Presenter mPresenter;
    private SwipeMenuListView mListView;
    /**
     * Holder of the row bound most recently; it is a field, reassigned on every getView.
     */
    ViewHolder holder;

    public MessageListAdapter(Context context, List<MessageListBean.Detail.RowsBean> data, HomePageContract.Presenter presenter, SwipeMenuListView listView) {
        this.mContext = context;
        this.mData = data;
        this.mPresenter = presenter;
        this.mListView = listView;
    }

    @Override
    public int getCount() {
        return OtherUtils.listSize(mData);
    }

    @Override
    public MessageListBean.Detail.RowsBean getItem(int position) {
        return OtherUtils.getElement(mData, position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The ViewHolder constructor stores itself in the view's tag, so the getTag below
            // works for both new and recycled rows.
            convertView = View.inflate(mContext, R.layout.item_list_message, null);
            // Scales the inflated row's dimensions with the AutoLayout library before the holder
            // looks up its views.
            AutoUtils.autoSize(convertView);
            holder = new ViewHolder(convertView);
        }
        holder = (ViewHolder) convertView.getTag();
        final MessageListBean.Detail.RowsBean rowsBean = getItem(position);
        // Type "1" and "2" pick the first two icons, and any other type string picks the third;
        // getType must not be null.
        if (rowsBean.getType().equals("1")) {
            holder.icon.setImageResource(ResourceConstant.MESSAGE_CENTER_ICON[0]);
        } else if (rowsBean.getType().equals("2")) {
            holder.icon.setImageResource(ResourceConstant.MESSAGE_CENTER_ICON[1]);
        } else {
            holder.icon.setImageResource(ResourceConstant.MESSAGE_CENTER_ICON[2]);
        }

        holder.messageName.setText(rowsBean.getTitle());

        if (rowsBean.getCreateDate() != null) {
            // createDate must be a decimal number string, or Long.valueOf throws
            // NumberFormatException.
            holder.messageTime.setText(TimeUtils.getNewChatTime
                    (Long.valueOf(rowsBean.getCreateDate())));
        }
        holder.messageText.setText(rowsBean.getContent());
        // An isRead of 0 means unread, so the tip dot shows and the texts use darker colors; any
        // other value hides the dot and greys all three texts to 0xFFBBBBBB.
        holder.messageTips.setVisibility(rowsBean.getIsRead() == 0?View.VISIBLE:View.GONE);
        holder.messageName.setTextColor(rowsBean.getIsRead()==0? 0xFF333333:0xFFBBBBBB);
        holder.messageText.setTextColor(rowsBean.getIsRead()==0? 0xFF999999:0xFFBBBBBB);
        holder.messageTime.setTextColor(rowsBean.getIsRead()==0? 0xFF999999:0xFFBBBBBB);

        // The list view holds one item click listener, so each bind replaces it with an equivalent
        // one; clicks use the position the list view reports, not the one bound here.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleClickEvent(position);
            }
        });
        return convertView;
    }

    private void handleClickEvent(int position) {
        // The position indexes mData directly, so it must match the data index that the list view
        // reports.
        String type = mData.get(position).getType();
        LogUtils.e("PBL", "type=" + type);
        JSONObject jsonObject = new JSONObject();
        // The event is posted on every tap, before the type is checked.
        EventBus.getDefault().post(new RecommendEvent(3));
        // Types "1" and "2" open the recommendation detail page with clueId, clueType and type;
        // any other type opens the purchase detail page, for example with
        // {"itemId":…,"houseId":…,"id":…} where id is the row's getTransId value.
        if (type.equals("1") || type.equals("2")) {
            try {
                jsonObject.put("clueId", mData.get(position).getClueId());
                jsonObject.put("clueType", mData.get(position).getClueType());
                jsonObject.put("type", type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            WebViewActivity.lanuch(mContext,
                    "file:///android_asset/htmlfile/view/messageDetail/messDetail.html", "推荐详情",
                    false, true, jsonObject.toString());
        } else {
            try {
                jsonObject.put("itemId", mData.get(position).getItemId());
                jsonObject.put("houseId", mData.get(position).getHouseId());
                jsonObject.put("id", mData.get(position).getTransId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            WebViewActivity.lanuch(mContext,
                    "file:///android_asset/htmlfile/view/purchaseDetail/purDetail.html", "购房进度",
                    false, false, jsonObject.toString());
        }
        // Any isRead value other than 1 triggers the presenter call with the message id and 1; if
        // the call fails, the row stays unread and only a log line is written.
        if (mData.get(position).getIsRead() != 1) {
            mPresenter.deleteMsg(new DataSource.Callback<String>() {
                @Override
                public void onSuccess(String data) {
                    LogUtils.e("PBL", "data=" + data);
                    // The row is looked up again by position inside the callback, so mData must
                    // not be reordered before the reply arrives.
                    MessageListBean.Detail.RowsBean rowsBean = mData.get(position);
                    rowsBean.setIsRead(1);
                    notifyDataSetChanged();
                }

                @Override
                public void onFail(int code, String errMsg) {
                    LogUtils.e("PBL", "code=" + code + "\t errMsg=" + errMsg);
                }
            }, mData.get(position).getId(), 1);
        }
    }

    /**
     * Looks up the row's views once and registers itself as the view's tag, which getView reads
     * back.
     */
    public class ViewHolder {

        public ImageView icon;//图标
        public TextView messageName; //名称
        public TextView messageTime; //时间
        public TextView messageText; //文本
        public View messageTips;//是否已读
        AutoLinearLayout root;

        ViewHolder(View view) {
            icon = ViewUtil.find(view, R.id.iv_icon);
            messageName = ViewUtil.find(view, R.id.message_name);
            messageTime = ViewUtil.find(view, R.id.message_time);
            messageText = ViewUtil.find(view, R.id.message_text);
            messageTips = ViewUtil.find(view, R.id.message_tips);
            root = ViewUtil.find(view, R.id.item_root);
            view.setTag(this);
        }
    }
}
