/*
 * Package-private contract of two boolean queries that a popup answers around dismissal.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.third.basepopup;

interface PopupController {

    boolean  callDismissAtOnce() ;

    boolean  onBeforeDismiss();

}
