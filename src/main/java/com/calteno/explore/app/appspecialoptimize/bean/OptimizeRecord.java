/*
 * Immutable pair of a last-used time and a count, with equality, hashing and text all built from
 * both fields.
 */
package com.calteno.explore.app.appspecialoptimize.bean;

import com.calteno.explore.StringDecoder;

public final class OptimizeRecord {
	private long lastUsedTime;
	private int count;

	public OptimizeRecord(long lastUsedTime, int count) {
		this.lastUsedTime = lastUsedTime;
		this.count = count;
	}

	public final long getLastUsedTime() {
		return lastUsedTime;
	}

	public final int getCount() {
		return count;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof OptimizeRecord)) {
			return false;
		}
		OptimizeRecord record = (OptimizeRecord) other;
		if (this.lastUsedTime != record.lastUsedTime) {
			return false;
		}
		return this.count == record.count;
	}

	@Override
	public int hashCode() {
		// Both fields feed the hash, so equal records always hash alike. For example, time 5 and
		// count 2 give Long.hashCode(5) = 5, then 5 * 31 + 2 = 157.
		return Long.hashCode(this.lastUsedTime) * 31 + this.count;
	}

	@Override
	public String toString() {
		return StringDecoder.decode("") + lastUsedTime + StringDecoder.decode("") + count + ")";
	}
}
