/*
 * Geocodes one address per call over HTTP. The constructor reads url, client and key once from the
 * property map, and geocode builds a request URL from them and parses the XML reply with JDOM. The
 * root element then goes to toResult, which turns it into a GeocodeResult or null. Transport and
 * parse failures become EHRuntimeException, while a reply with a non-OK status or no usable
 * location gives null. The instance holds only the three settings and keeps no state between
 * requests.
 */
package com.dalrario.geocoder;

import com.obrerex.exception.EHRuntimeException;
import com.obrerex.magma.models.util.Coordinate;
import com.obrerex.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Asks a geocoding web service that answers in the XML format of the Google geocoding API
 * (GeocodeResponse / status / result / formatted_address, geometry / location / lat, lng).
 * <p>
 * Properties: "url" the service address (default {@link #DEFAULT_URL}), "client" the client id
 * and "key" the key sent with each request, when given.
 */
public class WebServiceGeoCoder implements IGeoCoder {

	public static final String DEFAULT_URL = "http://maps.google.com/maps/api/geocode/xml";

	public static final String PROPERTY_URL = "url";
	public static final String PROPERTY_CLIENT = "client";
	public static final String PROPERTY_KEY = "key";

	/**
	 * Value in milliseconds, used for both the connect timeout and the read timeout, so each phase
	 * may wait up to 20 seconds.
	 */
	private static final int TIMEOUT = 20000;

	private String url;
	private String client;
	private String key;

	public WebServiceGeoCoder(Map properties) {
		// getProperty returns null for a missing or blank value. A blank url therefore falls back
		// to the default, and a blank client or key is left out of every request.
		url = getProperty(properties, PROPERTY_URL);
		if (url == null) {
			url = DEFAULT_URL;
		}
		client = getProperty(properties, PROPERTY_CLIENT);
		key = getProperty(properties, PROPERTY_KEY);
	}

	public GeocodeResult geocode(String address) {
		// Blank input returns null without contacting the service.
		if (address == null || address.trim().length() == 0) {
			return null;
		}
		String request = getRequestUrl(address.trim());
		Document response;
		InputStream in = null;
		try {
			URLConnection connection = new URL(request).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			in = connection.getInputStream();
			// The parser does not validate, and entity references in the reply are kept as
			// references rather than expanded.
			SAXBuilder builder = new SAXBuilder(false);
			builder.setExpandEntities(false);
			response = builder.build(in);
		} catch (IOException e) {
			throw new EHRuntimeException("Geocoding service [" + url + "] could not be reached: " + e.getLocalizedMessage(), e);
		} catch (JDOMException e) {
			throw new EHRuntimeException("Geocoding service [" + url + "] gave no valid answer: " + e.getLocalizedMessage(), e);
		} finally {
			// The stream is closed whether parsing succeeded or threw. A failure on close is
			// ignored so it cannot replace the result or the original exception.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing left to release
				}
			}
		}
		// response is always assigned by this point, because every catch branch throws. The
		// untrimmed address is passed on only for the log messages.
		return toResult(address, response.getRootElement());
	}

	private GeocodeResult toResult(String address, Element root) {
		String status = root.getChildTextTrim("status");
		// A missing status is treated like OK, and the location is still looked for. ZERO_RESULTS
		// returns null quietly; any other status is logged as a warning first.
		if (status != null && !"OK".equals(status)) {
			if (!"ZERO_RESULTS".equals(status)) {
				Logger.warn("Geocoding of [" + address + "] answered [" + status + "]", WebServiceGeoCoder.class);
			}
			return null;
		}
		// Only the first result element is read, and any later matches are ignored.
		Element result = root.getChild("result");
		Element geometry = (result == null) ? null : result.getChild("geometry");
		Element location = (geometry == null) ? null : geometry.getChild("location");
		if (location == null) {
			return null;
		}
		try {
			// A missing lat or lng passes null to parseDouble, which throws NullPointerException.
			// That exception and NumberFormatException are both caught below as RuntimeException.
			double lat = Double.parseDouble(location.getChildTextTrim("lat"));
			double lng = Double.parseDouble(location.getChildTextTrim("lng"));
			// Arguments are passed as (lng, lat), so lat 40.7 and lng -74.0 become new
			// Coordinate(-74.0, 40.7).
			return new GeocodeResult(new Coordinate(lng, lat), result.getChildTextTrim("formatted_address"));
		} catch (RuntimeException e) {
			Logger.warn("Geocoding of [" + address + "] gave no valid location", WebServiceGeoCoder.class);
			return null;
		}
	}

	private String getRequestUrl(String address) {
		StringBuffer request = new StringBuffer(url);
		// Uses '&' when the configured url already has a query string, and '?' otherwise. For
		// example, a url ending in ?lang=de gets &address=... appended.
		request.append(url.indexOf('?') < 0 ? '?' : '&');
		// Each value is URL-encoded as UTF-8, so "1 Main St" is sent as 1+Main+St. The
		// sensor=false parameter is added to every request.
		request.append("address=").append(encode(address)).append("&sensor=false");
		if (client != null) {
			request.append("&client=").append(encode(client));
		}
		if (key != null) {
			request.append("&key=").append(encode(key));
		}
		return request.toString();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new EHRuntimeException(e);
		}
	}

	private static String getProperty(Map properties, String name) {
		Object value = (properties == null) ? null : properties.get(name);
		// Any value type is accepted through toString. The value is trimmed, and a whitespace-only
		// value counts as absent.
		if (value == null || value.toString().trim().length() == 0) {
			return null;
		}
		return value.toString().trim();
	}
}
