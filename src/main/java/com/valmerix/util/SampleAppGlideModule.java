/*
 * AppGlideModule subclass that overrides nothing, so Glide's defaults apply.
 */
package com.valmerix.util;

import com.bumptech.glide.module.AppGlideModule;

public final class SampleAppGlideModule extends AppGlideModule {}
