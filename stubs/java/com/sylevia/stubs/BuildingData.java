package com.sylevia.stubs;

import com.sylevia.indoormap.sdk.binary.Building;
import com.sylevia.indoormap.sdk.binary.BuildingInfo;
import com.sylevia.indoormap.sdk.binary.Floor;
import com.sylevia.indoormap.sdk.binary.FloorInfo;
import com.sylevia.indoormap.sdk.binary.FloorParts;
import com.sylevia.indoormap.sdk.binary.GeoPoint;
import com.sylevia.indoormap.sdk.binary.Header;
import com.sylevia.indoormap.sdk.binary.IndoorParser;
import com.sylevia.indoormap.sdk.binary.OffsetPoint;
import com.sylevia.indoormap.sdk.binary.PubCon;
import com.sylevia.indoormap.sdk.binary.Shop;
import com.sylevia.indoormap.sdk.binary.ShopFont;
import com.sylevia.indoormap.sdk.binary.ShopInfo;
import com.sylevia.indoormap.sdk.binary.v2.FloorModel;
import com.sylevia.indoormap.sdk.binary.v2.FloorModelInfo;
import com.sylevia.indoormap.sdk.binary.v2.LineModel;
import com.sylevia.indoormap.sdk.binary.v2.LineModelInfo;
import com.sylevia.indoormap.sdk.binary.v2.Model;
import com.sylevia.indoormap.sdk.binary.v2.ModelInfo;
import com.sylevia.indoormap.sdk.binary.v2.PointModel;
import com.sylevia.indoormap.sdk.binary.v2.ShopModel;
import com.sylevia.indoormap.sdk.binary.v3.ClassInfo;
import com.sylevia.indoormap.sdk.binary.v3.Classfy;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in helper (stubs/, not shipped): one building of the indoor data server stand-in and of the
 * native engine stand-ins. It reads a building from its text file in stubs/data, encodes it into the
 * layout documented at the top of IndoorParser, and reads a building.a back with IndoorParser.
 */
public class BuildingData {
	/** Metres per degree of latitude, and of longitude at the equator. */
	static final double METRES_PER_DEGREE = 111320.0;

	public final Building building;
	public final List<Floor> floors;

	BuildingData(Building building, List<Floor> floors) {
		this.building = building;
		this.floors = floors;
	}

	/** One shop or facility, placed in degrees. */
	public static class Poi {
		public String pid, cpid, name;
		public int type, shopType, floor;
		public double lon, lat;
	}

	/** Reads building.a (or any payload in IndoorParser's layout). */
	public static BuildingData fromFile(String path) throws IOException {
		byte[] data = Files.readAllBytes(Paths.get(path));
		Building building = IndoorParser.parseData(data);
		List<Floor> floors = new ArrayList<Floor>();
		for (int offset : building.getFloorIndexList()) {
			floors.add(IndoorParser.parseFloor(data, offset));
		}
		return new BuildingData(building, floors);
	}

