/*
 * View callback that gets homepage shortcut data as raw JSON on success, plus the inherited
 * failure callback.
 */
package com.aldemex.zxj.view;

public interface IHomepageShortcutView extends IBaseView{
    void onGetHomepageShortcutDataSuc(String jsonData);
}
