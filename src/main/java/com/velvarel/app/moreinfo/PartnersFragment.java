/*
 * Lists partners fetched from the server and shows the current user's partner image. onCreateView
 * only inflates and binds the layout. onViewCreated then creates the adapter, whose click shows a
 * toast with the partner name, configures the list, hooks the retry action and starts
 * fetchPartners. On success the partner list is shuffled and every partner is added to the
 * adapter. The partner whose id matches the saved userPartnerId preference, ignoring case, also
 * has its main image loaded into mPartnerImage. The request uses a one-week cache.
 */
package com.velvarel.app.moreinfo;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.Views;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.velvarel.app.R;
import com.velvarel.app.register.PartnersAdapter;
import com.velvarel.app.shared.imageloader.ImageConfiguration;
import com.velvarel.core.fragments.BaseFragment;
import com.velvarel.core.rest.RequestHandler;
import com.velvarel.core.utils.ImageUtils;
import com.velvarel.core.utils.SharedPreferencesUtils;
import com.velvarel.core.views.layout.WLoadingLayout;
import com.velvarel.core.views.widget.WImageView;
import com.velvarel.data.pojo.Partner;
import com.velvarel.rest.request.AccountRequest;

import java.util.Collections;
import java.util.List;

public class PartnersFragment extends BaseFragment {

    @InjectView(R.id.partner_fragment_listView) ListView mListView;
    @InjectView(R.id.partner_loadingLayout) WLoadingLayout mLoadingLayout;
    @InjectView(R.id.partners_imageViewPartner) WImageView mPartnerImage;

    /**
     * Created in onViewCreated; fetch results are appended to it, so it must exist before
     * fetchPartners runs.
     */
    private PartnersAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.partners_fragment, container, false);
        Views.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Setup adapter
        this.mAdapter = new PartnersAdapter(getBaseActivity(),
                new PartnersAdapter.OnPartnerClickListener() {
                    @Override
                    public void onClick(View v, Partner partner) {
                        Toast.makeText(getBaseActivity(), partner.getName(), Toast.LENGTH_SHORT).show();
                    }
                });


        // Using a transparent color resource as the divider drawable leaves rows without a visible
        // divider line.
        mListView.setDivider(getResources().getDrawable(R.color.transparent));
        mListView.setAdapter(mAdapter);

        // Below API 11, the list's scrolling, animation and drawing caches are turned off and its
        // cache color hint is made transparent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            mListView.setScrollingCacheEnabled(false);
            mListView.setAnimationCacheEnabled(false);
            mListView.setDrawingCacheEnabled(false);
            mListView.setCacheColorHint(getResources().getColor(android.R.color.transparent));
        }

        mLoadingLayout.setOnRetryClickListener(new WLoadingLayout.OnRetryClickListener() {
            @Override
            public void onRetry(View view) {
                fetchPartners();
            }
        });

        // This runs only after the views and the adapter are ready, since onSuccess writes to
        // mAdapter and mPartnerImage.
        fetchPartners();
    }

    /**
     * Request all the partners
     */
    private void fetchPartners() {

        AccountRequest.Partners request = new AccountRequest.Partners();

        RequestHandler<Partner.RestResponse> handler =
                new RequestHandler.Builder<Partner.RestResponse>()
                        .activity(getBaseActivity())
                        .request(request)
                        .loadingHandler(mLoadingLayout)
                        .listener(new RequestHandler.RestListener<Partner.RestResponse>() {
                            @Override
                            public void onSuccess(Partner.RestResponse data) {
                                List<Partner> partners = data.getPayLoad();
                                // The two-argument lookup can give null when no id is saved; the
                                // null check below then skips the image.
                                String partnerId = SharedPreferencesUtils.getPreferenceString(
                                        getBaseActivity(), "userPartnerId");

                                // Shuffles the payload list in place, so the adapter receives
                                // partners in a random order on each successful load.
                                Collections.shuffle(partners);

                                for(Partner partner:partners) {
                                    // A saved id "p1" matches a partner id "P1" and loads that
                                    // partner's image. Matching does not stop the loop, and every
                                    // partner, the matched one included, is still added to the
                                    // list.
                                    if (partnerId!=null && partner.getId().equalsIgnoreCase(partnerId)) {
                                        // Asks ImageUtils for a variant of the main resource sized
                                        // to the current screen width.
                                        String url = ImageUtils.getImageWithWidth(
                                                partner.getResourceMain(),
                                                ImageUtils.getScreenWidth(getActivity()));

                                        ImageLoader.getInstance().displayImage(url,
                                                mPartnerImage.getImageView(),
                                                ImageConfiguration.getDefaultDisplayOptions());
                                    }

                                    // Each partner is appended to the adapter in shuffled order.
                                    mAdapter.add(partner);
                                }
                            }
                        })
                        .create();

        // ONE_WEEK lets a cached partner list up to a week old be returned under the request's
        // cache key.
        getBaseActivity().getSpiceManager().execute(request, request.getCacheKey(),
                DurationInMillis.ONE_WEEK, handler);
    }

}
