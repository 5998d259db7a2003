/*
 * Sends one file as a single-part multipart/form-data POST and reports start, progress and result
 * to an OnUploadProcessListener. The body is a header block, then the raw file bytes in 8 KB
 * chunks, then a closing boundary. The total length is declared before anything is written, so the
 * connection streams the body instead of buffering it.
 */
package com.aldetro.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.UUID;

/**
 * 文件上传（multipart/form-data）
 */
public class UploadUtil {

	/** 上传成功 */
	public static final int UPLOAD_SUCCESS_CODE = 1;
	/** 文件不存在 */
	public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	/** 上传失败 */
	public static final int UPLOAD_SERVER_ERROR_CODE = 3;

	/**
	 * CRLF separates multipart header lines and surrounds each boundary.
	 */
	private static final String LINE_END = "\r\n";

	/**
	 * 上传进度监听，回调可能来自任意线程
	 */
	public interface OnUploadProcessListener {
		/**
		 * 上传结束
		 *
		 * @param responseCode 1 成功（message 为服务器返回内容），2 文件不存在，3 上传失败
		 */
		void onUploadDone(int responseCode, String message);

		/** 上传中 */
		void onUploadProcess(long fileSize, long uploadSize);

		/** 准备上传 */
		void initUpload(long fileSize);
	}

	/**
	 * 在当前线程上传一个文件。线程被中断时停止上传，且不再回调。
	 *
	 * @param fileKey 文件字段名
	 */
	public static void uploadFile(File file, String fileKey, String requestURL, OnUploadProcessListener listener) {
		if (!file.isFile()) {
			listener.onUploadDone(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
			return;
		}
		long fileSize = file.length();
		listener.initUpload(fileSize);
		// A random UUID serves as the boundary, making it unlikely to appear inside the file
		// bytes.
		String boundary = UUID.randomUUID().toString();
		String contentType = URLConnection.guessContentTypeFromName(file.getName());
		if (contentType == null) {
			contentType = "application/octet-stream";
		}
		byte[] head = ("--" + boundary + LINE_END
				+ "Content-Disposition: form-data; name=\"" + fileKey + "\"; filename=\"" + file.getName() + "\"" + LINE_END
				+ "Content-Type: " + contentType + LINE_END + LINE_END).getBytes(java.nio.charset.Charset.forName("UTF-8"));
		byte[] end = (LINE_END + "--" + boundary + "--" + LINE_END).getBytes(java.nio.charset.Charset.forName("UTF-8"));

		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(requestURL).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			// The declared length must equal the bytes written below. For example, a 200-byte
			// head, a 10000-byte file and a 46-byte end give 10246.
			conn.setFixedLengthStreamingMode(head.length + fileSize + end.length);

			OutputStream out = conn.getOutputStream();
			out.write(head);
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			long uploadSize = 0;
			int len;
			while ((len = in.read(buffer)) != -1) {
				// Interruption is checked once per chunk. The InterruptedIOException reaches the
				// silent catch below, so onUploadDone is skipped.
				if (Thread.currentThread().isInterrupted()) {
					throw new InterruptedIOException("upload cancelled");
				}
				out.write(buffer, 0, len);
				uploadSize += len;
				listener.onUploadProcess(fileSize, uploadSize);
			}
			out.write(end);
			out.flush();
			out.close();

			int code = conn.getResponseCode();
			// A cancel that arrives while the code waits for the response also ends without a
			// callback.
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			// Any 2xx status counts as success, and the whole response body is read as UTF-8 and
			// passed as the message. Any other status reports code 3 with that status.
			if (code >= 200 && code < 300) {
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				while ((len = is.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
				is.close();
				listener.onUploadDone(UPLOAD_SUCCESS_CODE, bos.toString("UTF-8"));
			} else {
				listener.onUploadDone(UPLOAD_SERVER_ERROR_CODE, "上传失败：code=" + code);
			}
		} catch (InterruptedIOException e) {
			// 已取消，不再回调
		} catch (Exception e) {
			e.printStackTrace();
			// Other exceptions report code 3 with the exception message, unless the thread was
			// interrupted.
			if (!Thread.currentThread().isInterrupted()) {
				listener.onUploadDone(UPLOAD_SERVER_ERROR_CODE, "上传失败：error=" + e.getMessage());
			}
		} finally {
			// The file stream and the connection are released on every path, including a cancel.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
