/* Stand-in for a class of ExoPlayer 2 whose copy the tree lacks (ExoPlayer is not served here): a stream's table of samples: its timescale (ticks a second), its length, and the
   index of sample times (in ticks) with their byte offsets. */
package unnamed;

public class SampleTable {
    public final long timescale;
    public final long durationTicks;
    public final SampleIndex sampleIndex;

    public SampleTable(long timescale, long durationTicks, SampleIndex sampleIndex) {
        this.timescale = timescale;
        this.durationTicks = durationTicks;
        this.sampleIndex = sampleIndex;
    }

    public long getDurationUs() {
        return durationTicks * 1000000L / timescale;
    }

    public long timeUsToTicks(long timeUs) {
        return timeUs * timescale / 1000000L;
    }

    public static final class SampleIndex {
        public final long[] times;
        public final long[] offsets;

        public SampleIndex(long[] times, long[] offsets) {
            this.times = times;
            this.offsets = offsets;
        }
    }
}
