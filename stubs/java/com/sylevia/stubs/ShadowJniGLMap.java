package com.sylevia.stubs;

import android.graphics.PointF;

import com.sylevia.indoormap.mapview.FloorInfo;
import com.sylevia.indoormap.mapview.MapState;
import com.sylevia.indoormap.mapview.PoiMapCell;
import com.sylevia.indoormap.mapview.Point3F;
import com.sylevia.indoormap.mapview.PointD;
import com.sylevia.indoormap.mapview.RawPath;
import com.sylevia.indoormap.mapview.ScreenPointInfo;
import com.sylevia.indoormap.mapview.Segment;
import com.sylevia.indoormap.nativeinterface.JniGLMap;
import com.sylevia.indoormap.sdk.binary.Floor;
import com.sylevia.indoormap.util.TextureHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the native renderer of libglmap (stubs/, not shipped): a Robolectric shadow of
 * JniGLMap. It draws nothing; it keeps the view (centre, scale, rotation) and the calls' state and
 * answers from building.a, read with IndoorParser. The view maps a point in degrees to the screen
 * as: offset from the centre x PIXELS_PER_DEGREE x scale, turned by the rotation, y up.
 */
@Implements(JniGLMap.class)
public class ShadowJniGLMap {
	static final double PIXELS_PER_DEGREE = 400000;
	static final float MIN_SCALE = 0.25f, MAX_SCALE = 8f;
	/** A POI answers a tap this many pixels from its place. */
	static final int HIT_PIXELS = 20;
	static final double FLOOR_HEIGHT = 5;

	private static int width, height;
	private static BuildingData data;
	private static Floor floor;
	private static float scale = 1;
	private static double rotationDegrees, centreLon, centreLat;
	private static int[] labelColor = { 0, 0, 0, 255 };
	private static float labelSize = 14;
	private static final Map<Integer, List<PointD>> paths = new HashMap<Integer, List<PointD>>();
	private static List<RawPath> rawPaths;
	private static Segment[] segments;
	private static double[] location;
	private static int followingMode;
	private static float magnetic;
	private static float[] precision;

	@Resetter
	public static synchronized void reset() {
		data = null;
		floor = null;
		scale = 1;
		rotationDegrees = 0;
		paths.clear();
		rawPaths = null;
		segments = null;
		location = null;
		precision = null;
	}

	/** The path last handed to the engine for that floor. */
	public static synchronized List<PointD> pathOn(int floorNo) {
		return paths.get(floorNo);
	}

	@Implementation
	protected static synchronized void onNativeInitEngine(int w, int h) {
		width = w;
		height = h;
	}

	@Implementation
	protected static synchronized void onNativeCloseEngine() {
		reset();
	}

	@Implementation
	protected static synchronized int onNativeLoadMapDataBinWithPath(String path) {
		try {
			data = BuildingData.fromFile(path);
		} catch (Exception e) {
			data = null;
			return -1;
		}
		floor = null;
		scale = 1;
		rotationDegrees = 0;
		centreLon = data.building.getBuildingInfo().getCenterPoint().getLon() / 1e6;
		centreLat = data.building.getBuildingInfo().getCenterPoint().getLat() / 1e6;
		return 1;
	}

	@Implementation
	protected static synchronized void onNativeLoadColorConf(String path) {
		try {
			JSONObject conf = new JSONObject(path);
			JSONArray color = conf.getJSONArray("labelColor");
			for (int i = 0; i < labelColor.length; i++) {
				labelColor[i] = color.getInt(i);
			}
			labelSize = (float) conf.getDouble("labelSize");
		} catch (Exception e) {
			// keeps the last colours
		}
	}

	/** Shows the floor of that index: -1 when the building has none. Each POI label gets its texture. */
	@Implementation
	protected static synchronized int onNativeLoadMapDataWithKey(int key) {
		Floor found = data == null ? null : data.floor(key);
		if (found == null) {
			return -1;
		}
		floor = found;
		for (BuildingData.Poi poi : data.pois(found)) {
			TextureHelper.loadTextTexture(poi.type, poi.name, labelSize, 0, 0, labelColor[0], labelColor[1],
					labelColor[2], labelColor[3]);
		}
		return 1;
	}

	@Implementation
	protected static synchronized int onNativeRender() {
		return floor == null ? -1 : 0;
	}

