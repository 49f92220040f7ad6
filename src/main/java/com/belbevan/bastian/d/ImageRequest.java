package com.belbevan.bastian.d;

import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/**
 * One image load being set up; each call changes this request itself.
 */
public class ImageRequest<T> {

    private RequestBuilder<T> builder;

    ImageRequest(RequestBuilder<T> builder) {
        this.builder = builder;
    }

    public ImageRequest<T> load(String url) {
        builder = builder.load(url);
        return this;
    }

    public ImageRequest<T> placeholder(int resourceId) {
        builder = builder.apply(RequestOptions.placeholderOf(resourceId));
        return this;
    }

    public ImageRequest<T> centerCrop() {
        builder = builder.apply(RequestOptions.centerCropTransform());
        return this;
    }

    public void into(ImageView imageView) {
        builder.into(imageView);
    }
}
