/*
 * Supplies the text a picker view shows for an item.
 */
package com.aldemex.zxj.bean;

public interface IPickerViewData {
    public String getPickerViewText();
}
