/*
 * Read-only model of a partner: its string id, its name and its main image URL. The nested
 * RestResponse types a reply listing every partner.
 */
package com.velvarel.data.pojo;

import com.velvarel.data.common.Model;
import com.velvarel.data.rest.RestModel;

import java.util.List;

/**
 * A partner the user signs up through. resourceMain is the URL of its main image.
 */
public class Partner extends Model {

    private String id;

    private String name;

    private String resourceMain;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getResourceMain() {
        return resourceMain;
    }

    public static class RestResponse extends RestModel<List<Partner>> {}
}
