/*
 * Contract for showing loading feedback and hiding it with an outcome.
 */
package com.velvarel.core.feedback;

import com.velvarel.rest.codes.ErrorCode;

public interface LoadingHandler {

	public void showLoadingFeedback();
	
	public void hideLoadingFeedback(String message, ErrorCode error);
}
