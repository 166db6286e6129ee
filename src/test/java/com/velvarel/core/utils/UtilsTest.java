package com.velvarel.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvarel.data.pojo.VideoDescriptor;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void dateUtilsFormatsTimesDatesAndAge() {
        assertEquals("3'20''", DateUtils.formatTime("03:20"));
        assertEquals("5'", DateUtils.formatTime("05:00"));
        assertEquals("45''", DateUtils.formatTime("00:45"));
        assertEquals("", DateUtils.formatTime("00:00"));
        assertEquals("1 min", DateUtils.formatTime("1 min"));
        assertEquals("07/03/1985", DateUtils.toHumanDate("1985-03-07T00:00:00Z"));

        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -30);
        assertEquals(30, DateUtils.getAge(birth));
        birth.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(29, DateUtils.getAge(birth));
        birth.add(Calendar.MONTH, 1);
        assertEquals(29, DateUtils.getAge(birth));
    }

    @Test
    public void imageUtilsPicksVideoFileAndAsksForWidth() {
        Context context = RuntimeEnvironment.getApplication();
        List<VideoDescriptor> both = files("[{\"url\":\"v.3gp\",\"format\":\"3gp\"},{\"url\":\"v.mp4\",\"format\":\"mp4\"}]");
        assertEquals("v.mp4", ImageUtils.getVideo(context, both, true, false));
        assertEquals("v.3gp", ImageUtils.getVideo(context, both, true, true));
        List<VideoDescriptor> mp4Only = files("[{\"url\":\"v.mp4\",\"format\":\"mp4\"}]");
        assertEquals("v.mp4", ImageUtils.getVideo(context, mp4Only, true, true));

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
        assertEquals("equipment_desconocido", StringUtils.getResourceString(context, "equipment_desconocido"));
        assertEquals("", StringUtils.getResourceString(context, null));
    }
}