	@Implementation
	protected static synchronized PointF onNativeGetCoordOnScreen(double mx, double my, int frameNum, double h) {
		double k = PIXELS_PER_DEGREE * scale, r = Math.toRadians(rotationDegrees);
		double px = (mx - centreLon) * k, py = (my - centreLat) * k;
		return new PointF((float) (width / 2.0 + px * Math.cos(r) - py * Math.sin(r)),
				(float) (height / 2.0 - (px * Math.sin(r) + py * Math.cos(r))));
	}

	@Implementation
	protected static synchronized PointD onNativeGetCoordOnGlMap(double sx, double sy, int frameNum, double h) {
		double k = PIXELS_PER_DEGREE * scale, r = Math.toRadians(rotationDegrees);
		double qx = sx - width / 2.0, qy = height / 2.0 - sy;
		return new PointD(centreLon + (qx * Math.cos(r) + qy * Math.sin(r)) / k,
				centreLat + (-qx * Math.sin(r) + qy * Math.cos(r)) / k);
	}

	/** The map point under the screen point and the POIs of the floor on screen within HIT_PIXELS of it. */
	@Implementation
	protected static synchronized ScreenPointInfo onNativeGraphPoint2POI(double sx, double sy) {
		PointD at = onNativeGetCoordOnGlMap(sx, sy, 0, 0);
		ScreenPointInfo info = new ScreenPointInfo(at.x, at.y, floor == null ? 0 : floor.getFloorInfo().getIndex());
		for (PoiMapCell cell : cells()) {
			if (Math.abs(cell.rect.centerX() - sx) <= HIT_PIXELS && Math.abs(cell.rect.centerY() - sy) <= HIT_PIXELS) {
				info.addPoiMapCell(cell);
			}
		}
		return info;
	}

	@Implementation
	protected static synchronized PoiMapCell onNativeSearch(String name) {
		for (PoiMapCell cell : cells()) {
			if (cell.getName().contains(name)) {
				return cell;
			}
		}
		return null;
	}

	@Implementation
	protected static synchronized PoiMapCell[] onNativeGetTagMap() {
		return cells().toArray(new PoiMapCell[0]);
	}

	/** The POIs of the floor on screen, each with its hit area on screen. */
	private static List<PoiMapCell> cells() {
		List<PoiMapCell> cells = new ArrayList<PoiMapCell>();
		if (floor == null) {
			return cells;
		}
		for (BuildingData.Poi poi : data.pois(floor)) {
			PoiMapCell cell = new PoiMapCell();
			cell.setPoiId(poi.pid);
			cell.setName(poi.name);
			cell.setFloorNo(poi.floor);
			cell.setX(poi.lon);
			cell.setY(poi.lat);
			PointF p = onNativeGetCoordOnScreen(poi.lon, poi.lat, poi.floor, 0);
			cell.rect.set(p.x - HIT_PIXELS, p.y - HIT_PIXELS, p.x + HIT_PIXELS, p.y + HIT_PIXELS);
			cells.add(cell);
		}
		return cells;
	}

	@Implementation
	protected static synchronized void onNativeSetMagnetic(float magneticField) {
		magnetic = magneticField;
	}

	/** Sets the rotation, in degrees. */
	@Implementation
	protected static synchronized int onNativesetCurSceneRotationZ(double rotateZ) {
		rotationDegrees = rotateZ;
		return 1;
	}

	/** Turns the map by rotateZ degrees more. */
	@Implementation
	protected static synchronized void onNativeSetRotationZ(float rotateZ) {
		rotationDegrees += rotateZ;
	}

	/** The rotation, in radians. */
	@Implementation
	protected static synchronized float onNativeGetRotationZ() {
		return (float) Math.toRadians(rotationDegrees);
	}

	@Implementation
	protected static synchronized float onNativeUpdateScale(float newScale) {
		return onNativeSetScale(scale * newScale);
	}

	@Implementation
	protected static float onNativeGetMaxScale() {
		return MAX_SCALE;
	}

	@Implementation
	protected static float onNativeGetMinScale() {
		return MIN_SCALE;
	}

