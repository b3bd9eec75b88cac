/*
 * Sends signed POST requests on a background thread and caches validated responses on disk.
 * configure or configureUpload must run first, because they set url, cache, validator and cache
 * lifetime. Each execute method first checks FileCache. On a fresh hit it returns without starting
 * a request. Otherwise a worker thread adds common parameters, signs them, posts them and reads a
 * possibly gzip-compressed body. It then passes the request to the static handler, whose deliver
 * call validates the result and stores it in the cache.
 */
package com.velnelor.zhongkao.support.http;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.support.common.Md5Util;
import com.velnelor.zhongkao.support.common.NameValue;
import com.velnelor.zhongkao.support.common.NameValueList;
import com.velnelor.zhongkao.support.common.UuidUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Comparator;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class ApiRequest {
	private FileCache fileCache;
	private ResponseValidator validator;

	/**
	 * Public so callers can add request parameters before an execute call.
	 */
	public NameValueList params;
	private String cacheKey;
	private String result;
	private String url;
	/**
	 * Zero or less skips the cache lookup and leaves cacheKey unset, which also stops deliver from
	 * writing; configureUpload always sets 0.
	 */
	private long cacheHours;
	private File file;

	public ApiRequest() {
		params = new NameValueList();
	}

	/**
	 * Returns true only when the text parses as JSON and resultCode equals "0000"; bad JSON or a
	 * missing key gives false.
	 */
	public static boolean isSuccess(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			String resultCode = json.getString("resultCode");
			if ("0000".equals(resultCode)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void execute2() {
		fetchGzipCached();
	}

	private void fetchGzipCached() {
		if (cacheHours > 0) {
			// The key is the decimal hashCode of url plus the parameter text, so identical
			// requests share one cache file.
			cacheKey = String.valueOf((url + params.toString()).hashCode());
			// The lifetime is given in seconds: 2 cache hours becomes 3600 * 2 = 7200.
			String content = fileCache.read(cacheKey, 60l * 60l * cacheHours);
			if (content != null) {
				if (validator != null) {
					// A cached body the validator rejects is deleted, and the method still returns
					// here.
					if (!validator.validate(content)) {
						fileCache.delete(cacheKey);
					}
				}
				return;
			}
		}

		// The HTTP call blocks, so it runs off the calling thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				postGzipForm();
			}
		}).start();
	}

	private void fetchMultipartCached() {

		if (cacheHours > 0) {
			cacheKey = String.valueOf((url + params.toString()).hashCode());
			String content = fileCache.read(cacheKey, 60l * 60l * cacheHours);
			if (content != null) {
				if (validator != null) {
					if (!validator.validate(content)) {
						fileCache.delete(cacheKey);
					}
				}
				return;
			}
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				postMultipart();
			}
		}).start();
	}

	private void postGzipForm() {
		// Common fields are added before signing so the signature covers them.
		params.put("uuid", UuidUtil.randomUuid());
		params.put("product_id", "1001");
		params.putConfigValues("clientid", "appver", "network_type", "appid",
				"osver");

		// signParams sorts params in place, so the body is sent in name order. The signature is
		// taken over values before urlEncodeValues, and sign is added afterwards, so it is not
		// part of its own input.
		String sign = signParams();

		params.urlEncodeValues();
		params.putOrReplace("sign", sign);

		String requestUrl = url;
		String result = null;
		try {
			StringEntity se = new StringEntity(params.toString(), "UTF-8");

			se.setContentType("application/x-www-form-urlencoded");
			// 设置HttpHeader

			HttpPost httpPost = new HttpPost(requestUrl);

			httpPost.setHeader("Accept-Encoding", "gzip");

			httpPost.setEntity(se);

			// Turns off expect-continue for this request, although HttpClientManager enables it
			// for the client.
			httpPost.getParams().setBooleanParameter(
					"http.protocol.expect-continue", false);

			DefaultHttpClient httpClient = HttpClientManager.getClient();

			HttpResponse response = httpClient.execute(httpPost);

			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				InputStream in = response.getEntity().getContent();
				BufferedInputStream bin = new BufferedInputStream(in);

				// The stream is marked and then reset, so the gzip check peeks at two bytes and
				// decoding still starts at byte one.
				bin.mark(2);
				byte[] header = new byte[2];

				int result1 = bin.read(header);
				bin.reset();

				// gzip magic bytes 0x1f 0x8b, read little-endian
				int headerData = ((header[1] & 0xFF) << 8) | (header[0] & 0xFF);

				InputStream is = null;

				if (result1 != -1 && headerData == 0x8b1f) {

					is = new GZIPInputStream(bin);
				} else {
					is = bin;
				}

				// readStream joins lines without separators.
				result = HttpClientManager.readStream(is);

				is.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// result stays null on a non-200 status or an exception, but the message is still sent, so
		// deliver runs either way.
		Message msg = new Message();
		this.result = result;
		msg.obj = this;

		handler.sendMessage(msg);
	}

	/**
	 * Unlike postGzipForm, this adds no product_id. It sends each parameter as a text part and the
	 * configured file as the "avatar" part.
	 */
	private void postMultipart() {

		params.put("uuid", UuidUtil.randomUuid());
		params.putConfigValues("clientid", "appver", "network_type", "appid",
				"osver");

		String sign = signParams();

		params.urlEncodeValues();
		params.putOrReplace("sign", sign);

		String requestUrl = url;
		String result = null;

		try {
			HttpPost httpPost = new HttpPost(requestUrl);
			httpPost.setHeader("Accept-Encoding", "gzip");

			MultipartEntity cBody = new MultipartEntity();
			FileBody fBody = new FileBody(file);
			for (NameValue param : params) {
				try {
					cBody.addPart(param.name,
							new StringBody(param.value));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			cBody.addPart("avatar", fBody);

			httpPost.setEntity(cBody);

			httpPost.getParams().setBooleanParameter(
					"http.protocol.expect-continue", false);

			DefaultHttpClient httpClient = HttpClientManager.getClient();

			HttpResponse response = httpClient.execute(httpPost);

			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				InputStream in = response.getEntity().getContent();
				BufferedInputStream bin = new BufferedInputStream(in);

				InputStream is = bin;

				bin.mark(2);
				byte[] header = new byte[2];

				int result1 = bin.read(header);
				bin.reset();

				// gzip magic bytes 0x1f 0x8b, read little-endian
				int headerData = ((header[1] & 0xFF) << 8) | (header[0] & 0xFF);

				if (result1 != -1 && headerData == 0x8b1f) {

					is = new GZIPInputStream(bin);
				}

				result = HttpClientManager.readStream(is);

				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Message msg = new Message();
		this.result = result;
		msg.obj = this;

		handler.sendMessage(msg);
	}

	/**
	 * A Handler created without a Looper binds to the thread that first loads ApiRequest, and
	 * deliver runs on that thread.
	 */
	private static final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			ApiRequest tPair = (ApiRequest) message.obj;

			tPair.deliver();
		}
	};

	/**
	 * Same signing as postGzipForm but without osver. It sends no gzip header, logs the parameters
	 * and reads the body as is.
	 */
	private void postFormLog() {
		params.put("uuid", UuidUtil.randomUuid());
		params.put("product_id", "1001");
		params.putConfigValues("clientid", "appver", "network_type", "appid");

		String sign = signParams();

		params.urlEncodeValues();
		params.putOrReplace("sign", sign);

		String requestUrl = url;
		String result = null;
		try {
			HttpPost httpPost = new HttpPost(requestUrl);

			Log.e("RequestClientKV", "Log参数" + params.toString());

			StringEntity se = new StringEntity(params.toString(), "UTF-8");

			se.setContentType("application/x-www-form-urlencoded");

			httpPost.setEntity(se);

			httpPost.getParams().setBooleanParameter(
					"http.protocol.expect-continue", false);

			DefaultHttpClient httpClient = HttpClientManager.getClient();

			HttpResponse response = httpClient.execute(httpPost);

			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				InputStream in = response.getEntity().getContent();

				result = HttpClientManager.readStream(in);

				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Message msg = new Message();
		this.result = result;
		msg.obj = this;

		handler.sendMessage(msg);

	}

	public void configure(String url, int cacheHours,
			ResponseValidator validator) {
		this.url = url;

		this.fileCache = FileCache.getInstance();
		this.validator = validator;
		this.cacheHours = cacheHours;

	}

	public void configureUpload(String url, File file,
			ResponseValidator validator) {
		this.url = url;

		this.fileCache = FileCache.getInstance();
		this.validator = validator;
		this.file = file;
		this.cacheHours = 0;

	}

	public void executeMultipart() {
		fetchMultipartCached();

	}

	/**
	 * Caches only a non-null result, only when a cache key was computed, and only when the
	 * validator accepts it or no validator is set.
	 */
	void deliver() {

		boolean verified = true;

		if (validator != null) {
			verified = validator.validate(result);
		}

		if (result != null && cacheKey != null && verified) {
			fileCache.write(cacheKey, result);
		}

	}

	/**
	 * Sorts params by name, joins them as text, appends "&" and a fixed suffix, and returns the
	 * MD5 of that string.
	 */
	String signParams() {

		Collections.sort(params, paramOrder);

		String str = params.toString();

		AppConfig.getInstance();

		str += "&" + "YOUR_SIGN_SECRET";

		String encode = Md5Util.md5(str);

		return encode;
	}

	/**
	 * Compares names as plain strings, so "appid" sorts before "uuid"; a null entry compares equal
	 * to anything.
	 */
	static final Comparator<NameValue> paramOrder = new Comparator() {

		int compareByName(NameValue first, NameValue second) {
			if (first == null || second == null)
				return 0;

			return first.name.compareTo(second.name);
		}

		@Override
		public int compare(Object object1, Object object2) {

			return compareByName((NameValue) object1, (NameValue) object2);
		}

	};

	/**
	 * Lets callers decide whether a response body may be cached.
	 */
	public static interface ResponseValidator {
		public boolean validate(String obj);
	};

	/**
	 * Same cache check as fetchGzipCached, but it runs postFormLog on a miss.
	 */
	public void executeLogged() {

		if (cacheHours > 0) {
			cacheKey = String.valueOf((url + params.toString()).hashCode());
			String content = fileCache.read(cacheKey, 60l * 60l * cacheHours);
			if (content != null) {
				if (validator != null) {
					if (!validator.validate(content)) {
						fileCache.delete(cacheKey);
					}
				}
				return;
			}
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				postFormLog();
			}
		}).start();
	}

	@Override
	public String toString() {
		return "[" + url + "]" + params.toString();
	}

}
