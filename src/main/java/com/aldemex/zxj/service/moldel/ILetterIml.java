/*
 * Model contract that loads letter data asynchronously and reports it through a listener, as tag
 * names plus entries grouped under each tag.
 */
package com.aldemex.zxj.service.moldel;

import com.aldemex.zxj.bean.service.LetterBean;

import java.util.LinkedHashMap;
import java.util.List;

public interface ILetterIml {
    void requestLetterDatas(RequestLetterListener listener);

    interface RequestLetterListener {
        void requestSuccess(List<String> mtags, LinkedHashMap<String, List<LetterBean.ResultBean._$2016Bean>> maps);
        void requestError(int code,String error);
    }
}
