package com.misabex.n9amc.gcmnotification;

public interface PushNotificationConstant {
	
	// Application Server URL to post the data to
	public static final String APP_SERVER_URL = "http://backend.example/index.php/api/gcmuser";
	// Project Id registarted from Google API Console to make use of Google Cloud
	// Messaging
	public static final String GOOGLE_PROJ_ID = "YOUR_GCM_SENDER_ID";
	public static final String MSG_KEY = "m";
}
