/*
 * Fills a bean from JSON by matching the fields the class declares itself, not inherited ones, to
 * keys of the same name.
 */
package com.welteren.core.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class FieldUtils {
	/**
	 * A new instance of clazz, each declared non-static field set from the JSON key of its name
	 * where that key is present.
	 */
	public static Object convertBeanByJson(Class<?> clazz, String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		try {
			// This needs an accessible no-argument constructor; any reflective failure comes back
			// as a JSONException carrying only the message.
			Object bean = clazz.getDeclaredConstructor().newInstance();
			for (Field field : clazz.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers()) && object.has(field.getName())) {
					field.setAccessible(true);
					// For a String field, getString turns {"channel":4} into "4". Other fields
					// take the raw JSON value, and a mismatched type throws an
					// IllegalArgumentException that is not caught here.
					field.set(bean, field.getType() == String.class ? object.getString(field.getName()) : object.get(field.getName()));
				}
			}
			return bean;
		} catch (ReflectiveOperationException e) {
			throw new JSONException(e.toString());
		}
	}
}
