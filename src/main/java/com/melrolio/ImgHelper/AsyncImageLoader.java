/*
 * Returns the drawable for an image URL at once when a softly held copy is still cached. Otherwise
 * it starts a thread that fetches the bitmap through HttpClientUtil and returns null. When the
 * download finishes, a Handler caches the result and calls ImageCallback, so the caller must draw
 * from the callback.
 */
package com.melrolio.ImgHelper;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.melrolio.api.action.HttpClientUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 异步加载图片：已缓存的直接返回，否则后台下载，下载完成后在主线程回调ImageCallback
 */
public class AsyncImageLoader {

	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {
		SoftReference<Drawable> cached = imageCache.get(imageUrl);
		Drawable cachedDrawable = cached == null ? null : cached.get();
		if (cachedDrawable != null) {
			return cachedDrawable;
		}
		// This Handler is bound to the calling thread's Looper, so loadDrawable must run on a
		// thread that has one, normally the UI thread. A null bitmap sends no message, so the
		// callback then never fires.
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				Drawable drawable = (Drawable) message.obj;
				imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
				imageCallback.imageLoaded(drawable, imageUrl);
			}
		};
		new Thread() {
			public void run() {
				Bitmap bitmap = HttpClientUtil.getBitMap(imageUrl);
				if (bitmap != null) {
					handler.sendMessage(handler.obtainMessage(0, new BitmapDrawable(bitmap)));
				}
			}
		}.start();
		return null;
	}
}
