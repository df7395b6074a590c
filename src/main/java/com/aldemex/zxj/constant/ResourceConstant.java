package com.aldemex.zxj.constant;

import com.aldemex.zxj.R;

/**
 * 类描述：按编号取用的图标
 */
public class ResourceConstant {

    /**
     * Home shortcut icons: shortcut id n uses index n - 1 (1 本地楼盘, 2 地图找房, 3 城市活动,
     * 4 业主带新, 5 在线选房, 6 购房进度, 7 项目进度, 8 公积金查询, 9 征信查询).
     */
    public static final int[] SHORT_CUT_ICON = {
            R.mipmap.icon_house_focus,
            R.mipmap.build_search_map,
            R.mipmap.icon_home_focus,
            R.mipmap.service_icon_owners_bring_new,
            R.mipmap.service_icon_eroom,
            R.mipmap.service_icon_purchase_schedule,
            R.mipmap.service_icon_project_schedule,
            R.mipmap.service_icon_provident_fund_inquiry,
            R.mipmap.service_icon_credit_inquiry
    };

    /**
     * Message centre icons: type "1" uses index 0, type "2" index 1, any other type (purchase
     * progress) index 2.
     */
    public static final int[] MESSAGE_CENTER_ICON = {
            R.mipmap.service_icon_owners_bring_new,
            R.mipmap.icon_information,
            R.mipmap.service_icon_purchase_schedule
    };
}
