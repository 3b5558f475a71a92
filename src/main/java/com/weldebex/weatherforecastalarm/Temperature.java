package com.weldebex.weatherforecastalarm;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads the forecast icons that the weather parser names, for the Forecast screen.
 */
public class Temperature {

	public static Bitmap[] bitmapForecast = new Bitmap[4];

	/**
	 * Fetches each GoogleWeatherHandlerForecast.iconpath from the service; a null path leaves its
	 * entry null.
	 */
	public static void loadIcons(URL service) throws IOException {
		for (int i = 0; i < bitmapForecast.length; i++) {
			bitmapForecast[i] = null;
			if (GoogleWeatherHandlerForecast.iconpath[i] != null) {
				InputStream in = new URL(service, GoogleWeatherHandlerForecast.iconpath[i]).openStream();
				bitmapForecast[i] = BitmapFactory.decodeStream(in);
				in.close();
			}
		}
	}
}
