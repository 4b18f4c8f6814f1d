package com.facebook.model;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK 3.x graph object (sign-in service): a view of a JSON object whose
 * properties come back as the raw org.json values.
 */
public interface GraphObject {
	Object getProperty(String propertyName);

	final class Factory {
		private Factory() {
		}

		public static GraphObject create(final JSONObject json) {
			return new GraphUser() {
				@Override
				public Object getProperty(String propertyName) {
					return json.opt(propertyName);
				}

				@Override
				public String toString() {
					return json.toString();
				}
			};
		}
	}
}
