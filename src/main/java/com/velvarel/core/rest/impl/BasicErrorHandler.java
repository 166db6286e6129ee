/*
 * Turns a failed request's exception into an error code, picks a message for it and passes that
 * message on when the loading feedback is hidden. handleError is the single entry point: it reads
 * the rest info and code from the exception, runs the onError hook, dispatches to one per-code
 * handler method and then applies the fallback message. The per-code methods share mErrorMessage,
 * so their order matters: setErrorMessageIfNeeded keeps a message configured for the code, while a
 * few handlers replace it outright. Subclasses can override the hooks and per-code handlers, but
 * not handleError itself.
 */
package com.velvarel.core.rest.impl;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.velvarel.core.activities.BaseActivity;
import com.velvarel.core.activities.LogoutActivity;
import com.velvarel.core.feedback.LoadingHandler;
import com.velvarel.core.rest.ErrorHandler;
import com.velvarel.core.rest.RequestHandler;
import com.velvarel.data.rest.RestInfo;
import com.velvarel.data.rest.RestModel;
import com.velvarel.rest.codes.ErrorCode;
import com.velvarel.rest.request.AbstractRequest;
import com.velvarel.rest.request.VelvarelRequest;
import com.velvarel.rest.util.RestUtils;

import java.util.HashMap;

/**
 * Basic error handler example
 *
 */
public class BasicErrorHandler implements ErrorHandler {
    /**
     * Used by the authentication path to reach the cookie store and to start the logout screen.
     */
    private BaseActivity mActivity;
    private AbstractRequest<?, ?> mRequest;
    /**
     * Per-call state, overwritten on each handleError call; the getters expose the rest info and
     * code of the last error handled.
     */
    String mErrorMessage;
    RestInfo mRestInfo;
    ErrorCode mErrorCode;

    /**
     * @param activity      Activity live data on request
     * @param request       Request http fetched
     */
    public BasicErrorHandler(BaseActivity activity, VelvarelRequest request) {
        this.mActivity = activity;
        this.mRequest = request;
    }

    public RestInfo getRestInfo() {
        return mRestInfo;
    }

    public ErrorCode getErrorCode() {
        return mErrorCode;
    }
    
    @Override
    final public void handleError(RequestHandler<? extends RestModel<?>> requestHandler,
                                  LoadingHandler loadingHandler,
                                  AbstractRequest<?, ?> request,
                                  HashMap<ErrorCode, String> errorMessages,
                                  SpiceException networkException) {

        this.mRestInfo = RestUtils.getRestInfo(networkException);
        this.mErrorCode = RestUtils.getErrorCode(networkException);
        // Replaces the request given to the constructor with the one passed for this call.
        this.mRequest = request;
        // Starts as the message registered for this exact code, or null; the handler methods below
        // may keep or replace it.
        this.mErrorMessage = errorMessages.get(mErrorCode);



        if (this.mRestInfo != null) {
            this.mRestInfo.logDebug();
        }

        // Runs before the per-code handler, so an override sees the code but not yet the final
        // message.
        onError(mErrorCode);

        switch (mErrorCode) {

        //Syntax error, do not send because is wrong and form or syntax in request
        case SYNTACTIC_400:
            this.handleSyntacticError();
            break;

        // Sends the user to login again, unless a saved cookie store can be restored.
        case UNAUTHENTICATED_401:
            this.handleUnauthenticatedError();
            break;

        case UNAUTHORIZED_403:
            this.handleUnauthorizedError();
            break;

        case NOT_FOUND_404:
            this.handleNotFoundError();
            break;

        case CONFLICTING_409:
            this.handleConflictingError();
            break;

        case GENERIC_451:
            this.handleGenericError();
            break;
        
        case UPDATING_503:
            this.handleUpdatingError();
            break;

        case TIMED_OUT_M6:
            this.handleTimedOut();

        //Unknown, error, retry call
        case UNKNOWN_M1:
            this.handleUnknownError();
            break;

        case FORCE_UPDATE:
            this.handleOutdatedException();
            break;

        case BAD_NETWORK_M2:
            this.handleBadNetwork();
            break;

        case NO_NETWORK_M3:
            this.handleNoNetwork();
            break;

        case CANCEL_M4:
            this.handleCancel();
            break;
        default:
            handleOtherErrors(mErrorCode);
            break;

        }

        // The ANY fallback applies only when no handler set a message, for example on 400 and 403,
        // on unmatched codes, or on 451 without rest info, because the default-message handlers
        // fill the gap first.
        if (mErrorMessage == null) {
            mErrorMessage = errorMessages.get(ErrorCode.ANY);
        }

        if (loadingHandler != null) {
            // The code passed here is GENERIC_451 whatever code was actually handled.
            loadingHandler.hideLoadingFeedback(mErrorMessage, ErrorCode.GENERIC_451);
        }
    }

