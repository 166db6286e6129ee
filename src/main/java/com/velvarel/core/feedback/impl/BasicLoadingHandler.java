/*
 * Shows a network loading dialog for one request and hides it with an optional toast. The dialog
 * is built once and reused across show calls.
 */
package com.velvarel.core.feedback.impl;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.velvarel.core.activities.BaseActivity;
import com.velvarel.core.dialogs.WFragmentDialog;
import com.velvarel.core.feedback.LoadingHandler;
import com.velvarel.rest.codes.ErrorCode;
import com.velvarel.rest.request.VelvarelRequest;

public class BasicLoadingHandler implements LoadingHandler {

	BaseActivity mActivity;
	String mTag;
	WFragmentDialog mDialog;
	VelvarelRequest mRequest;
	
	/**
	 * mRequest is assigned before buildDialog so the dialog's cancel listener captures this
	 * request.
	 */
	public BasicLoadingHandler(BaseActivity activity, VelvarelRequest request) {
		mActivity = activity;
		mRequest = request;
		mDialog = buildDialog();
		mTag = "loading_dialog";
	}
	
	public WFragmentDialog buildDialog(){
		return new WFragmentDialog.Builder()
				.presetNetwork(mRequest)
				.create();		
	}

	@Override
	public void hideLoadingFeedback(String message, ErrorCode code) {
		// Dismiss is called only while the fragment is added, not on one never shown or already
		// gone. A null or empty message shows no toast.
		if(mDialog.isAdded()){
			mDialog.dismiss();
		}
		if(message != null && !message.isEmpty()){
			Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public void showLoadingFeedback() {
		// Any fragment already under the tag is removed first, so a second show does not stack two
		// loading dialogs.
		Fragment dialog = mActivity.getSupportFragmentManager().findFragmentByTag(mTag);
		if(dialog != null){
			mActivity.getSupportFragmentManager().beginTransaction().remove(dialog).commit();
		}
		mDialog.show(mActivity.getSupportFragmentManager(), mTag);
	}

}
