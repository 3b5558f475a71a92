package com.weldebex.weatherforecastalarm;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Extracts a postal code from a SAX stream into a static field shared by every instance.
 */
public class SAXHandler extends DefaultHandler {
	
	public static int zipcode=0;
	private boolean tagPostalCode=false;
	private StringBuilder postalCode=new StringBuilder();

	public int getPostalCode() {
		return zipcode;
	}
	
	public void startDocument() throws SAXException {
		// Stuff to do at the start of the document.
	}

	public void endDocument() throws SAXException {
		// Stuff to do at the end of the document.
	}

	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
	    try
	    {
			// The flag limits character capture to text inside PostalCodeNumber.
			if (localName.equals("PostalCodeNumber")){
				tagPostalCode = true;
				postalCode.setLength(0);
			}
	    } 
	    catch (Exception e) 
	    {
	        System.out.println(e.toString());
	        Log.e("PArsing Error", e.toString() );
	        e.printStackTrace();
	    }
	}

	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
	    try
	    {
			if (localName.equals("PostalCodeNumber")){
				tagPostalCode = false;
				zipcode = Integer.parseInt(postalCode.toString());
			}
	    }
	    catch (Exception e) 
	    {
	        System.out.println(e.toString());
	        Log.e("PArsing Error", e.toString() );
	        e.printStackTrace();
	    }
	}
	
	
	/**
	 * The text may come in several chunks; it is parsed whole when PostalCodeNumber ends. Text
	 * that does not parse as an integer is logged, and zipcode keeps its previous value, initially 0.
	 */
	public void characters(char ch[], int start, int length) {
	    try
	    {
			if(tagPostalCode){
				postalCode.append(ch, start, length); 
			}
	    }
	    catch (Exception e) 
	    {
	        System.out.println(e.toString());
	        Log.e("PArsing Error", e.toString() );
	        e.printStackTrace();
	    }
	}
}
