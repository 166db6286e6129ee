package com.velvarel.core.rest;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.velvarel.core.activities.BaseActivity;
import com.velvarel.core.feedback.LoadingHandler;
import com.velvarel.core.feedback.NotificationHandler;
import com.velvarel.core.feedback.impl.BasicLoadingHandler;
import com.velvarel.core.feedback.impl.BasicNotificationHandler;
import com.velvarel.core.rest.impl.BasicErrorHandler;
import com.velvarel.data.rest.RestInfo;
import com.velvarel.data.rest.RestModel;
import com.velvarel.rest.codes.ErrorCode;
import com.velvarel.rest.request.VelvarelRequest;
import com.velvarel.rest.util.OutDatedApplicationException;

import java.util.HashMap;

/**
 *
 * <p>
 *     The RequestHandler object manages several callbacks from requests started
 *     against the rest service.
 *</p>
 * <p>
 *     To create a valid object use the <i>Builder</i> pattern construct
 * </p>
 *
 */
public class RequestHandler<T extends RestModel<?>> implements RequestListener<T>{
    private NotificationHandler mNotificationHandler;
    private ErrorHandler mErrorHandler;
    private LoadingHandler mLoadingHandler;
    private RestListener<T> mRestListener;

    private VelvarelRequest mRequest;
    private BaseActivity mActivity;
    private String mSuccessMessage;
    private String mLoadingMessage;
    private boolean mIgnoreNotifications = false;
    private boolean mIgnoreErrors = false;
    private boolean mIgnoreLoading = false;

    /**
     * Set once notifications are shown for a response. The next call to onRequestSuccess then
     * skips them and reaches the listener, and the listener path clears the flag again.
     */
    private boolean mNotificationsShown = false;

    private HashMap<ErrorCode, String> mErrorMessages = new HashMap<>();

    /**
     * Private constructor is the responsibility of the builder pattern
     */
    private RequestHandler(){};

    /**
     * Builder pattern implementation for the <code>RequestHandler</code>
     *
     */
    public static class Builder<T extends RestModel<?>> {
        /**
         * Each builder wraps a single handler instance. Calling create() twice returns the same
         * object, and later setters still change it.
         */
        RequestHandler<T> handler = new RequestHandler<>();

        public Builder<T> activity(BaseActivity activity) {
            this.handler.mActivity = activity;
            return this;
        }

        public Builder<T> request(VelvarelRequest request) {
            this.handler.mRequest = request;
            return this;
        }

        public Builder<T> listener(RestListener<T> listener) {
            this.handler.mRestListener = listener;
            return this;
        }

        public Builder<T> notificationHandler(NotificationHandler notificationHandler) {
            this.handler.mNotificationHandler = notificationHandler;
            return this;
        }

        public Builder<T> loadingHandler(LoadingHandler loadingHandler) {
            this.handler.mLoadingHandler = loadingHandler;
            return this;
        }

        public Builder<T> errorHandler(ErrorHandler errorHandler) {
            this.handler.mErrorHandler = errorHandler;
            return this;
        }

        /**
         * When true, create() adds no default notification handler and notifications are skipped
         * on success.
         */
        public Builder<T> ignoreNotifications(boolean ignoreNotifications) {
            this.handler.mIgnoreNotifications = ignoreNotifications;
            return this;
        }

        public Builder<T> ignoreErrors(boolean ignoreErrors) {
            this.handler.mIgnoreErrors = ignoreErrors;
            return this;
        }

        public Builder<T> ignoreLoading(boolean ignoreLoading) {
            this.handler.mIgnoreLoading = ignoreLoading;
            return this;
        }

        /**
         * Messages are keyed by ErrorCode, and a repeated code replaces the earlier message.
         * BasicErrorHandler uses ErrorCode.ANY as the fallback entry.
         */
        public Builder<T> errorMessage(ErrorCode errorCode, String errorMessage) {
            this.handler.mErrorMessages.put(errorCode, errorMessage);
            return this;
        }

