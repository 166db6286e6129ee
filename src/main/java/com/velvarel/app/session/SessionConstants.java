package com.velvarel.app.session;

/**
 * Interface repository for all the session constants
 */
public interface SessionConstants {

    /**
     * Keys shared by the code that writes and the code that reads Bundle and Intent extras. Both
     * sides must use the same constant.
     */
    String ARGS = "args";
    String EXPIRED_KEY = "expired";

    String SESSION_KEY = "session";

    /**
     * Mandatory Bundle argument for the {@link com.velvarel.data.pojo.Exercise} pojo
     */
    String EXERCISE_KEY = "exercise";

    /**
     * Mandatory Bundle argument for the number of exercises, integer
     */
    String EXERCISE_COUNT_KEY = "exercise_count";

    String MIND_KEY = "mind";

    String BODY_KEY = "body";

    /**
     * Read as a boolean extra by SessionExercisesActivity to choose the up-navigation target.
     */
    String VALUATING = "valuating";
}