    /**
     * Empty hook for subclasses, called for every error before the per-code dispatch.
     */
    public void onError(ErrorCode errorCode) {
    }
    
    public void handleOtherErrors (ErrorCode errorCode){}

    public void handleSyntacticError (){}

    public void handleUnauthenticatedError() {
        // With cookies present the session is treated as expired and the user is sent to log in;
        // without them the handler first tries to restore a saved store. A NameNotFoundException
        // leaves restoredCookieStore false, so it also ends in forceLogin. Only a successful
        // restore keeps the user in place with a retry message.
        if (RestUtils.clientHasCookies()) {
            this.forceLogin();
        } else {
            boolean restoredCookieStore = false;

            try {
                restoredCookieStore = RestUtils.restoreCookieStore(mActivity);
            } catch (PackageManager.NameNotFoundException e) {
                //Should not happen
            }

            if (!restoredCookieStore) {
                this.forceLogin();
            } else {
                this.setErrorMessage("Se ha producido un error de autenticaci\u00f3n, vuelve a intentarlo");
            }
        }
    }

    public void forceLogin(){
        // Clears the store before starting the logout screen, and overwrites any configured
        // message with the expired-session one.
        RestUtils.clearCookieStore(mActivity);
        Intent login = new Intent(mActivity, LogoutActivity.class);
        mActivity.startActivity(login);
        this.setErrorMessage("Tu sesi\u00f3n ha expirado");
    }

    public void handleUnauthorizedError() {
    }

    public void handleNotFoundError() {
        setErrorMessageIfNeeded("Parece que hay problemas con el servidor, vuelve a intentarlo m\u00e1s tarde");
    }

    public void handleConflictingError() {
        setErrorMessageIfNeeded("Parece que hay problemas con el servidor, intenta actualizar la aplicaci\u00f3n");
    }

    public void handleGenericError() {
        // Unlike most handlers, this one replaces a configured message with the server's message
        // whenever rest info is present.
        if (mRestInfo != null){
            mErrorMessage = mRestInfo.getMessage();
        }
    }
    
    public void handleUpdatingError(){
        setErrorMessageIfNeeded("El servidor est\u00e1 en proceso de actualizaci\u00f3n, int\u00e9ntelo m\u00e1s tarde");
    }

    public void handleUnknownError(){
        setErrorMessageIfNeeded("Parece que hay problemas con el servidor, vuelve a intentarlo m\u00e1s tarde");
    }

    public void handleCancel(){
        setErrorMessageIfNeeded("Cancelado");
    }

    public void handleNoNetwork(){
        setErrorMessageIfNeeded("No se pueden cargar los datos. Comprueba la conexi\u00f3n");
    }

    public void handleBadNetwork(){
        setErrorMessageIfNeeded("No se pueden cargar los datos. Comprueba la conexi\u00f3n");
    }

    public void handleOutdatedException(){
        setErrorMessageIfNeeded("Hay una nueva versi\u00f3n de la aplicaci\u00f3n disponible, actuliza para continuar");
    }

    public void handleTimedOut() {
        setErrorMessageIfNeeded("El servidor ha tardado demasiado en responder, vuelve a intentarlo");
    }


    /**
     * Keeps a message registered for the error code, for example one set with
     * errorMessage(NOT_FOUND_404, ...) on the builder; only a null message is replaced by the
     * default.
     */
    public void setErrorMessageIfNeeded (String defaultErrorMsg) {
        if (mErrorMessage == null){
            mErrorMessage = defaultErrorMsg;
        }
    }

    public void setErrorMessage (String errorMessage) {
        mErrorMessage = errorMessage;
    }
    
    
}
