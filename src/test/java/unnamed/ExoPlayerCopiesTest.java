/*
 * Tests SampleTableSeekMap, TrueHdChunkBuffer and TrackSelectionOverrides, using ExoPlayer's own
 * TrackGroup and Format. Output records each finished sample as {time, size, offset}. input()
 * gives an ExtractorInput whose every peek copies from the start of a fixed array, so each
 * tryStart sees exactly the bytes the test passes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ExoPlayer copies: seeking in a sample table, TrueHD chunks, track selection overrides in bundles. */
@RunWith(RobolectricTestRunner.class)
public class ExoPlayerCopiesTest {
    @Test
    public void seekMapFindsThePointsAroundATime() {
        // timescale 1000 ticks a second: samples at 0 s, 1 s, 2 s
        SampleTable table = new SampleTable(1000, 3000,
                new SampleTable.SampleIndex(new long[]{0, 1000, 2000}, new long[]{0, 500, 900}));
        SampleTableSeekMap map = new SampleTableSeekMap(table, 100);
        // 3000 ticks at 1000 per second are 3 s, or 3,000,000 µs.
        assertEquals(3000000, map.getDurationUs());

        SeekMap.SeekPoints exact = map.getSeekPoints(1000000);
        assertSame(exact.first, exact.second);
        // 1 s falls exactly on the second sample, so both points are the same; its position is the
        // sample offset plus the 100 given to the map: 500 + 100 = 600.
        assertEquals(600, exact.first.position);

        SeekMap.SeekPoints between = map.getSeekPoints(1500000);
        assertEquals(1000000, between.first.timeUs);
        assertEquals(2000000, between.second.timeUs);
        // 1.5 s lies between the samples at 1 s and 2 s; the later one sits at 900 + 100 = 1000.
        assertEquals(1000, between.second.position);

        // Past the last sample, both points are the sample at 2 s.
        SeekMap.SeekPoints last = map.getSeekPoints(5000000);
        assertSame(last.first, last.second);
        assertEquals(2000000, last.first.timeUs);
    }

    private static final class Output implements SampleOutput {
        final List<long[]> samples = new ArrayList<>();

        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoInfo cryptoInfo) {
            samples.add(new long[]{timeUs, size, offset});
        }
    }

    private static ExtractorInput input(byte[] data) {
        return new ExtractorInput() {
            @Override
            public void peekFully(byte[] target, int offset, int length) {
                System.arraycopy(data, 0, target, offset, length);
            }

            @Override
            public void resetPeekPosition() {
            }
        };
    }

    @Test
    public void trueHdChunksJoinIntoOneSampleAfterASyncFrame() throws Exception {
        TrueHdChunkBuffer buffer = new TrueHdChunkBuffer();
        Output output = new Output();
        // Ten zero bytes don't start the buffer, so the chunk and the flush below give no sample.
        buffer.tryStart(input(new byte[10]));
        buffer.appendChunk(output, 0, 1, 10, 0, null);
        buffer.flush(output, null);
        assertEquals(0, output.samples.size());

        // These bytes do start it, and the chunks that follow are collected.
        buffer.tryStart(input(new byte[]{0, 0, 0, 0, (byte) 0xF8, 0x72, 0x6F, (byte) 0xBA, 0, 0}));
        for (int i = 0; i < 16; i++) {
            buffer.appendChunk(output, 1000 + i, 1, 10, 10 * i, null);
        }
        assertEquals(1, output.samples.size());
        // The sixteen 10-byte chunks form one sample with the first chunk's time 1000, size 16 ×
        // 10 = 160 and the last chunk's offset 150.
        assertEquals(Arrays.toString(new long[]{1000, 160, 150}), Arrays.toString(output.samples.get(0)));
        // Once that sample is out, appending again without a new start throws.
        assertThrows(IllegalStateException.class, () -> buffer.appendChunk(output, 2000, 1, 10, 0, null));
    }

    @Test
    public void overridesSurviveABundle() {
        TrackGroup audio = new TrackGroup(new Format("audio/mp4a-latm"), new Format("audio/ac3"));
        TrackSelectionOverrides.TrackSelectionOverride all = new TrackSelectionOverrides.TrackSelectionOverride(audio);
        // With no indices given, the override covers every track of the group, 0 and 1.
        assertEquals(Arrays.asList(0, 1), all.trackIndices);
        // Both formats are audio, and 1 is ExoPlayer's audio track type.
        assertEquals(1, all.getTrackType());

        TrackSelectionOverrides.TrackSelectionOverride second =
                new TrackSelectionOverrides.TrackSelectionOverride(audio, Arrays.asList(1));
        TrackSelectionOverrides.TrackSelectionOverride back =
                TrackSelectionOverrides.TrackSelectionOverride.CREATOR.fromBundle(second.toBundle());
        // An override with chosen indices comes back equal after a round trip through a Bundle.
        assertEquals(second, back);

        TrackSelectionOverrides empty = TrackSelectionOverrides.CREATOR.fromBundle(new Bundle());
        // An empty Bundle reads as EMPTY, and EMPTY survives its own round trip.
        assertEquals(TrackSelectionOverrides.EMPTY, empty);
        assertEquals(empty, TrackSelectionOverrides.CREATOR.fromBundle(TrackSelectionOverrides.EMPTY.toBundle()));
    }
}
