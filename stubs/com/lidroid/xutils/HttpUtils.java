// Stand-in for com.lidroid.xutils.HttpUtils of the xUtils library: the app only declares a field
// of this type (DownFileUtils) and never calls it, so the class is empty.
package com.lidroid.xutils;

public class HttpUtils {
}
