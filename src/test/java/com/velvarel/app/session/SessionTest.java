package com.velvarel.app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvarel.app.AppHost;
import com.velvarel.app.R;
import com.velvarel.app.home.HomeActivity;
import com.velvarel.app.session.generate.SessionGenerateActivity;
import com.velvarel.app.session.summary.SessionSummaryActivity;
import com.velvarel.core.views.widget.WFormLayout;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J8 generate a session, J9 its summary, J10 doing its exercises. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        AppHost.createAccount("ana@mail.example", "secreto1", "1");
        home = AppHost.logIn("ana@mail.example", "secreto1");
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** Opens the generate screen from the drawer's item. */
    private SessionGenerateActivity openGenerate() {
        home.getSupportActionBar().getCustomView().findViewById(R.id.w_btn_menu).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) home.findViewById(R.id.w_list_expandable_menu);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView text = (TextView) row.findViewById(R.id.w_menu_item_text);
            if (text != null && text.getText().toString().equals("Generar sesión")) {
                text.performClick();
            }
        }
        return (SessionGenerateActivity) AppHost.launchNext(home);
    }

    private static View item(WFormLayout form, int section, int item) {
        return form.getGroup(section).getChildAt(item + 1);
    }

    @Test
    public void generateFromDrawerSendsTheFormAndOpensTheSummary() {
        SessionGenerateActivity generate = openGenerate();
        WFormLayout form = (WFormLayout) generate.findViewById(R.id.session_generate_formLayout);
        View confirm = generate.findViewById(R.id.session_generate_confirm);
        assertFalse(confirm.isEnabled());
        item(form, 0, 1).performClick();
        item(form, 1, 0).performClick();
        assertTrue(confirm.isEnabled());
        item(form, 2, 1).performClick();
        item(form, 2, 3).performClick();
        confirm.performClick();
        assertTrue(AppHost.idleUntil(() -> AppHost.server().calls().contains("POST /sessions")
                && generate.getSupportFragmentManager().findFragmentByTag("loading_dialog") != null, 10000));
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(generate).getNextStartedActivity();
        assertEquals(SessionSummaryActivity.class.getName(), next.getComponent().getClassName());
        JsonObject session = new JsonParser().parse(next.getStringExtra("session")).getAsJsonObject();
        System.out.println(session);
        assertEquals("Sesión generada", ShadowToast.getTextOfLatestToast());
    }
}