	/** Reads the text form kept in stubs/data (see the comments in those files). */
	public static BuildingData fromText(InputStream stream) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
		Building building = new Building();
		building.setFloorIndexList(new ArrayList<Integer>());
		List<Floor> floors = new ArrayList<Floor>();
		Model model = new Model();
		Classfy classfy = new Classfy();
		Floor floor = null;
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|");
			switch (f[0]) {
			case "building":
				building.setBuildingInfo(new BuildingInfo(f[1], f[2], f[3], f[4], Byte.parseByte(f[6]), (byte) 1,
						(byte) 0, (byte) 1, "mall", new GeoPoint(Integer.parseInt(f[7]), Integer.parseInt(f[8])),
						0, 0));
				building.setHeader(new Header(Integer.parseInt(f[5]), Header.DATA_STRUCT_VERSION_3, 0, 0, 0));
				break;
			case "outline":
				building.setBuildingOutlineList(points(f, 1));
				building.getBuildingInfo().setGeoPointsNum(f.length - 1);
				break;
			case "model":
				for (int i = 1; i < f.length; i++) {
					model.getModelNameList().add(f[i]);
				}
				break;
			case "class":
				ClassInfo info = new ClassInfo(f[2], f[3]);
				for (String type : f[4].split(",")) {
					info.AddType(Integer.parseInt(type));
				}
				("shop".equals(f[1]) ? classfy.getShopClassfyInfoList() : classfy.getPubConClassfyInfoList()).add(info);
				break;
			case "floor":
				floor = new Floor(new FloorInfo(f[4], "floor", Byte.parseByte(f[1]), 0, 0, 0, 0),
						new ArrayList<FloorParts>(), new ArrayList<Shop>(), new ArrayList<PubCon>(),
						new ArrayList<PubCon>());
				floors.add(floor);
				building.getFloorNonaList().add(f[2]);
				building.getFloorNameList().add(f[3]);
				break;
			case "part":
				floor.getFloorPartList().add(new FloorParts(f.length - 1, points(f, 1)));
				break;
			case "shop":
				List<OffsetPoint> outline = points(f, 5);
				ShopInfo shopInfo = new ShopInfo(f[3], f[1], f[2], "", (byte) 0, (byte) 0, (byte) 0, f[4], f[4],
						outline.size(), new ShopFont(0, 14, 14 * f[3].length(), 0, centre(outline)));
				floor.getShopList().add(new Shop(shopInfo, outline));
				break;
			case "pub":
			case "con":
				PubCon pubCon = new PubCon(f[1], f[2], f[3], f[4], points(f, 5).get(0));
				("pub".equals(f[0]) ? floor.getPubList() : floor.getConList()).add(pubCon);
				break;
			default:
				throw new IOException("unknown line: " + line);
			}
		}
		for (Floor each : floors) {
			FloorInfo info = each.getFloorInfo();
			info.setShopNum(each.getShopList().size());
			info.setPubNum(each.getPubList().size());
			info.setConNum(each.getConList().size());
			info.setFloorAreaNum(each.getFloorPartList().size());
			model.getModelFloorList().add(floorModel(each));
		}
		model.setModelInfo(new ModelInfo(model.getModelNameList().size(), floors.size()));
		building.getHeader().setFloorNum(floors.size());
		building.getBuildingInfo().setFloorNum(floors.size());
		building.setModel(model);
		building.setClassfy(classfy);
		return new BuildingData(building, floors);
	}

	/** Models derived from a floor: a shop model per shop, a line model per area, a point model per connector. */
	private static FloorModel floorModel(Floor floor) {
		FloorModel floorModel = new FloorModel();
		byte index = floor.getFloorInfo().getIndex();
		for (Shop shop : floor.getShopList()) {
			floorModel.getShopModelList().add(new ShopModel(shop.getShopInfo().getCpId(), shop.getShopInfo().getName(),
					(byte) 0, index, 1));
		}
		for (FloorParts part : floor.getFloorPartList()) {
			LineModel line = new LineModel();
			line.getLineModelInfoList().add(new LineModelInfo(floor.getFloorInfo().getSourceId(), "outline", "ol",
					(byte) 0, index, 0, centre(part.getFloorOutlineList()), part.getFloorOutlineList().size()));
			line.getLineOutLineList().addAll(part.getFloorOutlineList());
			floorModel.getLineModelList().add(line);
		}
		for (PubCon con : floor.getConList()) {
			floorModel.getPointModelList().add(new PointModel(con.getCpId(), con.getName(), (byte) 0, index, con.getPoint()));
		}
		floorModel.setModelFloorInfo(new FloorModelInfo(index, floorModel.getShopModelList().size(),
				floorModel.getLineModelList().size(), floorModel.getPointModelList().size()));
		return floorModel;
	}

	private static List<OffsetPoint> points(String[] f, int from) {
		List<OffsetPoint> points = new ArrayList<OffsetPoint>();
		for (int i = from; i < f.length; i++) {
			String[] xy = f[i].split(",");
			points.add(new OffsetPoint(Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim())));
		}
		return points;
	}

	static OffsetPoint centre(List<OffsetPoint> points) {
		long x = 0, y = 0;
		for (OffsetPoint p : points) {
			x += p.getX();
			y += p.getY();
		}
		return points.isEmpty() ? new OffsetPoint() : new OffsetPoint((int) (x / points.size()), (int) (y / points.size()));
	}

	public Floor floor(int index) {
		for (Floor floor : floors) {
			if (floor.getFloorInfo().getIndex() == index) {
				return floor;
			}
		}
		return null;
	}

	public double lon(OffsetPoint p) {
		return (building.getBuildingInfo().getCenterPoint().getLon() + p.getX()) / 1e6;
	}

	public double lat(OffsetPoint p) {
		return (building.getBuildingInfo().getCenterPoint().getLat() + p.getY()) / 1e6;
	}

	/** The shops (shopType 0) then the facilities and connectors (shopType 1) of a floor. */
	public List<Poi> pois(Floor floor) {
		List<Poi> pois = new ArrayList<Poi>();
		for (Shop shop : floor.getShopList()) {
			ShopInfo info = shop.getShopInfo();
			pois.add(poi(info.getPId(), info.getCpId(), info.getName(), info.getFeatureType(), 0, floor,
					centre(shop.getShopOutlineList())));
		}
		List<PubCon> pubCons = new ArrayList<PubCon>(floor.getPubList());
		pubCons.addAll(floor.getConList());
		for (PubCon pubCon : pubCons) {
			pois.add(poi(pubCon.getPId(), pubCon.getCpId(), pubCon.getName(), pubCon.getFeatureType(), 1, floor,
					pubCon.getPoint()));
		}
		return pois;
	}

	public List<Poi> allPois() {
		List<Poi> pois = new ArrayList<Poi>();
		for (Floor floor : floors) {
			pois.addAll(pois(floor));
		}
		return pois;
	}

	private Poi poi(String pid, String cpid, String name, String type, int shopType, Floor floor, OffsetPoint at) {
		Poi poi = new Poi();
		poi.pid = pid;
		poi.cpid = cpid;
		poi.name = name;
		poi.type = Integer.parseInt(type.trim());
		poi.shopType = shopType;
		poi.floor = floor.getFloorInfo().getIndex();
		poi.lon = lon(at);
		poi.lat = lat(at);
		return poi;
	}

	/** Distance in metres between two points given in degrees. */
	public static double metres(double lon1, double lat1, double lon2, double lat2) {
		double dx = (lon2 - lon1) * METRES_PER_DEGREE * Math.cos(Math.toRadians((lat1 + lat2) / 2));
		double dy = (lat2 - lat1) * METRES_PER_DEGREE;
		return Math.sqrt(dx * dx + dy * dy);
	}

	/** Encodes the building into IndoorParser's layout. */
	public byte[] encode() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		Header header = building.getHeader();
		BuildingInfo info = building.getBuildingInfo();
		out.write(new byte[Building.HEAD_LENGTH]);
		string(out, info.getPId(), BuildingInfo.PID_LENGTH);
		string(out, info.getCpId(), BuildingInfo.CPID_LENGTH);
		string(out, info.getNameCn(), BuildingInfo.NAME_CN_LENGTH);
		string(out, info.getNameEn(), BuildingInfo.NAME_EN_LENGTH);
		out.writeByte(info.getDefualtFloor());
		out.writeByte(info.getLocation());
		out.writeByte(info.getPano());
		out.writeByte(info.getRouting());
		string(out, info.getBuildingtype(), BuildingInfo.BUILDING_TYPE_LENGTH);
		out.writeInt(info.getCenterPoint().getLon());
		out.writeInt(info.getCenterPoint().getLat());
		out.writeInt(info.getFloorNum());
		out.writeInt(info.getGeoPointsNum());
		points(out, building.getBuildingOutlineList());
		int offsetsAt = out.size();
		out.write(new byte[4 * floors.size()]);
		for (String name : building.getFloorNameList()) {
			string(out, name, Building.FLOOR_NAME_LENGTH);
		}
		for (String code : building.getFloorNonaList()) {
			string(out, code, Building.FLOOR_NONA_LENGTH);
		}
		List<Integer> offsets = new ArrayList<Integer>();
		for (Floor floor : floors) {
			offsets.add(out.size());
			floor(out, floor);
		}
		int length = out.size();
		if (header.getStructVersion() >= Header.DATA_STRUCT_VERSION_2) {
			model(out, building.getModel());
		}
		if (header.getStructVersion() >= Header.DATA_STRUCT_VERSION_3) {
			classes(out, building.getClassfy().getShopClassfyInfoList());
			classes(out, building.getClassfy().getPubConClassfyInfoList());
		}
		ByteBuffer data = ByteBuffer.wrap(bytes.toByteArray());
		data.putInt(header.getVersion()).putInt(header.getStructVersion()).putInt(floors.size()).putInt(length)
				.putInt(data.capacity() - length);
		data.position(offsetsAt);
		for (int offset : offsets) {
			data.putInt(offset);
		}
		return data.array();
	}

	private static void floor(DataOutputStream out, Floor floor) throws IOException {
		FloorInfo info = floor.getFloorInfo();
		string(out, info.getSourceId(), FloorInfo.SOURCE_ID_LENGTH);
		string(out, info.getFloorType(), FloorInfo.FLOOR_TYPE_LENGTH);
		out.writeByte(info.getIndex());
		out.writeInt(info.getShopNum());
		out.writeInt(info.getPubNum());
		out.writeInt(info.getConNum());
		out.writeInt(info.getFloorAreaNum());
		for (FloorParts part : floor.getFloorPartList()) {
			out.writeInt(part.getFloorPartsGeoCounts());
			points(out, part.getFloorOutlineList());
		}
		for (Shop shop : floor.getShopList()) {
			ShopInfo s = shop.getShopInfo();
			string(out, s.getName(), ShopInfo.NAME_LENGTH);
			string(out, s.getPId(), ShopInfo.PID_LENGTH);
			string(out, s.getCpId(), ShopInfo.CPID_LENGTH);
			string(out, s.getLogo(), ShopInfo.LOGO_LENGTH);
			out.writeByte(s.getZIndex());
			out.writeByte(s.getPoiType());
			out.writeByte(s.getRegionType());
			string(out, s.getFeatureType(), ShopInfo.FEATURE_TYPE_LENGTH);
			string(out, s.getFeatureAmapType(), ShopInfo.FEATURE_AMAP_TYPE_LENGTH);
			out.writeInt(s.getGeoPointsNum());
			ShopFont font = s.getShopFont();
			out.writeInt(font.getShopFontRadius());
			out.writeInt(font.getShopFontHeight());
			out.writeInt(font.getShopFontWidth());
			out.writeInt(font.getShopFontAngle());
			point(out, font.getShopFontAnchor());
			points(out, shop.getShopOutlineList());
		}
		List<PubCon> pubCons = new ArrayList<PubCon>(floor.getPubList());
		pubCons.addAll(floor.getConList());
		for (PubCon p : pubCons) {
			string(out, p.getPId(), PubCon.PID_LENGTH);
			string(out, p.getCpId(), PubCon.CPID_LENGTH);
			string(out, p.getName(), PubCon.NAME_LENGTH);
			string(out, p.getFeatureType(), PubCon.FEATURE_TYPE_LENGTH);
			point(out, p.getPoint());
		}
	}

	private static void model(DataOutputStream out, Model model) throws IOException {
		out.writeInt(model.getModelInfo().getModelCount());
		out.writeInt(model.getModelInfo().getModelFLoorCount());
		for (String name : model.getModelNameList()) {
			string(out, name, Model.MODEL_NAME_LENGTH);
		}
		for (FloorModel floorModel : model.getModelFloorList()) {
			FloorModelInfo info = floorModel.getModelFloorInfo();
			out.writeByte(info.getFloorIndex());
			out.writeInt(info.getShopModelNum());
			out.writeInt(info.getLineModeNum());
			out.writeInt(info.getPointModeNum());
			for (ShopModel s : floorModel.getShopModelList()) {
				string(out, s.getCpId(), ShopModel.SHOP_CPID_LENGTH);
				string(out, s.getInfo(), ShopModel.SHOP_INFO_LENGTH);
				out.writeByte(s.getModelIndex());
				out.writeByte(s.getToFloor());
				out.writeInt(s.getStyleType());
			}
			for (LineModel line : floorModel.getLineModelList()) {
				LineModelInfo l = line.getLineModelInfoList().get(0);
				string(out, l.getCpId(), LineModelInfo.LINE_CPID_LENGTH);
				string(out, l.getInfo(), LineModelInfo.LINE_INFO_LENGTH);
				string(out, l.getName(), LineModelInfo.LINE_NAME_LENGTH);
				out.writeByte(l.getModelIndex());
				out.writeByte(l.getToFloor());
				out.writeInt(l.getStyleType());
				point(out, l.getCenterPoint());
				out.writeInt(l.getLinePointNum());
				points(out, line.getLineOutLineList());
			}
			for (PointModel p : floorModel.getPointModelList()) {
				string(out, p.getCpId(), PointModel.POINT_CPID_LENGTH);
				string(out, p.getInfo(), PointModel.POINT_INFO_LENGTH);
				out.writeByte(p.getModelIndex());
				out.writeByte(p.getToFloor());
				point(out, p.getPoint());
			}
		}
	}

	private static void classes(DataOutputStream out, List<ClassInfo> classes) throws IOException {
		out.writeInt(classes.size());
		for (ClassInfo info : classes) {
			string(out, info.getClassfyType(), ClassInfo.CLASSFY_TYPE_LENGTH);
			string(out, info.getClassfyName(), ClassInfo.CLASSFY_NAME_LENGTH);
			out.writeInt(info.getSubTypeList().size());
			for (int type : info.getSubTypeList()) {
				out.writeInt(type);
			}
		}
	}

	private static void string(DataOutputStream out, String value, int width) throws IOException {
		byte[] bytes = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
		if (bytes.length > width) {
			throw new IOException("'" + value + "' is wider than " + width + " bytes");
		}
		out.write(bytes);
		out.write(new byte[width - bytes.length]);
	}

	private static void point(DataOutputStream out, OffsetPoint p) throws IOException {
		out.writeInt(p.getX());
		out.writeInt(p.getY());
	}

	private static void points(DataOutputStream out, List<OffsetPoint> points) throws IOException {
		for (OffsetPoint p : points) {
			point(out, p);
		}
	}
}
