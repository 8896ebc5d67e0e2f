/*
 * Robolectric tests that reach the player from the home screen. Setup opens OtherDialog, replays
 * the intent the play button started to build PlayerActivity, and checks the video URI and start
 * state. The helpers idle the main looper and return the latest dialog, or write morelist.json
 * into private storage before opening MoreDialog. The tests cover the pause-then-more listing,
 * hiding the pause button through close and back, a private list capped at three rows, and
 * malformed JSON that yields no rows.
 */
package com.example.loseweight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	private PlayerActivity mPlayer;

	@Before
	public void start() {
		// Any AsyncTask work now runs inline on the submitting thread, so it has finished before
		// the looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.other).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof OtherDialog);
		main.findViewById(R.id.play).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		// Building from the captured intent delivers the resource URI as data, as startActivity
		// would.
		mPlayer = Robolectric.buildActivity(PlayerActivity.class, i).setup().get();
		ShadowVideoView video = shadowOf(mPlayer.mVideoView);
		assertEquals("android.resource://com.example.loseweight/" + R.raw.workout, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	private Dialog click(Dialog d, int id) {
		(d == null ? mPlayer.findViewById(id) : d.findViewById(id)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	private LinearLayout more(String list) throws Exception {
		// Mode 0 is Context.MODE_PRIVATE, which replaces any earlier copy of the file.
		FileOutputStream out = mPlayer.openFileOutput("morelist.json", 0);
		out.write(list.getBytes("UTF-8"));
		out.close();
		mPlayer.more();
		shadowOf(Looper.getMainLooper()).idle();
		return (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglayout);
	}

	@Test
	public void pauseThenMoreShowsAssetList() throws Exception {
		Dialog pause = click(null, R.id.pause);
		assertTrue(pause instanceof PauseDialog);
		assertEquals(ShadowVideoView.PAUSE, shadowOf(mPlayer.mVideoView).getCurrentVideoState());
		Dialog more = click(pause, R.id.ok);
		LinearLayout list = (LinearLayout) more.findViewById(R.id.dialoglayout);
		// No private morelist.json exists in this test, so these two rows come from the other list
		// source.
		assertEquals(2, list.getChildCount());
		assertEquals("每日瑜伽", ((TextView) list.getChildAt(0).findViewById(R.id.more_name)).getText());
		assertEquals("跟着视频练瑜伽", ((TextView) list.getChildAt(0).findViewById(R.id.more_text)).getText());
		ImageView code = (ImageView) list.getChildAt(1).findViewById(R.id.more_code);
		// The code image loads in the background through the image loader. This polls up to 200
		// times at 20 ms each, about 4 s, and idles the looper each pass so the display callback
		// can set the drawable.
		for (int i = 0; i < 200 && code.getDrawable() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A drawable built from neterror would mean the load failed, so any other source counts as
		// loaded.
		assertNotEquals(R.drawable.neterror, shadowOf(code.getDrawable()).getCreatedFromResId());
		click(more, R.id.dialogmiss);
		assertFalse(more.isShowing());
	}

	@Test
	public void closeAndBackHidePauseButton() {
		View button = mPlayer.findViewById(R.id.pause);
		Dialog pause = click(null, R.id.pause);
		click(pause, R.id.close);
		assertFalse(pause.isShowing());
		assertEquals(View.GONE, button.getVisibility());
		// A down event at (1,1) reaches PlayerVideoView.onTouchEvent, which makes the button
		// visible again.
		mPlayer.mVideoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(View.VISIBLE, button.getVisibility());
		pause = click(null, R.id.pause);
		pause.onBackPressed();
		assertFalse(pause.isShowing());
		assertEquals(View.GONE, button.getVisibility());
	}

	@Test
	public void privateListWinsAndShowsThree() throws Exception {
		String item = "{\"name\":\"n\",\"logo\":\"\",\"code\":\"\",\"text\":\"t\"}";
		// Four identical entries are written but only three rows appear, so the dialog caps the
		// list at three.
		LinearLayout list = more("[" + String.join(",", item, item, item, item) + "]");
		assertEquals(3, list.getChildCount());
		ImageView logo = (ImageView) list.getChildAt(0).findViewById(R.id.more_logo);
		// An empty logo URL falls back to the neterror placeholder.
		assertEquals(R.drawable.neterror, shadowOf(logo.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void malformedListShowsNothing() throws Exception {
		// Truncated JSON still opens the dialog, but with no rows.
		assertEquals(0, more("[{\"name\":").getChildCount());
	}
}
