/*
 * Holds one ModelInfo plus two live, initially empty lists, one of model name strings and one of
 * FloorModel entries. Callers fill the lists through the getters because they have no setters;
 * only the ModelInfo can be replaced.
 */
package com.sylevia.indoormap.sdk.binary.v2;

import java.util.ArrayList;
import java.util.List;

public class Model {
	public static final int MODEL_NAME_LENGTH = 8;//模型名称字符个数
	private ModelInfo mModelInfo = null;
	private List<String> mModelNameList = new ArrayList<String>();
	private List<FloorModel> mModelFloorList = new ArrayList<FloorModel>();
	public ModelInfo getModelInfo() {
		return mModelInfo;
	}
	public void setModelInfo(ModelInfo modelInfo) {
		this.mModelInfo = modelInfo;
	}
	public List<String> getModelNameList() {
		return mModelNameList;
	}
	public List<FloorModel> getModelFloorList() {
		return mModelFloorList;
	}
}
