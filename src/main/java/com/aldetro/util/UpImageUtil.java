/*
 * Runs image uploads to the portal's upload address on a shared fixed pool of three threads, so at
 * most three run at once and the rest wait in the pool's queue. Each task calls
 * UploadUtil.uploadFile with the file field name "file". getPool creates a fresh pool whenever the
 * current one has been shut down.
 */
package com.aldetro.util;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片上传到门户，多张图片在线程池中同时上传
 */
public class UpImageUtil {

	/** 文件字段名 */
	private static final String FILE_KEY = "file";
	private static ExecutorService pool = Executors.newFixedThreadPool(3);

	/**
	 * 上传一张图片
	 */
	public static void upImageToService(Context context, final String path,
			final UploadUtil.OnUploadProcessListener listener) {
		// The address is read when the task is queued, so an upload queued before setAPI_Ip keeps
		// the old root.
		final String url = Url.UPIMAGE;
		getPool().execute(new Runnable() {
			@Override
			public void run() {
				UploadUtil.uploadFile(new File(path), FILE_KEY, url, listener);
			}
		});
	}

	/**
	 * @param isShutdown true 停止所有正在上传的图片；false 不影响正在上传的图片，只在线程池已停止时重新创建
	 */
	public static void shutdownNow(boolean isShutdown) {
		if (isShutdown) {
			// shutdownNow interrupts the running tasks, which UploadUtil treats as a cancel, and
			// drops queued tasks without calling them.
			pool.shutdownNow();
		} else {
			getPool();
		}
	}

	private static ExecutorService getPool() {
		if (pool.isShutdown()) {
			pool = Executors.newFixedThreadPool(3);
		}
		return pool;
	}
}
