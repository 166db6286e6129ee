/*
 * Builds the session-generation form and submits it. Sections are added in a fixed order (place as
 * group 0, duration as group 1, and equipment as group 2 once a place is picked), and each click
 * re-checks whether confirming is allowed. generateSession maps the selected indices back to enum
 * constants, adds stored mood levels and sends a create request whose loading dialog stays open
 * through success, until a delayed task opens the summary and closes it.
 */
package com.velvarel.app.session.generate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.app.session.SessionConstants;
import com.velvarel.app.session.summary.SessionSummaryActivity;
import com.velvarel.core.dialogs.WFragmentDialog;
import com.velvarel.core.enums.FormEnum;
import com.velvarel.core.feedback.impl.BasicLoadingHandler;
import com.velvarel.core.fragments.BaseFragment;
import com.velvarel.core.rest.RequestHandler;
import com.velvarel.core.utils.SharedPreferencesUtils;
import com.velvarel.core.views.widget.WFormLayout;
import com.velvarel.core.views.widget.WTextView;
import com.velvarel.data.entities.SessionGenerateEntity;
import com.velvarel.data.pojo.MoodStatus;
import com.velvarel.data.pojo.Session;
import com.velvarel.rest.codes.ErrorCode;
import com.velvarel.rest.request.SessionRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SessionGenerateFragment extends BaseFragment implements SessionConstants {

    @InjectView(R.id.session_generate_imageViewbg)
    ImageView mImageViewBackground;
    @InjectView(R.id.session_generate_formLayout)
    WFormLayout mFormLayout;
    @InjectView(R.id.session_generate_confirm)
    WTextView mConfirmButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.session_generate_fragment, container, false);
        Views.inject(this, rootView);

        // A time-seeded Random picks one of the two backgrounds with equal odds on each creation.
        Random rand = new Random(System.currentTimeMillis());
        if (rand.nextBoolean())
            mImageViewBackground.setImageResource(R.drawable.shared_bg_him);
        else
            mImageViewBackground.setImageResource(R.drawable.shared_bg_her);

        mFormLayout.setOnFormItemClickListener(new WFormLayout.OnFormItemClickListener() {
            @Override
            public void onFormItemClick(View v, int group, int position) {
                // Picking a place rebuilds the equipment section: it is removed first and then
                // re-added, when at all, according to the chosen position, so its contents follow
                // the latest place.
                if (group == 0) {
                    mFormLayout.removeSection(2);
                    FormEnum fe[] = Material.values();
                    ArrayList<FormEnum> elements = new ArrayList<>();
                    if (position == 0) {
                        // The i < 1 bound keeps only the first Material: with four constants, just
                        // Ballast is offered for position 0.
                        for (int i = 0; i < fe.length && i < 1; i++) {
                            elements.add(fe[i]);
                        }
                        mFormLayout.addSection(elements, elements.size());
                    } else if (position == 1) {
                        // Position 1 offers every Material; any other position, such as 2, leaves
                        // group 2 absent. The second argument here is the element count, whereas
                        // the first two sections pass WFormLayout.RADIO_BUTTON.
                        mFormLayout.addSection(fe, fe.length);
                    }
                }
                // Runs after every click in any group, so the confirm state follows each selection
                // change.
                checkOk();
            }
        });

        // Insertion order fixes the group numbers used by checkOk and generateSession: places
        // become group 0 and durations group 1.
        mFormLayout.addSection(Place.values(), WFormLayout.RADIO_BUTTON);
        mFormLayout.addSection(GenerateDuration.values(), WFormLayout.RADIO_BUTTON);

        return rootView;
    }

    public void checkOk(){
        // Equipment (group 2) is optional; only a place and a duration are required to enable
        // confirmation.
        if (mFormLayout.isGroupSelected(0) && mFormLayout.isGroupSelected(1)){
            mConfirmButton.setEnabled(true);
        }
        else{
            mConfirmButton.setEnabled(false);
        }
    }

    @OnClick(R.id.session_generate_confirm)
    public void generateSession(){
        SparseArray<ArrayList<Integer>>  map = mFormLayout.getSelected();
        SessionGenerateEntity entity = new SessionGenerateEntity();
        // Only the first selected index in each radio group is used, and it is turned back into a
        // constant through the enum's declaration order, e.g. index 2 in group 0 gives InTheGym
        // and the value GYM.
        entity.setLocation(Place.values()[map.get(0).get(0)].getApiValue());
        entity.setTimeAvailable(GenerateDuration.values()[map.get(1).get(0)].getApiValue());
        MoodStatus moodStatus = new MoodStatus();
        // Mood levels come from stored preferences and default to 5 when nothing was saved.
        moodStatus.setMental(SharedPreferencesUtils.getPreferenceInt(getBaseActivity(), "feelMind", 5));
        moodStatus.setPhysical(SharedPreferencesUtils.getPreferenceInt(getBaseActivity(), "feelBody", 5));
        entity.setMoodStatus(moodStatus);
        List<String> equipmentList = new ArrayList<>();
        // Group 2 may not exist, for example after choosing the gym, so an empty list is the
        // fallback and the request then carries no equipment.
        for (int i : map.get(2, new ArrayList<Integer>())) {
            equipmentList.add(Material.values()[i].getApiValue());
        }
        entity.setEquipment(equipmentList);
        final SessionRequest.Create request = new SessionRequest.Create(entity);
        final RequestHandler<Session.RestResponse> listener = new RequestHandler.Builder<Session.RestResponse>()
                .activity(getBaseActivity())
                .request(request)
                .successMessage("Sesión generada")
                .errorMessage(ErrorCode.ANY, "Error al generar la sesión")
                .listener(new RequestHandler.RestListener<Session.RestResponse>() {
                    @Override
                    public void onSuccess(final Session.RestResponse data) {

                        // The Handler posts to the thread creating it; the 3000 ms delay keeps the
                        // loading dialog on screen before moving on.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                Intent goSession = new Intent(getBaseActivity(), SessionSummaryActivity.class);
                                goSession.putExtra(SESSION_KEY, data.getPayLoad().toString());
                                getBaseActivity().startActivity(goSession);

                                // The dialog is looked up by its tag and dismissed only if still
                                // attached; the toast appears only when the dialog was found.
                                WFragmentDialog fragment = (WFragmentDialog)getBaseActivity().getSupportFragmentManager().findFragmentByTag("loading_dialog");
                                if (fragment != null) {
                                    if (fragment.isAdded()) {
                                        fragment.dismiss();
                                    }
                                    Toast.makeText(getBaseActivity(), "Sesión generada", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }, 3000);

                    }
                })
                .loadingHandler(new BasicLoadingHandler(getBaseActivity(), request){

                    @Override
                    public WFragmentDialog buildDialog() {
                        WFragmentDialog loadingDialog;

                        String inspiracionSession;

                        // Math.random() falls in [0, 1), split into thirds; for example r = 0.5
                        // fails the first test and passes r < 2/3, choosing the middle message.
                        double r = Math.random();

                        if (r < 1.0 / 3){
                            inspiracionSession = "Estamos haciendo todas las posibles combinaciones para diseñar TU sesión";
                        }
                        else if (r < 2.0 / 3){
                            inspiracionSession = "Combinando ejercicios, tiempos y descansos para conseguir TUS objetivos";
                        }
                        else{
                            inspiracionSession = "Enseguida tendremos diseñada la sesión que mejor te dirija a TU objetivo";
                        }

                        loadingDialog = new WFragmentDialog.Builder()
                                .presetNetwork(request)
                                .transparent(false)
                                .message(inspiracionSession)
                                .create();
                        return loadingDialog;
                    }

                    @Override
                    public void hideLoadingFeedback(String fragmenttag, ErrorCode errorCode) {
                        // Feedback is hidden only on failure; on success the dialog stays until
                        // the delayed task in onSuccess dismisses it.
                        if (errorCode != null) {
                            super.hideLoadingFeedback(fragmenttag, errorCode);
                        }
                    }
                })
                .create();
        getBaseActivity().getSpiceManager().execute(request, listener);
    }
}
