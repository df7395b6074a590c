/*
 * View callback that receives the letter tag list and the entries grouped under each tag.
 */
package com.aldemex.zxj.service.iview;

import com.aldemex.zxj.bean.service.LetterBean;

import java.util.LinkedHashMap;
import java.util.List;

public interface ILetterView {
    void requestSuccess(List<String> mtags, LinkedHashMap<String, List<LetterBean.ResultBean._$2016Bean>> maps);
}
