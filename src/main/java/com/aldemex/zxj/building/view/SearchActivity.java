/*
 * Runs the estate search screen. Typing a query fetches a city's estate list, keeps a name-to-id
 * map and filters it locally by substring, highlighting the match in each row. Picking a result or
 * a history chip asks a DataRepository for that estate's building and room-type pictures and opens
 * a building detail web page with a JSON parameter. Recent picks are kept in the "cache"
 * preferences as two colon-joined strings at matching positions, names under houmseName and ids
 * under houseId, newest first and capped at six by onItemClick. The history FlowLayout is redrawn
 * from the name string after each change.
 */
package com.aldemex.zxj.building.view;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldemex.xsxt.zxj.zxjlibrary.util.SPUtils;
import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.adapter.CommonAdapter;
import com.aldemex.zxj.adapter.ViewHolder;
import com.aldemex.zxj.base.BaseFragAct;
import com.aldemex.zxj.base.BaseRequest;
import com.aldemex.zxj.base.ResultCallback;
import com.aldemex.zxj.bean.build.SearchBean;
import com.aldemex.zxj.home.model.DataRepository;
import com.aldemex.zxj.home.model.DataSource;
import com.aldemex.zxj.webview.WebViewActivity;
import com.aldemex.zxj.widget.FlowLayout;
import com.aldemex.zxj.widget.OnItemClickListener;
import com.aldemex.zxj.widget.SearchTextView;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Serves as both the result-list click listener (onItemClick) and the history chip click listener
 * (onClidlClick); both pass the same 300 ms guard and open the same detail page.
 */
public class SearchActivity extends BaseFragAct implements OnItemClickListener, FlowLayout.OnChildClickListener {
    private EditText mSerchContent;
    private FlowLayout mSerchHistory;
    private FlowLayout mSerchHot;
    private TextView mBuildSearchCancle;
    private ImageView mBuildSearchDelete;
    private LinearLayout mSerchLl;
    private ImageView mSerchDelete;
    private AutoFrameLayout mSearchContentView;
    private RecyclerView mSerchRecycleView;
    /**
     * Filtered names shown by mSearchAdapter. The adapter is built on this same list, so it is
     * only cleared and refilled in place, never reassigned, and notifyDataSetChanged must follow
     * each change.
     */
    private List<String> mDatas;
    /**
     * City read once from the cache preferences and sent with each search request; the detail page
     * parameter reads currentCityId again at click time instead.
     */
    private int cityId;
    private LinearLayout mSerchChangeLl;
    /**
     * Latest query text, set on every text change. The success callback and the adapter's
     * highlight both read it, so results are matched against whatever was typed last when the
     * response arrives.
     */
    private String mOutText;
    private SPUtils mSp;
    private long mLastClickTime;
    private SearchAdapter mSearchAdapter;
    /**
     * Estate name to estate id from the last successful fetch. Names are the keys, so two rows
     * with the same name keep only the id put last. While it is empty, onTextChanged requests
     * data.
     */
    Map<String, String> houseName = new HashMap<>();
    /**
     * Holds only the repository created by the latest result-list click; onDestroy unsubscribes
     * this one.
     */
    private DataRepository dataSource;


    @Override
    protected int contentView() {
        return R.layout.ativity_serch;
    }

    @Override
    protected boolean titleBarVisible() {
        // Besides hiding the title bar, this reads the city and creates mDatas; onTextChanged
        // clears mDatas, so this has to run before the user can type.
        cityId = SPUtils.getInstance("cache").getInt("currentCityId");
        mDatas = new ArrayList<>();
        return false;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT < 19) {
            findViewById(R.id.item_search_view).setVisibility(View.GONE);
        }

