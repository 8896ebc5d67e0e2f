/*
 * Shows a themed dialog with up to three entries, each holding a logo image, a code image, a name
 * and a text. The Activity constructor sets the layout and starts JsonListLoader, which reads a
 * JSON array off the main thread. Its onPostExecute then runs jsonRead to fill mItems and setData
 * to inflate one MoreDialogView row per entry into mDialogLayout. Images load through the shared
 * ImageLoader with mOptions.
 */
package com.example.loseweight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreDialog extends Dialog {
	public Activity activity;
	Context context;
	Button mMoreButton;
	private LinearLayout mDialogLayout;
	
	public MoreDialog(Context context) {
		super(context);
		this.context = context;

	}
	
	/**
	 * Only jsonRead adds to this list, and it appends, so parsing a second time would add
	 * duplicates instead of replacing entries.
	 */
	private ArrayList<ListItem> mItems= new ArrayList<ListItem>();
	
	private class ListItem
	{
		String name;
		String logo;
		String code;
		String text;
	}


	/**
	 * A missing or failing image URI shows the neterror drawable, and images are cached on disc
	 * but not in memory.
	 */
	DisplayImageOptions mOptions;
	BitmapFactory mBitmapFactory;

	public MoreDialog(Activity someactivity, int theme) {
	
		
		super(someactivity, theme);
		

		activity = someactivity;
		mOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.neterror)
		.showImageOnFail(R.drawable.neterror)
		.cacheInMemory(false)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.build();
		
		setContentView(R.layout.moredialog);
		// The loader's onPostExecute runs later on the main thread, after this constructor
		// returns, so mDialogLayout has been found by the time setData uses it.
		new JsonListLoader().execute("");
		mDialogLayout = findViewById(R.id.dialoglayout);
		mMoreButton = findViewById(R.id.dialogmiss);
		mMoreButton.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				MoreDialog.this.dismiss();
			}
	
		});

	}
	public void jsonRead(String jsonData){
		try {
			// An empty or malformed string throws here and leaves mItems unchanged, so setData
			// adds no rows.
			JSONArray json=new JSONArray(jsonData);
			for(int i=0;i<json.length();i++)
			{
				
				JSONObject j=json.getJSONObject(i);
				ListItem item = new ListItem();
				// Each element needs all four string keys. A missing key throws, which ends the
				// loop but keeps the entries added before it.
				item.name = j.getString("name");
				item.logo = j.getString("logo");
				item.code = j.getString("code");
				item.text = j.getString("text");
				mItems.add(item);
			}
			
	
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	public void setData()
	{
		// shows at most the first three entries
		for(int i=0;i<3 && i<mItems.size();i++){
		MoreDialogView item = new MoreDialogView();
		// Both logo and code are image URIs loaded asynchronously into the row's views. For
		// example, with five parsed entries only entries 0 to 2 become rows.
		ImageLoader.getInstance().displayImage(mItems.get(i).logo,item.mLogo,mOptions);
		ImageLoader.getInstance().displayImage(mItems.get(i).code,item.mCode,mOptions);
		item.mName.setText(mItems.get(i).name);
		item.mText.setText(mItems.get(i).text);
		mDialogLayout.addView(item.mDialogView);
		}
	}
	
	private class MoreDialogView
	{
		public MoreDialogView() {
			// mDialogView is a field initializer, so it is inflated before this body runs. It was
			// inflated with no parent, so the row gets its params here: full width, wrapped height
			// and weight 1.
			mDialogView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
			viewfinder();
		}
		public ImageView mLogo;
		public ImageView mCode;
		public TextView mName;
		public TextView mText;
		public View mDialogView = LayoutInflater.from(activity).inflate(R.layout.moredialogview, null);
	
		public void viewfinder()
		{
			mLogo = mDialogView.findViewById(R.id.more_logo);
			mCode = mDialogView.findViewById(R.id.more_code);	
			mName = mDialogView.findViewById(R.id.more_name);
			mText = mDialogView.findViewById(R.id.more_text);
		}
		
	
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	private class JsonListLoader extends AsyncTask<String, Integer, String> {
		
		// Reads the list from app-private storage, falling back to the bundled asset.
		@Override
		protected  String doInBackground(String... params) {
			String result="";
			boolean isOpen = true;
			try {
				// Any failure to open or read the private file, such as the file not existing,
				// sends control to the asset fallback below.
				FileInputStream ins = activity.openFileInput("morelist.json");
				result=JsonHandle.convertStreamToString(ins);
			} catch (Exception e) {
				isOpen = false;
			}
			if(!isOpen)
			{
				result = "";
				StringBuilder stringBuilder = new StringBuilder();
				String line;
				BufferedReader bf;
				try {
					bf = new BufferedReader(new InputStreamReader(activity.getAssets().open("morelist.json")));
					// Lines are joined without newlines, which JSON parsing tolerates. If the
					// asset also fails, an empty string is returned and no rows appear.
					while ((line = bf.readLine()) != null) {
						stringBuilder.append(line);
					}
					bf.close();
					result = stringBuilder.toString();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(String jsonstring) {
			jsonRead(jsonstring);
			setData();
		}

	}

}
