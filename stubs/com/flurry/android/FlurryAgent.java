// Stand-in for the Flurry analytics SDK (a service not served here): records nothing.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {
	public static void logEvent(String event) {
	}

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}
}
