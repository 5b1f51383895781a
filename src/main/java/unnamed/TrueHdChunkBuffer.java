/*
 * Merges consecutive TrueHD samples into one sample-metadata entry of up to 16 samples.
 * appendChunk ignores chunks until tryStart has seen a syncframe with a nonzero sample count.
 * After that, each chunk extends the pending entry, which keeps the first chunk's time and flags,
 * sums the sizes and takes the latest offset. flush emits the pending entry, while reset clears
 * started and the pending count without emitting.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.io.IOException;

public final class TrueHdChunkBuffer {
  private boolean started;
  private final byte[] header;
  private int sampleCount;
  private long timeUs;
  private int sampleFlags;
  private int size;
  private int offset;

  public TrueHdChunkBuffer() {
    header = new byte[10];
  }

  public void reset() {
    started = false;
    sampleCount = 0;
  }

  public void appendChunk(
      SampleOutput output,
      long timeUs,
      int sampleFlags,
      int size,
      int offset,
      @Nullable SampleOutput.CryptoInfo cryptoInfo) {
    // The stored offset must not exceed the new chunk's offset plus size; this check runs even
    // before the buffer has started.
    com.google.android.exoplayer2.util.Assertions.checkState(
        this.offset <= offset + size,
        "TrueHD chunk samples must be contiguous in the sample queue.");
    if (started) {
      // The post-increment tests the old count, so only a group's first chunk sets time and flags
      // and zeroes the size. The sixteenth chunk flushes the group.
      if (sampleCount++ == 0) {
        this.timeUs = timeUs;
        this.sampleFlags = sampleFlags;
        this.size = 0;
      }
      this.size += size;
      this.offset = offset;
      if (sampleCount >= 16) {
        flush(output, cryptoInfo);
      }
    }
  }

  public void tryStart(ExtractorInput input) throws IOException {
    if (started) return;
    // Peeking and then resetting leaves the input's read position unchanged, so the syncframe is
    // still read normally afterwards.
    input.peekFully(header, 0, 10);
    input.resetPeekPosition();
    if (com.google.android.exoplayer2.audio.Ac3Util.parseTrueHdSyncframeAudioSampleCount(header) == 0) return;
    started = true;
  }

  public void flush(SampleOutput output, @Nullable SampleOutput.CryptoInfo cryptoInfo) {
    if (sampleCount > 0) {
      output.sampleMetadata(timeUs, sampleFlags, size, offset, cryptoInfo);
      sampleCount = 0;
    }
  }
}
