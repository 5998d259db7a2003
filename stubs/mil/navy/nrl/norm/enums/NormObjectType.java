// Stand-in replacing the NORM Java binding (mil.navy.nrl.norm, NRL's libnorm JNI classes): object types, in the order of normApi.h's NormObjectType.
package mil.navy.nrl.norm.enums;

public enum NormObjectType {
    NORM_OBJECT_NONE,
    NORM_OBJECT_DATA,
    NORM_OBJECT_FILE,
    NORM_OBJECT_STREAM;
}
