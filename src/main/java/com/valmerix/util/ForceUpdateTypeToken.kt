/*
 * Subclasses Gson's TypeToken so the generic type ForceUpdateResponse stays available at runtime
 * for parsing.
 */
package com.valmerix.util

import com.valmerix.datamodels.ForceUpdateResponse
import com.google.gson.reflect.TypeToken

class ForceUpdateTypeToken : TypeToken<ForceUpdateResponse>()
