/*
 * Sorts a class length into one of three ranges, each carrying a string resource for its label and
 * the constant string that the server expects.
 */
package com.velvarel.app.collective;

import android.content.Context;

import com.velvarel.app.R;

enum CollectiveDuration {

    Short(R.string.exactly_30_minutes, "THIRTY_MINUTES"),
    Medium(R.string.between_30_minutes_and_1_hour, "BETWEEN_30_AND_60_MINUTES"),
    Long(R.string.more_than_1_hour, "MORE_THAN_60_MINUTES");

    int textResource;
    String durationValue;

    CollectiveDuration(int nameId, String apiValue) {
        this.textResource = nameId;
        this.durationValue = apiValue;
    }

    String getApiValue() {
        return durationValue;
    }

    String getName(Context context) {
        return context.getString(textResource);
    }

    /**
     * Picks the range by seconds: 1800 or less is Short, 3600 or more is Long, and anything
     * between is Medium. For example, 2700 gives BETWEEN_30_AND_60_MINUTES, and zero or negative
     * input falls into Short.
     */
    public static String getDurationValue(int seconds) {

        CollectiveDuration cd;
        if (seconds <= 1800) {
            cd = CollectiveDuration.Short;
        } else if (seconds >= 3600) {
            cd = CollectiveDuration.Long;
        } else {
            cd = CollectiveDuration.Medium;
        }

        return cd.getApiValue();
    }

}
