package com.valvarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.valvarel.feature.yabe.ui.HomeFragment;
import com.valvarel.feature.yabe.ui.MainTabActivity;
import com.zhy.imageloader.AllPicturesActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class PublishTest extends YabeTestBase {

	@Before
	public void mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Signs up, skips the guide as a returning user would, and starts the app on its tabs. */
	static MainTabActivity start(String phone) {
		signUp(phone, "用户" + phone.substring(7));
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		app.getSharedPreferences("GuideActivity", Context.MODE_PRIVATE).edit().putInt("guide_version", 1).commit();
		Activity a = launch();
		assertTrue(a instanceof MainTabActivity);
		return (MainTabActivity) a;
	}

	/** A real JPEG in the phone's picture folder, where the album picker finds it. */
	static File picture(String name, int rgb) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
		dir.mkdirs();
		BufferedImage img = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = img.createGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, 800, 600);
		g.dispose();
		File f = new File(dir, name + ".jpg");
		ImageIO.write(img, "jpg", f);
		return f;
	}

	/** Hands the finished child's result back to the screen that started it. */
	static void returnTo(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	static void click(Activity a, int id) {
		idleFor(600);
		assertTrue(a.findViewById(id).performClick());
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Picks every picture in the album picker opened from ScanBarZBarActivity and confirms. */
	static void pickFromAlbum(Activity scan) {
		click(scan, R.id.ll_file);
		Activity album = next(scan);
		GridView grid = (GridView) ((android.view.ViewGroup) ((android.view.ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		grid.measure(1080, 1920);
		grid.layout(0, 0, 1080, 1920);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			grid.performItemClick(null, i, i);
		}
		((android.view.ViewGroup) grid.getParent()).getChildAt(1).performClick();
		returnTo(scan, album);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		click(scan, R.id.camera_ok);
	}

	/** The microphone hears a 440 Hz tone, at the pace a real one delivers it. */
	static void microphone() {
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			long n;

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++, n++) {
					data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * n / 16000));
				}
				SystemClock.sleep(0);
				try {
					Thread.sleep(Math.max(1, size / 16));
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
				return size;
			}

			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				try {
					Thread.sleep(Math.max(1, size / 32));
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
				return size;
			}
		});
	}

	/** Holds the record button down for a second and a half, then lets go. */
	static void holdToRecord(Activity a) throws Exception {
		microphone();
		View button = a.findViewById(R.id.tv_audio_record);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Thread.sleep(300);
		idleFor(300);
		Thread.sleep(1300);
		idleFor(1300);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		Thread.sleep(300);
		waitFor(() -> a.findViewById(R.id.fl_audio_btn_layout).getVisibility() == View.VISIBLE);
	}

	@Test
	public void sellAnItem() throws Exception {
		long t0 = System.currentTimeMillis();
		MainTabActivity main = start("13902000001");
		System.out.println("STARTED " + (System.currentTimeMillis() - t0));
		picture("bike", 0x3366cc);
		HomeFragment home = HomeFragment.instance;
		home.getView().findViewById(R.id.ll_sale_item).performClick();
		Activity submit = next(main);
		Activity scan = next(submit);
		pickFromAlbum(scan);
		returnTo(submit, scan);
		waitFor(() -> ((android.view.ViewGroup) submit.findViewById(R.id.viewGroup)).getChildCount() == 1);
		holdToRecord(submit);
		System.out.println("VOICE: " + texts(submit));
		((EditText) submit.findViewById(R.id.tv_title)).setText("九成新自行车");
		((EditText) submit.findViewById(R.id.tv_content)).setText("骑了一年，车况很好");
		((EditText) submit.findViewById(R.id.minimum_price)).setText("120.5");
		((EditText) submit.findViewById(R.id.original_price)).setText("300");
		System.out.println("SUBMIT: " + texts(submit));
		click(submit, R.id.rltitleright);
		waitFor(() -> submit.isFinishing());
		Activity success = next(submit);
		System.out.println("SUCCESS: " + success.getClass().getSimpleName() + " " + texts(success));
		MainTabActivity again = (MainTabActivity) launch();
		try { waitFor(() -> texts(again).contains("九成新自行车")); } finally {
		android.widget.ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) HomeFragment.instance.getView().findViewById(R.id.lv_list)).getRefreshableView();
		System.out.println("FEED: " + texts(again).replace("\n", "/") + " count=" + lv.getAdapter().getCount() + " children=" + lv.getChildCount() + " h=" + lv.getHeight());
		com.valvarel.core.models.NetworkTask t = new com.valvarel.core.models.NetworkTask(69);
		t.putParam("pageSize", 20); t.putParam("startRow", 0); t.putParam("endDate", ""); t.putParam("linkType", ""); t.putParam("objectType", ""); t.putParam("ownerId", ""); t.putParam("eventType", "");
		t = send(t);
		System.out.println("69: " + t.getCode() + " " + new com.google.gson.Gson().toJson(t.getData()));
		}
	}
}
