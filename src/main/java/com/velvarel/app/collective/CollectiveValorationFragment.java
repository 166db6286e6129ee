/*
 * Collects an intensity rating for a collective class and sends it to the server. The slider
 * listener enables the confirm button only while the slider sits on a valid position. Confirming
 * builds a feedback entity from the fragment arguments, the slider position and the current time,
 * posts it, and on success returns to HomeActivity.
 */
package com.velvarel.app.collective;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.app.home.HomeActivity;
import com.velvarel.app.session.SessionConstants;
import com.velvarel.core.fragments.BaseFragment;
import com.velvarel.core.rest.RequestHandler;
import com.velvarel.core.utils.DateUtils;
import com.velvarel.core.views.widget.WTextView;
import com.velvarel.core.views.widget.WValuationSlider;
import com.velvarel.data.common.Model;
import com.velvarel.data.entities.CollectiveFeedbackEntity;
import com.velvarel.rest.codes.ErrorCode;
import com.velvarel.rest.request.CollectiveRequest;

public class CollectiveValorationFragment extends BaseFragment implements SessionConstants {

    @InjectView(R.id.collective_valuation_slider)
    WValuationSlider mSlider;

    @InjectView(R.id.collective_buttonValuation)
    WTextView mConfirmButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.collective_valoration_fragment, container, false);
        Views.inject(this, rootView);

        // The button state is recomputed on every slider change, so it always follows the latest
        // position.
        mSlider.setValuationListener(new WValuationSlider.OnValuationChangedListener() {

            @Override
            public void onValuationChanged(WValuationSlider slider, int position) {
                mConfirmButton.setEnabled(mSlider.isInValidPosition());
            }
        });

        return rootView;
    }

    @OnClick(R.id.collective_buttonValuation)
    public void valuate() {
        executeRequest();
    }

    private void executeRequest() {
        // The feedback date is the current time, written in UTC by DateUtils.now().
        String format = DateUtils.now();

        CollectiveFeedbackEntity entity = new CollectiveFeedbackEntity();
        // The arguments bundle must hold String values under classId and duration; another type
        // throws ClassCastException, and a missing bundle throws NullPointerException.
        entity.setClassId((String) getArguments().get("classId"));
        entity.setDuration((String) getArguments().get("duration"));
        // The slider's position index is sent as the intensity value.
        entity.setIntensity(mSlider.getPosition());
        entity.setDate(format);
        CollectiveRequest.Feedback request = new CollectiveRequest.Feedback(entity);
        RequestHandler<Model.RestResponse> valuationRequestHandler = new RequestHandler.Builder<Model.RestResponse>()
                .activity(getBaseActivity())
                .request(request)
                .errorMessage(ErrorCode.ANY, "No se ha podido realizar la valoración, vuelve a intentarlo")
                .successMessage("Valoración realizada")
                .listener(new RequestHandler.RestListener<Model.RestResponse>() {

                    @Override
                    public void onSuccess(Model.RestResponse data) {
                        Intent intent = new Intent(getBaseActivity(), HomeActivity.class);
                        // CLEAR_TOP finishes any activities above an existing HomeActivity in the
                        // task, so the user lands back on home instead of this screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getBaseActivity().startActivity(intent);
                    }
                }).create();
        // Runs without a cache key, so the result is not cached and each confirm posts a new
        // feedback request; repeated taps can send it more than once.
        getBaseActivity().getSpiceManager().execute(request, valuationRequestHandler);
    }
}
