package com.velvarel.core.fragments;

import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.velvarel.core.activities.BaseActivity;
import com.velvarel.core.activities.FragmentMenuActivity;

/**
 * Base fragment for all fragments
 *
 */
public class BaseFragment extends Fragment {

    /**
     * Get the fragment TAG
     *
     * @return String TAG
     */
    public String TAG() {
        // Uses the runtime class, so each subclass reports its own name rather than
        // "BaseFragment".
        return this.getClass().getSimpleName();
    }

    /**
     * New Gson instance
     *
     * @return Gson
     */
    public Gson getGson() {
        return new Gson();
    }

    /**
     * Returns null when the fragment is detached or its host is not a BaseActivity, so callers
     * must check the result.
     */
    public BaseActivity getBaseActivity() {
        BaseActivity baseActivity = null;

        if (this.getActivity() instanceof BaseActivity) {
            baseActivity = (BaseActivity) this.getActivity();
        }

        return baseActivity;
    }

    /**
     * Quick method to block/unblock side menu
     *
     * @param enabled boolean - enable/disable
     */
    public void setSideMenuEnabled(boolean enabled){
        // Does nothing when the host is not a FragmentMenuActivity, including while detached.
        if (getActivity() instanceof FragmentMenuActivity) {
            FragmentMenuActivity fragmentMenuActivity = (FragmentMenuActivity)getActivity();
            if (enabled){
                fragmentMenuActivity.enableDrawer();
            }else{
                fragmentMenuActivity.disableDrawer();
            }
        }
    }

}
