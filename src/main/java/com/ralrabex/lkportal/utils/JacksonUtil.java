/*
 * Wraps one shared Jackson ObjectMapper to turn objects into JSON strings and JSON strings back
 * into objects, returning null when the input string counts as empty.
 */
package com.ralrabex.lkportal.utils;

import java.io.IOException;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;

public class JacksonUtil {

	private static ObjectMapper mapper = new ObjectMapper();
	
	
	public static String serialize(Object object) throws IOException {
		return mapper.writeValueAsString(object);
	}
	
	public static <T> T fromJson(String jsonString, Class<T> clazz) throws IOException {
		T t = null;
		if (StringUtils.isEmpty(jsonString)) {
			return t;
		}
		// This changes the shared mapper, so after the first call the JavaType overload also
		// ignores unknown properties.
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		t = mapper.readValue(jsonString, clazz);
		return t;
	}
	
	public static <T> T fromJson(final String jsonString, final JavaType javaType) throws IOException {
		if (StringUtils.isEmpty(jsonString)) {
			return null;
		}
		return mapper.readValue(jsonString, javaType);
	}
}
