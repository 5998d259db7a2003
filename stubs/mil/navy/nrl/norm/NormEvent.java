// Stand-in replacing the NORM Java binding (mil.navy.nrl.norm.NormEvent, NRL's libnorm JNI classes): one event delivered by libnorm's NormGetNextEvent.
package mil.navy.nrl.norm;

import mil.navy.nrl.norm.enums.NormEventType;
import mil.navy.nrl.norm.enums.NormObjectType;

import static mil.navy.nrl.norm.NormInstance.Lib.NORM;

/**
 * Unlike the NORM binding's NormEvent, which also gives the event's session and node, this stub
 * keeps only type and object.
 */
public class NormEvent {
    private final NormEventType type;
    private final NormObject object;

    NormEvent(NormInstance.RawEvent raw) {
        NormEventType[] types = NormEventType.values();
        type = raw.type >= 0 && raw.type < types.length ? types[raw.type] : NormEventType.NORM_EVENT_INVALID;
        if (raw.object == null) {
            object = null;
            return;
        }
        int objectType = NORM.NormObjectGetType(raw.object);
        if (objectType == NormObjectType.NORM_OBJECT_FILE.ordinal())
            object = new NormFile(raw.object);
        else if (objectType == NormObjectType.NORM_OBJECT_DATA.ordinal())
            object = new NormData(raw.object);
        else if (objectType == NormObjectType.NORM_OBJECT_STREAM.ordinal())
            object = new NormStream(raw.object);
        else
            object = new NormObject(raw.object);
    }

    public NormEventType getType() {
        return type;
    }

    public NormObject getObject() {
        return object;
    }
}
