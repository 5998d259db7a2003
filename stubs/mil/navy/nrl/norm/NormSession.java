// Stand-in replacing the NORM Java binding (mil.navy.nrl.norm.NormSession, NRL's libnorm JNI classes): a JNA binding to Debian's libnorm1 (normApi.h).
package mil.navy.nrl.norm;

import com.sun.jna.Memory;
import com.sun.jna.Pointer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static mil.navy.nrl.norm.NormInstance.Lib.NORM;

public class NormSession {
    private Pointer handle;
    private final String address;
    /** libnorm sends enqueued data from the caller's buffer: it stays alive as long as the session. */
    private final List<Memory> sentData = new ArrayList<Memory>();

    NormSession(Pointer handle, String address) {
        this.handle = handle;
        this.address = address;
    }

    /** Receivers share the port with a sender on the same machine; a unicast session binds its address, so that the receiver gets the packets. */
    public void startReceiver(long bufferSpace) throws IOException {
        NORM.NormSetRxPortReuse(handle, true, NORM.NormIsUnicastAddress(address) != 0 ? address : null, null, (short) 0);
        if (NORM.NormStartReceiver(handle, (int) bufferSpace) == 0)
            throw new IOException("NormStartReceiver failed");
    }

    public void stopReceiver() {
        if (handle != null)
            NORM.NormStopReceiver(handle);
    }

    public void destroySession() {
        if (handle == null)
            return;
        NORM.NormDestroySession(handle);
        handle = null;
        sentData.clear();
    }

    // ---- sender side (used by the stand-in teacher console) ----

    public void setRxPortReuse(boolean enable) {
        NORM.NormSetRxPortReuse(handle, enable, null, null, (short) 0);
    }

    public void setTxRate(double bitsPerSecond) {
        NORM.NormSetTxRate(handle, bitsPerSecond);
    }

    public void startSender(int instanceId, long bufferSpace, int segmentSize, int numData, int numParity) throws IOException {
        if (NORM.NormStartSender(handle, (short) instanceId, (int) bufferSpace, (short) segmentSize,
                (short) numData, (short) numParity, (byte) 0) == 0)
            throw new IOException("NormStartSender failed");
    }

    public NormFile fileEnqueue(String path, byte[] info) throws IOException {
        Pointer object = NORM.NormFileEnqueue(handle, path, info, info == null ? 0 : info.length);
        if (object == null)
            throw new IOException("NormFileEnqueue failed: " + path);
        return new NormFile(object);
    }

    public NormData dataEnqueue(byte[] data, byte[] info) throws IOException {
        Memory buffer = new Memory(Math.max(1, data.length));
        buffer.write(0, data, 0, data.length);
        Pointer object = NORM.NormDataEnqueue(handle, buffer, data.length, info, info == null ? 0 : info.length);
        if (object == null)
            throw new IOException("NormDataEnqueue failed");
        sentData.add(buffer);
        return new NormData(object);
    }

    public NormStream streamOpen(long bufferSize) throws IOException {
        Pointer object = NORM.NormStreamOpen(handle, (int) bufferSize, null, 0);
        if (object == null)
            throw new IOException("NormStreamOpen failed");
        return new NormStream(object);
    }
}
