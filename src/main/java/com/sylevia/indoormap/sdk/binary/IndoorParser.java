package com.sylevia.indoormap.sdk.binary;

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

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 建筑数据解析。数据布局(不含下载时的标志字节)：
 * <pre>
 * 整数为大端(BuildingUtil)；字符串为定长、以0补齐的UTF-8，宽度即各类的 *_LENGTH 常量；
 * 坐标：GeoPoint 为百万分之一度的经度、纬度(int, int)，OffsetPoint 为相对建筑代表点的偏移(int, int)，同单位。
 * Header(20)   version, structVersion, floorNum, length(预留段的起点，即楼层数据的结尾), reserveLength(预留段字节数)
 * BuildingInfo pid[12] cpid[12] nameCn[64] nameEn[64] defaultFloor(1) location(1) pano(1) routing(1)
 *              buildingType[8] centerPoint(GeoPoint) floorNum(int) geoPointsNum(int)
 * 建筑轮廓     geoPointsNum 个 OffsetPoint
 * 楼层位置     floorNum 个 int(楼层在数据中的偏移)；楼层名称 floorNum 个 [32]；楼层编号 floorNum 个 [8]
 * 每层(位于其偏移处)
 *   FloorInfo  sourceId[32] floorType[8] index(1) shopNum pubNum conNum floorAreaNum(int)
 *   面         floorAreaNum 个 (点数 int, 点数个 OffsetPoint)
 *   商铺       shopNum 个 ShopInfo: name[64] pid[12] cpid[24] logo[12] zIndex(1) poiType(1) regionType(1)
 *              featureType[8] featureAmapType[8] geoPointsNum(int)
 *              ShopFont: radius height width angle(int) anchor(OffsetPoint)；随后 geoPointsNum 个 OffsetPoint
 *   pub, con   pubNum、conNum 个 PubCon: pid[12] cpid[24] name[64] featureType[8] point(OffsetPoint)
 * 预留段(位于 length 处)
 *   structVersion>=2 Model: modelCount modelFloorCount(int)，modelCount 个名称[8]，modelFloorCount 个
 *              FloorModelInfo: floorIndex(1) shopModelNum lineModeNum pointModeNum(int)，随后
 *              ShopModel: cpid[24] info[128] modelIndex(1) toFloor(1) styleType(int)
 *              LineModel: cpid[24] info[128] name[2] modelIndex(1) toFloor(1) styleType(int) centerPoint(OffsetPoint)
 *                         linePointNum(int)，随后 linePointNum 个 OffsetPoint
 *              PointModel: cpid[24] info[128] modelIndex(1) toFloor(1) point(OffsetPoint)
 *   structVersion>=3 Classfy: 商铺分类数(int)个 ClassInfo，公共设施分类数(int)个 ClassInfo；
 *              ClassInfo: classfyType[8] classfyName[16] 子类型数(int)，随后子类型(int)
 * </pre>
 */
