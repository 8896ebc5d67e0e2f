/*
 * Offers another app for download. When OK is tapped and the package named in getPackageInfo is
 * not installed, a background thread downloads an APK to external storage with HttpClient. It then
 * sends MSG_DOWNOVER to mHandler, which opens the package installer on that file.
 * MainActivity.mIsThreadRun marks a download in progress: the button sets it, and the handler or a
 * failed download clears it, so only one download runs at a time.
 */
package com.example.loseweight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class OtherDialog extends Dialog {
	public Activity activity;
	Context context;
	/**
	 * This Handler is created without a Looper argument, so it handles messages on the thread that
	 * builds the dialog. That moves the install step off the download thread.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DOWNOVER:
				MainActivity.mIsThreadRun = false;
				// This name must match the one passed to appSave, because the installer is pointed
				// at that same file.
				File file = new File(Environment.getExternalStorageDirectory(),
						"yjdr_tj.apk");
				Intent i = new Intent();
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setAction(android.content.Intent.ACTION_VIEW);
				i.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				OtherDialog.this.activity.startActivity(i);
				break;
			}

			// Messages with any other what value go straight to default handling.
			super.handleMessage(msg);
		}
	};
	public Thread mThread;
	public static final int MSG_DOWNOVER = 2083;
	public OtherDialog(Context context) {
		super(context);
		this.context = context;

	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	public OtherDialog(Activity someactivity, int theme) {

		super(someactivity, theme);

		activity = someactivity;
		setContentView(R.layout.otherdialog);
		Button ok = findViewById(R.id.ok);
		ok.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				PackageInfo packageInfo = null;
				try {
					 // NameNotFoundException means the package is absent, which leaves packageInfo
					 // null and isinstall false.
					 packageInfo = activity.getPackageManager().getPackageInfo("com.lovesport.yogadaren", 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				boolean isinstall = packageInfo != null;
				if(!MainActivity.mIsThreadRun && !isinstall){
					Toast.makeText(activity.getApplicationContext(),
							"开始在后台下载，请稍候", Toast.LENGTH_SHORT).show();
				// The flag is set before the thread starts, so a second tap sees a download in
				// progress and only gets the waiting toast.
				MainActivity.mIsThreadRun = true;
				mThread = new Thread(new Runnable() {
					
					@Override
					public void run() {
						appSave(
								APP_DOWNLOAD_URL,
							"yjdr_tj.apk",activity);
					}
				});
				mThread.start();
				}else{
					// Reached when the package is installed or a download is already running. The
					// installed case is checked first.
					if(isinstall)
					{
						Toast.makeText(activity.getApplicationContext(),
								"应用已经安装过了", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(activity.getApplicationContext(),
								"下载正在进行，请稍候", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

	}

	static final int URL_CONNECTION_TIMEOUT = 8000;
	static final int URL_CONNECTION_READ_TIMEOUT = 30000;
	// where the offered app is downloaded from; a test or run points it elsewhere
	static String APP_DOWNLOAD_URL = "https://static.example/json/demo/yjdr_tj.apk";

	public void appSave(String url, String filename, Context context) {
		HttpClient httpclient = new DefaultHttpClient();
		// Set timeout
		HttpParams http_params = httpclient.getParams();
		HttpConnectionParams
				.setConnectionTimeout(http_params, URL_CONNECTION_TIMEOUT);
		// Connecting may take up to 8000 ms and each read may wait up to 30000 ms; after that the
		// request fails into the catch below.
		HttpConnectionParams.setSoTimeout(http_params,
				URL_CONNECTION_READ_TIMEOUT);
		HttpGet httpget = new HttpGet(url);

		try {
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream instream = entity.getContent();

				File tmpfile = new File(Environment.getExternalStorageDirectory(),
						filename);
				// Create Destination FileOutputStream
				FileOutputStream output = new FileOutputStream(tmpfile);

				byte[] buffer = new byte[1024];
				int len = 0;

				// Copies in 1024-byte chunks until read returns -1 at end of stream. The
				// completion message is sent only after both streams are closed.
				while ((len = instream.read(buffer)) != -1) {
					output.write(buffer, 0, len);
				}

				instream.close();
				output.close();
				
				Message msg = new Message();
				msg.what = MSG_DOWNOVER;
				mHandler.sendMessage(msg);

			}

		} catch (Exception e) {
			e.printStackTrace();
			// Clears the flag so that a later tap can retry.
			MainActivity.mIsThreadRun = false;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
