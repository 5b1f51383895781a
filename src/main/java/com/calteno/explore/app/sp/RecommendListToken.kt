/*
 * Gives Gson the List<FunctionItem?> type that the items getter parses stored JSON into.
 */
package com.calteno.explore.app.sp

import com.google.gson.reflect.TypeToken

class RecommendListToken : TypeToken<List<FunctionItem?>?>() {
}
