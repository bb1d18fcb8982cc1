/*
 * Declares the app's Glide module and changes none of Glide's defaults.
 */
package org.evmebex.mobil;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class GlideImage extends AppGlideModule{
}
