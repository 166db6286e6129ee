/*
 * Binds VideoFragment's video view, placeholder image and progress bar to views found by id, and
 * clears those references again.
 */
package com.velvarel.app.video;

import android.view.View;

import butterknife.Views;

import com.velvarel.app.R;

public class VideoFragment$$ViewInjector {
  /**
   * Each found view is cast to its field's type, so a view of another type under that id throws
   * ClassCastException.
   */
  public static void inject(Views.Finder finder, final com.velvarel.app.video.VideoFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.videoView);
    target.mVideoView = (com.velvarel.app.video.CustomVideoView) view;
    view = finder.findById(source, R.id.videoBackground);
    target.videoBackground = (android.widget.ImageView) view;
    view = finder.findById(source, R.id.videoProgress);
    target.progress = (android.widget.ProgressBar) view;
  }

  public static void reset(com.velvarel.app.video.VideoFragment target) {
    target.mVideoView = null;
    target.videoBackground = null;
    target.progress = null;
  }
}
