/* Stand-in for ExoPlayer 2 (not served here): the reading of Dolby TrueHD sync frames. */
package com.google.android.exoplayer2.audio;

public final class Ac3Util {
    /**
     * The audio samples of each access unit that a TrueHD major sync frame announces, or 0 when the bytes
     * (at least 10) hold no such frame: its sync word F8 72 6F BA stands at offset 4, the upper bits of the
     * following byte give the sample rate, 40 samples at the base rate and twice as many at each step up.
     */
    public static int parseTrueHdSyncframeAudioSampleCount(byte[] syncframe) {
        // 0xBA only; ExoPlayer accepts 0xBB too, with the rate in byte 9.
        if (syncframe[4] != (byte) 0xF8 || syncframe[5] != (byte) 0x72 || syncframe[6] != (byte) 0x6F
                || syncframe[7] != (byte) 0xBA) {
            return 0;
        }
        return 40 << ((syncframe[8] >> 4) & 0x07);
    }
}
