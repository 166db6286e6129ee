/*
 * Model of the status block common to every REST reply. It holds a numeric status, a message and a
 * ClientVersionStatus, all read-only.
 */
package com.velvarel.data.rest;

import com.velvarel.data.common.Model;

/**
 * The "_response" part of every REST reply: status code, server message and what the server
 * says about this client's version.
 */
public class RestInfo extends Model {

    private int status;

    private String message;

    private ClientVersionStatus clientVersionStatus;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ClientVersionStatus getClientVersionStatus() {
        return clientVersionStatus;
    }

    /**
     * From most to least urgent: an update is required, one exists, or none is needed.
     */
    public enum ClientVersionStatus {
        FORCE_UPDATE, NEW_AVAILABLE, UP_TO_DATE
    }
}
