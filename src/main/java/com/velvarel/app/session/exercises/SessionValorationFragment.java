/*
 * Last page of the session pager, where the user rates cardio and muscular effort on two sliders
 * and sends the ratings to the server. valuate accepts the ratings only when both sliders are in a
 * valid position, otherwise it shows a prompt toast. executeRequest sends a feedback request
 * through the activity's spice manager and on success returns to HomeActivity.
 */
package com.velvarel.app.session.exercises;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.app.home.HomeActivity;
import com.velvarel.app.session.SessionConstants;
import com.velvarel.core.fragments.BaseFragment;
import com.velvarel.core.rest.RequestHandler;
import com.velvarel.core.views.widget.WTextView;
import com.velvarel.core.views.widget.WValuationSlider;
import com.velvarel.data.common.Model;
import com.velvarel.data.entities.SessionFeedbackEntity;
import com.velvarel.rest.codes.ErrorCode;
import com.velvarel.rest.request.SessionRequest;

public class SessionValorationFragment extends BaseFragment implements SessionConstants {

	@InjectView(R.id.session_exercise_valuation_sliderCardio)
	WValuationSlider mCardioSlider;
	@InjectView(R.id.session_exercise_valuation_sliderMuscular)
	WValuationSlider mMuscularSlider;
	@InjectView(R.id.session_exercise_valuation_text)
	WTextView mValuationText;

	boolean mValuating;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.session_exercise_valoration_fragment, container, false);
		Views.inject(this, rootView);
		// Needs arguments set, as SessionPagerFragment's adapter does; a true flag swaps the
		// heading for the old-session text.
		mValuating = getArguments().getBoolean(VALUATING, false);
		if (mValuating) {
			mValuationText.setText("VALORA TU SESI\u00d3N ANTIGUA");
		}
		return rootView;
	}

	@OnClick(R.id.session_exercise_buttonValuation)
	public void valuate() {
		if (mCardioSlider.isInValidPosition() && mMuscularSlider.isInValidPosition()) {
			executeRequest();
		} else {
			Toast.makeText(getBaseActivity(), "\u00cdndicanos cu\u00e1nto te ha cosatdo para poder realizar la valoraci\u00f3n", Toast.LENGTH_SHORT).show();
		}

	}

	private void executeRequest() {
		SessionFeedbackEntity entity = new SessionFeedbackEntity();
		entity.setCv(mCardioSlider.getPosition());
		entity.setNm(mMuscularSlider.getPosition());
		SessionRequest.Feedback feedbackRequest = new SessionRequest.Feedback(entity);
		// The handler shows the given error text for any error code and the success text, and
		// calls onSuccess below; the same request object is then handed to execute.
		RequestHandler<Model.RestResponse> listener = new RequestHandler.Builder<Model.RestResponse>()
				.activity(getBaseActivity())
				.request(feedbackRequest)
				.errorMessage(ErrorCode.ANY, "No se ha podido realizar la valoraci\u00f3n, vuelve a intentarlo")
				.successMessage("Valoraci\u00f3n realizada")
				.listener(new RequestHandler.RestListener<Model.RestResponse>() {
					@Override
					public void onSuccess(Model.RestResponse data) {
						Intent intent = new Intent(getBaseActivity(), HomeActivity.class);
						// With CLEAR_TOP, if HomeActivity is already in the task the activities
						// above it are finished and it comes to the front.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						getBaseActivity().startActivity(intent);
					}

				})
				.create();

		getBaseActivity().getSpiceManager().execute(feedbackRequest, listener);
	}

}