public class IndoorParser {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * 解析建筑数据
	 * @throws IllegalArgumentException 数据短于文件头所说的长度
	 */
	public static Building parseData(byte[] data) {
		if (data == null || data.length < Building.HEAD_LENGTH) {
			throw new IllegalArgumentException("building data shorter than its header");
		}
		Reader in = new Reader(data, 0);
		Header header = new Header(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
		if ((long) header.getLength() + header.getReserveLength() > data.length) {
			throw new IllegalArgumentException("building data has " + data.length + " bytes, header says "
					+ ((long) header.getLength() + header.getReserveLength()));
		}
		BuildingInfo info = new BuildingInfo(in.readString(BuildingInfo.PID_LENGTH),
				in.readString(BuildingInfo.CPID_LENGTH), in.readString(BuildingInfo.NAME_CN_LENGTH),
				in.readString(BuildingInfo.NAME_EN_LENGTH), in.readByte(), in.readByte(), in.readByte(),
				in.readByte(), in.readString(BuildingInfo.BUILDING_TYPE_LENGTH), in.readGeoPoint(),
				in.readInt(), in.readInt());
		List<OffsetPoint> outline = in.readPoints(info.getGeoPointsNum());
		int floorNum = header.getFloorNum();
		List<Integer> floorIndexList = new ArrayList<Integer>();
		for (int i = 0; i < floorNum; i++) {
			floorIndexList.add(in.readInt());
		}
		List<String> floorNameList = new ArrayList<String>();
		for (int i = 0; i < floorNum; i++) {
			floorNameList.add(in.readString(Building.FLOOR_NAME_LENGTH));
		}
		List<String> floorNonaList = new ArrayList<String>();
		for (int i = 0; i < floorNum; i++) {
			floorNonaList.add(in.readString(Building.FLOOR_NONA_LENGTH));
		}
		List<Floor> floorList = new ArrayList<Floor>();
		for (int offset : floorIndexList) {
			floorList.add(parseFloor(data, offset));
		}
		Model model = null;
		Classfy classfy = null;
		in = new Reader(data, header.getLength());
		if (header.getStructVersion() >= Header.DATA_STRUCT_VERSION_2) {
			model = readModel(in);
		}
		if (header.getStructVersion() >= Header.DATA_STRUCT_VERSION_3) {
			classfy = new Classfy();
			classfy.setShopClassfyInfoList(readClassList(in));
			classfy.setPubConClassfyInfoList(readClassList(in));
		}
		return new Building(header, info, outline, floorIndexList, floorNameList, floorNonaList, floorList,
				model, classfy);
	}

	/**
	 * 解析位于 offset 处的一层(offset 取自 Building.getFloorIndexList())
	 */
	public static Floor parseFloor(byte[] data, int offset) {
		Reader in = new Reader(data, offset);
		FloorInfo floorInfo = new FloorInfo(in.readString(FloorInfo.SOURCE_ID_LENGTH),
				in.readString(FloorInfo.FLOOR_TYPE_LENGTH), in.readByte(), in.readInt(), in.readInt(),
				in.readInt(), in.readInt());
		List<FloorParts> parts = new ArrayList<FloorParts>();
		for (int i = 0; i < floorInfo.getFloorAreaNum(); i++) {
			int count = in.readInt();
			parts.add(new FloorParts(count, in.readPoints(count)));
		}
		List<Shop> shops = new ArrayList<Shop>();
		for (int i = 0; i < floorInfo.getShopNum(); i++) {
			ShopInfo shopInfo = new ShopInfo(in.readString(ShopInfo.NAME_LENGTH), in.readString(ShopInfo.PID_LENGTH),
					in.readString(ShopInfo.CPID_LENGTH), in.readString(ShopInfo.LOGO_LENGTH), in.readByte(),
					in.readByte(), in.readByte(), in.readString(ShopInfo.FEATURE_TYPE_LENGTH),
					in.readString(ShopInfo.FEATURE_AMAP_TYPE_LENGTH), in.readInt(),
					new ShopFont(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readPoint()));
			shops.add(new Shop(shopInfo, in.readPoints(shopInfo.getGeoPointsNum())));
		}
		return new Floor(floorInfo, parts, shops, readPubCons(in, floorInfo.getPubNum()),
				readPubCons(in, floorInfo.getConNum()));
	}

	private static List<PubCon> readPubCons(Reader in, int count) {
		List<PubCon> list = new ArrayList<PubCon>();
		for (int i = 0; i < count; i++) {
			list.add(new PubCon(in.readString(PubCon.PID_LENGTH), in.readString(PubCon.CPID_LENGTH),
					in.readString(PubCon.NAME_LENGTH), in.readString(PubCon.FEATURE_TYPE_LENGTH), in.readPoint()));
		}
		return list;
	}

	private static Model readModel(Reader in) {
		Model model = new Model();
		model.setModelInfo(new ModelInfo(in.readInt(), in.readInt()));
		for (int i = 0; i < model.getModelInfo().getModelCount(); i++) {
			model.getModelNameList().add(in.readString(Model.MODEL_NAME_LENGTH));
		}
		for (int i = 0; i < model.getModelInfo().getModelFLoorCount(); i++) {
			FloorModel floorModel = new FloorModel();
			FloorModelInfo info = new FloorModelInfo(in.readByte(), in.readInt(), in.readInt(), in.readInt());
			floorModel.setModelFloorInfo(info);
			for (int j = 0; j < info.getShopModelNum(); j++) {
				floorModel.getShopModelList().add(new ShopModel(in.readString(ShopModel.SHOP_CPID_LENGTH),
						in.readString(ShopModel.SHOP_INFO_LENGTH), in.readByte(), in.readByte(), in.readInt()));
			}
			for (int j = 0; j < info.getLineModeNum(); j++) {
				LineModelInfo lineInfo = new LineModelInfo(in.readString(LineModelInfo.LINE_CPID_LENGTH),
						in.readString(LineModelInfo.LINE_INFO_LENGTH), in.readString(LineModelInfo.LINE_NAME_LENGTH),
						in.readByte(), in.readByte(), in.readInt(), in.readPoint(), in.readInt());
				LineModel lineModel = new LineModel();
				lineModel.getLineModelInfoList().add(lineInfo);
				lineModel.getLineOutLineList().addAll(in.readPoints(lineInfo.getLinePointNum()));
				floorModel.getLineModelList().add(lineModel);
			}
			for (int j = 0; j < info.getPointModeNum(); j++) {
				floorModel.getPointModelList().add(new PointModel(in.readString(PointModel.POINT_CPID_LENGTH),
						in.readString(PointModel.POINT_INFO_LENGTH), in.readByte(), in.readByte(), in.readPoint()));
			}
			model.getModelFloorList().add(floorModel);
		}
		return model;
	}

	private static List<ClassInfo> readClassList(Reader in) {
		List<ClassInfo> list = new ArrayList<ClassInfo>();
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			ClassInfo info = new ClassInfo(in.readString(ClassInfo.CLASSFY_TYPE_LENGTH),
					in.readString(ClassInfo.CLASSFY_NAME_LENGTH));
			int typeCount = in.readInt();
			for (int j = 0; j < typeCount; j++) {
				info.AddType(in.readInt());
			}
			list.add(info);
		}
		return list;
	}

	/** 顺序读取器，越界时抛出 ArrayIndexOutOfBoundsException */
	private static class Reader {
		private final byte[] mData;
		private int mPos;

		Reader(byte[] data, int pos) {
			mData = data;
			mPos = pos;
		}

		int readInt() {
			int value = BuildingUtil.byteToIntBigEndian(mData, mPos);
			mPos += 4;
			return value;
		}

		byte readByte() {
			return mData[mPos++];
		}

		String readString(int width) {
			if (mPos + width > mData.length) {
				throw new ArrayIndexOutOfBoundsException(mPos + width);
			}
			int end = mPos;
			while (end < mPos + width && mData[end] != 0) {
				end++;
			}
			String value = new String(mData, mPos, end - mPos, UTF8);
			mPos += width;
			return value;
		}

		OffsetPoint readPoint() {
			return new OffsetPoint(readInt(), readInt());
		}

		GeoPoint readGeoPoint() {
			return new GeoPoint(readInt(), readInt());
		}

		List<OffsetPoint> readPoints(int count) {
			List<OffsetPoint> points = new ArrayList<OffsetPoint>();
			for (int i = 0; i < count; i++) {
				points.add(readPoint());
			}
			return points;
		}
	}
}
