/*
 * Fetches a URL with an HTTP GET and returns the response body as UTF-8 text, or null when any
 * step of the request throws.
 */
package jp.co.gardario.acchidecopandalite;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class ProRunCheck {
	public  String  doGet(String url){
		String resultStr = null;
		try {
			// リクエストを作成
			HttpGet method = new HttpGet(url);
			// レスポンス取得
			DefaultHttpClient client = new DefaultHttpClient();
			HttpParams httpParamsObj = client.getParams();
			// Connecting and each wait for data are limited to 3000 ms; a timeout throws, is
			// caught below, and the method returns null.
			HttpConnectionParams.setConnectionTimeout(httpParamsObj, 3000);
			HttpConnectionParams.setSoTimeout(httpParamsObj, 3000);
			// 持続接続 Keep-Alive
			method.setHeader("Connection", "Keep-Alive");
			HttpResponse response = client.execute(method);

			// レスポンスデータ取得(Web上の文字列)
			resultStr = EntityUtils.toString(response.getEntity(), "UTF-8");

		} catch (Exception e) {
		}
		return(resultStr);

	}

}