        public Builder<T> successMessage(String successMessage) {
            this.handler.mSuccessMessage = successMessage;
            return this;
        }

        private Builder<T> loadingMessage(String loadingMessage) {
            this.handler.mLoadingMessage = loadingMessage;
            return this;
        }

        /**
         * Generate the <code>RequestHandler</code> object
         *
         * @return <code>RequestHandler</code>
         */
        public RequestHandler<T> create() {
            // Defaults are filled only for handlers left unset and not ignored. The error and
            // loading defaults also need both activity and request. Without an activity no default
            // is created at all.
            if (this.handler.mActivity != null
                    && this.handler.mRequest != null
                    && this.handler.mErrorHandler == null
                    && !this.handler.mIgnoreErrors) {
                this.handler.mErrorHandler = new BasicErrorHandler(this.handler.mActivity, this.handler.mRequest);
            }

            if (this.handler.mActivity != null
                    && this.handler.mNotificationHandler == null
                    && !this.handler.mIgnoreNotifications) {
                this.handler.mNotificationHandler = new BasicNotificationHandler(this.handler.mActivity);
            }

            if (this.handler.mActivity != null
                    && this.handler.mLoadingHandler == null
                    && this.handler.mRequest != null
                    && !this.handler.mIgnoreLoading) {
                this.handler.mLoadingHandler = new BasicLoadingHandler(this.handler.mActivity, this.handler.mRequest);
            }

            return this.handler;
        }
    }

    /**
     * Override RequestListener method to manage the success events.
     *
     * @param restEntity T extends <code>RestModel</code> with the returned data
     */
    @Override
    final public void onRequestSuccess(T restEntity) {
        // A forced update is routed through onRequestFailure, so the error handler reports it and
        // hides loading. The listener is never told of success.
        if (restEntity.getRestInfo().getClientVersionStatus() == RestInfo.ClientVersionStatus.FORCE_UPDATE) {
            this.onRequestFailure(new OutDatedApplicationException("outdated application"));
        } else {
            restEntity.logDebug();

            // Loading is hidden once per response, before notifications or the listener run, with
            // the success message if one was set. The pass after the notifications skips it.
            if (mLoadingHandler != null && !mIgnoreLoading && !mNotificationsShown) {
                mLoadingHandler.hideLoadingFeedback(mSuccessMessage, null);
            }

            // Passes itself to the notification handler. When notifications are shown the listener
            // is not called on this pass. It runs on the next onRequestSuccess call, which finds
            // the flag set. Without a notification handler (no activity) the listener runs at once.
            if (restEntity.hasNotifications() && mNotificationHandler != null && !mIgnoreNotifications && !mNotificationsShown) {
                mNotificationHandler.showRestNotifications(restEntity, this);
                mNotificationsShown = true;
            } else {
                if (mRestListener != null) {
                    mRestListener.onSuccess(restEntity);
                }

                mNotificationsShown = false;
            }
        }

    }

    /**
     * Override RequestListener method to manage failure events - error event.
     *
     * @param spiceException <code>SpiceException</code> with the error information
     */
    @Override
    final public void onRequestFailure(SpiceException spiceException) {
        // With errors ignored or no error handler, failures are dropped and the loading feedback
        // is not hidden here.
        if (this.mErrorHandler != null && !mIgnoreErrors) {
            this.mErrorHandler.handleError(
                    this,
                    mLoadingHandler,
                    mRequest,
                    mErrorMessages,
                    spiceException);
        }
    }

    /**
     * Force to start the loading view if there is a <code>LoadingHandler</code>
     */
    public void showLoadingFeedback() {
        // Only shows loading. Hiding happens in onRequestSuccess or through the error handler.
        if (this.mLoadingHandler!= null && !mIgnoreLoading){
            this.mLoadingHandler.showLoadingFeedback();
        }
    }


    /**
     * <p>
     * Listener interface needed to manager success events
     * </p>
     */
    public interface RestListener<T extends RestModel<?>> {
        public void onSuccess(T restEntity);
    }

}
