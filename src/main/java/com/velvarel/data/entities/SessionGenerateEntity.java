/*
 * Holds the inputs of a generation request, set one at a time with no getters and no checks;
 * fields that are never set stay null.
 */
package com.velvarel.data.entities;

import com.velvarel.data.common.Model;
import com.velvarel.data.pojo.MoodStatus;

import java.util.List;

/**
 * What the user asks for when generating a session: place, time available, mood and equipment.
 */
public class SessionGenerateEntity extends Model {

    private String location;

    /**
     * Kept as text in a format the caller chooses.
     */
    private String timeAvailable;

    private MoodStatus moodStatus;

    /**
     * Stored by reference, so later changes the caller makes to the list show up here.
     */
    private List<String> equipment;

    public void setLocation(String location) {
        this.location = location;
    }

    public void setTimeAvailable(String timeAvailable) {
        this.timeAvailable = timeAvailable;
    }

    public void setMoodStatus(MoodStatus moodStatus) {
        this.moodStatus = moodStatus;
    }

    public void setEquipment(List<String> equipment) {
        this.equipment = equipment;
    }
}
