package com.calteno.explore.app.sp

import unnamed.GenericTypeHolder

class RecommendListToken : GenericTypeHolder<List<FunctionItem?>?>() {
}
