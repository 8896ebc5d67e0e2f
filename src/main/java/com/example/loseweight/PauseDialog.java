/*
 * Pause dialog over PlayerActivity. OK calls the activity's more(). Close and the back key call
 * dissPauseButton on its mVideoView, and close also calls dissMediaController. Only the
 * PlayerActivity constructor sets playeractivity and the layout.
 */
package com.example.loseweight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class PauseDialog extends Dialog {
	public PlayerActivity playeractivity;
	Context context;

	public PauseDialog(Context context) {
		super(context);
		this.context = context;

	}

	@Override
	public void onBackPressed() {
		// Runs before the default back handling, which cancels the dialog.
		playeractivity.mVideoView.dissPauseButton();
		super.onBackPressed();
	}

	public PauseDialog(PlayerActivity someplayeractivity, int theme) {

		super(someplayeractivity, theme);

		playeractivity = someplayeractivity;
		setContentView(R.layout.pausedialog);
		Button ok = findViewById(R.id.ok);
		Button close = findViewById(R.id.close);
		ok.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {

				playeractivity.more();
			}
		});
		close.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {

				// The dialog is dismissed first, then the video view is updated.
				PauseDialog.this.dismiss();
				playeractivity.mVideoView.dissPauseButton();
				playeractivity.mVideoView.dissMediaController();
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
