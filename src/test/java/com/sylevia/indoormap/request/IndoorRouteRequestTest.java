/*
 * Robolectric tests of IndoorRouteRequest against the local server: a route from floor 1 to floor
 * 2, one on a single floor, and the errors for an unknown building and a stopped server. Route
 * points come back in arc-seconds, degrees times 3600, and each floor's part lists its points in
 * order.
 */
package com.sylevia.indoormap.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sylevia.indoormap.TestSupport;
import com.sylevia.indoormap.mapview.PointD;
import com.sylevia.indoormap.model.RoutePathData;
import com.sylevia.indoormap.model.RoutePathFloor;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndoorRouteRequestTest {
	@Rule
	public TestSupport.StandIns standIns = new TestSupport.StandIns();

	@Test
	public void routesAcrossFloorsThroughTheNearestConnector() throws Exception {
		PointD start = new PointD(116.3966, 39.9078), stop = new PointD(116.3974, 39.9079);
		TestSupport.Route answer = new TestSupport.Route(standIns.server, TestSupport.MALL, 1, start, 2, stop);
		RoutePathData route = answer.data;

		// No error callback ran.
		assertNull(answer.errorCode);
		assertEquals("望京测试广场", route.mBuildingName);
		assertEquals(TestSupport.MALL, route.mBuildingId);
		List<RoutePathFloor> floors = route.mFullPath;
		assertEquals(2, floors.size());
		assertEquals("1", floors.get(0).mFloorNumber);
		assertEquals("F2", floors.get(1).mFloorName);
		// the stairs at (-550, 0) are nearer to the start than the lift at (0, 300)
		PointD via = floors.get(0).mPathPointLst.get(1);
		// The second point on floor 1 is the stairs, and floor 2's part starts at the same point.
		assertEquals(116.39645 * 3600, via.x, 1e-6);
		assertEquals(39.908 * 3600, via.y, 1e-6);
		assertEquals(via.x, floors.get(1).mPathPointLst.get(0).x, 1e-6);
		PointD last = floors.get(1).mPathPointLst.get(1);
		assertEquals(stop.x * 3600, last.x, 1e-6);
		assertEquals(stop.y * 3600, last.y, 1e-6);
		// The total distance is the sum of the floor segments, to within 1.
		assertEquals(floors.get(0).mSegDistance + floors.get(1).mSegDistance, route.mDistance, 1);
	}

	@Test
	public void routesOnOneFloor() throws Exception {
		RoutePathData route = new TestSupport.Route(standIns.server, TestSupport.MALL, 2, new PointD(116.3966, 39.9078), 2,
				new PointD(116.3966, 39.9079)).data;

		assertEquals(1, route.mFullPath.size());
		// Only the start and the stop, with no connector between them.
		assertEquals(2, route.mFullPath.get(0).mPathPointLst.size());
		// 0.0001 degree of latitude
		assertEquals(11, route.mDistance);
	}

	@Test
	public void reportsAnUnknownBuildingAndAServerDown() throws Exception {
		TestSupport.Route answer = new TestSupport.Route(standIns.server, "B000NOSUCH", 1, new PointD(116.3966, 39.9078), 2,
				new PointD(116.3974, 39.9079));

		// The route request reports an unknown building as CLIENT_ERR_SERVER, where the data
		// manager reports INDOOR_NO_DATA, and it still delivers route data with no floors.
		assertEquals(IndoorErrorCode.CLIENT_ERR_SERVER, (int) answer.errorCode);
		assertEquals("没有数据", answer.errorMessage);
		assertTrue(answer.data.mFullPath.isEmpty());

		// Stopping the server makes the next request fail to connect, again with an empty route.
		standIns.server.stop();
		answer = new TestSupport.Route(standIns.server, TestSupport.MALL, 1, new PointD(116.3966, 39.9078), 2,
				new PointD(116.3974, 39.9079));
		assertEquals(IndoorErrorCode.CLIENT_ERR_HTTP_CONNECT, (int) answer.errorCode);
		assertTrue(answer.data.mFullPath.isEmpty());
	}
}
