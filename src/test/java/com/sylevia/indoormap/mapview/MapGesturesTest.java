/*
 * Robolectric tests that feed synthetic MotionEvents to the map's GL view and check what the map
 * and its listeners report. They cover single taps, a tap on a marker and a long press near the
 * lift, a drag and a double tap, a two-finger pinch, and a two-finger turn with rotation gestures
 * on and off. The main looper is advanced by hand so that gesture timeouts fire, and each
 * user-action callback is recorded as text, in order.
 */
package com.sylevia.indoormap.mapview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.sylevia.indoormap.Listener.UserActionListener;
import com.sylevia.indoormap.TestSupport;
import com.sylevia.indoormap.TestSupport.MapScreen;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapGesturesTest {
	@Rule
	public TestSupport.StandIns standIns = new TestSupport.StandIns();
	private MapScreen screen;
	private IndoorMapView map;
	private View glView;
	private final List<String> actions = new ArrayList<String>();
	private long downTime;

	@Before
	public void setUp() throws Exception {
		screen = new MapScreen();
		map = screen.map;
		// Child 0 is the GL view, which receives the touches.
		glView = map.getChildAt(0);
		map.setOnUserActionListener(new UserActionListener() {
			public void onSingleTapUp(PointD pointD, int angle, List<PoiMapCell> poiList) {
				// Only the first cell's name is recorded, after the angle for taps and presses.
				actions.add("tap " + angle + " " + poiList.get(0).getName());
			}

			public void onLongPressed(PointD pointD, int angle, List<PoiMapCell> poiList) {
				actions.add("long " + angle + " " + poiList.get(0).getName());
			}

			public void onClick(List<PoiMapCell> poiList) {
				actions.add("click " + poiList.get(0).getName());
			}
		});
	}

	@After
	public void tearDown() {
		screen.close();
	}

	/** Sends an event with a finger at each {x, y}, at delay ms after the gesture's start. */
	private void touch(int action, long delay, float[]... fingers) {
		// Pointer ids follow array order, so a finger keeps its id across the events of one
		// gesture.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers.length];
		for (int i = 0; i < fingers.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = fingers[i][0];
			coords[i].y = fingers[i][1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		// Only ACTION_DOWN resets downTime; later events share it and are stamped delay ms after
		// it, which is the gap the gesture detectors measure.
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = SystemClock.uptimeMillis();
		}
		glView.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + delay, action, fingers.length, properties,
				coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private static float[] at(double x, double y) {
		return new float[] { (float) x, (float) y };
	}

	private static void idle(long ms) {
		// Advances the main looper's clock and runs the tasks that fall due, so detector timeouts
		// fire without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * The second finger's down and up: pointer index 1 is shifted into the action's index bits.
	 */
	private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
	private static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

	@Test
	public void tapsAndLongPressesReachTheListener() {
		// The lift's screen position on floor 1 at height 0.
		PointF lift = map.getCoordOnScreen(IndoorMapViewTest.LIFT_X, IndoorMapViewTest.LIFT_Y, 1, 0);
		touch(MotionEvent.ACTION_DOWN, 0, at(lift.x, lift.y));
		touch(MotionEvent.ACTION_UP, 50, at(lift.x, lift.y));
		// A 1 s pause lets the single tap be confirmed after the double-tap timeout and keeps the
		// next tap from pairing with it.
		idle(1000);

		PoiMapCell marker = new PoiMapCell();
		marker.setPoiId("C0101");
		marker.setName("我的标记");
		marker.setFloorNo(1);
		marker.setResId(android.R.drawable.star_on);
		// A tap 5 px right of the lift then reaches onClick with this marker rather than
		// onSingleTapUp.
		map.addMarker(marker);
		idle(1000);
		touch(MotionEvent.ACTION_DOWN, 0, at(lift.x + 5, lift.y));
		touch(MotionEvent.ACTION_UP, 50, at(lift.x + 5, lift.y));
		idle(10);

		idle(1000);
		touch(MotionEvent.ACTION_DOWN, 0, at(lift.x, lift.y + 5));
		// Holding past the long-press timeout reports a long press; the up that follows adds no
		// tap.
		idle(ViewConfiguration.getLongPressTimeout() + 50);
		touch(MotionEvent.ACTION_UP, ViewConfiguration.getLongPressTimeout() + 100, at(lift.x, lift.y + 5));

		// nothing stands where the map is empty
		idle(1000);
		// 100 px below the lift nothing is hit and no callback runs.
		touch(MotionEvent.ACTION_DOWN, 0, at(lift.x, lift.y + 100));
		touch(MotionEvent.ACTION_UP, 50, at(lift.x, lift.y + 100));
		idle(10);

		assertEquals(java.util.Arrays.asList("tap 1 直梯", "click 我的标记", "long 1 直梯"), actions);
	}

	@Test
	public void dragMovesTheMapAndDoubleTapZooms() {
		final List<PointD> moves = new ArrayList<PointD>();
		map.setonMoveListener(moves::add);
		double before = map.getCenterToLocationXY().x;
		touch(MotionEvent.ACTION_DOWN, 0, at(100, 200));
		touch(MotionEvent.ACTION_MOVE, 20, at(130, 200));
		touch(MotionEvent.ACTION_MOVE, 40, at(160, 200));
		touch(MotionEvent.ACTION_MOVE, 60, at(190, 200));
		// Three 30 px steps move 90 px in all.
		touch(MotionEvent.ACTION_UP, 80, at(190, 200));

		// 90 px to the right at 400000 px a degree: the centre is 90 px further west
		assertEquals(before - 90 / 400000.0, map.getCenterToLocationXY().x, 1e-9);
		assertTrue(moves.size() > 0);
		// The last move event carries the final centre.
		assertEquals(map.getCenterToLocationXY().x, moves.get(moves.size() - 1).x, 1e-9);

		idle(1000);
		float scale = map.getScale();
		// a double tap on the lift zooms, and is no single tap
		PointF lift = map.getCoordOnScreen(IndoorMapViewTest.LIFT_X, IndoorMapViewTest.LIFT_Y, 1, 0);
		touch(MotionEvent.ACTION_DOWN, 0, at(lift.x, lift.y));
		touch(MotionEvent.ACTION_UP, 50, at(lift.x, lift.y));
		// 100 ms apart, within the double-tap timeout, the two taps pair into a double tap.
		idle(100);
		touch(MotionEvent.ACTION_DOWN, 0, at(lift.x, lift.y));
		touch(MotionEvent.ACTION_UP, 50, at(lift.x, lift.y));
		idle(1000);
		// A double tap doubles the scale.
		assertEquals(scale * 2, map.getScale(), 1e-6);
		assertTrue(actions.isEmpty());
	}

	private void twoFingers(double[][] moves) {
		// Each row holds both fingers' x and y; the first finger lands alone, the second 10 ms
		// later, moves follow every 20 ms, and the second finger lifts before the first.
		touch(MotionEvent.ACTION_DOWN, 0, at(moves[0][0], moves[0][1]));
		touch(SECOND_DOWN, 10, at(moves[0][0], moves[0][1]), at(moves[0][2], moves[0][3]));
		for (int i = 1; i < moves.length; i++) {
			touch(MotionEvent.ACTION_MOVE, 10 + 20 * i, at(moves[i][0], moves[i][1]), at(moves[i][2], moves[i][3]));
		}
		double[] last = moves[moves.length - 1];
		touch(SECOND_UP, 200, at(last[0], last[1]), at(last[2], last[3]));
		touch(MotionEvent.ACTION_UP, 210, at(last[0], last[1]));
		idle(1000);
	}

	/** Two fingers on a circle of radius 100 around (160, 200), turned by each of the angles. */
	private static double[][] turn(double... degrees) {
		double[][] moves = new double[degrees.length][];
		for (int i = 0; i < degrees.length; i++) {
			// At angle a the fingers sit opposite each other on the circle, 200 px apart, so only
			// their direction changes: at 0 they are at (60, 200) and (260, 200).
			double a = Math.toRadians(degrees[i]);
			moves[i] = new double[] { 160 - 100 * Math.cos(a), 200 - 100 * Math.sin(a), 160 + 100 * Math.cos(a),
					200 + 100 * Math.sin(a) };
		}
		return moves;
	}

	@Test
	public void pinchScalesAndTwoFingersTurn() {
		// The fingers spread from 200 to 300 px apart, a ratio of 1.5, and only more than 1.1 is
		// required.
		twoFingers(new double[][] { { 60, 200, 260, 200 }, { 40, 200, 280, 200 }, { 20, 200, 300, 200 },
				{ 10, 200, 310, 200 } });
		assertTrue(map.getScale() > 1.1f);

		final List<Float> angles = new ArrayList<Float>();
		map.setOnCompassAngleChangeListener(angles::add);
		// With y growing downward, rising angles turn the fingers clockwise on screen, by 30
		// degrees from the first row.
		twoFingers(turn(0, 10, 20, 30));
		// a clockwise turn on screen turns the map 30 degrees clockwise
		assertEquals(Math.toRadians(-30), angles.get(angles.size() - 1), 1e-4);

		// With rotation gestures off, a further turn adds no compass callback.
		map.setRotateGesturesEnabled(false);
		int count = angles.size();
		twoFingers(turn(30, 40, 50));
		assertEquals(count, angles.size());
	}
}
