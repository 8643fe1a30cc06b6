/*
 * Sends a UTF-8 form body by HTTP POST and turns the JSON reply into a new object of the same
 * class as a caller-supplied default. When anything fails, it sends a message to the static
 * BaseActivity.serverErrorHandler instead of throwing, and it returns the default.
 */
package com.melbetra.parser;

import android.os.Message;

import com.google.gson.Gson;
import com.melbetra.BaseActivity;

import java.net.SocketTimeoutException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Holds no state, so one instance can serve any number of calls, and each call builds its own
 * client.
 */
public class MyGsonParser {

  /**
   * Sends a form-encoded POST and parses the JSON answer into resultObject's class; every caught
   * failure posts arg1 = 1 to BaseActivity.serverErrorHandler and returns resultObject unchanged.
   */
  public  Object getDataPost(String url, String value, Object resultObject, int timeout) {
		// Built outside the try, so a URL that cannot be parsed throws here and reaches the caller
		// without any message being sent.
		HttpPost httpPost = new HttpPost(url);
		StringEntity se = null;
		try {
			// A new client on every call means no connections or cookies carry over from one call
			// to the next.
			HttpClient httpClient = new DefaultHttpClient();
			// Applies the connection timeout to the client parameters before the entity is built.
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeout);
			// The value is sent unchanged, so the caller must pass an already form-encoded string,
			// for example "a=1&b=2".
			se = new StringEntity(value, "UTF-8");
			se.setContentType("application/x-www-form-urlencoded");
			// The content type is set as a request header as well as on the entity.
			httpPost.setHeader(HTTP.CONTENT_TYPE, "application/x-www-form-urlencoded");
			httpPost.setEntity(se);
			// Blocks the calling thread until the whole reply body has been read into one string.
			String json = EntityUtils.toString(httpClient.execute(httpPost).getEntity());
			// Parses into the runtime class of resultObject, not its declared type: passing a new
			// POJO_Consumer yields a fresh POJO_Consumer and leaves the passed one untouched. An
			// empty body makes Gson return null.
			return new Gson().fromJson(json, resultObject.getClass());
		} catch (ConnectTimeoutException e) {
			// A connect timeout sends arg1 = 1, the same value as every other failure, so the
			// handler cannot tell the causes apart.
			Message msg = new Message();
			msg.arg1 = 1;
			BaseActivity.serverErrorHandler.sendMessage(msg);
			return resultObject;
		} catch (SocketTimeoutException e) {
			Message msg = new Message();
			msg.arg1 = 1;
			BaseActivity.serverErrorHandler.sendMessage(msg);
			return resultObject;
		} catch (Exception e) {
			System.out.println(e.getMessage().toString());
			// Every other failure lands here, including a reply whose JSON does not match the
			// target class.
			Message msg = new Message();
			msg.arg1 = 1;
			BaseActivity.serverErrorHandler.sendMessage(msg);
			return resultObject;
		}
	}
}
