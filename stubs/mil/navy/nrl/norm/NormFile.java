// Stand-in replacing the NORM Java binding (mil.navy.nrl.norm.NormFile, NRL's libnorm JNI classes): a file object (NormFileGetName / NormFileRename).
package mil.navy.nrl.norm;

import com.sun.jna.Pointer;

import static mil.navy.nrl.norm.NormInstance.Lib.NORM;

public class NormFile extends NormObject {
    NormFile(Pointer handle) {
        super(handle);
    }

    public String getName() {
        byte[] name = new byte[4096];
        if (NORM.NormFileGetName(handle, name, name.length) == 0)
            return null;
        int length = 0;
        while (length < name.length && name[length] != 0)
            length++;
        return new String(name, 0, length);
    }

    public void rename(String path) {
        NORM.NormFileRename(handle, path);
    }
}
