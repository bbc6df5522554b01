/*
 * Builds a multipart form POST with OkHttp that carries string parameters and downscaled JPEG
 * copies of the given images, then reports the body or an exception through UploadCallBack. run
 * blocks until the server answers. Each image is decoded at a reduced sample size, recompressed
 * into a temporary cache file and attached. All copies are deleted in the finally block whatever
 * the outcome.
 */
package com.ralrabex.lkportal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class PostMultipart {

	private final OkHttpClient client = new OkHttpClient();
	private UploadCallBack callBack;
	private static final String IMGUR_CLIENT_ID = "YOUR_IMGUR_CLIENT_ID";

	public PostMultipart(UploadCallBack callBack) {
		this.callBack = callBack;
	}

	public void run(String url, List<String> fileNames, HashMap<String, String> params, Context context) {
		List<File> copies = new ArrayList<>();
		try {
			MultipartBuilder builder = new MultipartBuilder();
			builder.type(MultipartBuilder.FORM);
			if (params != null && !params.isEmpty()) {
				Set<String> keys = params.keySet();
				for (String key : keys) {
					// Each parameter becomes a part named after its key, with no media type of its
					// own.
					builder.addPart(
							Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""),
							RequestBody.create(null, params.get(key)));
				}
			}
			if (fileNames != null) {// 有文件上传
				// Sum of the compressed sizes, used only for the log line after the loop.
				int chandu = 0;
				for (int i = 0; i < fileNames.size(); i++) {
					File file = new File(fileNames.get(i));
					String filename = i + ".jpg";
					LogUtil.e("filename",filename);
					// A compressed copy goes to a new file in the cache dir, deleted after the upload; the source file is left as is.
					String path = File.createTempFile("upload", ".jpg", context.getCacheDir()).getPath();
					copies.add(new File(path));
					scaleBitmap(fileNames.get(i), path);//每个图片按240*400压缩
					LogUtil.e("contenttype",MediaType.parse(guessMimeType(filename)).type());
					File file1 = new File(path);
					chandu += file1.length();
					RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(filename)), file1);
					// Parts are named by index, 0, 1 and so on, with filenames 0.jpg, 1.jpg, so
					// the server sees no original names.
					builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + i + "\";filename=" + filename + ";Content-Type: image/jpeg"),
							fileBody);
				}
				LogUtil.e("this is sum file length ", chandu+"");
			}
			RequestBody requestBody = builder.build();
			// The Authorization header is sent with a fixed client id on every request.
			Request request = new Request.Builder().header("Authorization", "Client-ID " + IMGUR_CLIENT_ID).url(url)
					.post(requestBody).build();
			
			Response response = client.newCall(request).execute();
			LogUtil.e("response", response.message()+" code = "+response.code());
			LogUtil.e("response", response.body().toString()+" code = "+response.code());
			// 响应体只能读取一次
			String result = response.body().string();
			
			// Only HTTP 200 counts as success; any other code reports a generic exception, while
			// the body read above is still printed.
			if (response.code() == 200) {// 上传成功
				callBack.success(result);
			} else {
				callBack.faile(new Exception("failed"));
			}

			System.out.println(result);
		} catch (Exception e) {
			// Errors from compression, temp file creation or the network all end here as a faile
			// call.
			callBack.faile(e);
			e.printStackTrace();
		} finally {
			for (File copy : copies) {
				copy.delete();
			}
		}
	}

	private String guessMimeType(String path) {
		FileNameMap fileNameMap = URLConnection.getFileNameMap();
		String contentTypeFor = fileNameMap.getContentTypeFor(path);
		// Names the mapping does not know fall back to a generic binary type; here the names
		// always end in .jpg.
		if (contentTypeFor == null) {
			contentTypeFor = "application/octet-stream";
		}
		return contentTypeFor;
	}

	public interface UploadCallBack {
		public void success(String data);

		public void faile(Exception e);
	}

	/**
	 * Rounds each side's ratio to the target and takes the smaller one. For an image 1200 wide by
	 * 1600 high and a target of 240 by 400, widthRatio is 5 and heightRatio is 4, so the image is
	 * decoded at one quarter size. Images already within the target stay at 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round((float)height / (float) reqHeight);
			final int widthRatio = Math.round((float)width / (float) reqWidth);
			// 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
			// 一定都会大于等于目标的宽和高。
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}


	public static void scaleBitmap(String imgPath, String outPath) throws Exception {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the image dimensions into options, without allocating pixels.
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(imgPath, options);
		options.inSampleSize = calculateInSampleSize(options, 240, 400);
		options.inJustDecodeBounds = false;
		Bitmap bmpTemp = BitmapFactory.decodeFile(imgPath, options);
		FileOutputStream os = new FileOutputStream(outPath);
		try {
			// Quality 100 keeps the downsampled pixels at full JPEG quality, so the size saving
			// comes from sampling alone.
			bmpTemp.compress(Bitmap.CompressFormat.JPEG, 100, os);
		} finally {
			os.close();
		}
	}

}
