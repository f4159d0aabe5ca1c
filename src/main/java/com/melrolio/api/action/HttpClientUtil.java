/*
 * Runs blocking HTTP GET requests with Commons HttpClient and returns the body as a string, a
 * decoded Bitmap or a file saved to external storage. Each method builds a new client and
 * GetMethod, installs the default retry handler, treats any status other than 200 as a failure and
 * releases the connection in a finally block. Failures come back as an empty string, a null Bitmap
 * or a null File. The one exception is a failed close of the download file, which is thrown.
 */
package com.melrolio.api.action;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * 	HttpClient下载类
 *
 */
public class HttpClientUtil {
	
	/**
	 * 根据URL参数下载，返回string格式
	 * @param url
	 * @return
	 */
	public static String getReturnStr(String url) {
		HttpClient httpclient = new HttpClient();
		GetMethod getMethod = new GetMethod(url);
		try {
			getMethod.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
					new DefaultHttpMethodRetryHandler());
			// executeMethod blocks until the server responds.
			int statusCode = httpclient.executeMethod(getMethod);
			if (statusCode != HttpStatus.SC_OK) {
				return ("");
			}
			// The body is read in full before the finally block releases the connection.
			return (getMethod.getResponseBodyAsString());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			getMethod.releaseConnection();
		}
		return ("");
	}

	/**
	 * 根据URL参数下载，返回对象是Bitmap
	 * @param url
	 * @return
	 */
	public static Bitmap getBitMap(String url) {
		Bitmap bitmap = null;
		HttpClient httpclient = new HttpClient();
		GetMethod getMethod = new GetMethod(url);
		try {
			getMethod.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
					new DefaultHttpMethodRetryHandler());
			int statusCode = httpclient.executeMethod(getMethod);
			// A non-200 status returns the still-null bitmap; decodeStream also returns null for
			// data it cannot decode.
			if (statusCode != HttpStatus.SC_OK)
				return bitmap;
			// 根据请求返回的URL，读取图片
			bitmap = BitmapFactory.decodeStream(getMethod
					.getResponseBodyAsStream());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			getMethod.releaseConnection();
		}
		return bitmap;
	}

	/**
	 * 从服务器中下载文件
	 * @param path
	 * @param pd
	 * @return
	 * @throws Exception
	 */
	public static File getFileFromServer(String path, ProgressDialog pd)throws Exception {
		HttpClient httpclient = new HttpClient();
		GetMethod getMethod = new GetMethod(path);
		FileOutputStream fos = null;
		try {
			getMethod.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
					new DefaultHttpMethodRetryHandler());
			int statusCode = httpclient.executeMethod(getMethod);
			if (statusCode != HttpStatus.SC_OK) {
				return null;
			}
			// The length comes from the response header and is -1 when none is sent; it is cast to
			// int for the dialog maximum.
			long fileLenth=getMethod.getResponseContentLength();
			InputStream is = getMethod.getResponseBodyAsStream();
			// Always the same name under the external storage root, so each download replaces the
			// previous file.
			File file = new File(Environment.getExternalStorageDirectory(),
					"melrolio.apk");
			pd.setMax((int)fileLenth);
			fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			// Reads 1 KB at a time; total is the running byte count, e.g. after three full reads
			// the progress is 3072.
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				// 获取当前下载量
				pd.setProgress(total);
			}
			// The finally block closes the stream before the caller receives the file.
			return file;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			getMethod.releaseConnection();
			if (fos != null) {
				// An exception from close() is not caught here and leaves the method.
				fos.close();
			}
		}
		return null;
	}
}
