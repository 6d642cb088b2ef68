/*
 * Gson deserializer for java.sql.Timestamp. A JSON number is read as epoch milliseconds, a string
 * containing 'T' as an ISO-8601 date-time with offset, and any other string as "yyyy-MM-dd
 * HH:mm:ss" in the device's default time zone; blank strings give null and parse failures become
 * JsonParseException.
 */
package com.quabenor.onesell.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;

/**
 * Gson解析Timestamp：毫秒数、"yyyy-MM-dd HH:mm:ss"(本地时间)或带时区的ISO-8601；空串为null
 */
public class TimestampTypeAdapter implements JsonDeserializer<Timestamp> {

	@Override
	public Timestamp deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		JsonPrimitive value = json.getAsJsonPrimitive();
		if (value.isNumber()) {
			return new Timestamp(value.getAsLong());
		}
		String text = value.getAsString().trim();
		try {
			if (text.isEmpty()) {
				return null;
			}
			// A 'T' after the first character picks ISO parsing; OffsetDateTime needs an offset
			// such as +08:00 or Z, so an ISO string without one fails and is rethrown.
			if (text.indexOf('T') > 0) {
				return Timestamp.from(OffsetDateTime.parse(text).toInstant());
			}
			// A new SimpleDateFormat per call, because instances of that class must not be shared
			// across threads.
			return new Timestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime());
		} catch (ParseException | RuntimeException e) {
			throw new JsonParseException("无法解析时间: " + text, e);
		}
	}
}
