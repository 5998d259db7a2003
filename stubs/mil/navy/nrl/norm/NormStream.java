// Stand-in replacing the NORM Java binding (mil.navy.nrl.norm.NormStream, NRL's libnorm JNI classes): a stream object (NormStreamRead; NormStreamWrite/Flush/Close for a sender).
package mil.navy.nrl.norm;

import com.sun.jna.Memory;
import com.sun.jna.Pointer;

import static mil.navy.nrl.norm.NormInstance.Lib.NORM;

public class NormStream extends NormObject {
    private static final int NORM_FLUSH_PASSIVE = 1;
    /** Native read buffer of each reading thread, so only the bytes read are copied. */
    private static final ThreadLocal<Memory> readBuffer = new ThreadLocal<Memory>();

    NormStream(Pointer handle) {
        super(handle);
    }

    /** Bytes read; 0 when nothing is pending, -1 when the stream broke (data was lost). */
    public int read(byte[] buffer, int offset, int length) {
        Memory target = readBuffer.get();
        if (target == null || target.size() < length) {
            target = new Memory(Math.max(1, length));
            readBuffer.set(target);
        }
        int[] numBytes = {length};
        if (NORM.NormStreamRead(handle, target, numBytes) == 0)
            return -1;
        target.read(0, buffer, offset, numBytes[0]);
        return numBytes[0];
    }

    // ---- sender side (used by the stand-in teacher console) ----

    /** Bytes accepted; fewer than asked when the stream buffer is full. */
    public int write(byte[] buffer, int offset, int length) {
        byte[] source = buffer;
        if (offset != 0) {
            source = new byte[length];
            System.arraycopy(buffer, offset, source, 0, length);
        }
        return NORM.NormStreamWrite(handle, source, length);
    }

    public void flush() {
        NORM.NormStreamFlush(handle, false, NORM_FLUSH_PASSIVE);
    }

    public void close(boolean graceful) {
        NORM.NormStreamClose(handle, graceful);
    }
}
