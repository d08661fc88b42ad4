package com.pelterel.suhailyemen;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): runs the app as its host does and saves a screenshot of the login
 * screen to target/login-screen.png. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@After
	public void stopServer() {
		AppRunner.stop();
	}

	@Test
	public void start() throws Exception {
		LoginActivity login = AppRunner.startApp();
		// Runs pending layout so the decor view has a size; createBitmap throws on a width or
		// height of 0.
		shadowOf(Looper.getMainLooper()).idle();
		View screen = login.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// Absolute so the printed path shows where, relative to the working directory, the file
		// went.
		File file = new File("target/login-screen.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Login screen saved to " + file);
	}
}
