package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the Flurry analytics agent, which is not rebuilt here: it takes the calls that
 * Forecast makes and sends nothing anywhere.
 */
public final class FlurryAgent {

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void onPageView() {
	}
}
