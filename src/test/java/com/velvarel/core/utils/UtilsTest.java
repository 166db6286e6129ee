/*
 * Checks small static helpers: DateUtils formatting, age and UTC timestamps, ImageUtils video
 * choice and width URLs, and StringUtils resource lookup by name. One test changes the zone of the
 * shared DATE_FORMATER and restores it in finally, so later tests see the original zone.
 */
package com.velvarel.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvarel.data.pojo.VideoDescriptor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void dateUtilsFormatsTimesDatesAndAge() {
        // "MM:SS" becomes minutes marked ' and seconds marked '', with zero parts and leading
        // zeros dropped; "00:00" gives an empty string, and text not in that shape comes back
        // unchanged.
        assertEquals("3'20''", DateUtils.formatTime("03:20"));
        assertEquals("5'", DateUtils.formatTime("05:00"));
        assertEquals("45''", DateUtils.formatTime("00:45"));
        assertEquals("", DateUtils.formatTime("00:00"));
        assertEquals("1 min", DateUtils.formatTime("1 min"));
        // A UTC ISO timestamp becomes day/month/year with zero padding.
        assertEquals("07/03/1985", DateUtils.toHumanDate("1985-03-07T00:00:00Z"));

        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -30);
        // Exactly 30 years back counts as 30. One day later the birthday has not come yet, so the
        // age is 29, and a further month still gives 29.
        assertEquals(30, DateUtils.getAge(birth));
        birth.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(29, DateUtils.getAge(birth));
        birth.add(Calendar.MONTH, 1);
        assertEquals(29, DateUtils.getAge(birth));
    }

    @Test
    public void nowAndYesterdayAreUtcOnDeviceInOtherZone() throws Exception {
        // DATE_FORMATER takes the device's zone when it is made; here a zone 5 hours east of UTC.
        TimeZone zone = DateUtils.DATE_FORMATER.getTimeZone();
        // Even with the zone set east of UTC, now() and yesterday() must parse under a UTC format
        // to times near the clock, so their output is in UTC.
        DateUtils.DATE_FORMATER.setTimeZone(TimeZone.getTimeZone("GMT+05:00"));
        try {
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            long now = System.currentTimeMillis();
            assertTrue(Math.abs(utc.parse(DateUtils.now()).getTime() - now) < 60000);
            // yesterday() is compared with now minus 86400000 ms, one day, allowing 7200000 ms,
            // two hours, either way.
            assertTrue(Math.abs(utc.parse(DateUtils.yesterday()).getTime() - (now - 86400000L)) < 7200000);
        } finally {
            DateUtils.DATE_FORMATER.setTimeZone(zone);
        }
    }

    @Test
    public void imageUtilsPicksVideoFileAndAsksForWidth() {
        Context context = RuntimeEnvironment.getApplication();
        List<VideoDescriptor> both = files("[{\"url\":\"v.3gp\",\"format\":\"3gp\"},{\"url\":\"v.mp4\",\"format\":\"mp4\"}]");
        // With the fourth argument false the mp4 is picked, and with true the 3gp. When only an
        // mp4 exists, it is returned even with true.
        assertEquals("v.mp4", ImageUtils.getVideo(context, both, true, false));
        assertEquals("v.3gp", ImageUtils.getVideo(context, both, true, true));
        List<VideoDescriptor> mp4Only = files("[{\"url\":\"v.mp4\",\"format\":\"mp4\"}]");
        assertEquals("v.mp4", ImageUtils.getVideo(context, mp4Only, true, true));

        // The width is appended as a query parameter, and a null URL gives null.
        assertEquals("http://h/i.png?width=320", ImageUtils.getImageWithWidth("http://h/i.png", 320));
        assertNull(ImageUtils.getImageWithWidth(null, 320));
    }

    private static List<VideoDescriptor> files(String json) {
        return new Gson().fromJson(json, new TypeToken<List<VideoDescriptor>>() {}.getType());
    }

    @Test
    public void stringUtilsResolvesKeyElseKeepsIt() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Lastre", StringUtils.getResourceString(context, "equipment_imp6"));
        // An unknown key comes back unchanged, and a null key gives an empty string.
        assertEquals("equipment_desconocido", StringUtils.getResourceString(context, "equipment_desconocido"));
        assertEquals("", StringUtils.getResourceString(context, null));
    }
}
