/*
 * Read-only model of a session phase: its length as text and how many exercises it holds.
 */
package com.velvarel.data.pojo;

import com.velvarel.data.common.Model;

/**
 * One phase of a session: its time ("mm:ss") and number of exercises.
 */
public class Phase extends Model {

    private String time;

    private int exercisesNumber;

    public String getTime() {
        return time;
    }

    public int getExercisesNumber() {
        return exercisesNumber;
    }
}
