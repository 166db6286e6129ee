/*
 * Base class for the data entities: toString renders an object's fields as JSON with a default
 * Gson instance.
 */
package com.velvarel.data.common;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.velvarel.data.rest.RestModel;

public class Model
{
	@Override
	public String toString()
	{
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	public void logDebug()
	{

	}

	/**
	 * A RestModel whose payload is an untyped map of string keys to objects.
	 */
	public static class RestResponse extends RestModel<LinkedTreeMap<String, Object>>
	{
	}
}
