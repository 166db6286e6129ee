package com.velvarel.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
    public static final SimpleDateFormat DATE_FORMATER = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

    /**
     * Turns a DATE_FORMATER string such as "2020-03-07T10:00:00Z" into "07/03/2020". The quoted 'Z' is
     * a literal, so parsing uses the default time zone. Returns "" if parsing fails.
     */
    public static String parseDate(String formatedDate) {
        SimpleDateFormat editTextFormat = new SimpleDateFormat("dd/MM/yyyy");
        String toRet = "";

        try {
            Date date = DATE_FORMATER.parse(formatedDate);
            toRet = editTextFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return toRet;
    }

    /**
     * Whole years only. One year is taken off while this year's birthday (month, then day) is still
     * ahead.
     */
    public static int getAge(Calendar birthDate) {
        Calendar dob = Calendar.getInstance();
        dob.setTime(birthDate.getTime());
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if(today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)) {
            --age;
        } else if(today.get(Calendar.MONTH) == dob.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH)) {
            --age;
        }

        return age;
    }

    // Turns "mm:ss" into minutes with ' and seconds with ''; leaves the input as is if it can't be parsed.
    public static String formatTime(String time) {
        String res = "";

        try {
            String[] parts = time.split(":");
            int min = Integer.parseInt(parts[0]);
            int sec = Integer.parseInt(parts[1]);

            // "03:20" gives "3'20''", "05:00" gives "5'", and "00:00" gives "".
            if(min != 0) {
                res = res + min + "'";
            }

            if(sec != 0) {
                res = res + sec + "''";
            }

            time = res;
        } catch (Exception e) {
        }

        return time;
    }

    /**
     * Works by position only: "2020-03-07..." gives "07/03/2020". The input needs at least 10
     * characters.
     */
    public static String toHumanDate(String formattedDate) {
        String year = formattedDate.substring(0, 4);
        String month = formattedDate.substring(5, 7);
        String day = formattedDate.substring(8, 10);
        return day + "/" + month + "/" + year;
    }

    public static String now() {
        Calendar cal = Calendar.getInstance();
        return formatUtc(cal);
    }

    public static String yesterday() {
        Calendar cal = Calendar.getInstance();
        // add() rolls the month and year back when needed.
        cal.add(Calendar.DAY_OF_MONTH, -1);
        return formatUtc(cal);
    }

    // now() and yesterday() write the moment in UTC, as their 'Z' says, whatever the device's zone.
    private static String formatUtc(Calendar cal) {
        SimpleDateFormat utc = (SimpleDateFormat)DATE_FORMATER.clone();
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utc.format(cal.getTime());
    }
}
