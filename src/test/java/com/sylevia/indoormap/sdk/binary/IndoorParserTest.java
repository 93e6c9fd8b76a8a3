/*
 * Builds the bytes of the B000TEST01 test building with the IndoorDataServer helper and checks
 * that IndoorParser reads them back. parseData returns the header, the building info, the outline,
 * the floor names and one byte offset per floor. Each offset is then handed to parseFloor to read
 * that one floor, while the model and class sections come back on the Building itself. A second
 * test cuts the bytes short and expects the parser to reject them.
 */
package com.sylevia.indoormap.sdk.binary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sylevia.indoormap.sdk.binary.v2.FloorModel;
import com.sylevia.indoormap.sdk.binary.v2.Model;
import com.sylevia.indoormap.sdk.binary.v3.ClassInfo;
import com.sylevia.stubs.IndoorDataServer;

import java.util.Arrays;

import org.junit.Test;

public class IndoorParserTest {

	@Test
	public void readsBackAStructVersion3Building() throws Exception {
		byte[] data = IndoorDataServer.building("B000TEST01").encode();
		Building building = IndoorParser.parseData(data);

		Header header = building.getHeader();
		assertEquals(3, header.getVersion());
		assertEquals(Header.DATA_STRUCT_VERSION_3, header.getStructVersion());
		assertEquals(3, header.getFloorNum());
		// encode writes as length the byte count up to the end of the last floor, and as reserve
		// the model and class bytes that follow, so the two add up to the whole array.
		assertEquals(data.length, header.getLength() + header.getReserveLength());
		BuildingInfo info = building.getBuildingInfo();
		assertEquals("B000TEST01", info.getPId());
		assertEquals("望京测试广场", info.getNameCn());
		assertEquals("Wangjing Test Plaza", info.getNameEn());
		assertEquals(1, info.getDefualtFloor());
		assertEquals(39908000, info.getCenterPoint().getLat());
		assertEquals(new OffsetPoint(600, 400), building.getBuildingOutlineList().get(2));
		assertEquals(Arrays.asList("负一层", "一层", "二层"), building.getFloorNameList());
		assertEquals(Arrays.asList("B1", "F1", "F2"), building.getFloorNonaList());

		// The floor offset list holds one absolute byte position per floor, in file order, so its
		// second entry leads to the floor whose index byte is 1.
		Floor floor = IndoorParser.parseFloor(data, building.getFloorIndexList().get(1));
		assertEquals(1, floor.getFloorInfo().getIndex());
		assertEquals("F1-SRC", floor.getFloorInfo().getSourceId());
		ShopInfo starbucks = floor.getShopList().get(0).getShopInfo();
		assertEquals("星巴克", starbucks.getName());
		assertEquals("101020", starbucks.getFeatureType());
		// The text loader sets each shop's font anchor to the integer mean of its outline points,
		// so this checks that the mean survived encoding.
		assertEquals(new OffsetPoint(-400, -200), starbucks.getShopFont().getShopFontAnchor());
		assertEquals(4, floor.getShopList().get(0).getShopOutlineList().size());
		assertEquals(4, floor.getFloorPartList().get(0).getFloorOutlineList().size());
		assertEquals("女厕所", floor.getPubList().get(1).getName());
		assertEquals("STAIR-A", floor.getConList().get(1).getCpId());
		assertEquals(new OffsetPoint(-550, 0), floor.getConList().get(1).getPoint());

		Model model = building.getModel();
		assertEquals(Arrays.asList("lift", "stair"), model.getModelNameList());
		// Model floors follow the order of the floors, so entry 1 is again index 1. Its shop, line
		// and point models are derived from that floor's shops, areas and connectors.
		FloorModel floorModel = model.getModelFloorList().get(1);
		assertEquals(1, floorModel.getModelFloorInfo().getFloorIndex());
		assertEquals(3, floorModel.getShopModelList().size());
		assertEquals("LIFT-A", floorModel.getPointModelList().get(0).getCpId());
		assertEquals(4, floorModel.getLineModelList().get(0).getLineOutLineList().size());
		ClassInfo shops = building.getClassfy().getShopClassfyInfoList().get(0);
		assertEquals("餐饮", shops.getClassfyName());
		assertEquals(Arrays.asList(101010, 101020), shops.getSubTypeList());
		assertEquals(2, building.getClassfy().getPubConClassfyInfoList().size());
	}

	@Test
	public void rejectsDataShorterThanItsHeaderSays() throws Exception {
		byte[] data = IndoorDataServer.building("B000TEST01").encode();
		// One array is a single byte short of the end and the other keeps only 12 bytes. Each must
		// raise IllegalArgumentException, because any other exception escapes the catch and fails
		// the test.
		for (byte[] cut : new byte[][] { Arrays.copyOf(data, data.length - 1), Arrays.copyOf(data, 12) }) {
			try {
				IndoorParser.parseData(cut);
				fail("parsed " + cut.length + " bytes");
			} catch (IllegalArgumentException expected) {
				assertTrue(expected.getMessage().contains("header"));
			}
		}
	}
}
