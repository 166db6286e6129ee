/*
 * Terrain step of the tracking screens: it lists every TrackTerrain value as radio options.
 * Clicking any option in the first section enables confirm. On confirm, the chosen terrain is
 * stored on the hosting TrackingActivity and the notes screen replaces this one on the back stack.
 */
package com.velvarel.app.tracking.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;
import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.app.tracking.activities.TrackingActivity;
import com.velvarel.app.tracking.enums.TrackTerrain;
import com.velvarel.core.fragments.BaseFragment;
import com.velvarel.core.views.widget.WFormLayout;
import com.velvarel.core.views.widget.WTextView;

public class TrackingTerrainFragment extends BaseFragment
{
    /**
     * Package-private so the injector can assign both fields during Views.inject.
     */
    @InjectView(R.id.tracking_terrain_formLayout)
    WFormLayout mFormLayout;
    @InjectView(R.id.tracking_terrain_confirm)
    WTextView mButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.tracking_terrain_fragment, container, false);
        Views.inject(this, rootView);

        mButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The first selection of section 0 is used as an index into TrackTerrain.values(),
                // so the options must be added in enum order, as below.
                int selectedIndex = mFormLayout.getSelected().get(0).get(0);
                TrackingActivity activity = (TrackingActivity)getActivity();
                activity.setTerrain(TrackTerrain.values()[selectedIndex]);
                getFragmentManager().beginTransaction().replace(R.id.w_fragment_container, new TrackingNotesFragment())
                        .addToBackStack(null).commit();
            }
        });

        // The confirm listener reads the form only at click time, so the section can be added
        // after that listener is set.
        mFormLayout.addSection(TrackTerrain.values(), WFormLayout.RADIO_BUTTON);
        mFormLayout.setOnFormItemClickListener(new WFormLayout.OnFormItemClickListener(){
            @Override
            public void onFormItemClick(View view, int group, int position)
            {
                if(group == 0){
                    mButton.setEnabled(true);
                }
            }
        });


        return rootView;
    }
}
