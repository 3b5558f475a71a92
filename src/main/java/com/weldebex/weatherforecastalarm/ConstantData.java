/*
 * Holds shared latitude and longitude as mutable statics, both starting at 0.0.
 */
package com.weldebex.weatherforecastalarm;

public class ConstantData {

	public static double longitude = 0.0;
	public static double latitude = 0.0;
}
