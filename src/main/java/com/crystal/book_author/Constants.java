/*
 * Declares only public static final String literals, so other classes can refer to one shared
 * spelling of each key or address; the class holds no state and runs no code.
 */
package com.crystal.book_author;

 public class Constants {


    // give your server registration url here
    public static final String GCM_REGISTRATION_URL = "http://push.example/pushnotification/register.php";


    // Push notification
    public static final String PUSH_ID = "PushId";
    public static final String TYPE = "Type";
    public static final String MESSAGE = "Message";

    // broadcast receiver intent filters
    public static final String REGISTRATION_COMPLETE = "registrationComplete";

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";


	/**
	 * Code that stores or reads data under these keys matches on the text, so a changed value no
	 * longer matches data already saved under the old text.
	 */
	public static final String UUID="Id";
	public static final String NAME="Name";
	public static final String APP_NAME="AppName";
	public static final String APP_KEY="AppKey";
	public static final String SUCCESS="Success";


}
