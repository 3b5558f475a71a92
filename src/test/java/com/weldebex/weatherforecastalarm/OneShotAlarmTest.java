/*
 * Calls OneShotAlarm.onReceive directly with the application context and checks the toast, the
 * player and the static fields it sets. Robolectric's media player shadow is given media info and
 * a create listener so the player OneShotAlarm creates can be inspected.
 */
package com.weldebex.weatherforecastalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.Toast;

@RunWith(RobolectricTestRunner.class)
public class OneShotAlarmTest {

	static MediaPlayer player;

	/** The host's part: the tone's media info, and the player that OneShotAlarm creates. */
	static void hostPlaysTheTone() {
		// Any data source gets default media info, so the shadow player accepts the tone.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// Keeps the most recently created player for the assertions.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = mp);
	}

	@Before
	public void setUp() {
		hostPlaysTheTone();
		// A non-empty time, so the test can see onReceive clear it.
		WeatherAlarm.alarm_time_str = "07:30";
	}

	@Test
	public void theAlarmGoesOff() {
		new OneShotAlarm().onReceive(RuntimeEnvironment.getApplication(),
				new Intent().putExtra("note", 5));

		assertEquals("Alarm has gone off now", ShadowToast.getTextOfLatestToast());
		assertTrue(player.isPlaying());
		assertEquals(2, (int) OneShotAlarm.AlarmCheck);
		assertEquals("", WeatherAlarm.alarm_time_str);
		// The note extra from the intent, 5 here, ends up in AlarmNote.
		assertEquals(5, (int) OneShotAlarm.AlarmNote);
	}

	@Test
	public void missingExtrasEndInTheLongErrorToast() {
		// With no extras the receive fails, and the test expects that failure to appear as a long
		// toast rather than to escape.
		new OneShotAlarm().onReceive(RuntimeEnvironment.getApplication(), new Intent());

		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.lang.NullPointerException"));
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}
}
