/*
 * Flattens an XML stream into a map from element name to its trimmed text, reading with a pull
 * parser and closing the stream whether or not parsing succeeds.
 */
package com.cydavia.ease.appcatalog.utils;

import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 读取资源包的配置xml: 每个元素名 -> 其文本 (如 versioncode, packname)
 */
public class ConfigParser {

	public static HashMap<String, Object> parse(InputStream in) {
		HashMap<String, Object> config = new HashMap<String, Object>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			String name = null;
			// Any end tag clears the name, so in <a>x<b>y</b>z</a> the text z is dropped. A
			// repeated element keeps its last value: <v>1</v><v>2</v> gives v="2". Whitespace-only
			// text is skipped.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					name = parser.getName();
				} else if (event == XmlPullParser.TEXT && name != null && parser.getText().trim().length() > 0) {
					config.put(name, parser.getText().trim());
				} else if (event == XmlPullParser.END_TAG) {
					name = null;
				}
			}
		} catch (Exception e) {
			// A parse error is logged, and the caller gets the entries read so far instead of an
			// exception.
			Log.e("ConfigParser", e.toString());
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
		return config;
	}
}
