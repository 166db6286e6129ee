/*
 * Provides static helpers around the rest layer in two groups. The first turns a failed spice
 * request into an ErrorCode or RestInfo by pulling the Retrofit error response out of the
 * exception and parsing its body with Gson. The second keeps the shared WApacheClient cookie store
 * in step with a private cookies.txt file: saveCookieStore writes it as one JSON line,
 * restoreCookieStore reads it back and replaces the client's store, and clearCookieStore empties
 * both. isWifiActive is a standalone connectivity check.
 */
package com.velvarel.rest.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.octo.android.robospice.exception.NetworkException;
import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.velvarel.data.rest.RestInfo;
import com.velvarel.data.rest.RestModel;
import com.velvarel.rest.codes.ErrorCode;
import com.velvarel.rest.service.WApacheClient;
import com.velvarel.rest.service.VelvarelRestService;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.client.CookieStore;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RestUtils {

    // ************************************************************************************************************************
    // * CONSTANTS, VARIABLES
    // ************************************************************************************************************************

    public static final String SHARED_PREFERENCE_COOKIES = "cookies";

    // ************************************************************************************************************************
    // * STATIC METHODS
    // ************************************************************************************************************************

    public static <T> T mapResponse (Response response, TypeToken<T> typeToken) {

        T mappedResponse = null;

        // A null response returns null without parsing; callers must handle null either way.
        if (response != null){

            Gson gson = new Gson();
            try {
                // Any parse or read failure falls into the catch, and the method still returns
                // null.
                mappedResponse = gson.fromJson(new InputStreamReader(response.getBody().in()), typeToken.getType());
            } catch (Exception e) {
                try {
                    // Calls in() a second time to log the raw body; whether text comes back
                    // depends on the body's TypedInput allowing a second read.
                    List<String> lines = IOUtils.readLines(new InputStreamReader(response.getBody().in()));

                    StringBuilder sb = new StringBuilder();
                    // Lines are joined with no separator, so a body of "a" and "b" on two lines
                    // logs as "ab".
                    for (String s : lines) {
                        sb.append(s);
                    }

                    Log.e("rest error", sb.toString());
                } catch (Exception e1) {
                    // A failure while logging is only printed; the result stays null.
                    e1.printStackTrace();
                }
            }
        }

        return mappedResponse;
    }

    /**
     * Only a RetrofitError cause is examined; a RetrofitError from a network failure carries no
     * response, so this returns null for it.
     */
    public static Response getRetrofitErrorResponse (SpiceException spiceException) {

        Response errorResponse = null;
        if (spiceException.getCause() instanceof RetrofitError) {

            RetrofitError retrofitException = (RetrofitError) spiceException.getCause();
            errorResponse = retrofitException.getResponse();
        }
        return errorResponse;
    }

    /**
     * Scans the ErrorCode constants in declaration order and returns the first whose code equals
     * the argument; a status that no constant declares gives UNKNOWN_M1.
     */
    public static ErrorCode getHttpErrorCode (int code) {

        for (int i = 0; i < ErrorCode.values().length; i++){
            ErrorCode errorCode = ErrorCode.values()[i];

            if (errorCode.getErrorCode() == code){
                return errorCode;
            }
        }

        return ErrorCode.UNKNOWN_M1;
    }

    public static ErrorCode getErrorCode (SpiceException spiceException) {

        Response errorResponse = getRetrofitErrorResponse(spiceException);
        // The anonymous subclass keeps the full generic type for Gson; only restInfo is read from
        // the parsed model, and its payload stays an untyped map.
        TypeToken<RestModel<LinkedTreeMap<String, Object>>> typeToken = new TypeToken<RestModel<LinkedTreeMap<String, Object>>>() {
        };

        ErrorCode errorCode;
        // The branches are tried in order and the first match wins: a server reply is checked
        // before timeout, and timeout before the exception type. Once a response exists, an
        // unparsable body or one without restInfo gives UNKNOWN_M1, even if the request also timed
        // out.
        if (errorResponse != null) {
            RestModel<LinkedTreeMap<String, Object>> mappedErrorResponse =  mapResponse(errorResponse, typeToken);
            if (mappedErrorResponse != null && mappedErrorResponse.getRestInfo() != null) {
                errorCode = getHttpErrorCode(mappedErrorResponse.getRestInfo().getStatus());
            } else {
                errorCode = ErrorCode.UNKNOWN_M1;
            }
        } else if (didTimeOut(spiceException)) {
            errorCode = ErrorCode.TIMED_OUT_M6;
        } else if (spiceException instanceof NoNetworkException) {
            errorCode = ErrorCode.NO_NETWORK_M3;
        } else if (spiceException instanceof RequestCancelledException) {
            errorCode = ErrorCode.CANCEL_M4;
        } else if (spiceException instanceof OutDatedApplicationException) {
            errorCode = ErrorCode.FORCE_UPDATE;
        } else if (spiceException instanceof NetworkException) {
            errorCode = ErrorCode.BAD_NETWORK_M2;
        } else {
            errorCode = ErrorCode.UNKNOWN_M1;
        }
        return errorCode;
    }

    /**
     * Matches exactly SpiceException, then RetrofitError, then ConnectTimeoutException; any other
     * chain, including one ending in a socket read timeout, returns false.
     */
    public static boolean didTimeOut (SpiceException spiceException) {

        Throwable cause1 = spiceException.getCause();
        if (cause1 instanceof RetrofitError) {
            Throwable cause2 = cause1.getCause();
            if (cause2 instanceof ConnectTimeoutException) {
                return true;
            }
        }
        return false;
    }

    public static RestInfo getRestInfo(SpiceException spiceException) {

        // This empty RestInfo is returned when there is no response or its body does not parse.
        RestInfo restInfo = new RestInfo();

        Response errorResponse = getRetrofitErrorResponse(spiceException);
        TypeToken<RestModel<LinkedTreeMap<String, Object>>> typeToken = new TypeToken<RestModel<LinkedTreeMap<String, Object>>>() {
        };
        if (errorResponse != null) {
            RestModel<LinkedTreeMap<String, Object>> mappedErrorResponse =  mapResponse(errorResponse, typeToken);

            if (mappedErrorResponse != null) {
                // A body that parses but has no restInfo yields null here rather than the default.
                restInfo =  mappedErrorResponse.getRestInfo();
            }
        }

        return restInfo;
    }

    /**
     * Returns false when the system service or the Wi-Fi NetworkInfo is missing; only the
     * connection state of the TYPE_WIFI network is checked.
     */
    public static boolean isWifiActive(Context context) {

        boolean isWifiActive = false;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null){
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (wifiInfo != null){
                isWifiActive = wifiInfo.isConnected();
            }
        }

        return isWifiActive;
    }

    public static void saveCookieStore (Context context) {

        WApacheClient apacheClient = VelvarelRestService.getApacheWrapperInstance();
        CookieStore cookieStore = apacheClient.getApacheClient().getCookieStore();
        List<Cookie> cookieList = cookieStore.getCookies();
        Gson gson = new Gson();
        // Gson's toJson writes no line breaks, so the file holds exactly one line, which
        // restoreCookieStore requires.
        String cookieListJson = gson.toJson(cookieList);

        try {
            // MODE_PRIVATE replaces any earlier contents, so the file always holds the latest
            // snapshot.
            FileOutputStream fosSaveCookies = context.openFileOutput("cookies.txt", Context.MODE_PRIVATE);
            IOUtils.write(cookieListJson, fosSaveCookies);
            fosSaveCookies.close();
        } catch (FileNotFoundException fileNotFoundException) {
            fileNotFoundException.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks only the in-memory store of the shared client, not the file.
     */
    public static boolean clientHasCookies () {

        WApacheClient apacheClient = VelvarelRestService.getApacheWrapperInstance();
        CookieStore cookieStore = apacheClient.getApacheClient().getCookieStore();
        List<Cookie> cookieList = cookieStore.getCookies();

        return !cookieList.isEmpty();
    }

    public static boolean restoreCookieStore (Context context) throws PackageManager.NameNotFoundException {

        // Reads from the files of package com.velvarel.app and throws NameNotFoundException when that
        // package is missing.
        Context appContext = context.createPackageContext("com.velvarel.app", Context.CONTEXT_IGNORE_SECURITY);
        try {

            // A missing file throws FileNotFoundException, an IOException, so the method returns
            // false and leaves the store unchanged.
            FileInputStream inputStream = appContext.openFileInput("cookies.txt");
            List<String> lines = IOUtils.readLines(inputStream);
            inputStream.close();

            // Any count other than one line is rejected; the empty file left by clearCookieStore
            // has zero lines, so it returns false.
            if (lines.size() == 1) {
                Gson gson = new Gson();
                // Cookie is an interface Gson cannot build, so the JSON is read into the concrete
                // SerializableCookie.
                TypeToken<List<SerializableCookie>> typeToken = new TypeToken<List<SerializableCookie>>() {
                };
                List<SerializableCookie> cookieList = gson.fromJson(lines.get(0), typeToken.getType());
                CookieStore cookieStore = new BasicCookieStore();

                for (Cookie cookie : cookieList) {
                    cookieStore.addCookie(cookie);
                }

                // Replaces the client's store outright, so cookies already in memory are dropped
                // rather than merged.
                VelvarelRestService.getApacheWrapperInstance().getApacheClient().setCookieStore(cookieStore);
                return true;
            }


        } catch (IOException ignored){
        }

        return false;
    }

    public static void clearCookieStore (Context context) {

        try {
            // Empties the in-memory store first, then truncates the file, so a later
            // restoreCookieStore finds no line and returns false.
            VelvarelRestService.getApacheWrapperInstance().getApacheClient().setCookieStore(new BasicCookieStore());
            FileOutputStream fosSaveCookies = context.openFileOutput("cookies.txt", Context.MODE_PRIVATE);
            IOUtils.write("", fosSaveCookies);
            fosSaveCookies.close();
        } catch (FileNotFoundException fileNotFoundException) {
            fileNotFoundException.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
