/*
 * Exercises RequestHandler built with the LoginActivity from setUp, a logout request and a
 * listener that appends every delivered response to a list. Failures are fed in directly as
 * RoboSpice exceptions: either a Retrofit HTTP error whose JSON body carries its own status, or a
 * cancel or a timeout. Each check reads the toast left after the main looper is idled. Success
 * cases check that the loading dialog goes, that a response's first notification is shown before
 * the listener runs, and that a forced update becomes a failure. tearDown clears the saved cookie
 * store so cookie tests leave nothing behind.
 */
package com.velvarel.core.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.octo.android.robospice.exception.NetworkException;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.velvarel.app.AppHost;
import com.velvarel.app.login.LoginActivity;
import com.velvarel.core.R;
import com.velvarel.core.activities.LogoutActivity;
import com.velvarel.core.dialogs.WFragmentDialog;
import com.velvarel.data.common.Model;
import com.velvarel.rest.codes.ErrorCode;
import com.velvarel.rest.request.AccountRequest;
import com.velvarel.rest.service.VelvarelRestService;
import com.velvarel.rest.util.RestUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/** RequestHandler with its default BasicErrorHandler, BasicLoadingHandler and BasicNotificationHandler. */
@RunWith(RobolectricTestRunner.class)
public class RequestHandlerTest {
    /**
     * A success body prefix with status 200 and an up-to-date client; the outer object is left
     * open so callers can append fields or close it with "}".
     */
    private static final String UP_TO_DATE = "{\"_response\":{\"status\":200,\"clientVersionStatus\":\"UP_TO_DATE\"}";

