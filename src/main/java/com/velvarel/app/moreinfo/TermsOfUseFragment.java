/*
 * Shows a partner's terms of use as HTML and lets the user download them as a PDF. onCreateView
 * binds the views, hooks retry and calls fetchTermsOfUse. That method takes the partner id from
 * the ARG_PARTNER_ID argument, or else from the saved userPartnerId preference, and requests that
 * partner's terms with a one-day cache. A successful response fills the text, stores the PDF
 * address in mPDF and enables the download button. download then hands mPDF to the system
 * DownloadManager when its UI is found, and otherwise opens it with an ACTION_VIEW intent.
 */
package com.velvarel.app.moreinfo;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.octo.android.robospice.persistence.DurationInMillis;
import com.velvarel.app.R;
import com.velvarel.core.fragments.BaseFragment;
import com.velvarel.core.rest.RequestHandler;
import com.velvarel.core.utils.SharedPreferencesUtils;
import com.velvarel.core.views.layout.WLoadingLayout;
import com.velvarel.core.views.widget.WTextView;
import com.velvarel.data.pojo.MoreInfo;
import com.velvarel.rest.request.MoreInfoRequests;

import java.util.List;

public class TermsOfUseFragment extends BaseFragment {

    /**
     * Argument key for the partner whose terms are shown; when present, it takes precedence over
     * the saved preference in fetchTermsOfUse.
     */
    public static final String ARG_PARTNER_ID = "partner";

    @InjectView(R.id.terms_of_use_fragment_textView) WTextView mTextView;
    @InjectView(R.id.terms_of_use_buttonDownload) WTextView mDownloadButton;
    @InjectView(R.id.terms_of_use_loadingLayout) WLoadingLayout mLoadingLayout;

    MoreInfoRequests.Terms termsRequest;
    /**
     * PDF address from the last successful terms load; it is null until then and is read by
     * download.
     */
    String mPDF;

    /**
     * Returns true only on API 9 or later, and only when at least one activity resolves for the
     * downloads-list component. Older versions, and any exception during the lookup, give false.
     */
    public static boolean isDownloadManagerAvailable(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setClassName("com.android.providers.downloads.ui", "com.android.providers.downloads.ui.DownloadList");
                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
                return list.size() > 0;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.terms_of_use_fragment, container, false);
        Views.inject(this, rootView);

        mLoadingLayout.setOnRetryClickListener(new WLoadingLayout.OnRetryClickListener() {
            @Override
            public void onRetry(View view) {
                fetchTermsOfUse();
            }
        });

        fetchTermsOfUse();

        return rootView;
    }

    private void fetchTermsOfUse() {

        String partnerId;
        // Without the argument, the saved partner id is used, defaulting to an empty string when
        // none is stored.
        if (getArguments() != null && getArguments().containsKey(ARG_PARTNER_ID)) {
            partnerId = getArguments().getString(ARG_PARTNER_ID);
        } else {
            partnerId = SharedPreferencesUtils.getPreferenceString(
                    getBaseActivity(), "userPartnerId", "");
        }

        termsRequest = new MoreInfoRequests.Terms(partnerId);

        RequestHandler<MoreInfo.RestResponse> termsHandler =
                new RequestHandler.Builder<MoreInfo.RestResponse>()
                        .activity(getBaseActivity())
                        .loadingHandler(mLoadingLayout)
                        .request(termsRequest)
                        .listener(new RequestHandler.RestListener<MoreInfo.RestResponse>() {
                            @Override
                            public void onSuccess(MoreInfo.RestResponse data) {
                                MoreInfo terms = data.getPayLoad();
                                String html = terms.getContent();
                                // The download button is enabled in the same callback that sets
                                // mPDF.
                                mDownloadButton.setEnabled(true);
                                mPDF = terms.getPdf();
                                mTextView.setText(Html.fromHtml(html));
                            }
                        })
                        .create();

        getBaseActivity().getSpiceManager().execute(termsRequest, termsRequest.getCacheKey(),
                DurationInMillis.ONE_DAY, termsHandler);
    }

    @OnClick(R.id.terms_of_use_buttonDownload)
    public void download() {
        try {
            if (isDownloadManagerAvailable(getBaseActivity())) {
                // mPDF must already be set by a successful load: a null value makes Uri.parse
                // throw, which ends in the error toast.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mPDF));
                request.setTitle(getString(R.string.terms_of_use_download_title));
                request.setDescription(getString(R.string.terms_of_use_download_description));
                // allowScanningByMediaScanner and the completed-download notification exist only
                // from API 11, so they are set only there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                {
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                }
                // The file is saved into the public Downloads directory under the file name taken
                // from resources.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, getString(
                        R.string.terms_of_use_download_filename));

                DownloadManager manager = (DownloadManager) getBaseActivity().
                        getSystemService(Context.DOWNLOAD_SERVICE);
                // enqueue returns at once, and the system download service performs the transfer.
                manager.enqueue(request);
            }
            else {
                // Without the download UI, the PDF address is opened by any app that handles
                // ACTION_VIEW for it, such as a browser.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mPDF));
                startActivity(browserIntent);
            }
        } catch (Exception e) {
            // Exceptions from building, enqueuing or launching all end in this one short error
            // toast.
            Toast.makeText(getBaseActivity(), "Error al descargar", Toast.LENGTH_SHORT).show();
        }
    }
}
