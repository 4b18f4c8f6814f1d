/*
 * Reads the raw levels resource as UTF-8 text and parses it as XML into a list of Level objects.
 * Each Level start tag begins a new Level, numbered in document order from 0. Text inside Pic is
 * added to its pictures, and text inside Answer becomes its answer. A completed Level is appended
 * at its end tag. The method returns null on a parser or I/O failure.
 */
package com.wellelia.fourpicsoneword.levels.loader;

import com.wellelia.fourpicsoneword.R;
import com.wellelia.fourpicsoneword.levels.Level;
import com.wellelia.pixelengine.ObjectRegistry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LevelLoader {
	public static BufferedReader openLevelsFile() {
		InputStream is = ObjectRegistry.context.getResources().openRawResource(R.raw.levels);
		BufferedReader reader = null;
		try {
			// "UTF8" is a charset alias Java accepts; the catch only leaves reader null if the
			// name were rejected.
			reader = new BufferedReader(new InputStreamReader(is, "UTF8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return reader;
	}
	
	// Reads the levels file and creates a list of level data
	public static ArrayList<Level> loadLevels() {
		// Get a factory
		XmlPullParserFactory factory = null;
		try {
			factory = XmlPullParserFactory.newInstance();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		factory.setNamespaceAware(true);
		// Use the factory to create a parser
		try {
			ArrayList<Level> levels = new ArrayList<Level>();
			XmlPullParser parser = factory.newPullParser();
			BufferedReader reader = openLevelsFile();
			// The whole file is read into one string, with lines joined by '\n', before parsing
			// starts; the reader is closed right after.
			String contents = readAll(reader);
			reader.close();
			// contents is null only when readAll hit an I/O error, in which case the method falls
			// through to return null.
			if(contents != null) {
				parser.setInput(new StringReader(contents));
				int eventType = parser.getEventType();
				Level level = null;
				boolean inPic = false;
				boolean inAnswer = false;
				int numLevels = 0;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_DOCUMENT) {
						
					} else if (eventType == XmlPullParser.START_TAG) {
						String name = parser.getName();
						if (name.equalsIgnoreCase("Level")) {
							level = new Level();
							// numLevels counts Level start tags, so the first level gets number 0,
							// the next 1, and so on.
							level.number = numLevels++;
						} else if (name.equalsIgnoreCase("Pic")) {
							inPic = true;
						} else if (name.matches("Answer")) {
							inAnswer = true;
						}
					} else if (eventType == XmlPullParser.END_TAG) {
						String name = parser.getName();
						if (name.equalsIgnoreCase("Level")) {
							levels.add(level);
							level = null;
						} else if (name.equalsIgnoreCase("Pic")) {
							inPic = false;
						} else if (name.matches("Answer")) {
							inAnswer = false;
						}
					} else if (eventType == XmlPullParser.TEXT) {
						// Whitespace-only text, such as indentation between tags, is skipped so it
						// never becomes a picture or an answer.
						if (!parser.isWhitespace()) {
							String text = parser.getText();
							// Text outside a Level element is ignored; a later Answer text within
							// the same level replaces an earlier one.
							if (level != null && inPic == true) {
								level.pictures.add(text);
							} else if (level != null && inAnswer == true) {
								level.answer = text;
							}
						}
					}
					eventType = parser.next();
				}
				return levels;
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Returns null if readLine fails; closing the reader is left to the caller.
	 */
	public static String readAll(BufferedReader reader) {
		try {
		    StringBuilder sb = new StringBuilder();
		    String line;
		    while ((line = reader.readLine()) != null) {
		        sb.append(line);
		        sb.append('\n');
		    }
		    return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}
}
