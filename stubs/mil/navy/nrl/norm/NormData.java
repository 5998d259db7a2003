// Stand-in replacing the NORM Java binding (mil.navy.nrl.norm.NormData, NRL's libnorm JNI classes): a data object (NormDataAccessData).
package mil.navy.nrl.norm;

import com.sun.jna.Pointer;

import static mil.navy.nrl.norm.NormInstance.Lib.NORM;

public class NormData extends NormObject {
    NormData(Pointer handle) {
        super(handle);
    }

    public byte[] getData() {
        Pointer data = NORM.NormDataAccessData(handle);
        if (data == null)
            return new byte[0];
        return data.getByteArray(0, (int) getSize());
    }
}