	@Implementation
	protected static synchronized float onNativeSetScale(float baseDelta) {
		scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, baseDelta));
		return scale;
	}

	@Implementation
	protected static synchronized float onNativeGetScale() {
		return scale;
	}

	/** Moves the map on screen by dx right and dy up, in pixels. */
	@Implementation
	protected static synchronized void onNativeSetTranslation(float dx, float dy) {
		double k = PIXELS_PER_DEGREE * scale, r = Math.toRadians(rotationDegrees);
		centreLon -= (dx * Math.cos(r) + dy * Math.sin(r)) / k;
		centreLat -= (-dx * Math.sin(r) + dy * Math.cos(r)) / k;
	}

	@Implementation
	protected static synchronized void onNativeUpdateLoc(double newX, double newY, int frame) {
		location = new double[] { newX / 3600, newY / 3600, frame };
	}

	@Implementation
	protected static synchronized void onNativeSetFollowingMode(int enableRotate) {
		followingMode = enableRotate;
	}

	/** Centres the view on x, y (degrees x 3600); a level above 0 also sets the scale. */
	@Implementation
	protected static synchronized int onNativeSetViewPortToLocationX(double x, double y, double level) {
		centreLon = x / 3600;
		centreLat = y / 3600;
		if (level > 0) {
			onNativeSetScale((float) level);
		}
		return 1;
	}

	@Implementation
	protected static synchronized void onNativesetPathData(List<PointD> list, int highLightStart, int highLightEnd,
			int frameNum) {
		paths.put(frameNum, new ArrayList<PointD>(list));
	}

	@Implementation
	protected static synchronized void onNativeSetSegments(Segment[] segs, int frameNum, int count) {
		segments = segs;
	}

	@Implementation
	protected static synchronized MapState onNativesaveState() {
		double lon = data == null ? 0 : data.building.getBuildingInfo().getCenterPoint().getLon() / 1e6;
		double lat = data == null ? 0 : data.building.getBuildingInfo().getCenterPoint().getLat() / 1e6;
		return new MapState(new Point3F(0, 0, (float) rotationDegrees),
				new PointF((float) (centreLon - lon), (float) (centreLat - lat)), new PointF(), scale, 0, 0);
	}

	@Implementation
	protected static synchronized void onNativerestoreState(MapState state) {
		try {
			Point3F rotation = (Point3F) field("fieldRotation").get(state);
			PointF centre = (PointF) field("fieldUserTranslation").get(state);
			rotationDegrees = rotation.z;
			onNativeSetScale(field("fieldScale").getFloat(state));
			centreLon = (data == null ? 0 : data.building.getBuildingInfo().getCenterPoint().getLon() / 1e6) + centre.x;
			centreLat = (data == null ? 0 : data.building.getBuildingInfo().getCenterPoint().getLat() / 1e6) + centre.y;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Field field(String name) throws NoSuchFieldException {
		Field field = MapState.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/** The floor's base height in metres: 0 on the first floor, a storey more for each floor up or down. */
	@Implementation
	protected static synchronized double onNativeGetFixHeight(double x, double y, int frameNum) {
		return (frameNum > 0 ? frameNum - 1 : frameNum) * FLOOR_HEIGHT;
	}

	@Implementation
	protected static synchronized void onNativeSetPrecisionRange(float accuracy, float red, float green, float blue,
			float alpha) {
		precision = new float[] { accuracy, red, green, blue, alpha };
	}

	@Implementation
	protected static synchronized void onNativesetPathsData(List<RawPath> pathList, int frameInfo) {
		rawPaths = pathList;
	}

	@Implementation
	protected static synchronized Object onNativeGetFloorInfo() {
		if (data == null) {
			return null;
		}
		ArrayList<FloorInfo> infos = new ArrayList<FloorInfo>();
		for (int i = 0; i < data.floors.size(); i++) {
			com.sylevia.indoormap.sdk.binary.FloorInfo info = data.floors.get(i).getFloorInfo();
			infos.add(new FloorInfo(data.building.getFloorNonaList().get(i), info.getSourceId(), info.getIndex()));
		}
		return infos;
	}

	/** Metres that pixels cover at the current scale. */
	@Implementation
	protected static synchronized float onNativeConvertPixelsToMeters(int level) {
		return (float) (level / (PIXELS_PER_DEGREE * scale) * BuildingData.METRES_PER_DEGREE);
	}

	@Implementation
	protected static synchronized String onNativeGetMapDataVersion() {
		return data == null ? "0" : String.valueOf(data.building.getHeader().getVersion());
	}
}
