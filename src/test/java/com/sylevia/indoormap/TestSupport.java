package com.sylevia.indoormap;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.sylevia.indoormap.manager.IndoorDataListener;
import com.sylevia.indoormap.manager.IndoorDataManager;
import com.sylevia.indoormap.mapview.IndoorMapView;
import com.sylevia.indoormap.mapview.PointD;
import com.sylevia.indoormap.model.IndoorBuilding;
import com.sylevia.indoormap.model.MallData;
import com.sylevia.indoormap.model.RoutePathData;
import com.sylevia.indoormap.request.IndoorRouteCallBack;
import com.sylevia.indoormap.request.IndoorRouteRequest;
import com.sylevia.indoormap.util.IndoorServer;
import com.sylevia.indoormap.util.Utils;
import com.sylevia.stubs.IndoorDataServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the tests set up as an app would: its key, its permission, the server address and the cache root. */
public final class TestSupport {
	public static final String MALL = "B000TEST01";

	/** The app with its API key in its manifest meta-data (none for null), and phone state granted. */
	public static Application app(String key) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Bundle meta = new Bundle();
		if (key != null) {
			meta.putString(Utils.API_KEY_META_DATA, key);
		}
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
		return app;
	}

	/** Points the SDK at the stand-in server and at a cache root of the test's own. */
	public static void use(IndoorDataServer server, String cacheRoot) {
		IndoorServer.setIndoorMapRequestURL(server.url());
		IndoorServer.setINDOORMAP_ROUTE_SERVER_ADDRESS(server.url() + "/");
		assertTrue(IndoorDataManager.setIndoorFolderPath(cacheRoot) == 1);
	}

	/** The stand-in server, the app's key and permission, and a cache root of the test's own. */
	public static class StandIns extends ExternalResource {
		public final TemporaryFolder folder = new TemporaryFolder();
		public IndoorDataServer server;

		@Override
		protected void before() throws Throwable {
			folder.create();
			server = new IndoorDataServer();
			app("test-key");
			use(server, folder.getRoot().getPath());
		}

		@Override
		protected void after() {
			server.stop();
			folder.delete();
		}
	}

	/** Records a manager's events and waits for the end of a load. */
	public static class Recorder implements IndoorDataListener {
		public final List<String> events = new ArrayList<String>();
		public final CountDownLatch done = new CountDownLatch(1);
		public volatile int code;
		public volatile String message;
		public volatile IndoorBuilding building;

		public void loadingStart() {
			events.add("start");
		}

		public void loadingEnd(int error, IndoorBuilding b) {
			events.add("end");
			code = error;
			building = b;
			done.countDown();
		}

		public void loadingError(int error, String errMsg) {
			events.add("error");
			code = error;
			message = errMsg;
			done.countDown();
		}

		public Recorder await() throws InterruptedException {
			assertTrue("no end of load", done.await(20, TimeUnit.SECONDS));
			return this;
		}
	}

	/** Requests the mall and waits for the end. */
	public static Recorder load(String poiid, boolean checkNewData) throws InterruptedException {
		IndoorDataManager manager = IndoorDataManager.CreateDataManager(new MallData(poiid));
		Recorder recorder = new Recorder();
		manager.addIndoorDataListener(recorder);
		assertTrue(manager.requestIndoorData(RuntimeEnvironment.getApplication(), checkNewData));
		return recorder.await();
	}

	/** Asks the stand-in server for a route and records the answer. */
	public static class Route implements IndoorRouteCallBack {
		private final CountDownLatch done = new CountDownLatch(1);
		public volatile RoutePathData data;
		public volatile Integer errorCode;
		public volatile String errorMessage;

		public Route(IndoorDataServer server, String building, int startFloor, PointD start, int stopFloor, PointD stop)
				throws InterruptedException {
			IndoorRouteRequest request = new IndoorRouteRequest(server.url() + "/");
			request.setRouteCallBack(this);
			assertTrue(request.setRequestParams(RuntimeEnvironment.getApplication(), building, startFloor, start,
					stopFloor, stop));
			request.startRequestTask();
			assertTrue("no route", done.await(20, TimeUnit.SECONDS));
		}

		public void onFinishParseRouteData(RoutePathData routeData) {
			data = routeData;
			done.countDown();
		}

		public void onRetRouteErrorCode(int errcode, String msg) {
			errorCode = errcode;
			errorMessage = msg;
		}
	}

	/** Waits, up to 10 s, for what the GL thread does. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1000 && !condition.call(); i++) {
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.call());
	}

	/** An Activity showing an IndoorMapView that has loaded the mall from the stand-in server. */
	public static class MapScreen {
		public final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		public final Activity activity = controller.get();
		public final IndoorMapView map = new IndoorMapView(activity);
		public final Recorder shown = new Recorder();

		public MapScreen() throws InterruptedException {
			this(1, null);
		}

		/** The same, with the floor the map loads first (0: the first listed) and a route set before the load. */
		public MapScreen(int defaultFloor, RoutePathData route) throws InterruptedException {
			activity.setContentView(map);
			shadowOf(Looper.getMainLooper()).idle();
			map.setDefMapFloor(defaultFloor);
			map.setPathData(route);
			IndoorDataManager manager = IndoorDataManager.CreateDataManager(new MallData(MALL));
			map.setMapDataListener(shown);
			map.setDataManager(manager);
			manager.requestIndoorData(activity, false);
			shown.await();
		}

		public void close() {
			map.onDestroy();
			controller.destroy();
		}
	}
}
