// Stand-in replacing the NORM Java binding (mil.navy.nrl.norm.NormInstance, NRL's libnorm JNI classes): a JNA binding to Debian's libnorm1 (libnorm.so.1, C API of normApi.h).
package mil.navy.nrl.norm;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.io.IOException;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class NormInstance {

    /** The C functions of normApi.h in use; C++ bool results are read as byte. */
    interface Lib extends Library {
        Lib NORM = Native.load("libnorm.so.1", Lib.class);

        Pointer NormCreateInstance(boolean priorityBoost);
        void NormDestroyInstance(Pointer instance);
        void NormStopInstance(Pointer instance);
        byte NormSetCacheDirectory(Pointer instance, String cachePath);
        byte NormGetNextEvent(Pointer instance, RawEvent event, boolean waitForEvent);
        void NormSetDebugLevel(int level);

        Pointer NormCreateSession(Pointer instance, String address, short port, int localNodeId);
        void NormDestroySession(Pointer session);
        byte NormIsUnicastAddress(String address);
        void NormSetRxPortReuse(Pointer session, boolean enableReuse, String rxBindAddress, String senderAddress, short senderPort);
        void NormSetTxRate(Pointer session, double bitsPerSecond);
        byte NormStartReceiver(Pointer session, int bufferSpace);
        void NormStopReceiver(Pointer session);
        byte NormStartSender(Pointer session, short instanceId, int bufferSpace, short segmentSize, short numData, short numParity, byte fecId);
        Pointer NormFileEnqueue(Pointer session, String fileName, byte[] info, int infoLen);
        Pointer NormDataEnqueue(Pointer session, Pointer data, int dataLen, byte[] info, int infoLen);
        Pointer NormStreamOpen(Pointer session, int bufferSize, byte[] info, int infoLen);

        int NormObjectGetType(Pointer object);
        short NormObjectGetInfoLength(Pointer object);
        short NormObjectGetInfo(Pointer object, byte[] buffer, short bufferLen);
        long NormObjectGetSize(Pointer object);
        byte NormFileGetName(Pointer file, byte[] nameBuffer, int bufferLen);
        byte NormFileRename(Pointer file, String fileName);
        Pointer NormDataAccessData(Pointer data);
        byte NormStreamRead(Pointer stream, Pointer buffer, int[] numBytes);
        int NormStreamWrite(Pointer stream, byte[] buffer, int numBytes);
        void NormStreamFlush(Pointer stream, boolean eom, int flushMode);
        void NormStreamClose(Pointer stream, boolean graceful);
    }

    /** struct NormEvent {type; session; sender; object;} */
    @Structure.FieldOrder({"type", "session", "sender", "object"})
    public static class RawEvent extends Structure {
        public int type;
        public Pointer session;
        public Pointer sender;
        public Pointer object;
    }

    private Pointer handle;
    private volatile boolean destroyed;
    /** getNextEvent holds the read side while it waits; destroyInstance takes the write side. */
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public NormInstance() throws IOException {
        handle = Lib.NORM.NormCreateInstance(false);
        if (handle == null)
            throw new IOException("NormCreateInstance failed");
    }

    /**
     * The byte result of NormSetCacheDirectory is dropped, so a failure raises nothing here, while
     * the NORM binding's setCacheDirectory throws IOException.
     */
    public void setCacheDirectory(String cachePath) {
        Lib.NORM.NormSetCacheDirectory(handle, cachePath);
    }

    public NormSession createSession(String address, int port, long localNodeId) throws IOException {
        Pointer session = Lib.NORM.NormCreateSession(handle, address, (short) port, (int) localNodeId);
        if (session == null)
            throw new IOException("NormCreateSession failed: " + address + "/" + port);
        return new NormSession(session, address);
    }

    public void setDebugLevel(int level) {
        Lib.NORM.NormSetDebugLevel(level);
    }

    /** Blocks until libnorm has an event; null once the instance is destroyed. */
    public NormEvent getNextEvent() throws IOException {
        lock.readLock().lock();
        try {
            if (destroyed)
                return null;
            RawEvent raw = new RawEvent();
            if (Lib.NORM.NormGetNextEvent(handle, raw, true) == 0 || destroyed)
                return null;
            return new NormEvent(raw);
        } finally {
            lock.readLock().unlock();
        }
    }

    /** NormStopInstance releases a blocked NormGetNextEvent; the handle is freed once no call uses it. */
    public void destroyInstance() {
        if (destroyed)
            return;
        destroyed = true;
        Lib.NORM.NormStopInstance(handle);
        lock.writeLock().lock();
        try {
            Lib.NORM.NormDestroyInstance(handle);
            handle = null;
        } finally {
            lock.writeLock().unlock();
        }
    }
}
