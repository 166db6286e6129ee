/*
 * Plays one video full screen. It reads the video id, placeholder image URL and caller flag from
 * its activity's intent, shows the placeholder with a spinner, then requests the video's file list
 * and plays a chosen file with a media controller attached. Listeners on the video view hide the
 * placeholder once prepared, loop or close on completion, and fall back once to another file on a
 * playback error. Lifecycle hooks pause and resume at the saved position, and setResult reports
 * the watched position to the caller when the caller flag is set.
 */
package com.velvarel.app.video;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.Views;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvarel.app.R;
import com.velvarel.core.fragments.BaseFragment;
import com.velvarel.core.rest.RequestHandler;
import com.velvarel.core.rest.impl.BasicErrorHandler;
import com.velvarel.core.utils.ImageUtils;
import com.velvarel.data.pojo.VideoDescriptor;
import com.velvarel.data.pojo.VideoInfo;
import com.velvarel.rest.codes.ErrorCode;
import com.velvarel.rest.request.VideoRequest;

import java.util.List;

public class VideoFragment extends BaseFragment implements VideoConstants {

    String mVideoId;
    String mImageUrl;

    @InjectView(R.id.videoView)
    CustomVideoView mVideoView;
    @InjectView(R.id.videoBackground)
    ImageView videoBackground;
    @InjectView(R.id.videoProgress)
    ProgressBar progress;

    // state
    boolean showingValuation = true;
    boolean minimized = false;
    boolean completed = false;
    /**
     * Set by the first fallback retry; a second non-server error then ends playback instead of
     * retrying again.
     */
    boolean playing3gp = false;
    /**
     * True when the caller passed FROM_COLLECTIVE; it switches completion from looping to closing
     * and enables a position result.
     */
    boolean mIsFromCollectiveClass;

    List<VideoDescriptor> mVideos;
    String mVideoUrl;
    CustomMediaController mMediaController;

    /**
     * Last position taken in onPause or restored from saved state; onResume seeks to it.
     */
    int mSeekPos = 0;

