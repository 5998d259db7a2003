package utilObject;

/**
 * 照片上传进度
 */
public class PhotoSpeed {
}
