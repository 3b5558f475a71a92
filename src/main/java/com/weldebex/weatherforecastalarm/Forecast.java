/*
 * Shows a four-day forecast screen by copying values that other classes have already stored in
 * static arrays into the views of the forecast layout. The activity fetches and parses nothing
 * itself, so GoogleWeatherHandlerForecast and Temperature must have filled those arrays before it
 * is created. A slot that was never filled holds null text or a 0 temperature. A page view is
 * recorded on creation, and an analytics session is opened in onStart and closed in onStop.
 */
package com.weldebex.weatherforecastalarm;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public class Forecast extends Activity {

	private TextView day1, day2, day3, day4;
	private TextView day1high, day2high, day3high, day4high;
	private TextView day1low, day2low, day3low, day4low;
	private TextView day1forecast, day2forecast, day3forecast, day4forecast;

	private ImageView day1image, day2image, day3image, day4image;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FlurryAgent.onPageView();

		// The layout has to be set first, or every findViewById below returns null and the setText
		// calls throw.
		setContentView(R.layout.forecast);
		day1 = (TextView) findViewById(R.id.day1_name);
		day2 = (TextView) findViewById(R.id.day2_name);
		day3 = (TextView) findViewById(R.id.day3_name);
		day4 = (TextView) findViewById(R.id.day4_name);

		day1high = (TextView) findViewById(R.id.day1_high);
		day2high = (TextView) findViewById(R.id.day2_high);
		day3high = (TextView) findViewById(R.id.day3_high);
		day4high = (TextView) findViewById(R.id.day4_high);

		day1low = (TextView) findViewById(R.id.day1_low);
		day2low = (TextView) findViewById(R.id.day2_low);
		day3low = (TextView) findViewById(R.id.day3_low);
		day4low = (TextView) findViewById(R.id.day4_low);

		day1forecast = (TextView) findViewById(R.id.day1_forecast);
		day2forecast = (TextView) findViewById(R.id.day2_forecast);
		day3forecast = (TextView) findViewById(R.id.day3_forecast);
		day4forecast = (TextView) findViewById(R.id.day4_forecast);

		day1image = (ImageView) findViewById(R.id.day1_condition);
		day2image = (ImageView) findViewById(R.id.day2_condition);
		day3image = (ImageView) findViewById(R.id.day3_condition);
		day4image = (ImageView) findViewById(R.id.day4_condition);

		// Slots 0 to 3 go to day1 to day4, in the order the parser met each element.
		day1.setText(GoogleWeatherHandlerForecast.day_of_week[0]);
		day2.setText(GoogleWeatherHandlerForecast.day_of_week[1]);
		day3.setText(GoogleWeatherHandlerForecast.day_of_week[2]);
		day4.setText(GoogleWeatherHandlerForecast.day_of_week[3]);

		// The stored integer is shown as it is, with a backtick and F appended, so 72 shows as
		// 72`F; no unit conversion happens.
		day1high.setText(GoogleWeatherHandlerForecast.high_data[0] + "`F");
		day2high.setText(GoogleWeatherHandlerForecast.high_data[1] + "`F");
		day3high.setText(GoogleWeatherHandlerForecast.high_data[2] + "`F");
		day4high.setText(GoogleWeatherHandlerForecast.high_data[3] + "`F");

		day1low.setText(GoogleWeatherHandlerForecast.low_data[0] + "`F");
		day2low.setText(GoogleWeatherHandlerForecast.low_data[1] + "`F");
		day3low.setText(GoogleWeatherHandlerForecast.low_data[2] + "`F");
		day4low.setText(GoogleWeatherHandlerForecast.low_data[3] + "`F");

		day1forecast.setText(GoogleWeatherHandlerForecast.conditionfuture[0]);
		day2forecast.setText(GoogleWeatherHandlerForecast.conditionfuture[1]);
		day3forecast.setText(GoogleWeatherHandlerForecast.conditionfuture[2]);
		day4forecast.setText(GoogleWeatherHandlerForecast.conditionfuture[3]);

		// Icons come from Temperature rather than the parser, so both must have been filled for
		// the same forecast, or images and text will not match.
		day1image.setImageBitmap(Temperature.bitmapForecast[0]);
		day2image.setImageBitmap(Temperature.bitmapForecast[1]);
		day3image.setImageBitmap(Temperature.bitmapForecast[2]);
		day4image.setImageBitmap(Temperature.bitmapForecast[3]);

	}

	/**
	 * Opens the analytics session that onStop closes, so every start is paired with an end.
	 */
	protected void onStart() {
		super.onStart();
		// ---------- flurry start ---------//
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	protected void onStop() {
		super.onStop();
		// ---------- flurry stop ---------//
		FlurryAgent.onEndSession(this);
	}
}
