/*
 * Robolectric tests for the download behind OtherDialog's ok button. Each test opens the dialog
 * from MainActivity, clicks ok, checks the toast, and then checks the dialog's mThread and the
 * static run flag. A local HttpServer on a free port serves fixed bytes. The cases cover a
 * successful save that launches the package installer, a failed connection that clears the flag,
 * an installed package that is never downloaded, and a second download refused while one runs.
 */
package com.example.loseweight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtherDialogTest {
	private MainActivity mMain;

	@Before
	public void start() {
		// The flag is static and survives between tests, so it is cleared here to stop one test
		// from leaving a download marked as running.
		MainActivity.mIsThreadRun = false;
		mMain = Robolectric.setupActivity(MainActivity.class);
	}

	/**
	 * Returns the dialog so callers can join or null-check the thread it started.
	 */
	private OtherDialog clickOk(String toast) {
		mMain.findViewById(R.id.other).performClick();
		OtherDialog dialog = (OtherDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.ok).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		return dialog;
	}

	@Test
	public void downloadsAndOpensTheApk() throws Exception {
		final byte[] apk = "apk bytes".getBytes();
		// Port 0 lets the OS choose a free port, which getAddress() reports when the URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		server.start();
		// The last path segment matches the file name checked in external storage below.
		OtherDialog.APP_DOWNLOAD_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/yjdr_tj.apk";
		// Joining waits for the worker to finish before the server stops, so the whole body has
		// been read.
		clickOk("开始在后台下载，请稍候").mThread.join();
		server.stop(0);
		// The flag is still true after the worker ends, so it is cleared by work posted to the
		// main looper, which runs only when idled on the next line.
		assertTrue(MainActivity.mIsThreadRun);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(MainActivity.mIsThreadRun);
		File file = new File(Environment.getExternalStorageDirectory(), "yjdr_tj.apk");
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		Intent view = shadowOf(mMain).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(file), view.getData());
		assertEquals("application/vnd.android.package-archive", view.getType());
	}

	@Test
	public void failedDownloadCanBeRetried() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The port is read, then the server starts and stops at once, so nothing listens there and
		// the download's connection fails.
		OtherDialog.APP_DOWNLOAD_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/yjdr_tj.apk";
		server.start();
		server.stop(0);
		clickOk("开始在后台下载，请稍候").mThread.join();
		// No looper idle happens here, so on failure the flag is false as soon as the thread ends,
		// which lets a new download start.
		assertFalse(MainActivity.mIsThreadRun);
	}

	@Test
	public void installedAppIsNotDownloaded() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.lovesport.yogadaren";
		// Registering the package with the shadow PackageManager makes the dialog treat the app as
		// installed, so it starts no thread.
		shadowOf(mMain.getPackageManager()).installPackage(info);
		assertNull(clickOk("应用已经安装过了").mThread);
	}

	@Test
	public void runningDownloadIsNotStartedTwice() {
		// A preset flag looks like a download already running.
		MainActivity.mIsThreadRun = true;
		assertNull(clickOk("下载正在进行，请稍候").mThread);
	}
}
