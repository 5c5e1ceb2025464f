/*
 * Shrinks the user's head image on disk and uploads it in the background. uploadHeader decodes the
 * file at params[0], rewrites it through saveCompressed, sends the same path to the server, and
 * returns the server's data string when error_code is 0, otherwise null. sendResult posts a
 * message with arg1 20001 and adds a "value" Bundle entry only for a non-empty result, so
 * receivers tell success by whether that entry is present.
 */
package com.telvovex.app.phone.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.telvovex.app.phone.net.PhoneApiClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

public class ChangeHeaderTask extends AsyncTask<String, Integer, String> {
	private String tag = "AsyncTaskChangeHeader";
	Context context;
	Handler handler;

	public ChangeHeaderTask(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}
	
	/**
	 * Recompresses at quality 80, then lowers it by 10 per pass (80, 70, 60, ...) until the JPEG
	 * is at most 100 KB or quality 0 is reached. Write errors are only logged, so the file may be left unchanged.
	 */
	public static void saveCompressed(Bitmap head, File file) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		head.compress(Bitmap.CompressFormat.JPEG, 80, out);

		int quality = 80;
		// Integer division lets slightly more than 100 KB pass: 103423 bytes gives 100, which is
		// not greater than 100, so the loop stops, while 103424 bytes gives 101 and triggers
		// another pass.
		while (out.toByteArray().length / 1024 > 100 && quality > 0) {
			/* 最大100KB */
			out.reset();
			quality=quality - 10;
			head.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
			fos.write(out.toByteArray());
			
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected String uploadHeader(String... params) {
		String headerPath = params[0];
		try {
			Bitmap head = BitmapFactory.decodeFile(headerPath);
			// The original file is overwritten before the upload, so the compressed version stays
			// on disk even if the upload fails.
			saveCompressed(head, new File(headerPath)); // 覆盖本地头像
			
			PhoneApiClient apiClient = new PhoneApiClient(context);
			String rst = apiClient.updateHead(headerPath);// 向服务器发送头像
			JSONObject jsonObj = new JSONObject(rst);// 返回结果
			if (jsonObj.getInt("error_code") == 0) { // 更新头像成功
				return jsonObj.getString("data");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void sendResult(String result) {
		super.onPostExecute(result);
		// 回调主线程显示界面的刷新
		Message msg = new Message();
		msg.arg1 = 20001;
		if (!TextUtils.isEmpty(result)){
			Bundle bundData = new Bundle();
			bundData.putString("value", result);
			msg.setData(bundData);
		}
		handler.sendMessage(msg);
	}

	protected void updateProgress(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected String doInBackground(String... params) {
		return uploadHeader(params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(String result) {
		sendResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		updateProgress(values);
	}
}
