/*
 * Sends an HTTP POST off the UI thread and hands the response body to a listener on the UI thread.
 * doInBackground form-encodes the optional name-value pairs as UTF-8, reads the reply line by line
 * and returns the text. onPostExecute then passes that text, or null after a caught exception, to
 * the listener.
 */
package com.zj.foot_citymer.util;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;

/**
 * string的post服务
 */
public class PostDateloadTask extends AsyncTask<Void, Void, String> {

	/** json需要传递的参数 */
	private List<NameValuePair> parameters;
	private LoadDataListener loadJsonListener = null;

	private String url;

	/**
	 * <p>
	 * Title:实例化拿到数据返回
	 * </p>
	 * 
	 * @param loadJsonListener
	 *            :网络传输数据监听器
	 */
	public PostDateloadTask(String url, List<NameValuePair> parameters,
			LoadDataListener loadJsonListener) {
		this.loadJsonListener = loadJsonListener;
		this.url = url;
		this.parameters = parameters;
	}

	/*
	 * 后台线程执行,连接HTTP的请求，并且把返回的字节流转换成字符串返回到前台
	 */
	@Override
	protected String doInBackground(Void... params) {
		try {
			HttpClient hc = Util.getNewHttpClient();
			HttpPost hp = new HttpPost(url);
			// 设置要传送的参数
			if (this.parameters != null) {
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
						parameters, "utf-8");
				hp.setEntity(entity);
			}
			// 发出HTTP request
			HttpResponse hr = hc.execute(hp);
			// 取得HTTP response
			BufferedReader br = new BufferedReader(new InputStreamReader(hr
					.getEntity().getContent(), "utf-8"));
			// The reply is decoded as UTF-8 whatever charset the server declares, and it is
			// collected whole before being returned.
			StringBuffer content = new StringBuffer();
			String temp = null; // 用来临时存储HTTP信息
			// readLine strips line terminators, so a reply spread over several lines arrives
			// joined with no newlines between them.
			while ((temp = br.readLine()) != null) {
				content.append(temp); // 将信息添加到content中
			}
			br.close();
			return content.toString();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 如果网络连接出现异常，则返回空
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		// With no listener set, the result is simply discarded.
		if (loadJsonListener != null) {
			// 如果接口实现了，则执行方法
			loadJsonListener.onLoadJsonListener(result);
		}
		super.onPostExecute(result);
	}

}
