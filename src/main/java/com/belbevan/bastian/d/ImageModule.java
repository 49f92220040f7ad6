package com.belbevan.bastian.d;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Has Glide generate GlideApp, the image loading API that the screens call, in this package.
 */
@GlideModule
public final class ImageModule extends AppGlideModule {
}
