/*
 * Fetches the help content and shows it as HTML in a text view. onCreateView inflates and binds
 * the layout, points the loading layout's retry action at fetchHelp and triggers the first fetch.
 * fetchHelp creates a fresh Help request and lets the RequestHandler drive the loading layout. On
 * success it renders the payload content with Html.fromHtml. The hosting activity's SpiceManager
 * runs the request with a one-day cache.
 */
package com.velvarel.app.moreinfo;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;
import butterknife.Views;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.velvarel.app.R;
import com.velvarel.core.fragments.BaseFragment;
import com.velvarel.core.rest.RequestHandler;
import com.velvarel.core.views.layout.WLoadingLayout;
import com.velvarel.core.views.widget.WTextView;
import com.velvarel.data.pojo.MoreInfo;
import com.velvarel.rest.request.MoreInfoRequests;

public class HelpFragment extends BaseFragment {

    @InjectView(R.id.help_textView) WTextView mTextView;
    @InjectView(R.id.help_loadingLayout) WLoadingLayout mLoadingLayout;

    MoreInfoRequests.Help helpRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.help_fragment, container, false);
        // This must precede the listener setup and fetchHelp, since both use the bound views.
        Views.inject(this, rootView);

        mLoadingLayout.setOnRetryClickListener(new WLoadingLayout.OnRetryClickListener() {
            @Override
            public void onRetry(View view) {
                fetchHelp();
            }
        });

        fetchHelp();

        return rootView;
    }

    // *********************************************************************************************
    // Fetch data
    // *********************************************************************************************

    private void fetchHelp() {

        // The request is rebuilt on every fetch, so a retry sends a new request object;
        // helpRequest holds the most recent one.
        helpRequest = new MoreInfoRequests.Help();

        RequestHandler<MoreInfo.RestResponse> helpHandler =
                new RequestHandler.Builder<MoreInfo.RestResponse>()
                        .activity(getBaseActivity())
                        .loadingHandler(mLoadingLayout)
                        .request(helpRequest)
                        .listener(new RequestHandler.RestListener<MoreInfo.RestResponse>() {
                            @Override
                            public void onSuccess(MoreInfo.RestResponse data) {
                                MoreInfo help = data.getPayLoad();
                                String html = help.getContent();
                                mTextView.setText(Html.fromHtml(html));
                            }
                        })
                        .create();

        // With the request's cache key and ONE_DAY, RoboSpice may answer from a cached result up
        // to a day old rather than the network.
        getBaseActivity().getSpiceManager().execute(helpRequest, helpRequest.getCacheKey(),
                DurationInMillis.ONE_DAY, helpHandler);
    }
}
