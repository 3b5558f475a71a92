/*
 * Drives the main screen under Robolectric. The forecast test starts the local WeatherService from
 * stubs/weather on port 8765 and fakes a GPS fix. It then waits for the background task to start
 * Forecast. The failure test has no fix. The alarm test reads the schedule from ShadowAlarmManager
 * and then fires the alarm.
 */
package com.weldebex.weatherforecastalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TimePicker;

import com.sun.net.httpserver.HttpServer;

import weather.WeatherService;

@RunWith(RobolectricTestRunner.class)
public class WeatherAlarmTest {

	/**
	 * Polls up to 200 times at 50 ms, about 10 seconds, and drains the main looper each time so
	 * onPostExecute, posted there by the background task, can run. On timeout it returns quietly
	 * and the assertions after it fail.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void forecastButtonLoadsTheForecastForWhereThePhoneIs() throws Exception {
		// Started before the click because the background task connects at once. It is stopped in
		// finally so the port is free for the next run.
		HttpServer server = WeatherService.start(new File("stubs/weather"), 8765);
		try {
			Activity main = Robolectric.setupActivity(WeatherAlarm.class);
			Location here = new Location(LocationManager.GPS_PROVIDER);
			here.setLatitude(40.7);
			here.setLongitude(-74.0);
			// The task reads only the GPS provider's last known location.
			shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE))
					.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

			main.findViewById(R.id.forecastbutton).performClick();
			// A one-element array lets the lambda store the intent it found.
			Intent[] started = new Intent[1];
			await(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);

			// The started intent is only recorded and not run, so the test builds Forecast from
			// it.
			Activity forecast = Robolectric.buildActivity(Forecast.class, started[0]).setup().get();
			assertEquals(40.7, ConstantData.latitude, 0);
			assertEquals("Mon", ForecastTest.text(forecast, R.id.day1_name));
			assertEquals("41`F", ForecastTest.text(forecast, R.id.day1_high));
			assertEquals("Light Rain", ForecastTest.text(forecast, R.id.day3_forecast));
			assertEquals("50`F", ForecastTest.text(forecast, R.id.day4_high));
			// The fourth day's icon was fetched and decoded, and the icon served is 32 pixels
			// wide.
			assertEquals(32, Temperature.bitmapForecast[3].getWidth());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aFailedLoadIsToldAndTheAppGoesOn() throws Exception {
		// No location is set, so the task fails on its first read of the fix.
		Activity main = Robolectric.setupActivity(WeatherAlarm.class);
		main.findViewById(R.id.forecastbutton).performClick();
		await(() -> ShadowToast.getLatestToast() != null);

		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.lang.NullPointerException"));
		// A failure only toasts; no activity is started.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void setAlarmSchedulesOneShotAlarmAtTheNextPickedTime() throws Exception {
		// The alarm is fired below, so the media player shadow needs the same setup as in
		// OneShotAlarmTest.
		OneShotAlarmTest.hostPlaysTheTone();
		ActivityController<WeatherAlarm> controller = Robolectric.buildActivity(WeatherAlarm.class).setup();
		Activity main = controller.get();
		TimePicker picker = (TimePicker) main.findViewById(R.id.TimePicker01);
		picker.setCurrentHour(7);
		picker.setCurrentMinute(30);
		// Taken before the click, so the trigger must fall after it and less than a day later,
		// whatever the clock reads.
		Calendar before = Calendar.getInstance();
		main.findViewById(R.id.Button01).performClick();

		assertEquals("07:30", ForecastTest.text(main, R.id.alarm_time));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertNotNull(alarm);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));
		assertTrue(at.after(before));
		before.add(Calendar.DAY_OF_MONTH, 1);
		assertTrue(at.before(before));

		// Sending the pending intent delivers the broadcast, and idling the looper lets
		// OneShotAlarm run.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Alarm has gone off now", ShadowToast.getTextOfLatestToast());
		// setAlarm's note extra of 1 arrived.
		assertEquals(1, (int) OneShotAlarm.AlarmNote);
		// Pausing and resuming runs onResume, which re-reads the time that OneShotAlarm cleared.
		controller.pause().resume();
		assertEquals("", ForecastTest.text(main, R.id.alarm_time));
	}
}
