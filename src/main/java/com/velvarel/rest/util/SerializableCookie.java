/*
 * Makes BasicClientCookie buildable by Gson through a no-argument constructor whose empty name and
 * value are then overwritten by the parsed fields.
 */
package com.velvarel.rest.util;

import org.apache.http.impl.cookie.BasicClientCookie;

class SerializableCookie extends BasicClientCookie {

    public SerializableCookie (String name, String value) {
        super(name, value);
    }

    public SerializableCookie () {
        super("", "");
    }
}