    private LoginActivity activity;
    /**
     * Every response the handler passes to its listener, in order; JUnit makes a new test instance
     * per test, so the list starts empty each time.
     */
    private final List<Model.RestResponse> delivered = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        activity = AppHost.launch(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    @After
    public void tearDown() {
        RestUtils.clearCookieStore(activity);
        AppHost.stop();
    }

    private RequestHandler.Builder<Model.RestResponse> builder() {
        // Returns a new builder on each call so a test can add its own messages or flags on top of
        // the shared activity, request and listener.
        return new RequestHandler.Builder<Model.RestResponse>()
                .activity(activity).request(new AccountRequest.Logout()).listener(delivered::add);
    }

    private static Model.RestResponse body(String json) {
        return new Gson().fromJson(json, Model.RestResponse.class);
    }

    /** A failure as RoboSpice hands it over: a NetworkException around Retrofit's HTTP error. */
    static SpiceException httpError(int httpStatus, String json) {
        // The Retrofit response's HTTP status and the status inside its JSON body are separate
        // values; status() always uses 500 outside so the body decides.
        Response response = new Response("http://127.0.0.1/service/x", httpStatus, "error", Collections.emptyList(),
                new TypedByteArray("application/json", json.getBytes(StandardCharsets.UTF_8)));
        return new NetworkException("web service", RetrofitError.httpError(response.getUrl(), response, null, null));
    }

    private static SpiceException status(int status, String message) {
        // Gson writes a null message as JSON null and quotes a real one, so the body stays valid
        // JSON in both cases.
        return httpError(500, "{\"_response\":{\"status\":" + status + ",\"message\":" + new Gson().toJson(message) + "}}");
    }

    private static void idle() {
        // Runs everything posted to the main looper, such as dialog fragment transactions and
        // dismiss callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The toast the failure leaves, or null. */
    private static String toastOf(RequestHandler<Model.RestResponse> handler, SpiceException failure) {
        // Resets first, so a null result means this failure made no toast, not that an earlier one
        // is left over.
        ShadowToast.reset();
        handler.onRequestFailure(failure);
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void successHidesLoadingAndHoldsListenerBehindFirstNotification() {
        RequestHandler<Model.RestResponse> handler = builder().successMessage("Guardado").create();
        handler.showLoadingFeedback();
        idle();
        // showLoadingFeedback adds a dialog fragment tagged loading_dialog; the success below
        // removes it.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("loading_dialog").isAdded());

        Model.RestResponse plain = body(UP_TO_DATE + "}");
        handler.onRequestSuccess(plain);
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("loading_dialog"));
        assertEquals("Guardado", ShadowToast.getTextOfLatestToast());
        // Without notifications, the listener gets the same response object right away.
        assertEquals(Collections.singletonList(plain), delivered);

        // Of the two notifications, only the first, "Hola", is shown, and the listener waits until
        // its dialog closes.
        Model.RestResponse noted = body(UP_TO_DATE + ",\"_notifications\":[{\"text\":\"Hola\"},{\"text\":\"Otra\"}]}");
        handler.onRequestSuccess(noted);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Hola", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        assertEquals(1, delivered.size());
        // Cancelling the dialog releases the held response to the listener.
        dialog.cancel();
        idle();
        assertEquals(2, delivered.size());
        assertSame(noted, delivered.get(1));

        // The flag is cleared once the listener ran: the next response shows its notification again.
        handler.onRequestSuccess(noted);
        idle();
        // A different dialog appears and the count is unchanged, so the listener is held back
        // again.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(2, delivered.size());
    }

    @Test
    public void withoutActivityNotificationsGoStraightToListener() {
        // Built without an activity, so there is nowhere to show a dialog and the notification is
        // skipped.
        RequestHandler<Model.RestResponse> handler = new RequestHandler.Builder<Model.RestResponse>()
                .request(new AccountRequest.Logout()).listener(delivered::add).create();
        Model.RestResponse noted = body(UP_TO_DATE + ",\"_notifications\":[{\"text\":\"Hola\"}]}");
        handler.onRequestSuccess(noted);
        assertEquals(Collections.singletonList(noted), delivered);
    }

    @Test
    public void dialogRecreatedOnRotationIsClosedNotShownEmpty() {
        // A second LoginActivity, separate from setUp's, so recreating it leaves the shared one
        // alone.
        LoginActivity login = AppHost.launch(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
        new WFragmentDialog.Builder().message("Hola").create().show(login.getSupportFragmentManager(), "aviso");
        idle();
        LoginActivity again = AppHost.recreate(login);
        idle();
        // After recreation, the fragment tagged "aviso" is gone instead of being restored without
        // its message.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("aviso"));
    }

    @Test
    public void failureMessageComesFromBodyStatusRegisteredDefaultOrAny() {
        // Registers messages by error code; ANY serves as the fallback for codes with no message
        // of their own.
        RequestHandler<Model.RestResponse> handler = builder()
                .errorMessage(ErrorCode.NOT_FOUND_404, "No hay sesión")
                .errorMessage(ErrorCode.GENERIC_451, "Registrado")
                .errorMessage(ErrorCode.ANY, "Algo falló").create();
        // HTTP 500 carrying status 404 in its body: the body decides.
        assertEquals("No hay sesión", toastOf(handler, status(404, null)));
        // 409 has no registered message yet gets its own text, so a built-in default for a status
        // wins over ANY.
        assertEquals("Parece que hay problemas con el servidor, intenta actualizar la aplicación",
                toastOf(handler, status(409, null)));
        // For 451 the body's message is shown instead of the registered one.
        assertEquals("Código caducado", toastOf(handler, status(451, "Código caducado")));
        // 412 has neither a registered message nor a default, so the ANY message is used.
        assertEquals("Algo falló", toastOf(handler, status(412, null)));
        // A cancelled request shows a fixed text, and a connect timeout wrapped in a network error
        // gets the timeout text.
        assertEquals("Cancelado", toastOf(handler, new RequestCancelledException("cancelado")));
        assertEquals("El servidor ha tardado demasiado en responder, vuelve a intentarlo", toastOf(handler,
                new NetworkException("web service", RetrofitError.networkError("u", new ConnectTimeoutException()))));

        // A forced update turns a success into a failure: no listener, no notification dialog.
        ShadowToast.reset();
        handler.onRequestSuccess(body("{\"_response\":{\"status\":200,\"clientVersionStatus\":\"FORCE_UPDATE\"},"
                + "\"_notifications\":[{\"text\":\"Hola\"}]}"));
        idle();
        assertEquals("Hay una nueva versión de la aplicación disponible, actuliza para continuar",
                ShadowToast.getTextOfLatestToast());
        // Neither the listener nor a notification dialog ran, although the body carried a
        // notification.
        assertTrue(delivered.isEmpty());
        assertNull(ShadowDialog.getLatestDialog());

        // With ignoreErrors(true) no toast appears, even for a status that has a default.
        assertNull(toastOf(builder().ignoreErrors(true).create(), status(409, null)));
    }

    @Test
    public void unauthenticatedRestoresSavedCookiesOrForcesLogin() {
        RequestHandler<Model.RestResponse> handler = builder()
                .errorMessage(ErrorCode.UNAUTHENTICATED_401, "Registrado").create();
        // Works on the shared Apache client's cookie store, the one RestUtils saves and restores.
        DefaultHttpClient client = VelvarelRestService.getApacheWrapperInstance().getApacheClient();
        BasicClientCookie cookie = new BasicClientCookie("VSESSION", "t1");
        cookie.setDomain("127.0.0.1");
        cookie.setPath("/");
        client.getCookieStore().addCookie(cookie);
        // Saved while the cookie is in memory, so the stored copy holds it.
        RestUtils.saveCookieStore(activity);

        // No cookies in memory but a saved store: restored, no login.
        client.setCookieStore(new BasicCookieStore());
        // The registered 401 text never appears: each branch shows its own message. Here the saved
        // store is loaded back into the client.
        assertEquals("Se ha producido un error de autenticación, vuelve a intentarlo", toastOf(handler, status(401, null)));
        assertTrue(RestUtils.clientHasCookies());
        // No activity is started, so the user stays where they are.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Cookies in memory: the session is over, cookies go and LogoutActivity starts.
        assertEquals("Tu sesión ha expirado", toastOf(handler, status(401, null)));
        // The restore put cookies back in memory, so this second 401 ends the session: the cookies
        // are cleared and LogoutActivity starts.
        assertFalse(RestUtils.clientHasCookies());
        assertEquals(LogoutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Nothing in memory nor in the file any more: login again.
        assertEquals("Tu sesión ha expirado", toastOf(handler, status(401, null)));
        // The result matches the second call, so a missing saved store leads to the same logout as
        // cookies held in memory.
        assertEquals(LogoutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
