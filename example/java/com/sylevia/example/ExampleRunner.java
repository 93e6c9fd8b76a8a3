package com.sylevia.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.sylevia.stubs.IndoorDataServer;

import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the example under Robolectric against the stand-in data server and prints what its screen
 * shows: mvn test -Dtest=ExampleRunner
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {

	@Test
	public void showTheMall() throws Exception {
		IndoorDataServer server = new IndoorDataServer();
		Application app = RuntimeEnvironment.getApplication();
		// what the app's manifest and its user would give: an API key and the phone-state permission
		Bundle meta = new Bundle();
		meta.putString("com.sylevia.indoormap.apikey", "example-key");
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

		Intent intent = new Intent(app, IndoorMapActivity.class).putExtra("server", server.url())
				.putExtra("cache", Files.createTempDirectory("indoor").toString()).putExtra("mall", "B000TEST01");
		ActivityController<IndoorMapActivity> controller = Robolectric.buildActivity(IndoorMapActivity.class, intent).setup();
		IndoorMapActivity activity = controller.get();
		for (int i = 0; i < 200 && activity.getStatus().getText().toString().startsWith("加载中"); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== example screen ==\n" + activity.getStatus().getText() + "\n==");
		controller.destroy();
		server.stop();
	}
}
