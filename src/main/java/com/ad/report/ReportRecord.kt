/*
 * Holds one report row as an immutable count, score and name.
 */
package com.ad.report

data class ReportRecord(
    val count: Int,
    val score: Double,
    val name: String,
)
