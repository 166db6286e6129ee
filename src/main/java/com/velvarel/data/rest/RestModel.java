/*
 * Generic response envelope that Gson fills from the JSON keys "_payload", "_response" and
 * "_notifications". Each subclass fixes the payload type T, and the getters return the stored
 * objects as they are.
 */
package com.velvarel.data.rest;

import com.google.gson.annotations.SerializedName;
import com.velvarel.data.common.Model;

import java.util.ArrayList;
import java.util.List;

public class RestModel<T> extends Model {

    @SerializedName(value="_payload")
    protected T payload;

    @SerializedName(value="_response")
    protected RestInfo response;

    @SerializedName(value="_notifications")
    protected List<RestNotification> notifications = new ArrayList<RestNotification>();

    public T getPayLoad() {
        return payload;
    }

    public RestInfo getRestInfo() {
        return response;
    }

    public List<RestNotification> getNotifications() {
        return notifications;

    }

    public boolean hasNotifications() {
        // The list starts out empty, so a freshly constructed instance reports false here instead
        // of failing.
        return notifications.size() != 0;
    }
}
