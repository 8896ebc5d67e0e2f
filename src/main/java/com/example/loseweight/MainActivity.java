/*
 * Home screen with two buttons: one opens OtherDialog in a dialog-themed window, the other starts
 * PlayerActivity on the bundled workout video. It also sets up the shared ImageLoader before any
 * dialog can use it. The download flag is static, so every instance and the dialog read the same
 * value.
 */
package com.example.loseweight;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MainActivity extends Activity {
	// true while OtherDialog's download runs
	public static boolean mIsThreadRun = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// ImageLoader is a process-wide singleton, so this guard configures it only on the first
		// creation and recreated activities reuse that setup.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		findViewById(R.id.other).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new OtherDialog(MainActivity.this, android.R.style.Theme_Dialog).show();
			}
		});
		findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, PlayerActivity.class);
				// The android.resource scheme names the raw file by package and integer id.
				// PlayerActivity reads this URI back from the intent data to feed its VideoView.
				i.setData(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.workout));
				startActivity(i);
			}
		});
	}
}
