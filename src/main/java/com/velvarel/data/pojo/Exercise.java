/*
 * Read-only model of one exercise within a generated session, filled from the server's reply. It
 * gives the exercise's order in two ways, its place in the whole session and its place inside its
 * phase. It also carries its tuning variables, equipment, muscle groups and a video id.
 */
package com.velvarel.data.pojo;

import com.velvarel.data.common.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * One exercise of a session. name, description and phase are string resource keys; images is
 * an image URL.
 */
public class Exercise extends Model {

    private String name;

    private String description;

    private String images;

    /**
     * Order across the whole session, as opposed to positionInPhase, which restarts in every
     * phase.
     */
    private int positionInSession;

    private int positionInPhase;

    private String phase;

    private Variables variables;

    /**
     * Starts as an empty list rather than null; the getter hands out this same list, not a copy.
     */
    private List<String> equipment = new ArrayList<>();

    private List<String> muscularGroups = new ArrayList<>();

    private String videoId;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImages() {
        return images;
    }

    public int getPositionInSession() {
        return positionInSession;
    }

    public int getPositionInPhase() {
        return positionInPhase;
    }

    public String getPhase() {
        return phase;
    }

    public Variables getVariables() {
        return variables;
    }

    public List<String> getEquipment() {
        return equipment;
    }

    public List<String> getMuscularGroups() {
        return muscularGroups;
    }

    public String getVideoId() {
        return videoId;
    }
}
