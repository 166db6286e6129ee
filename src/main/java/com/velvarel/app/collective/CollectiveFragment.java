/*
 * Shows the four collective class cards, fetched from the server and cached, and opens a detail
 * dialog when a card image is tapped. onCreateView binds and hides the cards and the retry button,
 * onViewCreated starts the first fetch, and the success listener reveals the cards and fills each
 * one from CollectiveClassEnum by class id. Not-found and no-network errors reveal the retry
 * button, whose click calls retrieveCollectiveClasses again. The hosting base activity's spice
 * manager runs the request, so the fragment needs that activity when it loads.
 */
package com.velvarel.app.collective;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.velvarel.app.R;
import com.velvarel.core.fragments.BaseFragment;
import com.velvarel.core.rest.RequestHandler;
import com.velvarel.core.rest.impl.BasicErrorHandler;
import com.velvarel.core.utils.FontUtils;
import com.velvarel.core.views.widget.WImageView;
import com.velvarel.core.views.widget.WTextView;
import com.velvarel.data.pojo.CollectiveClass;
import com.velvarel.rest.request.CollectiveRequest;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CollectiveFragment extends BaseFragment {

    @InjectView(R.id.collective_imageWeFitness)
    RelativeLayout mImageViewWeFitness;
    @InjectView(R.id.collective_imageWeBox)
    RelativeLayout mImageViewWeBox;
    @InjectView(R.id.collective_imageWeBalance)
    RelativeLayout mImageViewWeBalance;
    @InjectView(R.id.collective_imageWeDance)
    RelativeLayout mImageViewWeDance;
    @InjectView(R.id.collective_buttonRetry)
    WTextView mButtonRetry;

    /**
     * Card layouts in the same order as the CollectiveClassEnum constants, so index id - 1 reaches
     * the card for a given class id.
     */
    private RelativeLayout mImageViews[];
    private List<CollectiveClass> mCollectiveClasses;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.collective_fragment, container, false);
        Views.inject(this, rootView);
        // Built after injection, because the fields are null until Views.inject fills them.
        mImageViews = new RelativeLayout[]{mImageViewWeFitness, mImageViewWeBox, mImageViewWeBalance, mImageViewWeDance};
        // Cards stay hidden until data arrives, so no blank cards show while loading or after a
        // failure.
        for (RelativeLayout imageView : mImageViews) {
            imageView.setVisibility(View.GONE);
        }
        mButtonRetry.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Null means there is no retry button to hide on this first load.
        retrieveCollectiveClasses(null);
    }

    @OnClick(R.id.collective_buttonRetry)
    public void retrieveCollectiveClasses(WTextView retryButton) {

        if (retryButton != null)
            retryButton.setVisibility(View.GONE);

        CollectiveRequest.Classes classesRequest = new CollectiveRequest.Classes();
        RequestHandler<CollectiveClass.RestResponse> classesHandler = new RequestHandler.Builder<CollectiveClass.RestResponse>()
                .activity(getBaseActivity())
                .request(classesRequest)
                .listener(new RequestHandler.RestListener<CollectiveClass.RestResponse>() {

                    @Override
                    public void onSuccess(CollectiveClass.RestResponse data) {
                        // Every card is shown, even one whose id is absent from the payload and so
                        // stays unconfigured.
                        for (RelativeLayout imageView : mImageViews) {
                            imageView.setVisibility(View.VISIBLE);
                        }
                        mCollectiveClasses = data.getPayLoad();

                        // Sorts the payload list in place by ascending id and keeps it in
                        // mCollectiveClasses.
                        Collections.sort(mCollectiveClasses, new Comparator<CollectiveClass>() {

                            @Override
                            public int compare(CollectiveClass lhs, CollectiveClass rhs) {
                                return Integer.valueOf(lhs.getId()).compareTo(rhs.getId());
                            }
                        });

                        for (final CollectiveClass collectiveClass : mCollectiveClasses) {
                            // Cards are chosen by id, not by list position. An id of 3 fills
                            // mImageViews[2], the balance card; an id outside 1 to 4 throws; a
                            // repeated id reconfigures the same card, and the last one wins.
                            configureImageView(mImageViews[collectiveClass.getId() - 1], collectiveClass);
                        }
                    }
                })
                .errorHandler(new BasicErrorHandler(getBaseActivity(), classesRequest) {

                    // Both overrides keep the base handling and then offer a retry; other error
                    // kinds do not show the button.
                    @Override
                    public void handleNotFoundError() {
                        super.handleNotFoundError();
                        mButtonRetry.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void handleNoNetwork() {
                        super.handleNoNetwork();
                        mButtonRetry.setVisibility(View.VISIBLE);
                    }
                }).create();
        // Cached result stays valid for 28 days
        getBaseActivity().getSpiceManager().execute(classesRequest, classesRequest.getCacheKey(), 2419200000L, classesHandler);

    }

    private void configureImageView(RelativeLayout layout, final CollectiveClass collectiveClass) {

        // Looks up display data by id, throwing for ids outside 1 to 4 just as the caller's array
        // index does.
        final CollectiveClassEnum collectiveClassEnum = CollectiveClassEnum.get(collectiveClass.getId());

        WTextView weTextView = (WTextView) layout.findViewById(R.id.collective_class_textViewWe);
        weTextView.setText("We");
        // textColor is a resource id, so it is resolved to a colour here; both labels share it.
        weTextView.setTextColor(getResources().getColor(collectiveClassEnum.textColor));
        weTextView.setTypeface(FontUtils.getFont(getBaseActivity(), "angelina.ttf"));
        WTextView classNameTextView = (WTextView) layout.findViewById(R.id.collective_class_textViewClassName);
        classNameTextView.setText(collectiveClassEnum.name);
        classNameTextView.setTextColor(getResources().getColor(collectiveClassEnum.textColor));
        classNameTextView.setTypeface(FontUtils.getFont(getBaseActivity(), "todaybold.otf"));
        ImageView iconImageView = (ImageView) layout.findViewById(R.id.collective_class_icon);
        iconImageView.setBackgroundResource(collectiveClassEnum.boxResource);
        iconImageView.setImageResource(collectiveClassEnum.iconResource);
        WImageView weImageView = (WImageView) layout.findViewById(R.id.collective_class_image);
        // The image comes from a local drawable, so the WImageView loading indicator is hidden at
        // once.
        weImageView.hideProgressBar();
        weImageView.getImageView().setImageResource(collectiveClassEnum.imageResource);

        // The listener captures this fetch's class object, so a tap opens the detail for the data
        // last loaded into this card.
        weImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDetailCollectiveClass(collectiveClass);
            }
        });

    }

    /**
     * Shows the detail dialog inside a transaction with slide animations for enter, exit and their
     * back-stack pair. The null tag means the dialog cannot be found later by tag.
     */
    private void showDetailCollectiveClass(CollectiveClass collectiveClass) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        DialogFragment newFragment = CollectiveDetailFragment.newInstance(collectiveClass);
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right,
                R.anim.slide_out_left);
        newFragment.show(ft, null);
    }
}
