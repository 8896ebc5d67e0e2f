/*
 * Plays the video whose URI arrives as intent data, starting at once with a system MediaController
 * attached. The pause button is handed to the view so that touches can show it again. Pressing it
 * pauses playback and opens PauseDialog, and more() opens MoreDialog.
 */
package com.example.loseweight;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;

public class PlayerActivity extends Activity {
	public PlayerVideoView mVideoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);
		mVideoView = findViewById(R.id.video);
		// This must be set before any touch reaches the view, because PlayerVideoView.onTouchEvent
		// uses it without a null check.
		mVideoView.mPauseButton = findViewById(R.id.pause);
		mVideoView.setMediaController(new MediaController(this));
		mVideoView.setVideoURI(getIntent().getData());
		mVideoView.start();
		mVideoView.mPauseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mVideoView.pause();
				new PauseDialog(PlayerActivity.this, android.R.style.Theme_Dialog).show();
			}
		});
	}

	public void more() {
		new MoreDialog(this, android.R.style.Theme_Dialog).show();
	}
}