    public static String SEEK = "seek";
    public static String PATH = "video_url";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mVideoId is read from the intent in onCreateView, which runs before onActivityCreated,
        // so it is set by the time the request is built.
        VideoRequest.Videos request = new VideoRequest.Videos(mVideoId);
        RequestHandler<VideoInfo.RestResponse> handler = new RequestHandler.Builder<VideoInfo.RestResponse>()
                .activity(getBaseActivity())
                .errorMessage(ErrorCode.ANY,
                        "Se ha producido un error al cargar el v\u00eddeo, vuelve a intentarlo")
                .request(request)
                .errorHandler(new BasicErrorHandler(getBaseActivity(), request) {

                    @Override
                    public void onError(ErrorCode errorCode) {
                        VideoFragment.this.getActivity().finish();
                    }
                })
                .listener(new RequestHandler.RestListener<VideoInfo.RestResponse>() {

                    @Override
                    public void onSuccess(VideoInfo.RestResponse data) {

                        // Playback starts only when the response has a non-empty file list; the
                        // file to play is chosen by ImageUtils.getVideo with its last argument
                        // false, while the error listener retries with true.
                        if (data != null && data.getPayLoad() != null && data.getPayLoad().getVideo() != null
                                && !data.getPayLoad().getVideo().getFiles().isEmpty()) {

                            mVideos = data.getPayLoad().getVideo().getFiles();
                            startVideo(ImageUtils.getVideo(getActivity(), mVideos, true, false));
                        } else if (mErrorListener == null) {
                            mErrorListener.onError(null, MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
                        } else {
                            String message = "El video no est\u00e1 dispnobile en este momento, int\u00e9ntalo m\u00e1s tarde";
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        }
                    }
                }).create();

        // mVideoUrl is only ever set from saved state; when it is null the file list is fetched
        // through the activity's spice manager, keyed by the request's cache key.
        if (mVideoUrl == null) {
            getBaseActivity().getSpiceManager().execute(request, request.getCacheKey(), 3024000000L,
                    handler);
        } else {
            startVideo(mVideoUrl);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.video_fragment, container, false);
        Views.inject(this, rootView);

        // The saved URL and position are read before the views are wired, so onActivityCreated can
        // tell whether to fetch again.
        if (savedInstanceState != null) {
            mVideoUrl = savedInstanceState.getString(PATH);
            mSeekPos = savedInstanceState.getInt(SEEK);
        }

        mVideoId = getActivity().getIntent().getStringExtra(VIDEO_ID);
        mImageUrl = getActivity().getIntent().getStringExtra(PLACEHOLDER_IMG);
        mIsFromCollectiveClass = getActivity().getIntent().getBooleanExtra(FROM_COLLECTIVE, false);
        showProgress();

        ImageLoader.getInstance().displayImage(mImageUrl, videoBackground);

        mMediaController = new CustomMediaController(getActivity());
        mMediaController.setAnchorView(mVideoView);
        mMediaController.setOnHideListener(new CustomMediaController.OnHideListener() {
            @Override
            public void onHide() {
                hideHardwareMenu(getView());
            }

        });
        // Listeners are attached before any URI is set, so the first preparation and any early
        // error reach them.
        mVideoView.setOnErrorListener(mErrorListener);
        mVideoView.setPlayPauseListener(mPlayPauseListener);
        mVideoView.setOnPreparedListener(mPreparedListener);
        mVideoView.setOnCompletionListener(mVideoCompletionListener);

        return rootView;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void hideHardwareMenu(final View view) {
        // Runs only on API 14 and later; on older devices the system UI is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {

                    // A visibility of STATUS_BAR_VISIBLE, meaning no flags, means the bars came
                    // back, so low-profile is applied again.
                    if (visibility == View.STATUS_BAR_VISIBLE) {

                        view.setSystemUiVisibility(View.STATUS_BAR_VISIBLE);
                        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                }
            });
            view.setSystemUiVisibility(View.STATUS_BAR_VISIBLE);
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    final MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Playback is ready, so the placeholder and spinner are hidden to reveal the video.
            hideProgress();
            showingValuation = false;
        }
    };

    final MediaPlayer.OnCompletionListener mVideoCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {

            // FROM_COLLECTIVE callers get the activity closed, which sets the result through
            // finish(); others replay from the start.
            if (mIsFromCollectiveClass) {
                completed = true;
                getActivity().finish();
            } else {
                mVideoView.seekTo(0);
                mVideoView.start();
            }
        }
    };

    final CustomVideoView.PlayPauseListener mPlayPauseListener = new CustomVideoView.PlayPauseListener() {

        @Override
        public void OnPlayPressed() {
        }

        @Override
        public void OnPausePressed() {
            // For FROM_COLLECTIVE callers, pausing also hides the controller.
            if (mIsFromCollectiveClass) {
                mMediaController.hide();
            }
        }

    };

    final MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Trace: a first MEDIA_ERROR_UNKNOWN retries with ImageUtils.getVideo(..., true, true)
            // and sets playing3gp; a second one shows the unsupported-format toast and closes;
            // MEDIA_ERROR_SERVER_DIED always shows the unavailable toast and closes.
            if (what != MediaPlayer.MEDIA_ERROR_SERVER_DIED && !playing3gp) {
                startVideo(ImageUtils.getVideo(getBaseActivity(), mVideos, true, true));
                playing3gp = true;
            } else {
                String message;

                if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                    message = "El video no est\u00e1 dispnobile en este momento, int\u00e9ntalo m\u00e1s tarde";
                } else {
                    message = "Lo sentimos, tu dispositivo no puede reproducir este tipo de v\u00eddeos (mp4, 3gp)";
                }

                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
            // Returning true marks the error handled, so MediaPlayer does not go on to call the
            // completion listener.
            return true;
        }

    };

    /**
     * Called by VideoActivity.finish(): the result must be set before finish() hands it back.
     */
    void setResult() {

        // Only FROM_COLLECTIVE callers can get RESULT_OK; a position of 10 or less, or a missing
        // video view, gives RESULT_CANCELED, while 11 gives RESULT_OK with duration 11.
        if (mIsFromCollectiveClass) {
            int time = 0;
            if (mVideoView != null) {
                // The result carries the current playback position, not the video's length, under
                // the "duration" extra.
                time = mVideoView.getCurrentPosition();
            }
            if (time > 10) {
                Intent intent = new Intent();
                intent.putExtra("duration", time);
                getActivity().setResult(Activity.RESULT_OK, intent);
            } else {
                getActivity().setResult(Activity.RESULT_CANCELED);
            }
        } else {
            getActivity().setResult(Activity.RESULT_CANCELED);
        }
    }

    private void startVideo(String videoUrl) {
        // Called once the file list arrives and again for the fallback file; each call replaces
        // the view's source.
        mVideoView.setVideoURI(Uri.parse(videoUrl));
        mVideoView.start();
        mMediaController.setAnchorView(mVideoView);
        mVideoView.setMediaController(mMediaController);
        // getView() is non-null here because startVideo runs from onActivityCreated or later.
        hideHardwareMenu(getView());
    }

    @Override
    public void onPause() {
        super.onPause();
        minimized = true;
        Log.d("video", "pause");
        if (mVideoView != null) {
            // The placeholder covers the paused frame, and the position is taken after pausing so
            // it matches what was shown.
            showProgress();
            mVideoView.pause();
            mSeekPos = mVideoView.getCurrentPosition();

            Log.d("video", "pause pos: " + mSeekPos);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        minimized = false;

        Log.d("video", "resume pos: " + mSeekPos);
        if (mVideoView != null) {
            // Playback restarts, then seeks to the position from onPause or saved state, which is
            // 0 on a first start.
            mVideoView.start();
            mVideoView.seekTo(mSeekPos);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("video", "saved instance");
        if (mVideoView != null) {
            // The position goes under SEEK and the URL under PATH; both are read back in
            // onCreateView on recreation.
            int pos = mVideoView.getCurrentPosition();
            Log.d("video", "pos: " + pos);
            outState.putString(PATH, mVideoUrl);
            outState.putInt(SEEK, pos);
        }
    }

    private void showProgress() {
        progress.setVisibility(View.VISIBLE);
        videoBackground.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        // INVISIBLE keeps the views' layout space, so the video view does not shift when they
        // hide.
        progress.setVisibility(View.INVISIBLE);
        videoBackground.setVisibility(View.INVISIBLE);
    }
}
