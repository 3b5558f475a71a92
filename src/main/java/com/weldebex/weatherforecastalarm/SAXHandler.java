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
	 * Text that does not parse as an integer is logged, and zipcode keeps its previous value,
	 * initially 0.
	 */
	public void characters(char ch[], int start, int length) {
	    try
	    {
			if(tagPostalCode){
				zipcode = Integer.parseInt(new String(ch, start, length )); 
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
