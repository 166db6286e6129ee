/*
 * Notes step of the tracking screens: it shows a text field for notes. On confirm, it hands the
 * typed text to the hosting TrackingActivity and replaces itself with the results screen.
 */
package com.velvarel.app.tracking.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.app.tracking.activities.TrackingActivity;
import com.velvarel.core.fragments.BaseFragment;

public class TrackingNotesFragment extends BaseFragment
{
    /**
     * Package-private so the injector in this package can assign it; Views.inject fills it in
     * onCreateView.
     */
    @InjectView(R.id.tracking_notes_editText)
    EditText mEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.tracking_notes_fragment, container, false);
        // Binding must follow inflation, because goToResults reads mEditText and is reached only
        // through the click wired here.
        Views.inject(this, rootView);
        return rootView;
    }

    @OnClick(R.id.tracking_notes_confirm)
    void goToResults(){
        TrackingActivity activity = (TrackingActivity)getActivity();
        activity.setNotes(mEditText.getText().toString());
        // The back stack entry lets Back return from the results screen to this one.
        getFragmentManager().beginTransaction().replace(R.id.w_fragment_container, new TrackingResultsFragment())
                .addToBackStack(null).commit();
    }
}
