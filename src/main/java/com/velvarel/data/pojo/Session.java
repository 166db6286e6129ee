/*
 * Mutable holder for one training session: id, time, location, work type, equipment, three Phase
 * objects for preparation, main and recovery, and a list of Exercise entries. State lives in
 * private fields read and written through plain accessors; nothing validates or links them to each
 * other. The nested RestResponse is a concrete subclass, so the Session type argument stays
 * available through reflection rather than being lost to erasure.
 */
package com.velvarel.data.pojo;

import com.velvarel.data.common.Model;
import com.velvarel.data.rest.RestModel;

import java.util.ArrayList;
import java.util.List;

public class Session extends Model {

    private String time;
    private String id;
    /**
     * Set on its own and not derived from the exercises list, so both must be updated together if
     * they are to agree.
     */
    private int exercisesNumber;
    private String location;

    private Phase exercisePreparationPhase;

    private Phase mainPhase;

    private Phase exerciseRecoveryPhase;

    private String sessionWorkType;

    private List<String> equipment;

    /**
     * Boxed Boolean, so it is null until set; unboxing that null into a boolean throws
     * NullPointerException.
     */
    private Boolean expandedCircuitis;

    /**
     * Starts as an empty list so getExercises is non-null on a fresh object; the getter hands out
     * this same list, so callers adding to it change the Session, and setExercises can replace it,
     * even with null.
     */
    private List<Exercise> exercises = new ArrayList<>();

    private String effortPerception;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getExercisesNumber() {
        return exercisesNumber;
    }

    public void setExercisesNumber(int exercisesNumber) {
        this.exercisesNumber = exercisesNumber;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Phase getExercisePreparationPhase() {
        return exercisePreparationPhase;
    }

    public void setExercisePreparationPhase(Phase exercisePreparationPhase) {
        this.exercisePreparationPhase = exercisePreparationPhase;
    }

    public Phase getMainPhase() {
        return mainPhase;
    }

    public void setMainPhase(Phase mainPhase) {
        this.mainPhase = mainPhase;
    }

    public Phase getExerciseRecoveryPhase() {
        return exerciseRecoveryPhase;
    }

    public void setExerciseRecoveryPhase(Phase exerciseRecoveryPhase) {
        this.exerciseRecoveryPhase = exerciseRecoveryPhase;
    }

    public String getSessionWorkType() {
        return sessionWorkType;
    }

    public void setSessionWorkType(String sessionWorkType) {
        this.sessionWorkType = sessionWorkType;
    }

    /**
     * Declared to return Object although the field is List<String>, so callers must cast to read
     * the entries.
     */
    public Object getEquipment() {
        return equipment;
    }

    public void setEquipment(List<String> equipment) {
        this.equipment = equipment;
    }

    public Boolean getExpandedCircuitis() {
        return expandedCircuitis;
    }

    public void setExpandedCircuitis(Boolean expandedCircuitis) {
        this.expandedCircuitis = expandedCircuitis;
    }

    public List<Exercise> getExercises() {
        return exercises;
    }

    public void setExercises(List<Exercise> exercises) {
        this.exercises = exercises;
    }

    /**
     * Like getEquipment, returns Object over a String field, so callers cast to String.
     */
    public Object getEffortPerception() {
        return effortPerception;
    }

    public void setEffortPerception(String effortPerception) {
        this.effortPerception = effortPerception;
    }

    public static class RestResponse extends RestModel<Session> {}
}
