/*
 * Builds weather XML with a chosen number of days and feeds it through WeatherAlarm.parse into the
 * app's handlers. It then starts Forecast under Robolectric and reads its views. It also checks
 * how SAXHandler reads postal codes. The parser results and Temperature.bitmapForecast are static,
 * so each test sets them before it starts Forecast.
 */
package com.weldebex.weatherforecastalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.helpers.DefaultHandler;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class ForecastTest {

	/**
	 * The format slots are the day name, low, high, icon name and condition.
	 */
	static final String DAY = "<forecast_conditions><day_of_week data=\"%s\"/><low data=\"%d\"/><high data=\"%d\"/>"
			+ "<icon data=\"/icons/%s.png\"/><condition data=\"%s\"/></forecast_conditions>";

	/**
	 * current_conditions comes first with its own icon, so the parser has to skip it. Day i gets
	 * low 40+i and high 70+i; day 3 is Day3, 43, 73, icon3, Cond3.
	 */
	static String weather(int days) {
		String xml = "<xml_api_reply><weather><current_conditions><condition data=\"Now\"/>"
				+ "<icon data=\"/icons/now.png\"/></current_conditions>";
		for (int i = 0; i < days; i++) {
			xml += String.format(DAY, "Day" + i, 40 + i, 70 + i, "icon" + i, "Cond" + i);
		}
		return xml + "</weather></xml_api_reply>";
	}

	/**
	 * Goes through the app's own parse method, so the tests use the same SAX setup.
	 */
	static void parse(String xml, DefaultHandler handler) throws Exception {
		WeatherAlarm.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), handler);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheFourParsedDays() throws Exception {
		parse(weather(4), new GoogleWeatherHandlerForecast());
		Bitmap sun = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// Only the fourth slot holds a bitmap, so the test can check that the day4 image shows
		// that exact object.
		Temperature.bitmapForecast = new Bitmap[] { null, null, null, sun };

		// The views are checked straight after setup, so the parsed days and bitmaps must already
		// be in place.
		Activity forecast = Robolectric.setupActivity(Forecast.class);

		assertEquals("Day0", text(forecast, R.id.day1_name));
		// Temperatures carry a `F suffix: high 70 shows as 70`F.
		assertEquals("70`F", text(forecast, R.id.day1_high));
		assertEquals("40`F", text(forecast, R.id.day1_low));
		assertEquals("Cond0", text(forecast, R.id.day1_forecast));
		assertEquals("Day3", text(forecast, R.id.day4_name));
		assertEquals("73`F", text(forecast, R.id.day4_high));
		assertEquals("43`F", text(forecast, R.id.day4_low));
		assertEquals("Cond3", text(forecast, R.id.day4_forecast));
		assertSame(sun, ((BitmapDrawable) ((ImageView) forecast.findViewById(R.id.day4_condition)).getDrawable()).getBitmap());
	}

	@Test
	public void forecastParserSkipsTheCurrentIconAndTakesFourDays() throws Exception {
		parse(weather(4), new GoogleWeatherHandlerForecast());
		// Day 0's icon lands in slot 0, so now.png from current_conditions was not counted.
		assertEquals("/icons/icon0.png", GoogleWeatherHandlerForecast.iconpath[0]);
		try {
			// The four-slot arrays have no room for a fifth day, and the test expects the
			// out-of-bounds exception to come out of the parse.
			parse(weather(5), new GoogleWeatherHandlerForecast());
			fail("a fifth day has no room");
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
	}

	@Test
	public void postalCodeIsReadWholeAndKeptWhenTheTextIsNoNumber() throws Exception {
		SAXHandler handler = new SAXHandler();
		parse("<geo><PostalCodeNumber>94043</PostalCodeNumber></geo>", handler);
		assertEquals(94043, handler.getPostalCode());
		// The same handler is reused, and text that is not a number leaves the earlier code in
		// place.
		parse("<geo><PostalCodeNumber>SW1A</PostalCodeNumber></geo>", handler);
		assertEquals(94043, handler.getPostalCode());
		// Feeding events by hand splits the text over two characters calls, as a SAX parser may.
		// The parts 100 and 01 must join to 10001.
		handler.startElement("", "PostalCodeNumber", "PostalCodeNumber", null);
		handler.characters("100".toCharArray(), 0, 3);
		handler.characters("01".toCharArray(), 0, 2);
		handler.endElement("", "PostalCodeNumber", "PostalCodeNumber");
		assertEquals(10001, handler.getPostalCode());
	}
}
