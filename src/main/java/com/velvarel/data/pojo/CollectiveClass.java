/*
 * Read-only model of a collective class as the server returns it, with id and videoId only
 * readable through getters.
 */
package com.velvarel.data.pojo;

import com.velvarel.data.common.Model;
import com.velvarel.data.rest.RestModel;

import java.util.List;

/**
 * A collective class. Its id (1 to 4) picks the tile and the CollectiveClassEnum entry; videoId names its video.
 */
public class CollectiveClass extends Model {

    private int id;
    private String videoId;

    public int getId() {
        return id;
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * Typed reply whose payload is a list of classes, so one request yields all of them.
     */
    public static class RestResponse extends RestModel<List<CollectiveClass>> {}
}
