/*
 * Shows the first notification of a response in a plain dialog and treats cancelling it as the end
 * of the request, handing the response to the handler's success path.
 */
package com.velvarel.core.feedback.impl;

import android.content.DialogInterface;

import com.velvarel.core.activities.BaseActivity;
import com.velvarel.core.dialogs.WFragmentDialog;
import com.velvarel.core.feedback.NotificationHandler;
import com.velvarel.core.rest.RequestHandler;
import com.velvarel.data.rest.RestModel;

public class BasicNotificationHandler implements NotificationHandler {

	BaseActivity mActivity;
	
	public BasicNotificationHandler(BaseActivity activity) {
		mActivity = activity;
	}

	@Override
	public void showRestNotifications(final RestModel<?> response, final RequestHandler handler) {
		// The response must carry at least one notification, since only the first is read. No
		// button text is set, so the dialog shows just the message.
		WFragmentDialog notificationDialog = new WFragmentDialog.Builder()
											.transparent(false)
											.cancelable(true)
											.cancelableOnTouchOutside(true)
											.message(response.getNotifications().get(0).getText())
											.onCancelListener(new  DialogInterface.OnCancelListener() {
												
												// The back key or an outside touch cancels, and only
												// then does the handler receive the response as a
												// success.
												@Override
												public void onCancel(DialogInterface dialogInterface) {
													handler.onRequestSuccess(response);
												}
											})
											.create();
		// Shown with no tag, so repeated calls each add a new dialog.
		notificationDialog.show(mActivity.getSupportFragmentManager(), null);
	}

}
