package com.aldemex.zxj.adapter;

import android.content.Context;

import com.aldemex.zxj.R;
import com.aldemex.zxj.bean.CityBean;

import java.util.List;

/**
 * Rows of the A-Z city list, one city name each.
 */
public class CityAdapter extends CommonAdapter<CityBean> {

    public CityAdapter(Context context, int layoutId, List<CityBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, CityBean cityBean) {
        // The row layout must contain a tvName view.
        holder.setText(R.id.tvName, cityBean.getCity());
    }
}
