/*
 * Handles SAX events by copying the data attribute of weather elements into four-slot static
 * arrays that other classes read. Day names and lows are kept only inside a forecast_conditions
 * block, highs are kept wherever they appear, and condition and icon are kept once any
 * forecast_conditions has started. Each kind has its own write index, which starts at 0 for every
 * new handler instance, while the arrays themselves are shared.
 */
package com.weldebex.weatherforecastalarm;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GoogleWeatherHandlerForecast extends DefaultHandler {

	public static String[] day_of_week = new String[4];
	public static int[] low_data = new int[4];
	public static int[] high_data = new int[4];
	public static String[] conditionfuture = new String[4];
	public static String[] iconpath = new String[4];

	/**
	 * This flag is set when forecast_conditions starts and cleared only when current_conditions
	 * ends.
	 */
	private boolean in_forecast_conditions = false;
	private int dayIndex = 0, lowIndex = 0, highIndex = 0, conditionIndex = 0;

	private int forecastSeen = 0;
	private int iconIndex = 0;

	@Override
	public void startDocument() throws SAXException {
		// Stuff to do at the start of the document.
	}

	@Override
	public void endDocument() throws SAXException {
		// Stuff to do at the end of the document.
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		if (localName.equals("forecast_conditions")) {
			forecastSeen = 1;
			in_forecast_conditions = true;
		} else {
			String dataAttribute = atts.getValue("data");
			if (localName.equals("day_of_week")) {
				if (in_forecast_conditions) {
					day_of_week[dayIndex] = dataAttribute;
					dayIndex++;
				}

			} else if (localName.equals("low")) {
				if (in_forecast_conditions) {
					// parseInt throws NumberFormatException on a missing or non-numeric attribute,
					// and that exception leaves the parse.
					low_data[lowIndex] = Integer.parseInt(dataAttribute);
					lowIndex++;
				}
			} else if (localName.equals("high")) {
				high_data[highIndex] = Integer.parseInt(dataAttribute);
				highIndex++;
			} else if (localName.equals("condition")) {
				if (forecastSeen == 1) {
					conditionfuture[conditionIndex] = dataAttribute;
					conditionIndex++;
				}
			} else if (localName.equals("icon")) {
				if (forecastSeen == 1) {
					iconpath[iconIndex] = dataAttribute;
					iconIndex++;
				}
			}
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (localName.equals("current_conditions")) {
			in_forecast_conditions = false;
		}
	}
}
