/*
 * Shows the sport-selection screen by swapping a new ChooseSportFragment into the container, and
 * keeps a weight of 80 until setWeight replaces it, for other code to read through getWeight.
 */
package com.velvarel.app.tracking.activities;

import com.velvarel.app.R;
import com.velvarel.app.tracking.screens.ChooseSportFragment;
import com.velvarel.core.activities.FragmentMenuActivity;

public class ChooseSportActivity extends FragmentMenuActivity{

    private int mWeight = 80;

    public void setWeight(int mWeight) {
        this.mWeight = mWeight;
    }

    public int getWeight() {
        return mWeight;
    }

    @Override
    public void setContentFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.w_fragment_container, new ChooseSportFragment())
                .commit();
    }
}
