/*
 * Contract for a popup that supplies two views: the popup's own view and the view it animates.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.third.basepopup;

import android.view.View;

public interface BasePopup {

    View  onCreatePopupView();

    View initAnimaView();

}
