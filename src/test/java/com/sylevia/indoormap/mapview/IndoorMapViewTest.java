/*
 * Robolectric tests of IndoorMapView after MapScreen has shown the mall from the local server.
 * They cover listing and switching floors, a default floor of 0, a GL view built from a layout,
 * zooming with the scale and compass widgets, saving and restoring the view, markers in the
 * overlay, and a route drawn floor by floor. ShadowJniGLMap records the path each floor receives,
 * and waitFor polls for changes made on the GL thread.
 */
package com.sylevia.indoormap.mapview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.sylevia.indoormap.TestSupport;
import com.sylevia.indoormap.TestSupport.MapScreen;
import com.sylevia.indoormap.model.RoutePathData;
import com.sylevia.indoormap.model.RoutePathFloor;
import com.sylevia.stubs.ShadowJniGLMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndoorMapViewTest {
	/** The lift of the mall's first floor, in degrees. */
	static final double LIFT_X = 116.397, LIFT_Y = 39.9083;

	@Rule
	public TestSupport.StandIns standIns = new TestSupport.StandIns();
	private MapScreen screen;
	private IndoorMapView map;

	@Before
	public void setUp() throws Exception {
		// A new screen for each test, closed in tearDown so the map and activity are destroyed
		// before the rule stops the server.
		screen = new MapScreen();
		map = screen.map;
	}

	@After
	public void tearDown() {
		screen.close();
	}

	/** Records the text drawn and the turns made on it. */
	static class RecordingCanvas extends Canvas {
		final List<String> texts = new ArrayList<String>();
		float rotation;

		RecordingCanvas() {
			// A 320 by 470 bitmap gives the widgets a real surface; drawText and rotate only
			// record.
			super(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
		}

		@Override
		public void rotate(float degrees) {
			// Turns add up, so two turns of 45 read as 90.
			rotation += degrees;
		}
	}

	@Test
	public void showsTheBuildingAndItsFloors() throws Exception {
		assertEquals(1, screen.shown.code);
		assertEquals("望京测试广场", screen.shown.building.getBuildingName());
		List<String> codes = new ArrayList<String>();
		for (FloorInfo floor : map.getFloorList()) {
			// Each entry is the name code followed by the index, so a floor B1 at index -1 reads
			// "B1-1".
			codes.add(floor.fl_namecode + floor.fl_index);
		}
		assertEquals(Arrays.asList("B1-1", "F11", "F22"), codes);
		assertEquals("F2-SRC", map.getFloorInfo(2).fl_sourceid);
		// An index with no floor gives null rather than throwing.
		assertNull(map.getFloorNameCode(5));
		// The no-argument MapScreen opens floor 1.
		assertEquals(1, map.getFloorID());
		assertEquals("3", map.getMapDataVersion());

		final AtomicInteger loaded = new AtomicInteger(), failed = new AtomicInteger();
		IndoorMapView.OnLoadFloorListener listener = new IndoorMapView.OnLoadFloorListener() {
			public void onLoadFloorSuceess() {
				loaded.incrementAndGet();
			}

			public void onLoadFloorFail() {
				failed.incrementAndGet();
			}
		};
		// Floors load asynchronously, so the listener's counts are polled.
		map.loadMapFloor(2, listener);
		TestSupport.waitFor(() -> loaded.get() == 1);
		assertEquals(2, map.getFloorID());
		// Floor 5 does not exist: the fail callback runs and the current floor stays 2.
		map.loadMapFloor(5, listener);
		TestSupport.waitFor(() -> failed.get() == 1);
		assertEquals(2, map.getFloorID());
	}

	@Test
	public void showsTheFirstListedFloorForADefaultOfZero() throws Exception {
		// A route from floor 1 to floor -1, whose second part lies on -1.
		RoutePathData route = new TestSupport.Route(standIns.server, TestSupport.MALL, 1, new PointD(116.3966, 39.9078), -1,
				new PointD(LIFT_X, LIFT_Y)).data;
		// The default screen is closed before a second one is built with default 0 and the route
		// already set.
		screen.close();
		screen = new MapScreen(0, route);
		// Default 0 picks the first listed floor, index -1, not a floor numbered 0.
		assertEquals(-1, screen.map.getFloorID());
		// the route's part on that floor is drawn
		assertEquals(route.mFullPath.get(1).mPathPointLst, ShadowJniGLMap.pathOn(-1));
	}

	@Test
	public void aGlViewFromALayoutHasItsRenderer() {
		// the constructor that a layout inflater calls
		IndoorGLMapView inflated = new IndoorGLMapView(screen.activity, Robolectric.buildAttributeSet().build());
		// The scale set through the inflated view is read back from map, so the two share map
		// state.
		inflated.updateScale(2);
		assertEquals(2, map.getScale(), 1e-6);
	}

	@Test
	public void scalesAndTurnsWithItsWidgets() throws Exception {
		final List<Float> scales = new ArrayList<Float>();
		map.setOnScaleListener(scales::add);
		// Zooming multiplies by 1.2 in and 0.8 out: 1 becomes 1.2, setScale gives 0.96, and
		// zoomOut gives 0.768; each returns 1 here.
		assertEquals(1, map.zoomIn());
		assertEquals(0.96f, map.setScale(0.96f), 1e-6);
		assertEquals(1, map.zoomOut());
		// The scale listener hears every change, setScale included.
		assertEquals(Arrays.asList(1.2f, 0.96f, 0.768f), scales);
		assertEquals(0.768f, map.getScale(), 1e-6);

		IndoorScaleWidget scaleWidget = new IndoorScaleWidget(screen.activity, null);
		scaleWidget.setMapView(map);
		map.setScale(4);
		RecordingCanvas canvas = new RecordingCanvas();
		scaleWidget.draw(canvas);
		// 20 m is 287 px at scale 4, halved to fit 100 to 200 px
		assertEquals(Arrays.asList("10米"), canvas.texts);
		map.setScale(8);
		// At scale 8 zoomIn returns 2 rather than 1.
		assertEquals(2, map.zoomIn());

		IndoorCompassWidget compass = new IndoorCompassWidget(screen.activity, null);
		compass.setIndoorCompassResource(android.R.drawable.ic_menu_compass);
		compass.setMapView(map);
		map.setCurSceneRotationZ(90);
		canvas = new RecordingCanvas();
		compass.draw(canvas);
		// Rotating the scene by 90 turns the compass canvas by -90, the opposite way.
		assertEquals(-90, canvas.rotation, 1e-3);
	}

	@Test
	public void savesAndRestoresTheView() throws Exception {
		map.setScale(2);
		map.setCurSceneRotationZ(30);
		map.updateTranslate(40, 0);
		// The centre is read after scale 2, rotation 30 and a 40 px shift, to compare once the
		// state is restored.
		final PointD centre = map.getCenterToLocationXY();
		MapState state = map.saveState();

		map.setScale(1);
		map.setCurSceneRotationZ(0);
		map.setViewPortToLocation(LIFT_X, LIFT_Y);
		// The viewport moves on the GL thread, so the new centre is polled.
		TestSupport.waitFor(() -> Math.abs(map.getCenterToLocationXY().x - LIFT_X) < 1e-6);
		assertEquals(LIFT_Y, map.getCenterToLocationXY().y, 1e-6);
		map.restoreState(state);
		// Restoring is asynchronous too; once the scale is back to 2, the centre must match the
		// saved one.
		TestSupport.waitFor(() -> map.getScale() == 2);
		assertEquals(centre.x, map.getCenterToLocationXY().x, 1e-6);
		assertEquals(centre.y, map.getCenterToLocationXY().y, 1e-6);
	}

	@Test
	public void placesMarkersOnTheMap() {
		PoiMapCell marker = new PoiMapCell();
		marker.setPoiId("C0101");
		marker.setFloorNo(1);
		marker.setX(LIFT_X);
		marker.setY(LIFT_Y);
		marker.setResId(android.R.drawable.star_on);
		// A marker with id, floor, position and image is added with 1; an empty one is refused
		// with -1.
		assertEquals(1, map.addMarker(marker));
		assertEquals(-1, map.addMarker(new PoiMapCell()));

		// The overlay is the map's second child; the GL view is the first.
		IndoorMapOverlay overlay = (IndoorMapOverlay) map.getChildAt(1);
		// Drawing a frame computes each marker's rect, checked against the screen point of the
		// same position.
		overlay.drawFrame(new RecordingCanvas());
		PointF at = map.getCoordOnScreen(marker.getX(), marker.getY(), 1, marker.getFixHeight());
		assertEquals(at.x, marker.rect.left, 1e-3);
		assertEquals(at.y, marker.rect.top, 1e-3);
		assertTrue(marker.rect.width() > 0);

		// A copy made from the marker matches it, and containsMarkers returns the original
		// instance.
		PoiMapCell tapped = new PoiMapCell(marker);
		assertTrue(map.containsMarker(tapped));
		assertEquals(Arrays.asList(marker), map.containsMarkers(tapped));
		// After removal, and after clearMarkers, nothing matches.
		map.removeMarker(marker);
		assertFalse(map.containsMarker(tapped));
		map.addMarker(marker);
		map.clearMarkers();
		assertTrue(map.containsMarkers(tapped).isEmpty());
	}

	@Test
	public void drawsARouteFloorByFloor() throws Exception {
		// A route from floor 2 to floor 1, so its first part lies on 2.
		RoutePathData route = new TestSupport.Route(standIns.server, TestSupport.MALL, 2, new PointD(116.3966, 39.9078), 1,
				new PointD(LIFT_X, LIFT_Y)).data;

		map.setPathData(route);
		final RoutePathFloor first = route.mFullPath.get(0);
		TestSupport.waitFor(() -> first.mPathPointLst.equals(ShadowJniGLMap.pathOn(2)));
		// the view goes to the start's floor and centres on the start
		assertEquals(2, map.getFloorID());
		TestSupport.waitFor(() -> Math.abs(map.getCenterToLocationXY().x - 116.3966) < 1e-6);
		// Index 1 selects the route's second part, drawn on floor 1, and returns 1.
		assertEquals(1, map.setPathData(1));
		assertEquals(route.mFullPath.get(1).mPathPointLst, ShadowJniGLMap.pathOn(1));

		// clearPaths empties each floor's path, after which no part can be selected and
		// setPathData gives -1.
		map.clearPaths();
		assertTrue(ShadowJniGLMap.pathOn(1).isEmpty());
		assertTrue(ShadowJniGLMap.pathOn(2).isEmpty());
		assertEquals(-1, map.setPathData(1));
	}
}
