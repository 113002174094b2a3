package com.quaratec.peiliao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaratec.peiliao.stub.server.BackendServer;
import com.quaratec.peiliao.ui.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as Android would, with Robolectric as the host: the backend stand-in, the application from the
 * manifest, then the launcher activity and each activity it starts. For each screen reached it prints the activity and
 * the text it shows, and saves a screenshot under target/screens/. Run with `mvn -B test-compile exec:exec`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

	public static void main(String[] args) {
		// Runs through JUnit so Robolectric hosts the test. The exit code is 0 only on success.
		Result result = new JUnitCore().run(StartProgram.class);
		for (org.junit.runner.notification.Failure f : result.getFailures())
			System.out.println(f.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		BackendServer.start();
		Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Up to five screens, each given up to 100 steps of 100 ms.
		for (int screen = 0; screen < 5 && activity != null; screen++) {
			Intent next = null;
			for (int i = 0; i < 100 && next == null; i++) { // up to 10 s of the screen's own time
				run(100);
				next = shadowOf(activity).getNextStartedActivity();
				// A screen that starts nothing yet is captured once at about 3 s. A later capture
				// of the same screen overwrites the file.
				if (i == 30 || next != null)
					show(activity, screen);
			}
			if (next == null || next.getComponent() == null)
				break;
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		// The last screen gets 3 s more and is saved as screen 9, apart from 0 to 4.
		run(3000);
		show(activity, 9);
	}

	/** Lets the main looper run for the given time, as the device would, while network answers come in. */
	static void run(long millis) throws InterruptedException {
		// Real sleep lets network answers arrive, then the looper clock moves 50 ms. A request for
		// 120 ms runs as 150.
		for (long t = 0; t < millis; t += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		}
	}

	static void show(Activity activity, int screen) throws Exception {
		View root = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<>();
		collect(root, texts);
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts);
		// Bitmaps need sizes of at least 1, so an unmeasured window gives a 1x1 image.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static void collect(View view, List<String> texts) {
		// Views that are not VISIBLE are skipped along with their children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
