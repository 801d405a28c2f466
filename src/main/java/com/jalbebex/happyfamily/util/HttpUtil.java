/*
 * Posts a flat string map as a JSON object to a URL and returns the response body as text. A fresh
 * client is built for each call and shut down in the finally block. For a non-200 status, or a
 * JSON, encoding, protocol or I/O exception, it returns a small JSON string instead of throwing.
 * That string has code set to error and msg holding the status, the exception message, or a fixed
 * network message for I/O errors.
 */
package com.jalbebex.happyfamily.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONException;
import org.json.JSONStringer;

public class HttpUtil {
	public static String getJson(String url,Map<String,String> jsonMap){
		String responseText = "";
		HttpPost request = new HttpPost(url);
		request.setHeader("User-Agent", "Mozilla/4.5");
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			// With a null map no body is sent; otherwise each entry becomes a string-valued
			// member, e.g. a map of a to 1 yields {"a":"1"}.
			if (jsonMap != null) {
				JSONStringer json = new JSONStringer().object();
				Set<String> keys = jsonMap.keySet();
				for (String key : keys) {
					json.key(key).value(jsonMap.get(key));
				}
				json.endObject();
				StringEntity entity = new StringEntity(json.toString(), "UTF-8");
				request.setEntity(entity);
			}
			// Connect and read timeouts are both 6000 ms; a timeout surfaces as an IOException and
			// takes the fixed network message branch.
			httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,6000);
			httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT,6000);
			HttpResponse response = httpClient.execute(request);
			int StateCode = response.getStatusLine().getStatusCode();
			if (StateCode == 200) {
				HttpEntity entity = response.getEntity();
				BufferedHttpEntity bHttpEntity = new BufferedHttpEntity(entity);
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				bHttpEntity.writeTo(os);
				responseText = os.toString();
				return responseText;
			} else {
				// Any status but 200, e.g. 404, gives {"code":"error","msg":"404"} and the
				// response body is not read.
				responseText = "{\"code\":\"error\",\"msg\":\"" + StateCode+ "\"}";
			}
		} catch (JSONException e) {
			responseText = "{\"code\":\"error\",\"msg\":\"" + e.getMessage()+ "\"}";
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			responseText = "{\"code\":\"error\",\"msg\":\"" + e.getMessage()+ "\"}";
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			responseText = "{\"code\":\"error\",\"msg\":\"" + e.getMessage()+ "\"}";
			e.printStackTrace();
		} catch (IOException e) {
			responseText = "{\"code\":\"error\",\"msg\":\"连接失败请检查您的网络\"}";
			e.printStackTrace();
		} finally {
			// Each call's client is closed here, so its connection does not stay open.
			httpClient.getConnectionManager().shutdown();
		}
		return responseText;
	}	
}
