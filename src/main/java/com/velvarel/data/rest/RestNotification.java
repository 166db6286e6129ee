/*
 * Model of one server notification holding only its text; RestResponse types the reply that lists
 * them.
 */
package com.velvarel.data.rest;

import com.velvarel.data.common.Model;

import java.util.List;

/**
 * A message from the server, sent in "_notifications" or as the payload of the notifications
 * request.
 */
public class RestNotification extends Model {

    private String text;

    public String getText() {
        return text;
    }

    public static class RestResponse extends RestModel<List<RestNotification>> {}
}
