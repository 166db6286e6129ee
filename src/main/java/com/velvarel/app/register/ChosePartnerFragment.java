/*
 * Shows a list of partners fetched from the server and opens the registration form for the one
 * tapped. onCreateView inflates the layout, binds the views, builds the adapter and then starts
 * the fetch. The loading layout is handed to the request as its loading handler, and its retry
 * button repeats the fetch. A successful result is shuffled and appended to the adapter, whose
 * click listener pushes a RegisterFragment for the chosen partner onto the back stack.
 */
package com.velvarel.app.register;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.Views;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.velvarel.app.R;
import com.velvarel.core.fragments.BaseFragment;
import com.velvarel.core.rest.RequestHandler;
import com.velvarel.core.views.layout.WLoadingLayout;
import com.velvarel.data.pojo.Partner;
import com.velvarel.rest.request.AccountRequest;

import java.util.Collections;
import java.util.List;

public class ChosePartnerFragment extends BaseFragment {

    @InjectView(R.id.register_choosePartner_listView)
    ListView mListView;
    @InjectView(R.id.register_choosePartner_loadingLayout)
    WLoadingLayout mLoadingLayout;
    private PartnersAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.register_choose_partner, container, false);
        // Fills mListView and mLoadingLayout; it must run before either field is used below, or
        // they are still null.
        Views.inject(this, rootView);

        mAdapter = new PartnersAdapter(getBaseActivity(), new PartnersAdapter.OnPartnerClickListener() {

            @Override
            public void onClick(View view, Partner partner) {
                // Replaces the container content with a registration form for this partner and
                // records the transaction on the back stack, so Back returns to the list; the four
                // animations are enter, exit and the two used when that entry is popped.
                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                                R.anim.slide_in_left,
                                R.anim.slide_out_right)
                        .replace(R.id.w_fragment_container,
                                RegisterFragment.newInstance(partner)).addToBackStack(null)
                        .commit();
            }
        });
        mListView.setDivider(getResources().getDrawable(R.color.transparent));
        mListView.setAdapter(mAdapter);
        // Below API 11 the list's scrolling, animation and drawing caches are switched off and the
        // cache colour hint is made transparent, so the rows scroll over the transparent
        // background without a cached fill.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            mListView.setScrollingCacheEnabled(false);
            mListView.setAnimationCacheEnabled(false);
            mListView.setDrawingCacheEnabled(false);
            mListView.setCacheColorHint(getResources().getColor(android.R.color.transparent));
        }
        fetchPartners();
        // Retry runs the same fetch again, building a new request and handler each time.
        mLoadingLayout.setOnRetryClickListener(new WLoadingLayout.OnRetryClickListener() {
            @Override
            public void onRetry(View view) {
                fetchPartners();
            }
        });
        return rootView;
    }

    private void fetchPartners() {
        AccountRequest.Partners request = new AccountRequest.Partners();

        RequestHandler<Partner.RestResponse> handler =
                new RequestHandler.Builder<Partner.RestResponse>().activity(getBaseActivity())
                        .request(request).loadingHandler(mLoadingLayout)
                        .listener(new RequestHandler.RestListener<Partner.RestResponse>() {
                            @Override
                            public void onSuccess(Partner.RestResponse data) {
                                // shuffle reorders the payload list in place, so the partners show
                                // in a new random order on every successful load, whether it came
                                // from the cache or not; each one is appended after the adapter's
                                // existing items.
                                List<Partner> partners = data.getPayLoad();
                                Collections.shuffle(partners);
                                for (Partner partner : partners) {
                                    mAdapter.add(partner);
                                }
                            }
                        }).create();
        // A cached partner list up to seven days old is reused under the request's cache key.
        getBaseActivity().getSpiceManager()
                .execute(request, request.getCacheKey(), DurationInMillis.ONE_WEEK, handler);
    }
}
