package com.aldemex.xsxt.zxj.zxjlibrary.image;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Banner page that shows the image at a URL, filling the page.
 */
public class NetworkImageHolderView implements Holder<String> {

    /**
     * Built once per holder and reused for every update it makes.
     */
    private final DisplayImageOptions mOptions;
    private ImageView mImageView;

    /**
     * @param defaultRes shown while the image loads and when the URL is empty
     * @param errorRes   shown when the image cannot be loaded
     */
    public NetworkImageHolderView(int defaultRes, int errorRes) {
        // cloneFrom keeps the cached RGB_565 base options and overrides only the failure image.
        mOptions = new DisplayImageOptions.Builder()
                .cloneFrom(DisplayImageOptionsCfg.getInstance().getOptions(defaultRes))
                .showImageOnFail(errorRes)
                .build();
    }

    @Override
    public View createView(Context context) {
        // Each call replaces mImageView, so one holder serves one page; shared, UpdateUI would
        // draw into the view made last.
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return mImageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // ImageLoader cancels an earlier load bound to the same ImageView, so a reused page does
        // not show a stale image.
        ImageLoader.getInstance().displayImage(data, mImageView, mOptions);
    }

    /**
     * Loads url into imageView, with placeholderRes shown while loading and in place of a missing or
     * failed image.
     */
    public static void loadImg(String url, int placeholderRes, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, DisplayImageOptionsCfg.getInstance().getOptions(placeholderRes));
    }
}
