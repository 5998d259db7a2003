// Stand-in replacing the NORM Java binding (mil.navy.nrl.norm.NormObject, NRL's libnorm JNI classes): a libnorm object handle (normApi.h NormObject* calls).
package mil.navy.nrl.norm;

import com.sun.jna.Pointer;

import mil.navy.nrl.norm.enums.NormObjectType;

import static mil.navy.nrl.norm.NormInstance.Lib.NORM;

public class NormObject {
    final Pointer handle;

    NormObject(Pointer handle) {
        this.handle = handle;
    }

    public byte[] getInfo() {
        int length = NORM.NormObjectGetInfoLength(handle) & 0xFFFF;
        byte[] info = new byte[length];
        if (length > 0) {
            int got = NORM.NormObjectGetInfo(handle, info, (short) length) & 0xFFFF;
            if (got < length) {
                byte[] part = new byte[got];
                System.arraycopy(info, 0, part, 0, got);
                return part;
            }
        }
        return info;
    }

    public NormObjectType getType() {
        NormObjectType[] types = NormObjectType.values();
        int type = NORM.NormObjectGetType(handle);
        return type >= 0 && type < types.length ? types[type] : NormObjectType.NORM_OBJECT_NONE;
    }

    public long getSize() {
        return NORM.NormObjectGetSize(handle);
    }
}
