/*
 * Model of the client version and app name, both set once by the constructor, sent along with an
 * account sign-up.
 */
package com.velvarel.data.pojo;

import com.velvarel.data.common.Model;

/**
 * Client version and application name sent along with a new account.
 */
public class ClientInfo extends Model {

    private String clientVersion;

    private String app;

    public ClientInfo(String clientVersion, String app) {
        this.clientVersion = clientVersion;
        this.app = app;
    }
}
