/*
 * ImageView that shows the image at a URL string by handing the loading to Glide.
 */
package com.garnelor.dlna.dmc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 显示远程(或本地)图片地址的 ImageView, 由 Glide 加载。
 */
public class RemoteImageView extends ImageView {
    public RemoteImageView(Context context) {
        super(context);
    }

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        // Glide.with(this) ties the load to this view's lifecycle, and into(this) replaces an
        // earlier pending load for the view.
        Glide.with(this).load(url).into(this);
    }
}
