/*
 * Binds each saved city to a list row by writing its name into the tvName text view, with
 * CommonAdapter handling view holders.
 */
package com.aldemex.zxj.adapter;

import android.content.Context;

import com.aldemex.zxj.R;
import com.aldemex.zxj.bean.home.SavedCityBean;

import java.util.List;

public class HistoryCityAdapter extends CommonAdapter<SavedCityBean> {

    public HistoryCityAdapter(Context context, int layoutId, List<SavedCityBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, SavedCityBean city) {
        holder.setText(R.id.tvName, city.getName());
    }
}
