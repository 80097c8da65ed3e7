/*
 * Captures the generic type List<BannerAd> so Gson can deserialize JSON arrays of banner ads.
 */
package com.valmerix.util

import com.valmerix.datamodels.BannerAd
import com.google.gson.reflect.TypeToken

class BannerAdListTypeToken : TypeToken<List<BannerAd>>() {}
