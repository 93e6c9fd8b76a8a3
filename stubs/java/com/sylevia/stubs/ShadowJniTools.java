package com.sylevia.stubs;

import com.sylevia.indoormap.model.IndoorBuilding;
import com.sylevia.indoormap.sdk.binary.BuildingInfo;
import com.sylevia.indoormap.sdk.binary.IndoorParser;
import com.sylevia.indoormap.util.JniTools;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native data converter of libglmap (stubs/, not shipped): a Robolectric shadow of
 * JniTools. building.a is the payload of bin.bat without its leading byte, checked with IndoorParser.
 */
@Implements(JniTools.class)
public class ShadowJniTools {

	@Implementation
	protected static IndoorBuilding onNativeGetIndoorBuilding(String whichbdg) {
		try {
			BuildingData data = BuildingData.fromFile(whichbdg);
			BuildingInfo info = data.building.getBuildingInfo();
			return new IndoorBuilding(info.getPId(), info.getNameCn(), info.getNameEn(), whichbdg,
					data.building.getHeader().getVersion());
		} catch (Exception e) {
			return null;
		}
	}

	@Implementation
	protected static boolean onNativeDataConvert(String file, String path) {
		try {
			byte[] bin = Files.readAllBytes(Paths.get(file));
			byte[] payload = Arrays.copyOfRange(bin, 1, bin.length);
			IndoorParser.parseData(payload);
			Files.write(Paths.get(path), payload);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
