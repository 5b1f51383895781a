/*
 * Wraps a non-null byte array as a Glide Resource whose size is the array length. Recycling does
 * nothing, so the same array stays readable through get.
 */
package unnamed;

import androidx.annotation.NonNull;

public class BytesResource implements com.bumptech.glide.load.engine.Resource<byte[]>{
    private final byte[] bytes;
    public BytesResource(byte[] bytes){
        // Rejecting null here means get and getSize never meet a null array.
        com.bumptech.glide.util.Preconditions.checkNotNull(bytes);
        this.bytes = bytes;
    }

    @NonNull
    @Override
    public byte[] get() {
        return bytes;
    }

    @Override
    public int getSize() {
        return bytes.length;
    }

    @Override
    public void recycle() {
        //Do nothing
    }

    @NonNull
    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }
}