        mSearchContentView = (AutoFrameLayout) findViewById(R.id.search_content_view);
        mSerchContent = (EditText) findViewById(R.id.serch_content);


        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);//弹出软键盘
        mSerchLl = (LinearLayout) findViewById(R.id.serch_ll);
        mSerchDelete = (ImageView) findViewById(R.id.serch_delete);
        mSerchHistory = (FlowLayout) findViewById(R.id.serch_history);
        mSerchHot = (FlowLayout) findViewById(R.id.serch_hot);
        mBuildSearchCancle = (TextView) findViewById(R.id.build_search_cancle);
        mBuildSearchDelete = (ImageView) findViewById(R.id.build_search_delete);
        mSerchHistory.setMarginTop(30);
        mSerchHistory.setlMarginLeft(24);
        mSerchHistory.setOnChildClickListener(this);
        mSp = SPUtils.getInstance("cache");
        // Restores saved history chips in stored order, newest first; a stored string of one
        // character or less shows no chips.
        String houmseName = mSp.getString("houmseName", "");
        if (houmseName.length() > 1) {
            String[] split = houmseName.split(":");
            for (int i = 0; i < split.length; i++) {
                mSerchHistory.addView(new SearchTextView(this, split[i]));
            }
        }

        //删除历史记录
        mSerchDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both preference strings together so names and ids stay in step.
                mSerchHistory.removeAllViews();
                mSp.put("houmseName", "");
                mSp.put("houseId", "");
            }
        });

        //清空输入框的内容
        mBuildSearchDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSerchContent.setText("");
            }
        });

        //取消搜索
        mBuildSearchCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.this.finish();
            }
        });

        mSerchContent.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mOutText = s.toString();
                mDatas.clear();
                if (s.toString().length() > 0) {
                    mBuildSearchDelete.setVisibility(View.VISIBLE);
                    mSerchLl.setVisibility(View.GONE);
                    mSearchContentView.setVisibility(View.VISIBLE);
                    // Once names are cached and the list is shown, filtering is local and no
                    // request is made. Otherwise a fetch shows the list or the empty view.
                    if (houseName != null && houseName.size() > 0 && mSerchRecycleView != null) {
                        Set<String> set = houseName.keySet();
                        if (mSearchAdapter != null) {
                            for (String name : set) {
                                if (name.contains(mOutText)) {
                                    mDatas.add(name);
                                }
                            }
                            mSearchAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Until a fetch has produced at least one match, mSerchRecycleView stays
                        // null, so each keystroke sends a new request.
                        reuqsetCityTags();
                    }
                } else {
                    mBuildSearchDelete.setVisibility(View.GONE);
                    mSerchLl.setVisibility(View.VISIBLE);
                    mSearchContentView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The adapter is attached to the RecyclerView only in the success callback, because the
        // list view exists only after addSuccessView.
        mSearchAdapter = new SearchAdapter(mContext, R.layout.item_search, mDatas);
        mSearchAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, Object datas, int position) {
        String houseN = (String) datas;
        // datas is the clicked name from mDatas; its id is looked up in the fetched map.
        String estateId = houseName.get(houseN);
        String houmseName = mSp.getString("houmseName", "");
        String houseId = mSp.getString("houseId", "");

        // Ignores a second click within 300 ms of the last one, so a double tap does not save
        // history twice or open the detail page twice. mLastClickTime is shared with onClidlClick.
        if ((System.currentTimeMillis() - mLastClickTime) >= 300) {
            mLastClickTime = System.currentTimeMillis();
            // With no history the pick becomes the only entry.
            if (houmseName.length() <= 0) {
                mSp.put("houmseName", houseN);
                mSp.put("houseId", estateId);
                mSerchHistory.addView(new SearchTextView(this, houseN));
            } else {
                String[] names = houmseName.split(":");
                String[] ids = houseId.split(":");
                // These local lists shadow the houseName field inside this block. The size of
                // houseId1 picks the branch, and the contents of the name list decide whether the
                // pick is already saved.
                List<String> houseName = Arrays.asList(names);
                List<String> houseId1 = Arrays.asList(ids);
                boolean contains = houseName.contains(houseN);//是否包含搜索的楼盘
                if (houseId1.size() < 6) {
                    // Moves the pick to the front: it is written first and every other entry
                    // follows in its old order. Example: names A:B:C with ids 1:2:3, picking B
                    // gives B:A:C and 2:1:3.
                    if (contains) {
                        StringBuffer bufferId = new StringBuffer(estateId);
                        StringBuffer bufferName = new StringBuffer(houseN);
                        for (int i = 0; i < houseName.size(); i++) {
                            if (!houseN.equals(houseName.get(i))) {
                                bufferName.append(":" + names[i]);
                                bufferId.append(":" + ids[i]);
                            }
                        }

                        //更新SP
                        mSp.put("houmseName", bufferName.toString());
                        mSp.put("houseId", bufferId.toString());
                        String[] split = bufferName.toString().split(":");
                        addChildView(mSerchHistory,split);
                    } else {
                        // A new pick with fewer than six entries saved is prepended, so the
                        // history grows by one.
                        mSp.put("houmseName", houseN + ":" + houmseName);
                        mSp.put("houseId", estateId + ":" + houseId);
                        String[] split = (houseN + ":" + houmseName).split(":");
                        addChildView(mSerchHistory,split);
                    }
                } else if (houseId1.size() == 6) {
                    if (contains) {
                        StringBuffer bufferId = new StringBuffer(estateId);
                        StringBuffer bufferName = new StringBuffer(houseN);
                        for (int i = 0; i < houseName.size(); i++) {
                            if (!houseN.equals(houseName.get(i))) {
                                bufferName.append(":" + names[i]);
                                bufferId.append(":" + ids[i]);
                            }
                        }

                        String[] split = bufferName.toString().split(":");
                        addChildView(mSerchHistory,split);

                        //更新SP
                        mSp.put("houmseName", bufferName.toString());
                        mSp.put("houseId", bufferId.toString());

                    } else {
                        // A new pick at six entries is prepended and the last, oldest entry is
                        // dropped. Example: A:B:C:D:E:F plus G gives G:A:B:C:D:E.
                        StringBuffer bufferName = new StringBuffer(houseN);
                        StringBuffer bufferId = new StringBuffer(estateId);
                        for (int i = 0; i < names.length; i++) {
                            if (i != names.length - 1) {
                                bufferName.append(":" + names[i]);
                                bufferId.append(":" + ids[i]);
                            }
                        }
                        //更新SP
                        mSp.put("houmseName", bufferName.toString());
                        mSp.put("houseId", bufferId.toString());

                        String[] split = bufferName.toString().split(":");
                        addChildView(mSerchHistory,split);
                    }
                }
            }
            // Requests the estate's building and room-type pictures before the detail page opens;
            // the repository is kept in the field so onDestroy can unsubscribe it.
            dataSource = new DataRepository();
            dataSource.getBuildingPicture(estateId);
            dataSource.getRoomTypePicture(estateId);

            // Builds the page parameter as JSON text. JSONObject.quote escapes the name and adds
            // its quotes, so a name holding a double quote still gives valid JSON; the id goes
            // between literal quotes unchanged.
            String param="{\n" +
                    "    \"cityId\": \""+SPUtils.getInstance("cache").getInt("currentCityId")+"\",\n" +
                    "    \"estateId\": \""+estateId+"\",\n" +
                    "    \"estateName\": "+JSONObject.quote(houseN)+"\n" +
                    "}";
            WebViewActivity.lanuch(this, "file:///android_asset/htmlfile/view/buildingDetail/buildDetail.html",houseN ,false, false, param);
        }
    }

    @Override
    public void onClidlClick(int pos, String text) {
        // History chip clicks share the 300 ms guard and mLastClickTime with list clicks.
        if ((System.currentTimeMillis() - mLastClickTime) >= 300) {
            mLastClickTime = System.currentTimeMillis();
            String houmseId = mSp.getString("houseId");
            String houmseName = mSp.getString("houmseName");
            String[] houseIds = houmseId.split(":");
            String[] houseNamse = houmseName.split(":");
            // pos indexes both arrays, so chip order must match the stored string order, which
            // addChildView keeps.
            String name = houseNamse[pos];
            String id = houseIds[pos];
            StringBuffer bufferId = new StringBuffer(id);
            StringBuffer bufferName = new StringBuffer(name);
            // The entry at pos goes first and every entry whose name differs from text follows, so
            // the chip moves to the front and the history size stays the same. Example: names
            // A:B:C, clicking C at pos 2 gives C:A:B.
            for (int i = 0; i < houseNamse.length; i++) {
                if (!text.equals(houseNamse[i])) {
                    bufferId.append(":" + houseIds[i]);
                    bufferName.append(":" + houseNamse[i]);
                }
            }
            mSp.put("houmseName", bufferName.toString());
            mSp.put("houseId", bufferId.toString());

            // This repository is a local variable, so onDestroy does not reach it.
            DataSource dataSource = new DataRepository();
            dataSource.getBuildingPicture(houseIds[pos]);
            dataSource.getRoomTypePicture(houseIds[pos]);

            String param="{\n" +
                    "    \"cityId\": \""+SPUtils.getInstance("cache").getInt("currentCityId")+"\",\n" +
                    "    \"estateId\": \""+houseIds[pos]+"\",\n" +
                    "    \"estateName\": "+JSONObject.quote(text)+"\n" +
                    "}";
            WebViewActivity.lanuch(this, "file:///android_asset/htmlfile/view/buildingDetail/buildDetail.html",text ,false, false, param);
            // Chips are rebuilt from the new name string so the history shows the moved entry
            // first.
            String[] split = bufferName.toString().split(":");
            addChildView(mSerchHistory,split);

        }
    }

    @Override
    protected int setStatusBarColor() {
        return ViewUtil.getResourceColor(this, R.color.white);
    }

    public void reuqsetCityTags() {
        // Fetches the first page of up to 100 estates for cityId with empty tag, sort and vague
        // fields. The query text is not sent; matching happens locally against the names returned.
        BaseRequest<SearchBean> request = new BaseRequest<SearchBean>("https://search.example/mobile/api/item/search", SearchBean.class, 1);
        Map<String, String> map = new WeakHashMap<String, String>();
        map.put("cityId", String.valueOf(cityId));
        map.put("pageNo", "1");
        map.put("pageSize", "100");
        map.put("tag", "");
        map.put("sort", "");
        map.put("vague", "");
        request.execute(map);
        request.setResultCallback(new ResultCallback<SearchBean>() {
            @Override
            public void onSuccess(SearchBean obj) {
                // Drops the old map and rows and refreshes the adapter before refilling, so a
                // stale list is not left showing.
                houseName.clear();
                mDatas.clear();
                if (mSearchAdapter != null) {
                    mSearchAdapter.notifyDataSetChanged();
                }
                SearchBean.ResultBean result = obj.getResult();
                List<SearchBean.ResultBean.RowsBean> rows = result.getRows();
                if (rows != null && rows.size() > 0) {
                    for (SearchBean.ResultBean.RowsBean row : rows) {
                        houseName.put(row.getEstateName(), row.getEstateId());
                    }
                    Set<String> set = houseName.keySet();

                    for (String name : set) {
                        // Case-sensitive substring match against the latest query.
                        if (name.contains(mOutText)) {
                            mDatas.add(name);
                        }
                    }

                    // With no match the empty view replaces the result area, and mSerchRecycleView
                    // stays null if it was never set, so the next keystroke fetches again.
                    if (mDatas.size() == 0) {
                        addEmptyErrorView(mSearchContentView, R.mipmap.no_search, "暂无相关搜索记录", "", false);
                    } else {
                        // Swaps in the success layout, then finds the list inside it and attaches
                        // the divider, layout manager and shared adapter. Once mSerchRecycleView
                        // is set, onTextChanged filters locally.
                        addSuccessView(mSearchContentView, R.layout.act_search_success);
                        mSerchRecycleView = (RecyclerView) findViewById(R.id.serch_recycle_view);
                        mSerchChangeLl = (AutoLinearLayout) findViewById(R.id.serch_change_ll);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
                        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.list_divider));
                        mSerchRecycleView.addItemDecoration(dividerItemDecoration);
                        mSerchRecycleView.setLayoutManager(linearLayoutManager);
                        mSerchRecycleView.setAdapter(mSearchAdapter);
                    }

                } else {
                    addEmptyErrorView(mSearchContentView, R.mipmap.no_search, "暂无相关搜索记录", "", false);
                }
            }

            @Override
            public void onFail(int codes, String errMsg) {
                // On failure the network error view replaces the result area and the cached map is
                // left as it was.
                addNetWorkErrorView(mSearchContentView);
            }
        });
    }

    /**
     * Row adapter over mDatas that colours the first occurrence of mOutText in each name.
     */
    class SearchAdapter extends CommonAdapter<String> {
        public SearchAdapter(Context context, int layoutId, List<String> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder holder, String houseName) {
            final int length = mOutText.length();
            SpannableString spannableString = new SpannableString(houseName);
            // Example: query Park in Sun Park Villa gives start 4 and a span over indexes 4 to 8.
            // A result of -1 means no occurrence, and the name is shown as plain text.
            int start = houseName.indexOf(mOutText);
            if (start == -1) {
                holder.setText(R.id.tv, houseName);
            } else {
                // Fixed opaque ARGB colour for the matched part. The span is inclusive at its
                // start and exclusive at its end.
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFF0514F);
                spannableString.setSpan(colorSpan, start, start + length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.tv, spannableString);
            }
        }
    }

    // 更新View
    public void addChildView(FlowLayout layout, String[] datas) {
        // Removes every chip and adds one per name in array order, so chip position equals the
        // index in the stored strings that onClidlClick relies on.
        layout.removeAllViews();
        for (int i = 0; i < datas.length; i++) {
            layout.addView(new SearchTextView(this, datas[i]));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the repository kept in dataSource is unsubscribed; it is null when no result item
        // was clicked.
        if (dataSource != null) {
            dataSource.unsubscrible();
        }
    }
}
