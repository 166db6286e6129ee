/*
 * Builds one session JSON object from a catalogue of exercises for a place, a duration and the
 * equipment at hand, returning null when the place or duration is not in its lists. For each of
 * the three phases it keeps the catalogue items of that phase that are allowed at the place and
 * whose equipment is all available, with any equipment accepted at GYM. Items that need equipment
 * or are limited to fewer places go first, and then as many as COUNTS gives for the duration are
 * taken. Each phase's time and the session's time add up the items' seconds and are written as
 * mm:ss.
 */
package com.velvarel.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Part of the replacement REST server (see VelvarelServer): builds the Session JSON of POST /sessions
 * from the exercise catalogue /server/catalogue.json. Exercises are those doable at the place with the
 * equipment at hand (a gym has all of it); those using the chosen equipment or made for the place
 * come first; the time available sets how many go into each phase.
 */
class SessionBuilder {

    private static final String[] PHASES = {"preparation", "main", "recovery"};
    private static final List<String> PLACES = Arrays.asList("OUTDOOR", "HOME", "GYM");
    private static final List<String> DURATIONS = Arrays.asList("THIRTY_MINUTES", "BETWEEN_30_AND_60_MINUTES", "MORE_THAN_60_MINUTES");
    /** Exercises per phase for each duration of DURATIONS. */
    private static final int[][] COUNTS = {{2, 4, 2}, {3, 6, 3}, {4, 10, 4}};

    private final JsonArray catalogue;
    private final String files;
    private int lastId;

    SessionBuilder(JsonArray catalogue, String files) {
        this.catalogue = catalogue;
        this.files = files;
    }

    /** Returns null for an unknown place or duration. */
    JsonObject build(String location, String timeAvailable, JsonArray equipment) {
        int duration = DURATIONS.indexOf(timeAvailable);
        if (!PLACES.contains(location) || duration < 0) {
            return null;
        }
        Set<String> available = strings(equipment);
        JsonObject session = new JsonObject();
        session.addProperty("id", String.valueOf(++lastId));
        session.addProperty("location", location);
        session.add("equipment", equipment == null ? new JsonArray() : equipment);
        session.addProperty("expandedCircuitis", false);
        JsonArray exercises = new JsonArray();
        int total = 0;
        for (int p = 0; p < PHASES.length; p++) {
            List<JsonObject> preferred = new ArrayList<>();
            List<JsonObject> others = new ArrayList<>();
            for (JsonElement e : catalogue) {
                JsonObject item = e.getAsJsonObject();
                Set<String> needs = strings(item.getAsJsonArray("equipment"));
                if (!item.get("phase").getAsString().equals(PHASES[p])
                        || !strings(item.getAsJsonArray("places")).contains(location)
                        || !(location.equals("GYM") || available.containsAll(needs))) {
                    continue;
                }
                boolean special = !needs.isEmpty() || item.getAsJsonArray("places").size() < PLACES.size();
                (special ? preferred : others).add(item);
            }
            preferred.addAll(others);
            List<JsonObject> chosen = preferred.subList(0, Math.min(COUNTS[duration][p], preferred.size()));
            int seconds = 0;
            for (int i = 0; i < chosen.size(); i++) {
                JsonObject item = chosen.get(i);
                String id = item.get("id").getAsString();
                String type = item.getAsJsonObject("variables").get("type").getAsString();
                JsonObject exercise = new JsonObject();
                exercise.addProperty("name", "exercise_" + id + "_name");
                exercise.addProperty("description", "exercise_" + id + "_description");
                exercise.addProperty("phase", "session_phase_" + PHASES[p]);
                exercise.addProperty("positionInSession", exercises.size() + 1);
                exercise.addProperty("positionInPhase", i + 1);
                exercise.addProperty("images", files + "exercise_" + type.toLowerCase() + ".png");
                exercise.add("variables", item.get("variables"));
                exercise.add("equipment", item.get("equipment"));
                exercise.add("muscularGroups", item.get("muscularGroups"));
                exercise.add("videoId", item.get("videoId"));
                exercises.add(exercise);
                seconds += item.get("seconds").getAsInt();
            }
            JsonObject phase = new JsonObject();
            phase.addProperty("time", time(seconds));
            phase.addProperty("exercisesNumber", chosen.size());
            session.add(new String[]{"exercisePreparationPhase", "mainPhase", "exerciseRecoveryPhase"}[p], phase);
            total += seconds;
        }
        session.addProperty("time", time(total));
        session.addProperty("exercisesNumber", exercises.size());
        session.add("exercises", exercises);
        return session;
    }

    private static Set<String> strings(JsonArray array) {
        Set<String> set = new HashSet<>();
        if (array != null) {
            for (JsonElement e : array) {
                set.add(e.getAsString());
            }
        }
        return set;
    }

    private static String time(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
