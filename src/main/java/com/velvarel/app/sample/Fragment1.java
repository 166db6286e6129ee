/*
 * Sample screen with a loading layout that chains two REST calls: a login request, then a
 * current-session request whose first exercise description fills a text view. onCreateView
 * inflates the layout, binds views through Views.inject and starts doGoodNetwork right away. The
 * fail button shows loading feedback and hides it with an error after three seconds without
 * sending any request. login calls session on both success and error, so the session request is
 * tried either way. Both requests use mLoadingLayout as their loading handler and run through the
 * base activity's spice manager.
 */
package com.velvarel.app.sample;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.core.fragments.BaseFragment;
import com.velvarel.core.rest.RequestHandler;
import com.velvarel.core.rest.impl.BasicErrorHandler;
import com.velvarel.core.sharedpreferences.ObscuredSharedPreferences;
import com.velvarel.core.utils.StringUtils;
import com.velvarel.core.views.layout.WLoadingLayout;
import com.velvarel.data.pojo.Session;
import com.velvarel.data.pojo.User;
import com.velvarel.rest.codes.ErrorCode;
import com.velvarel.rest.request.AccountRequest;
import com.velvarel.rest.request.SessionRequest;

public class Fragment1 extends BaseFragment {

	@InjectView(R.id.loading) WLoadingLayout mLoadingLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}

    @Override
    public void onResume() {
        super.onResume();
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		new ObscuredSharedPreferences(
				getActivity(), getActivity().getSharedPreferences("prefs",
						Context.MODE_PRIVATE));

		View rootView = inflater.inflate(R.layout.test, container, false);

		// Must run before doGoodNetwork and the retry listener, because both use mLoadingLayout,
		// which is null until injection assigns it.
		Views.inject(this, rootView);

		doGoodNetwork();

		TextView t = (TextView) rootView.findViewById(R.id.content);

		t.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "contenido", Toast.LENGTH_SHORT).show();
			}
		});

		// A retry from the loading layout goes straight to login and skips the showLoadingFeedback
		// call that doGoodNetwork makes first.
		mLoadingLayout.setOnRetryClickListener(new WLoadingLayout.OnRetryClickListener() {

			@Override
			public void onRetry(View view) {
				login();
			}
		});

		return rootView;
	}

	@OnClick(R.id.fail)
	void doBadNetwork() {
		mLoadingLayout.showLoadingFeedback();

		Handler h = new Handler();
		// The handler posts to the thread that created it, which is the UI thread for these
		// callbacks. After 3000 ms the layout is hidden with a null first argument and
		// ErrorCode.ANY.
		h.postDelayed(new Runnable() {

			@Override
			public void run() {
				mLoadingLayout.hideLoadingFeedback(null, ErrorCode.ANY);
			}
		}, 3000);

	}

	@OnClick(R.id.ok)
	void doGoodNetwork() {
		mLoadingLayout.showLoadingFeedback();
		login();
	}

	private void login() {
		final AccountRequest.Login loginRequest = new AccountRequest.Login("demo.user@mail.example", "PASSWORD", "2.0.5", "VELVAREL");

		RequestHandler.RestListener<User.RestResponse> requestListener = new RequestHandler.RestListener<User.RestResponse>() {

			@Override
			public void onSuccess(User.RestResponse data) {
				session();
			}
		};

		BasicErrorHandler errorHandler = new BasicErrorHandler(getBaseActivity(), loginRequest) {

			@Override
			public void onError(ErrorCode errorCode) {
				// Because super.onError is not called, a login failure takes the same path as a
				// success and continues to session().
				session();
			}
		};

		RequestHandler<User.RestResponse> handler = new RequestHandler.Builder<User.RestResponse>()
				.activity(getBaseActivity())
				.request(loginRequest)
				.loadingHandler(mLoadingLayout)
				.listener(requestListener)
				.errorHandler(errorHandler)
				.create();

		getBaseActivity().getSpiceManager().execute(loginRequest, handler);
	}

	public void session() {

		final SessionRequest.Current current = new SessionRequest.Current();

		RequestHandler.RestListener<Session.RestResponse> requestListener = new RequestHandler.RestListener<Session.RestResponse>() {

			@Override
			public void onSuccess(Session.RestResponse data) {
				// Finds the content view again through getView(), and only the description of the
				// first exercise (index 0) is resolved and shown.
				TextView t = (TextView) getView().findViewById(R.id.content);
				t.setText(StringUtils.getResourceString(getActivity(), data.getPayLoad().getExercises().get(0).getDescription()));
			}
		};

		BasicErrorHandler errorHandler = new BasicErrorHandler(getBaseActivity(), current) {

			@Override
			public void onError(ErrorCode errorCode) {
				super.onError(errorCode);
			}
		};

		RequestHandler<Session.RestResponse> handler = new RequestHandler.Builder<Session.RestResponse>()
				.activity(getBaseActivity())
				.request(current)
				.loadingHandler(mLoadingLayout)
				.ignoreNotifications(true)
				.listener(requestListener)
				.errorHandler(errorHandler)
				.create();

		getBaseActivity().getSpiceManager().execute(current, handler);
	}

}
