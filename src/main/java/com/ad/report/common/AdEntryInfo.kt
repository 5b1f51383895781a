/*
 * Holds one ad entry; source and value can be reassigned after construction, while key, price and
 * label stay fixed.
 */
package com.ad.report.common

data class AdEntryInfo(val key: String?, val price: Double?, val label: String?, var source: String?, var value: String?)
