/*
 * Detail screen for one exercise of a session. onCreate decodes the exercise from JSON in the
 * arguments and reads the exercise count, so the arguments must be set before the fragment is
 * created. onCreateView binds the views and sizes a 16:9 video preview to the screen width. It
 * loads the preview image and reveals the play button only when loading completes. It then fills
 * the name, the index, the type icon, the variables, the description and a formatted text listing
 * equipment and muscle groups. playVideo opens VideoActivity with the video id, or shows a toast
 * when there is no id.
 */
package com.velvarel.app.session.exercises;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.velvarel.app.R;
import com.velvarel.app.session.SessionConstants;
import com.velvarel.app.shared.imageloader.ImageConfiguration;
import com.velvarel.app.video.VideoActivity;
import com.velvarel.app.video.VideoConstants;
import com.velvarel.core.fragments.BaseFragment;
import com.velvarel.core.utils.ImageUtils;
import com.velvarel.core.utils.StringUtils;
import com.velvarel.core.utils.TextInjector;
import com.velvarel.core.utils.ViewUtils;
import com.velvarel.core.views.widget.WImageView;
import com.velvarel.core.views.widget.WMultiTextView;
import com.velvarel.data.pojo.Exercise;

public class SessionExerciseFragment extends BaseFragment implements SessionConstants {

    /**
     * Static, so it is built in the first onCreate and then shared by every instance. It clones
     * the default options, sets the placeholder for an empty URI and for failure, and waits 200 ms
     * before loading.
     */
    static DisplayImageOptions mDisplayOptions;

    @InjectView(R.id.session_exercise_imgVideo) WImageView mVideoImage;
    @InjectView(R.id.session_exercise_videoContainer) RelativeLayout mVideoContainer;
    @InjectView(R.id.session_exercise_tabContentVariables) VariablesView mVariablesView;
    @InjectView(R.id.session_exercise_tabContentDescription) WMultiTextView mDescriptionTab;
    @InjectView(R.id.session_exercise_tabContentMore) WMultiTextView mMoreInfoTab;
    @InjectView(R.id.session_exercise_buttonPlayVideo) WImageView mButtonPlayVideo;
    @InjectView(R.id.session_exercise_icExerciseType) ImageView mExerciseIcon;

    Exercise mExercise;
    String mExerciseCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mDisplayOptions == null) {
            mDisplayOptions = new DisplayImageOptions.Builder()
                    .cloneFrom(ImageConfiguration.getDefaultDisplayOptions())
                    .showImageForEmptyUri(R.drawable.shared_placeholder_640x360)
                    .showImageOnFail(R.drawable.shared_placeholder_640x360)
                    .delayBeforeLoading(200)
                    .build();
        }

        mExercise = getGson().fromJson(getArguments().getString(EXERCISE_KEY), Exercise.class);
        // Kept as text for the index label. A missing count reads as 0, because getInt returns 0
        // for an absent key.
        mExerciseCount = String.valueOf(getArguments().getInt(EXERCISE_COUNT_KEY));
    }

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.session_exercise_fragment, container, false);

        Views.inject(this, rootView);

        int video_w = ImageUtils.getScreenWidth(getActivity());
        // Height keeps a 16:9 ratio: a screen 1080 pixels wide gives 1080 * 9 / 16 = 607.5, which
        // is truncated to 607.
        int video_h = (int) (video_w * 9f / 16f);

        mVideoContainer.setLayoutParams(new LinearLayout.LayoutParams(video_w, video_h));
        mVideoImage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mVideoImage.getImageView().setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Hidden until the preview image finishes loading. INVISIBLE keeps the button's layout
        // space, so nothing shifts when it appears.
        mButtonPlayVideo.setVisibility(View.INVISIBLE);

        String url = ImageUtils.getImageWithWidth(mExercise.getImages(), ImageUtils.getScreenWidth(getBaseActivity()) - 1);

        ImageLoader.getInstance().displayImage(url, mVideoImage.getImageView(), mDisplayOptions, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri,
                                          View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);

                // Only the completion callback is overridden, so the button fades in over 500 ms
                // only after a successful load.
                ViewUtils.animateVisible(mButtonPlayVideo, 500);
                mButtonPlayVideo.hideProgressBar();
            }
        });

        TextInjector injector = new TextInjector(rootView);

        injector.injectResource(R.id.session_exercise_textName, mExercise.getName());
        // The index label is position over total, so position 3 with a count of 10 gives "3/10".
        injector.injectText(R.id.session_exercise_textIndex, mExercise.getPositionInSession() + "/" + mExerciseCount);

        mExerciseIcon.setImageDrawable(ExerciseType.getFromName(mExercise.getVariables().getType()).getDrawable(getBaseActivity()));
        
        mVariablesView.setup(mExercise.getVariables());

        mDescriptionTab.autoFormat(StringUtils.getResourceString(getBaseActivity(), mExercise.getDescription()));

        StringBuilder moreBuilder = new StringBuilder();
        // The built text keeps its "@" and "|" markers and line breaks and is passed whole to
        // autoFormat at the end.
        moreBuilder.append("MATERIAL:@").append('\n');

        // With no equipment, a single localized line stands in for the list. Otherwise each
        // equipment key is resolved through StringUtils.getResourceString and written on its own
        // line.
        if (mExercise.getEquipment().isEmpty()) {
            moreBuilder.append(getResources().getString(R.string.without_equipment))
                    .append('\n');
        } else {
            for (String s : mExercise.getEquipment()) {
                moreBuilder.append(StringUtils.getResourceString(getBaseActivity(), s)).append('\n');
            }
        }

        // The muscle group section is added only when the list has entries, with its heading after
        // a blank line.
        if (!mExercise.getMuscularGroups().isEmpty()) {
        	
        	moreBuilder.append('\n').append("|GRUPOS MUSCULARES:@").append('\n');
            for (String s : mExercise.getMuscularGroups()) {
               moreBuilder.append(StringUtils.getResourceString(getBaseActivity(), s)).append('\n');
            }
        }
        
        mMoreInfoTab.autoFormat(moreBuilder.toString());
        
        
        return rootView;
	}

    @OnClick(R.id.session_exercise_buttonPlayVideo)
    public void playVideo() {
        // A null id and an empty id both lead to the toast instead of starting the video screen.
        if (mExercise.getVideoId() == null || mExercise.getVideoId().isEmpty()) {
            Toast.makeText(getBaseActivity(),"Video en proceso de grabaci\u00f3n", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(getBaseActivity(), VideoActivity.class);
            intent.putExtra(VideoConstants.VIDEO_ID, mExercise.getVideoId());
            intent.putExtra(VideoConstants.FROM_COLLECTIVE, false);
            startActivity(intent);
        }
    }

}
