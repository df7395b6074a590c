/*
 * Subclass of the support FileProvider with no added behavior, giving the update code a provider
 * class of its own.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.update;

import android.support.v4.content.FileProvider;

public class UpdateFileProvider extends FileProvider {
}
