/*
 * Buffers bytes bound for a wrapped stream in an array borrowed from a Glide ArrayPool. Bytes go
 * out when the array fills, on flush, or on close. Close flushes, closes the wrapped stream, and
 * then gives the array back to the pool. After that, buf is null and the stream cannot be written
 * to again.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 使用数组池中的缓冲区的 OutputStream
 */
public final class BufferedPoolOutputStream extends OutputStream {
    @NonNull
    private final OutputStream out;
    private byte[] buf;
    private ArrayPool bytePool;
    private int count;

    public BufferedPoolOutputStream(@NonNull OutputStream out, @NonNull ArrayPool bytePool) {
        // Asks for a 65536-byte buffer.
        this(out, bytePool, 65536);
    }

    @VisibleForTesting
    BufferedPoolOutputStream(@NonNull OutputStream out, ArrayPool pool, int size) {
        this.out = out;
        this.bytePool = pool;
        // The pool may hand back an array longer than size, so the rest of the class relies on
        // buf.length, never on size.
        this.buf = pool.get(size, byte[].class);
    }

    public void write(@NonNull byte[] b) throws IOException {
        this.write(b, 0, b.length);
    }

    public void write(@NonNull byte[] b, int off, int len) throws IOException {
        int written = 0;
        do {
            // Once the buffer is empty and the remaining bytes fill at least a whole buffer, they
            // skip the copy and go straight out. With a 65536-byte buffer, a 100000-byte write at
            // count 0 is passed through in one call.
            if (this.count == 0 && len - written >= this.buf.length) {
                this.out.write(b, off + written, len - written);
                return;
            }

            // Otherwise it copies whatever fits. At count 60000 with 10000 bytes left, it copies
            // 5536 and flushes the full buffer. The next pass copies the last 4464.
            int bytesToWrite = Math.min(len - written, this.buf.length - this.count);
            System.arraycopy(b, off + written, this.buf, this.count, bytesToWrite);
            this.count += bytesToWrite;
            written += bytesToWrite;
            this.flushIfFull();
        } while (written < len);

    }

    public void write(int oneByte) throws IOException {
        // Each write flushes a full buffer, so count is always below buf.length here.
        this.buf[this.count++] = (byte) oneByte;
        this.flushIfFull();
    }

    private void flushBuffer() throws IOException {
        if (this.count > 0) {
            this.out.write(this.buf, 0, this.count);
            this.count = 0;
        }

    }

    private void flushIfFull() throws IOException {
        if (this.count == this.buf.length) {
            this.flushBuffer();
        }

    }

    private void release() {
        if (this.buf != null) {
            this.bytePool.put(this.buf);
            this.buf = null;
        }

    }

    public void close() throws IOException {
        try {
            this.flush();
        } finally {
            this.out.close();
        }
        // Runs only if the flush and the wrapped close both finish without throwing.
        this.release();
    }

    public void flush() throws IOException {
        this.flushBuffer();
        this.out.flush();
    }
}
