/*
 * Contract for presenting a response's notifications, with a handler to continue the request.
 */
package com.velvarel.core.feedback;

import com.velvarel.core.rest.RequestHandler;
import com.velvarel.data.rest.RestModel;

public interface NotificationHandler {
	
	public void showRestNotifications(RestModel<?> response, RequestHandler handler);
}
