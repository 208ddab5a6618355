/*
 * Runs the app's login screen under Robolectric against the server started by AppTest, either as a
 * JUnit test or as a program through main. The test builds LoginActivity and lets its requests
 * finish. It then prints each visible text, hint or input on the screen and writes a 480 by 800
 * PNG of it to target/start.png.
 */
package com.landavik.assistant;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.landavik.assistant.activity.home.LoginActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs the app's launcher screen in Robolectric (its host here) against the backend
 * stand-in, prints what the screen shows and writes a screenshot to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// The exit code is 0 only when every test passed, and 1 otherwise.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launch() throws Exception {
		System.out.println("Backend stand-in at " + server.url());
		Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		settle();
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		print(root);
		// The decor view is measured and laid out at exactly 480 by 800, so that the drawing fills
		// the bitmap of the same size.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/start.png");
	}

	private static void print(View view) {
		// Returning here also skips all children, so nothing inside an invisible or gone group is
		// printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Shows the text, or else the hint in parentheses, or else nothing; an empty field
			// with the hint Phone prints (Phone).
			String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "(" + text.getHint() + ")";
			if (shown.length() > 0) {
				// EditText is checked before clickability, so an input that is clickable still
				// prints as input.
				System.out.println("  [" + (view instanceof EditText ? "input" : view.isClickable() ? "button" : "text") + "] " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
