package com.IxraNia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.mtt.external.reader.IReaderCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Does the host app's part for one workbook, as the README's start command runs it:
 * {@code -Dbook=PATH [-Dbefore="..."] [-Dcalls="..."] [-Dpng=OUT.png] [-Dsize=WxH]}.
 * Calls are separated by ';': {@code action ID key=value,...} (numbers and true/false are typed,
 * a value in double quotes stays a string, {@code [a|b]} is a string array), {@code tap X Y},
 * {@code doubletap X Y}, {@code press X Y MS} (a long press held MS milliseconds), {@code drag X1 Y1 X2 Y2 [MS]} (one
 * finger in MS milliseconds, 220 by default), {@code pinch X Y SPAN1 SPAN2} (two fingers about X Y
 * moving from SPAN1 to SPAN2 pixels apart), {@code wait MS}. The "before" calls are made before
 * openBook, as a host restores a position or asks for scroll cooperation. Every callback is
 * printed with its values, and what the root view draws is written to the PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExample {

	/** Callbacks received, in order */
	final List<String> callbacks = new ArrayList<String>();

	int width = 1080;
	int height = 1600;

	/** Calls made before openBook */
	String before = "";

	@Test
	public void run() throws Exception {
		String book = System.getProperty("book");
		if (book == null) {
			throw new IllegalArgumentException("give the workbook with -Dbook=PATH");
		}
		String size = System.getProperty("size");
		if (size != null) {
			this.width = Integer.parseInt(size.split("x")[0]);
			this.height = Integer.parseInt(size.split("x")[1]);
		}
		this.before = System.getProperty("before", "");
		FrameLayout root = open(book);
		String calls = System.getProperty("calls", "");
		for (String call : calls.split(";")) {
			if (!call.trim().isEmpty()) {
				perform(root, call.trim().split("\\s+"));
			}
		}
		String png = System.getProperty("png");
		if (png != null) {
			writePng(root, new File(png));
			System.out.println("drawn to " + png);
		}
		this.reader.toFinish();
		idle(200);
	}

	XLSXReader reader;
	FrameLayout root;

	/** Makes the host's calls up to openBook and waits for callback 19 */
	FrameLayout open(String book) throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// the device's storage has room for the unpacked copy that a save writes
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
		FrameLayout root = this.root = new FrameLayout(activity);
		activity.setContentView(root, new FrameLayout.LayoutParams(this.width, this.height));
		File temp = new File(System.getProperty("java.io.tmpdir"), "host-example");
		temp.mkdirs();
		this.reader = new XLSXReader();
		this.reader.setActivity(activity);
		this.reader.setLibsPath(temp.getPath(), temp.getPath());
		this.reader.setListener(new IReaderCallbackListener() {
			@Override
			public void callbackAction(int id, Object info1, Object info2) {
				String line = "callback " + id + " " + describe(info1) + " " + describe(info2);
				System.out.println(line);
				HostExample.this.callbacks.add(line);
			}
		});
		this.reader.setRootView(root);
		Bundle size = new Bundle();
		size.putInt("view_width", this.width);
		size.putInt("view_height", this.height);
		this.reader.doAction(3, size, null);
		for (String call : this.before.split(";")) {
			if (!call.trim().isEmpty()) {
				perform(root, call.trim().split("\\s+"));
			}
		}
		this.reader.openBook(book, temp.getPath());
		long end = System.currentTimeMillis() + 60000;
		// 23 asks for a password and 25 for a confirmation: the listed calls answer them
		while (!received(19) && !received(23) && !received(25) && System.currentTimeMillis() < end) {
			idle(50);
		}
		layout(root);
		idle(1000);
		return root;
	}

	boolean received(int id) {
		for (String line : this.callbacks) {
			if (line.startsWith("callback " + id + " ")) {
				return true;
			}
		}
		return false;
	}

	void perform(FrameLayout root, String[] call) throws Exception {
		System.out.println("call " + String.join(" ", call));
		if (call[0].equals("action")) {
			Bundle in = new Bundle();
			if (call.length > 2) {
				for (String pair : call[2].split(",")) {
					String[] kv = pair.split("=", 2);
					put(in, kv[0], kv[1]);
				}
			}
			Bundle out = new Bundle();
			this.reader.doAction(Integer.parseInt(call[1]), in, out);
			System.out.println("result " + describe(out));
		} else if (call[0].equals("tap")) {
			float x = Float.parseFloat(call[1]);
			float y = Float.parseFloat(call[2]);
			long t = SystemClock.uptimeMillis();
			touch(root, t, MotionEvent.ACTION_DOWN, x, y);
			touch(root, t + 50, MotionEvent.ACTION_UP, x, y);
		} else if (call[0].equals("doubletap")) {
			float x = Float.parseFloat(call[1]);
			float y = Float.parseFloat(call[2]);
			long t = SystemClock.uptimeMillis();
			touch(root, t, MotionEvent.ACTION_DOWN, x, y);
			touch(root, t + 50, MotionEvent.ACTION_UP, x, y);
			touch(root, t + 150, MotionEvent.ACTION_DOWN, x, y);
			touch(root, t + 200, MotionEvent.ACTION_UP, x, y);
		} else if (call[0].equals("press")) {
			float x = Float.parseFloat(call[1]);
			float y = Float.parseFloat(call[2]);
			touch(root, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y);
			idle(Long.parseLong(call[3]));
			touch(root, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y);
		} else if (call[0].equals("pinch")) {
			float x = Float.parseFloat(call[1]);
			float y = Float.parseFloat(call[2]);
			float span1 = Float.parseFloat(call[3]);
			float span2 = Float.parseFloat(call[4]);
			long t = SystemClock.uptimeMillis();
			touch(root, t, MotionEvent.ACTION_DOWN, x - span1 / 2, y);
			touch2(root, t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, span1);
			for (int i = 1; i <= 10; i++) {
				touch2(root, t, t + 10 + i * 20, MotionEvent.ACTION_MOVE, x, y, span1 + (span2 - span1) * i / 10);
			}
			touch2(root, t, t + 230, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, span2);
			touch(root, t + 240, MotionEvent.ACTION_UP, x - span2 / 2, y);
		} else if (call[0].equals("drag")) {
			float x1 = Float.parseFloat(call[1]);
			float y1 = Float.parseFloat(call[2]);
			float x2 = Float.parseFloat(call[3]);
			float y2 = Float.parseFloat(call[4]);
			long ms = call.length > 5 ? Long.parseLong(call[5]) : 220;
			long t = SystemClock.uptimeMillis();
			touch(root, t, MotionEvent.ACTION_DOWN, x1, y1);
			for (int i = 1; i <= 10; i++) {
				touch(root, t + i * (ms - 20) / 10, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
			}
			touch(root, t + ms, MotionEvent.ACTION_UP, x2, y2);
		} else if (call[0].equals("wait")) {
			idle(Long.parseLong(call[1]));
		} else {
			throw new IllegalArgumentException("unknown call " + call[0]);
		}
		idle(500);
	}

	static void put(Bundle bundle, String key, String value) {
		if (value.startsWith("[") && value.endsWith("]")) {
			bundle.putStringArray(key, value.length() == 2 ? new String[0] : value.substring(1, value.length() - 1).split("\\|"));
		} else if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
			bundle.putString(key, value.substring(1, value.length() - 1));
		} else if (value.equals("true") || value.equals("false")) {
			bundle.putBoolean(key, Boolean.parseBoolean(value));
		} else if (value.matches("-?\\d+")) {
			bundle.putInt(key, Integer.parseInt(value));
		} else if (value.matches("-?\\d*\\.\\d+")) {
			bundle.putFloat(key, Float.parseFloat(value));
		} else {
			bundle.putString(key, value);
		}
	}

	static void touch(View view, long time, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
		SystemClock.setCurrentTimeMillis(time);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Two fingers SPAN pixels apart on a level line through X Y */
	static void touch2(View view, long down, long time, int action, float x, float y, float span) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = x + (i == 0 ? -span / 2 : span / 2);
			coords[i].y = y;
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		MotionEvent event = MotionEvent.obtain(down, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		SystemClock.setCurrentTimeMillis(time);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	static String describe(Object info) {
		if (info instanceof Bundle) {
			Bundle bundle = (Bundle) info;
			StringBuilder sb = new StringBuilder("{");
			for (String key : new java.util.TreeSet<String>(bundle.keySet())) {
				if (sb.length() > 1) {
					sb.append(", ");
				}
				sb.append(key).append('=').append(describe(bundle.get(key)));
			}
			return sb.append('}').toString();
		}
		if (info instanceof int[]) {
			return java.util.Arrays.toString((int[]) info);
		}
		if (info instanceof Object[]) {
			return java.util.Arrays.toString((Object[]) info);
		}
		return String.valueOf(info);
	}

	/**
	 * Lets the main looper run for a while, so that the plug-in's threads can post back, and
	 * draws a frame now and then as the display would
	 */
	void idle(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		Bitmap frame = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (this.root != null && this.root.getChildCount() > 0) {
				layout(this.root);
				this.root.draw(new Canvas(frame));
			}
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	void layout(View root) {
		root.measure(View.MeasureSpec.makeMeasureSpec(this.width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(this.height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, this.width, this.height);
	}

	/** What the root view draws */
	Bitmap draw(View root) throws InterruptedException {
		layout(root);
		Bitmap bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		root.draw(canvas);
		return bitmap;
	}

	void writePng(View root, File file) throws Exception {
		Bitmap bitmap = draw(root);
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
