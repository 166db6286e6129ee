/*
 * Opens the four drawer pages — About us, Help, Terms of use and Partners — and checks what each
 * loads from AppHost's stub server. The pages share WLoadingLayout's retry flow. The second test
 * stops the server, waits for each page to show its retry layout, and then starts a new server on
 * the same port so the app's base URL still works. Each retry must then load the page and hide the
 * retry layout. The restarted server is kept in a field so tearDown stops it before the host.
 */
package com.velvarel.app.moreinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvarel.app.AppHost;
import com.velvarel.app.R;
import com.velvarel.app.home.HomeActivity;
import com.velvarel.core.views.layout.WLoadingLayout;
import com.velvarel.core.views.widget.WImageView;
import com.velvarel.stubs.server.VelvarelServer;

import java.net.URI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J15: About us, Help, Terms of use and Partners from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class MoreInfoTest {

    private HomeActivity home;
    /**
     * Null unless a test restarts the server; tearDown stops it first when it is set.
     */
    private VelvarelServer restarted;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        // Partner id "2" is the one that names the terms.
        AppHost.createAccount("ana@mail.example", "secreto1", "2");
        home = AppHost.logIn("ana@mail.example", "secreto1");
    }

    @After
    public void tearDown() {
        if (restarted != null) restarted.stop();
        AppHost.stop();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity screen, int id) {
        // A page counts as loaded once its text view is not empty, checked for up to 10 s.
        return AppHost.idleUntil(() -> text(screen, id).length() > 0, 10000);
    }

    @Test
    public void pagesTermsWithPdfAndPartnersLoad() {
        Activity about = AppHost.openFromDrawer(home, "Quiénes somos");
        assertTrue(shown(about, R.id.aboutUs_textView));
        // Rendered from HTML: the tags are gone.
        assertTrue(text(about, R.id.aboutUs_textView).startsWith("Sobre nosotros"));

        Activity help = AppHost.openFromDrawer(home, "Ayuda");
        assertTrue(shown(help, R.id.help_textView));
        assertTrue(text(help, R.id.help_textView).contains("Generar una sesión: elige el lugar"));

        Activity terms = AppHost.openFromDrawer(home, "Condiciones de uso");
        View download = terms.findViewById(R.id.terms_of_use_buttonDownload);
        // The user's partner (id 2) names the terms.
        assertTrue(shown(terms, R.id.terms_of_use_fragment_textView));
        assertTrue(text(terms, R.id.terms_of_use_fragment_textView).contains("Club Deportivo Norte"));
        assertTrue(AppHost.server().calls().contains("GET /statics/conditionsofuse/2"));
        // Download is enabled only after the terms have loaded, as the retry test checks.
        assertTrue(download.isEnabled());
        // No system download list here: the PDF opens in a viewer.
        download.performClick();
        Intent view = shadowOf(terms).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The PDF address is the server's base URL with "/service/" replaced by
        // "/files/conditions.pdf".
        assertEquals(AppHost.server().baseUrl().replace("/service/", "/files/conditions.pdf"), view.getDataString());

        Activity partners = AppHost.openFromDrawer(home, "Partners");
        ListView list = (ListView) partners.findViewById(R.id.partner_fragment_listView);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getCount() == 3, 10000));
        WImageView header = (WImageView) partners.findViewById(R.id.partners_imageViewPartner);
        assertTrue(AppHost.idleUntil(() -> header.getImageView().getDrawable() != null, 10000));
        // getView with a null convertView builds a new row for the first partner.
        WImageView row = (WImageView) list.getAdapter().getView(0, null, list);
        assertTrue(AppHost.idleUntil(() -> row.getImageView().getDrawable() != null, 10000));
        row.performClick();
        String first = ShadowToast.getTextOfLatestToast();
        // Any of the three partners is accepted, so the test does not depend on their order.
        assertTrue(first, first.matches("Gimnasio Central|Club Deportivo Norte|Centro Activa"));
    }

    @Test
    public void eachScreenRetriesAfterAFailedLoad() throws Exception {
        // The port is kept so the restarted server can be reached at the same base URL.
        int port = URI.create(AppHost.server().baseUrl()).getPort();
        AppHost.server().stop();
        // Each row holds a page's loading layout and its text view. A 0 marks the partners page,
        // which is checked by its list count instead.
        int[][] screens = {
                {R.id.aboutUs_loadingLayout, R.id.aboutUs_textView},
                {R.id.help_loadingLayout, R.id.help_textView},
                {R.id.terms_of_use_loadingLayout, R.id.terms_of_use_fragment_textView},
                {R.id.partner_loadingLayout, 0}};
        String[] labels = {"Quiénes somos", "Ayuda", "Condiciones de uso", "Partners"};
        Activity[] opened = new Activity[4];
        for (int i = 0; i < 4; i++) {
            opened[i] = AppHost.openFromDrawer(home, labels[i]);
            WLoadingLayout loading = (WLoadingLayout) opened[i].findViewById(screens[i][0]);
            assertTrue(labels[i], AppHost.idleUntil(() -> loading.getRetryLayout().getVisibility() == View.VISIBLE, 10000));
            assertEquals("No se pueden cargar los datos. Comprueba la conexión", loading.getErrorTextView().getText().toString());
        }
        // Nothing to download until the terms have loaded.
        assertFalse(opened[2].findViewById(R.id.terms_of_use_buttonDownload).isEnabled());
        // Only the restarted server records the calls counted at the end.
        restarted = VelvarelServer.start(port);
        for (int i = 0; i < 4; i++) {
            Activity screen = opened[i];
            WLoadingLayout loading = (WLoadingLayout) screen.findViewById(screens[i][0]);
            loading.getRetryButton().performClick();
            if (screens[i][1] != 0) {
                assertTrue(labels[i], shown(screen, screens[i][1]));
            } else {
                ListView list = (ListView) screen.findViewById(R.id.partner_fragment_listView);
                assertTrue(AppHost.idleUntil(() -> list.getAdapter().getCount() == 3, 10000));
            }
            assertEquals(View.GONE, loading.getRetryLayout().getVisibility());
        }
        // Four calls means each retry made exactly one request and no page asked again by itself.
        assertEquals(4, restarted.calls().size());
    }
}
