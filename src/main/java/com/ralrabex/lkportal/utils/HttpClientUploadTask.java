/*
 * Sends one multipart POST on whatever thread runs it and reports the outcome to the caller's
 * Handler as a Message. Form fields come from the parameter map and optional files come from the
 * path list. The JSON fields in the response decide between the success and error codes. The
 * handler must be non-null, because every path, including failure, obtains and sends a message
 * through it.
 */
package com.ralrabex.lkportal.utils;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 上传文件
 */
public class HttpClientUploadTask implements Runnable {

	/**
	 * Values placed in Message.what: FAIL for a transport error or a non-200 HTTP status, SUCESS
	 * when the JSON state is 200, and ERROR when the server answers 200 but reports another state.
	 */
	public interface HttpClientUploadResponse {
		/** 网络返回失败 */
		public  int FAIL = 0;
		/** 网络返回成功 */
		public  int SUCESS = 1;
		
		public  int ERROR = 500;

	}

	private Handler handler;
	private String url;
	private List<String> list;// 文件地址
	private HashMap<String, String> mapParams;

	public HttpClientUploadTask(String url, Handler handler,
			List<String> filepath, HashMap<String, String> mapParams) {
		super();
		this.url = url;
		this.handler = handler;
		this.list = filepath;
		this.mapParams = mapParams;
	}

	// 只上传参数，不上传文件
	public HttpClientUploadTask(String url, Handler handler,
			HashMap<String, String> mapParams) {
		// The file list stays null here, so run adds no file parts.
		this.url = url;
		this.handler = handler;
		this.mapParams = mapParams;

	}

	@Override
	public void run() {

		HttpPost postRequest = new HttpPost(url);
		MultipartEntity reqEntity = new MultipartEntity();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				// Files become parts img0, img1 and so on, in list order.
				reqEntity.addPart("img" + i, new FileBody(new File(list.get(i))));
			}
		}
		try {

			// A null map throws here; the catch swallows it and the request goes out with only the
			// file parts.
			Set<String> keys = mapParams.keySet();
			for (String key : keys) {
				reqEntity.addPart(key,
						new StringBody(mapParams.get(key), Charset.defaultCharset()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		postRequest.setEntity(reqEntity);
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter("Content-Type", "multipart/form-data");
		// Both the connect and read timeouts are 15 seconds.
		httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);// 图片上传设置时间
		httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 15000);
		Message msg;
		try {
			msg = handler.obtainMessage();
			// 接收返回的消息
			HttpResponse response = httpclient.execute(postRequest);

			int statusCode = response.getStatusLine().getStatusCode();
			System.out.println("........0.." + statusCode);
			if (statusCode == 200) {// 如果状态码为200,就是正常返回
				String result = EntityUtils.toString(response.getEntity(), "UTF-8");// 接收json数据
				System.out.println("获取的返回" + result);
				JSONObject obj = new JSONObject(result);
				// optInt gives 0 when state is missing, which falls to the ERROR branch; data and
				// error default to empty strings.
				int state = obj.optInt("state");
				String data = obj.optString("data");
				String error = obj.optString("error");
				if (state==200) {
					msg.what = HttpClientUploadResponse.SUCESS;
					msg.obj = data;
				} else {
					msg.what = HttpClientUploadResponse.ERROR;
					msg.obj =error;
                }
			} else {//失败
				// No obj is set here, so listeners get null.
				msg.what = HttpClientUploadResponse.FAIL;
			}
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			// A fresh message is taken because the one above may never have been obtained or may
			// be half filled.
			msg = handler.obtainMessage();
			msg.what = HttpClientUploadResponse.FAIL;
			handler.sendMessage(msg);
		}
		// Runs after either branch to free the client's connections.
		httpclient.getConnectionManager().shutdown();
	}

}
