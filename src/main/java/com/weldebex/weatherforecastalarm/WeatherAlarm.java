/*
 * Lets the user pick a time of day, schedules a one-shot wakeup broadcast to OneShotAlarm at the
 * next occurrence of that time, and shows the time. The static alarm_time_str is shared with
 * OneShotAlarm and re-read in onResume. The forecast button runs LoadForecast on a background
 * thread. It copies the last GPS fix into ConstantData and turns it into a postal code through the
 * service named in the manifest meta-data. It then parses that code's forecast and loads the icons
 * into Temperature. Back on the main thread it opens Forecast or toasts the exception.
 */
package com.weldebex.weatherforecastalarm;

import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

/**
 * The main screen: sets the alarm that OneShotAlarm answers, and loads the forecast for where the
 * phone is before it opens Forecast.
 */
public class WeatherAlarm extends Activity {

	// The alarm time shown on this screen; OneShotAlarm clears it when the alarm goes off.
	public static String alarm_time_str = "";

	private TimePicker timePicker;
	private TextView alarmTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The views can only be found after setContentView has inflated R.layout.main.
		timePicker = (TimePicker) findViewById(R.id.TimePicker01);
		alarmTime = (TextView) findViewById(R.id.alarm_time);

		findViewById(R.id.Button01).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setAlarm();
			}
		});
		findViewById(R.id.forecastbutton).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A new task on each click, since an AsyncTask instance can be executed only once.
				new LoadForecast().execute();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume because OneShotAlarm may have cleared the string while this
		// screen was in the background.
		alarmTime.setText(alarm_time_str);
	}

	/** Schedules OneShotAlarm at the next occurrence of the picked time. */
	private void setAlarm() {
		// Takes today's date with the picked hour and minute and zeroed seconds, and rolls to
		// tomorrow unless that is strictly later than now. At 08:00, picking 07:30 gives 07:30
		// tomorrow. Picking 08:00 at exactly 08:00:00.000 also rolls, because equal is not after.
		Calendar now = Calendar.getInstance();
		Calendar calendar = (Calendar) now.clone();
		calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
		calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		if (!calendar.after(now)) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}

		Intent intent = new Intent(this, OneShotAlarm.class);
		// OneShotAlarm stores this extra in AlarmNote, as the tests check.
		intent.putExtra("note", 1);
		// Request code 0 and no flags, so a second setAlarm builds a matching PendingIntent and
		// AlarmManager.set replaces the earlier alarm instead of adding one.
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);

		// Zero-padded 24-hour text: hour 7 and minute 5 give 07:05.
		alarm_time_str = String.format("%02d:%02d", timePicker.getCurrentHour(), timePicker.getCurrentMinute());
		alarmTime.setText(alarm_time_str);
	}

	/**
	 * Used by LoadForecast and the tests alike: a namespace-aware SAX parse that hands every event
	 * to the handler, which keeps what it reads. The stream is closed after the parse.
	 */
	static void parse(InputStream in, DefaultHandler handler) throws Exception {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		XMLReader xr = spf.newSAXParser().getXMLReader();
		xr.setContentHandler(handler);
		xr.parse(new InputSource(in));
		in.close();
	}

	/**
	 * Runs the location, the geocoding and weather parsers and the icon loader off the main
	 * thread, then opens Forecast, or shows what went wrong.
	 */
	private class LoadForecast extends AsyncTask<Void, Void, Exception> {

		/**
		 * Every exception, including the NullPointerException when there is no GPS fix, is
		 * returned instead of thrown, so onPostExecute can report it on the main thread.
		 */
		@Override
		protected Exception doInBackground(Void... params) {
			try {
				LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
				Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				ConstantData.latitude = location.getLatitude();
				ConstantData.longitude = location.getLongitude();

				// The relative paths below resolve against this URL, which replaces its last path
				// segment unless it ends in a slash.
				URL service = new URL(getPackageManager().getApplicationInfo(getPackageName(),
						PackageManager.GET_META_DATA).metaData.getString("weather_service"));
				SAXHandler geocode = new SAXHandler();
				// The geocode comes first because its postal code is the key of the weather
				// request; 40.7 and -74.0 give geo?q=40.7,-74.0.
				parse(new URL(service, "geo?q=" + ConstantData.latitude + "," + ConstantData.longitude)
						.openStream(), geocode);
				parse(new URL(service, "weather?zip=" + geocode.getPostalCode()).openStream(),
						new GoogleWeatherHandlerForecast());
				// Must follow the weather parse, which fills the iconpath array that the icon
				// loader reads.
				Temperature.loadIcons(service);
				return null;
			} catch (Exception e) {
				return e;
			}
		}

		@Override
		protected void onPostExecute(Exception e) {
			// Runs on the main thread, where starting an activity and showing a toast are allowed.
			if (e == null) {
				startActivity(new Intent(WeatherAlarm.this, Forecast.class));
			} else {
				Toast.makeText(WeatherAlarm.this, e.toString(), Toast.LENGTH_LONG).show();
			}
		}
	}
}
