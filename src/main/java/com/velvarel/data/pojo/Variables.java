/*
 * Carries the values of an exercise prescription as strings: sets, repetitions, rests, times,
 * frequency bounds, effort, execution and type. Every field is a String, even those that read as
 * counts or durations, so parsing and units are left to callers. Getters and setters are plain
 * pass-through accessors; five has* methods report presence by a null check alone, letting callers
 * skip fields that were never set.
 */
package com.velvarel.data.pojo;

import com.velvarel.data.common.Model;

public class Variables extends Model {

    /**
     * The frequency1/frequency2 min and max fields are separate from frecuency1 and frecuency2
     * further down; each has its own accessors and none updates another.
     */
    private String frequency1max;

    private String frequency1min;

    private String frequency2max;

    private String frequency2min;

    /**
     * time, time1 and time2 are independent; only time is covered by hasTime.
     */
    private String time;

    private String exerciseRest;

    private String type;

    /**
     * Kept as text, so a value like "3" must be parsed before arithmetic, and a non-numeric string
     * is stored as given.
     */
    private String sets;

    private String repetitions;

    private String setRest;

    private String time1;

    private String time2;

    private String frecuency1;

    private String frecuency2;

    private String effort;

    private String execution;

    private String maxRepetitions;

    public String getFrequency1max() {
        return frequency1max;
    }

    public void setFrequency1max(String frequency1max) {
        this.frequency1max = frequency1max;
    }

    public String getFrequency1min() {
        return frequency1min;
    }

    public void setFrequency1min(String frequency1min) {
        this.frequency1min = frequency1min;
    }

    public String getFrequency2max() {
        return frequency2max;
    }

    public void setFrequency2max(String frequency2max) {
        this.frequency2max = frequency2max;
    }

    public String getFrequency2min() {
        return frequency2min;
    }

    public void setFrequency2min(String frequency2min) {
        this.frequency2min = frequency2min;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getExerciseRest() {
        return exerciseRest;
    }

    public void setExerciseRest(String exerciseRest) {
        this.exerciseRest = exerciseRest;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSets() {
        return sets;
    }

    public void setSets(String sets) {
        this.sets = sets;
    }

    public String getRepetitions() {
        return repetitions;
    }

    public void setRepetitions(String repetitions) {
        this.repetitions = repetitions;
    }

    public String getSetRest() {
        return setRest;
    }

    public void setSetRest(String setRest) {
        this.setRest = setRest;
    }

    public String getTime1() {
        return time1;
    }

    public void setTime1(String time1) {
        this.time1 = time1;
    }

    public String getTime2() {
        return time2;
    }

    public void setTime2(String time2) {
        this.time2 = time2;
    }

    public String getFrecuency1() {
        return frecuency1;
    }

    public void setFrecuency1(String frecuency1) {
        this.frecuency1 = frecuency1;
    }

    public String getFrecuency2() {
        return frecuency2;
    }

    public void setFrecuency2(String frecuency2) {
        this.frecuency2 = frecuency2;
    }

    public String getEffort() {
        return effort;
    }

    public void setEffort(String effort) {
        this.effort = effort;
    }

    public String getExecution() {
        return execution;
    }

    public void setExecution(String execution) {
        this.execution = execution;
    }

    public String getMaxRepetitions() {
        return maxRepetitions;
    }

    public void setMaxRepetitions(String maxRepetitions) {
        this.maxRepetitions = maxRepetitions;
    }

    /**
     * Presence is a null check only: after setSets("") this returns true, so callers needing a
     * usable count must also check for empty or non-numeric text.
     */
    public boolean hasSets() {
        return sets != null;
    }

    /**
     * True whenever repetitions is non-null, independent of maxRepetitions.
     */
    public boolean hasRepetititons() {
        return repetitions != null;
    }

    public boolean hasTime() {
        return time != null;
    }

    /**
     * setRest and exerciseRest are tracked separately; hasSetRest says nothing about
     * hasExerciseRest.
     */
    public boolean hasSetRest() {
        return setRest != null;
    }

    public boolean hasExerciseRest() {
        return exerciseRest != null;
    }
}
