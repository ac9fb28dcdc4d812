/*
 * Sends a user's push-registration details as six named form fields by POST to a fixed URL, using
 * JSONParser.makeHttpRequest1, and returns the string that call yields.
 */
package com.crystal.book_author;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserFunctions {

	String registerURL = "http://push.example/pushnotification/register.php";
	JSONParser jsonParser = new JSONParser();

	/**
	 * Function to Register user
	 */
	public String register(String Name, String Id, String PushId, String Type,
			String AppKey, String AppName) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Name", Name));
		params.add(new BasicNameValuePair("Id", Id));
		params.add(new BasicNameValuePair("PushId", PushId));
		params.add(new BasicNameValuePair("Type", Type));
		params.add(new BasicNameValuePair("AppKey", AppKey));
		params.add(new BasicNameValuePair("AppName", AppName));
		// The returned string is passed to the caller as it comes, without parsing.
		String json = jsonParser.makeHttpRequest1(registerURL, "POST", params);
		return json;
	}

}
