/*
 * VideoView that keeps its MediaController and an assigned pause button, so other code can hide
 * either one. Any touch makes the button visible again.
 */
package com.example.loseweight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

public class PlayerVideoView extends VideoView {
	public View mPauseButton;
	private MediaController mController;

	public PlayerVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setMediaController(MediaController controller) {
		super.setMediaController(controller);
		// dissMediaController() uses this stored copy, so it throws if called before a controller
		// is set.
		mController = controller;
	}

	// a touch brings the pause button back beside the media controller
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mPauseButton.setVisibility(View.VISIBLE);
		return super.onTouchEvent(ev);
	}

	public void dissPauseButton() {
		// GONE also frees the button's layout space, unlike INVISIBLE.
		mPauseButton.setVisibility(View.GONE);
	}

	public void dissMediaController() {
		mController.hide();
	}
}
