/*
 * Loads the about-us content and shows it as HTML. onCreateView inflates the layout, binds the
 * views, points the loading layout's retry action at fetchAboutUsInfo and starts the first fetch.
 * fetchAboutUsInfo builds a RequestHandler that drives the loading layout and, on success, renders
 * the payload's HTML content into the text view. The request runs through the hosting activity's
 * SpiceManager with a one-day cache.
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

public class AboutUsFragment extends BaseFragment {

    @InjectView(R.id.aboutUs_textView) WTextView mTextView;
    @InjectView(R.id.aboutUs_loadingLayout) WLoadingLayout mLoadingLayout;

    MoreInfoRequests.About aboutRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.about_us_fragment, container, false);
        // Binding must come before the retry listener and the fetch, which both dereference
        // mLoadingLayout and mTextView.
        Views.inject(this, rootView);

        mLoadingLayout.setOnRetryClickListener(new WLoadingLayout.OnRetryClickListener() {
            @Override
            public void onRetry(View view) {
                fetchAboutUsInfo();
            }
        });

        fetchAboutUsInfo();

        return rootView;
    }

    // *********************************************************************************************
    // Fetch data
    // *********************************************************************************************
    private void fetchAboutUsInfo() {

        // A new request object is built on every call, retries included, and the field keeps only
        // the latest one.
        aboutRequest = new MoreInfoRequests.About();

        RequestHandler<MoreInfo.RestResponse> aboutHandler =
                new RequestHandler.Builder<MoreInfo.RestResponse>()
                        .activity(getBaseActivity())
                        .loadingHandler(mLoadingLayout)
                        .request(aboutRequest)
                        .listener(new RequestHandler.RestListener<MoreInfo.RestResponse>() {
                            @Override
                            public void onSuccess(MoreInfo.RestResponse data) {
                                MoreInfo aboutUs = data.getPayLoad();
                                String html = aboutUs.getContent();
                                mTextView.setText(Html.fromHtml(html));
                            }
                        })
                        .create();

        // With the request's own cache key and ONE_DAY, RoboSpice may return a cached result up to
        // a day old instead of calling the network.
        getBaseActivity().getSpiceManager().execute(aboutRequest, aboutRequest.getCacheKey(),
                DurationInMillis.ONE_DAY, aboutHandler);
    }
}
