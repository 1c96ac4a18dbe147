/*
 * Helpers around an XmlPull parser: create one over a stream, move its cursor forward to a start
 * or end tag (optionally one with a given name), collect the text inside a named element, and turn
 * string values into int, boolean or string with fallbacks. All navigation methods share and
 * advance the caller's parser. getTagText needs the parser already on the named start tag, so a
 * goStartTag with the same name must run first, or it returns null. Navigation failures return -1
 * instead of throwing.
 */
package com.alipay.wireless.util;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class XmlUtil {

	private XmlUtil() {

	}

	/**
	 * Any unparsable input, such as null or "12a", yields def; "42" gives 42.
	 */
	public static int getDefaultInt(String val, int def) {
		try {
			return Integer.parseInt(val);
		} catch (Exception e) {
			return def;
		}
	}

	public static int getDefaultInt(String val) {
		return getDefaultInt(val, 0);
	}

	public static boolean getDefaultBool(String val, boolean b) {
		try {
			return Boolean.parseBoolean(val);
		} catch (Exception e) {
			return b;
		}
	}

	public static boolean getDefaultBool(String val) {
		return getDefaultBool(val, false);
	}

	/**
	 * Falls back to def whenever StringUtil.isEmpty reports val as empty.
	 */
	public static String getDefaultString(String val, String def) {
		if (StringUtil.isEmpty(val)) {
			return def;
		}
		return val;
	}

	public static String getDefaultString(String val) {
		return getDefaultString(val, "");
	}

	/**
	 * True while the scan should keep advancing; it stops at end of document or at an event of
	 * tagType whose element name equals tagValue.
	 */
	private static boolean tagCondition(XmlPullParser xpp, String tagValue,
			int tagType, int type) {
		return (type != XmlPullParser.END_DOCUMENT)
				&& ((type != tagType) || (!tagValue.equals(xpp.getName())));
	}

	/**
	 * not for user;
	 */
	private static boolean tagCondition(XmlPullParser xpp, int tagType, int type) {
		// Same stop rule as above but any element name matches.
		return (type != XmlPullParser.END_DOCUMENT) && (type != tagType);
	}

	/**
	 * not for user;
	 */
	private static int goTag(XmlPullParser xpp, String tagValue, int exType) {
		try {
			int type = xpp.getEventType();
			// A null or empty name means no movement; the current event type is returned as is.
			if (tagValue == null || "".equals(tagValue)) {
				return type;
			}
			// If the current event already matches, the parser does not move.
			while (tagCondition(xpp, tagValue, exType, type)) {
				type = xpp.next();
			}
			return type;
		} catch (Exception e) {
			e.printStackTrace();
			// -1 is not one of the parser's event constants, so callers can tell a failure from
			// END_DOCUMENT.
			return -1;
		}
	}

	private static int goTag(XmlPullParser xpp, int exType) {
		try {
			int type = xpp.getEventType();
			while (tagCondition(xpp, exType, type)) {
				type = xpp.next();
			}
			return type;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/********************************************************************************************************/
	/*********************************************** * tool method *************************************************/
	/*******************************************************************************************************/

	public static String getTagText(XmlPullParser xpp, String tagValue) {
		if (StringUtil.isEmpty(tagValue)) {
			return null;
		}
		StringBuffer result = new StringBuffer();
		try {
			int type = xpp.getEventType();
			// Returns null unless the parser currently sits on a start tag named tagValue.
			if (tagCondition(xpp, tagValue, XmlPullParser.START_TAG, type)) {
				return null;
			}
			// Appends every TEXT event up to the end tag with the same name, so child text is
			// concatenated: <a>x<b>y</b>z</a> gives "xyz". The parser is left on that end tag.
			while (tagCondition(xpp, tagValue, XmlPullParser.END_TAG, type)) {
				if (type == XmlPullParser.TEXT) {
					result.append(xpp.getText());
				}
				type = xpp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result.toString();
	}

	public static int goStartTag(XmlPullParser xpp, String tagValue) {
		return goTag(xpp, tagValue, XmlPullParser.START_TAG);
	}

	public static int goStartTag(XmlPullParser xpp) {
		return goTag(xpp, XmlPullParser.START_TAG);
	}

	public static int goEndTag(XmlPullParser xpp, String tagValue) {
		return goTag(xpp, tagValue, XmlPullParser.END_TAG);
	}

	public static int goEndTag(XmlPullParser xpp) {
		return goTag(xpp, XmlPullParser.END_TAG);
	}

	/**
	 * A missing tag or parse failure becomes "" instead of null.
	 */
	public static String getText(XmlPullParser xpp, String tagValue) {
		String temp = getTagText(xpp, tagValue);
		if (temp == null) {
			return "";
		}
		return temp;
	}

	/********************************************************************************************************/
	/*********************************************** * XmlPullParser Factory method *************************************/
	/*******************************************************************************************************/
	public static XmlPullParser createXmlParser(InputStream inputStream,
			String charSet) {
		XmlPullParser xpp = null;
		XmlPullParserFactory factory;
		try {
			// Any XmlPullParserException from factory setup or setInput makes this return null, so
			// callers must check before use.
			factory = XmlPullParserFactory.newInstance();
			xpp = factory.newPullParser();
			xpp.setInput(inputStream, charSet);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			xpp = null;
		}
		return xpp;
	}
}
