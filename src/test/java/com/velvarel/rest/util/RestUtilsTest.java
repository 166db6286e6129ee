/*
 * Robolectric tests of RestUtils and the VelvarelRest interface. They cover how RoboSpice and
 * Retrofit failures map to an ErrorCode, which method and URL each account call sends, and how the
 * shared Apache client's cookies are saved to a file, restored and cleared. Retrofit errors are
 * built by hand around a fake Response, and requests go to a lambda client, so nothing reaches the
 * network.
 */
package com.velvarel.rest.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.octo.android.robospice.exception.NetworkException;
import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.velvarel.rest.codes.ErrorCode;
import com.velvarel.rest.service.VelvarelRest;
import com.velvarel.rest.service.VelvarelRestService;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

@RunWith(RobolectricTestRunner.class)
public class RestUtilsTest {

    /**
     * The cookie test writes to the client returned by getApacheWrapperInstance and to a file in
     * the app's files directory. Clearing after every test keeps those cookies out of later tests.
     */
    @After
    public void tearDown() {
        RestUtils.clearCookieStore(RuntimeEnvironment.getApplication());
    }

    private static ErrorCode httpError(int httpStatus, String json) {
        // The body is a raw TypedByteArray and httpError gets no converter or type, so RestUtils
        // has to read the status from the response body itself.
        Response response = new Response("http://127.0.0.1/service/x", httpStatus, "error", Collections.emptyList(),
                new TypedByteArray("application/json", json.getBytes(StandardCharsets.UTF_8)));
        return RestUtils.getErrorCode(new NetworkException("web service",
                RetrofitError.httpError(response.getUrl(), response, null, null)));
    }

    private static ErrorCode networkError(IOException cause) {
        return RestUtils.getErrorCode(new NetworkException("web service", RetrofitError.networkError("u", cause)));
    }

    @Test
    public void errorCodeFromBodyStatusElseFromExceptionType() {
        // The code comes from _response.status in the body, not from the HTTP status. A known 412
        // maps to its code, while an unknown 418, a body without _response, or an HTML page all
        // give UNKNOWN_M1.
        assertEquals(ErrorCode.WRONG_PROMO_CODE_412, httpError(412, "{\"_response\":{\"status\":412}}"));
        assertEquals(ErrorCode.UNKNOWN_M1, httpError(418, "{\"_response\":{\"status\":418}}"));
        assertEquals(ErrorCode.UNKNOWN_M1, httpError(404, "{\"_payload\":{}}"));
        assertEquals(ErrorCode.UNKNOWN_M1, httpError(404, "<html>Not found</html>"));
        // ConnectTimeoutException is itself an IOException, so the timeout case must be told apart
        // from other I/O failures, which give BAD_NETWORK_M2.
        assertEquals(ErrorCode.TIMED_OUT_M6, networkError(new ConnectTimeoutException("connect")));
        assertEquals(ErrorCode.BAD_NETWORK_M2, networkError(new IOException("refused")));
        // The remaining cases map by exception type alone. A plain SpiceException matches none of
        // them and falls to UNKNOWN_M1.
        assertEquals(ErrorCode.NO_NETWORK_M3, RestUtils.getErrorCode(new NoNetworkException()));
        assertEquals(ErrorCode.CANCEL_M4, RestUtils.getErrorCode(new RequestCancelledException("cancel")));
        assertEquals(ErrorCode.FORCE_UPDATE, RestUtils.getErrorCode(new OutDatedApplicationException("old")));
        assertEquals(ErrorCode.UNKNOWN_M1, RestUtils.getErrorCode(new SpiceException("cache")));
    }

    @Test
    public void accountAndValidationCallsAreSent() {
        List<String> sent = new ArrayList<>();
        // Client has a single execute method, so a lambda can record each request and answer 200
        // without any connection.
        VelvarelRest rest = new RestAdapter.Builder().setEndpoint("http://127.0.0.1/service").setClient(request -> {
            sent.add(request.getMethod() + " " + request.getUrl());
            return new Response(request.getUrl(), 200, "OK", Collections.emptyList(), new TypedByteArray(
                    "application/json", "{\"_response\":{\"status\":200}}".getBytes(StandardCharsets.UTF_8)));
        }).build().create(VelvarelRest.class);
        rest.getAccount();
        rest.registerValidatedEmail("ana@example.com");
        rest.getValidationEmail();
        // Each call has run by the time the list is read. The email passed to
        // registerValidatedEmail does not appear in the URL.
        assertEquals(Arrays.asList("GET http://127.0.0.1/service/account", "PUT http://127.0.0.1/service/account/validation",
                "GET http://127.0.0.1/service/account/validation"), sent);
    }

    @Test
    public void cookieStoreSavedToFileIsRestoredAndSentThenCleared() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DefaultHttpClient client = VelvarelRestService.getApacheWrapperInstance().getApacheClient();
        // The cookie as the client keeps it from the server's login answer.
        CookieSpec spec = client.getCookieSpecs().getCookieSpec(HttpClientParams.getCookiePolicy(client.getParams()));
        CookieOrigin login = new CookieOrigin("127.0.0.1", 8080, "/service/account/login", false);
        List<Cookie> fromServer = spec.parse(new BasicHeader("Set-Cookie", "VSESSION=tok1; Path=/"), login);
        client.getCookieStore().addCookie(fromServer.get(0));
        RestUtils.saveCookieStore(context);

        // An empty store replaces the old one, so any cookie found afterwards can only have come
        // from the file.
        client.setCookieStore(new BasicCookieStore());
        assertFalse(RestUtils.clientHasCookies());
        // restoreCookieStore returns true here, where the file held a cookie, and false after
        // clearing.
        assertTrue(RestUtils.restoreCookieStore(context));
        assertTrue(RestUtils.clientHasCookies());
        Cookie restored = client.getCookieStore().getCookies().get(0);
        assertEquals("VSESSION", restored.getName());
        assertEquals("tok1", restored.getValue());
        assertTrue(spec.match(restored, new CookieOrigin("127.0.0.1", 8080, "/service/userprofile", false)));
        assertEquals("VSESSION=tok1", spec.formatCookies(Collections.singletonList(restored)).get(0).getValue());

        // File.length gives 0 for a missing file as well as an empty one, so the length check
        // holds either way.
        RestUtils.clearCookieStore(context);
        assertFalse(RestUtils.clientHasCookies());
        assertEquals(0, new File(context.getFilesDir(), "cookies.txt").length());
        assertFalse(RestUtils.restoreCookieStore(context));
    }
}
