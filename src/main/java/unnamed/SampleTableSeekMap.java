/*
 * Answers seek requests from a sample table's index of tick times and byte offsets. getSeekPoints
 * converts the request to ticks and floors it into the index. createSeekPoint turns the bracketing
 * entries into points by rescaling ticks to microseconds and adding dataOffset. The index must be
 * set before any seek.
 */
package unnamed;

/** Implementation of SeekMap backed by a sample table. */
public final class SampleTableSeekMap implements SeekMap {

    private final SampleTable sampleTable;
    private final long dataOffset;

    public SampleTableSeekMap(SampleTable sampleTable, long dataOffset){
        this.sampleTable = sampleTable;
        this.dataOffset = dataOffset;
    }

    // Converts a table entry to a seek point with an absolute position
    private SeekPoint createSeekPoint(long ticks, long sampleIndex) {
        // Multiplying before dividing keeps precision: 45000 ticks at timescale 90000 gives
        // 45000000000 / 90000 = 500000 us.
        long timeUs = ticks * 1000000L / sampleTable.timescale;
        long offset = dataOffset + sampleIndex;
        return new SeekPoint(timeUs, offset);
    }

    @Override
    public long getDurationUs() {
        return sampleTable.getDurationUs();
    }

    @Override
    public SeekMap.SeekPoints getSeekPoints(long timeUs) {
        com.google.android.exoplayer2.util.Assertions.checkStateNotNull(sampleTable.sampleIndex);
        SampleTable.SampleIndex sampleIndex = sampleTable.sampleIndex;

        long[] times = sampleIndex.times;
        long[] offsets = sampleIndex.offsets;

        // Yields the largest index whose time is at or below the target, or -1 if the target
        // precedes every entry; for example, 135000 ticks in {0, 90000, 180000} gives index 1.
        int index = com.google.android.exoplayer2.util.Util.binarySearchFloor(times, sampleTable.timeUsToTicks(timeUs), true, false);
        SeekPoint earliestSeekPoint = createSeekPoint(index == -1 ? 0 : times[index], index == -1 ? 0 : offsets[index]);
        // An exact hit or the last entry needs one point; otherwise the next entry is added to
        // bracket the target. An empty index gives -1 == length - 1, so one point at time 0,
        // offset dataOffset.
        if (earliestSeekPoint.timeUs == timeUs || index == times.length - 1) {
            return new SeekMap.SeekPoints(earliestSeekPoint);
        } else {
            SeekPoint laterSeekPoint = createSeekPoint(times[index + 1], offsets[index + 1]);
            return new SeekMap.SeekPoints(earliestSeekPoint, laterSeekPoint);
        }
    }

    @Override
    public boolean isSeekable() {
        return true;
    }
}
