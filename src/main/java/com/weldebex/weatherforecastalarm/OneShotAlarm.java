/*
 * When the alarm broadcast arrives, the receiver sets a shared status to 2, shows a toast and
 * plays the bundled tone. It then clears the stored alarm time and saves the note number sent with
 * the intent. Any exception along the way is shown as a long toast.
 */
package com.weldebex.weatherforecastalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Toast;

public class OneShotAlarm extends BroadcastReceiver {

	public static Integer AlarmNote;
	public static Integer AlarmCheck=0;
	
	@Override
	public void onReceive(final Context context, Intent inIntent) {

	try{
	
		AlarmCheck=2;
		
		  //----------------alarm time
		  Toast.makeText(context, "Alarm has gone off now", Toast.LENGTH_SHORT).show();
		  MediaPlayer mp= MediaPlayer.create(context,R.raw.alarmclock133010);
		  // The player lets go of its audio resources once the tone has played.
		  mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			  public void onCompletion(MediaPlayer player) {
				  player.release();
			  }
		  });
		  mp.start();
		  WeatherAlarm.alarm_time_str = "";
		  
		  //----------------alarm note

			Bundle myBundle = inIntent.getExtras();
			// getInt gives 0 when there is no note extra, while an intent without extras makes
			// this line throw into the catch below.
			AlarmNote = myBundle.getInt("note");
	
}catch(Exception e){
	  
    Toast.makeText(context, e.toString() , Toast.LENGTH_LONG).show();}
	}
}
