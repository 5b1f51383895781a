/*
 * Converts a decoded GIF resource back into raw bytes, so Glide can deliver GIF data as a byte
 * array.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * An {@link ResourceTranscoder} that converts {@link GifDrawable}s into byte arrays.
 */
public class GifDrawableBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {
    @Nullable
    @Override
    public com.bumptech.glide.load.engine.Resource<byte[]> transcode(
            @NonNull com.bumptech.glide.load.engine.Resource<GifDrawable> toTranscode,
            @NonNull com.bumptech.glide.load.Options options) {
        GifDrawable gifData = toTranscode.get();
        // ByteBufferUtil.toBytes turns the drawable's backing buffer into a byte array, which
        // BytesResource wraps as the transcoded result.
        return new BytesResource(com.bumptech.glide.util.ByteBufferUtil.toBytes(gifData.getBuffer()));
    }
}
