/*
 * Holds two int counts, a model count and a floor count, set by constructor or setters and 0 by
 * default. The second constructor parameter shares the field's m-prefixed name, and the this.
 * qualifier is what makes the assignment reach the field.
 */
package com.sylevia.indoormap.sdk.binary.v2;

public class ModelInfo {
	private int mModelCount;
	private int mModelFLoorCount;
	public ModelInfo() {
		super();
	}
	public ModelInfo(int modelCount, int mModelFLoorCount) {
		super();
		this.mModelCount = modelCount;
		this.mModelFLoorCount = mModelFLoorCount;
	}
	public int getModelCount() {
		return mModelCount;
	}
	public void setModelCount(int modelCount) {
		this.mModelCount = modelCount;
	}
	public int getModelFLoorCount() {
		return mModelFLoorCount;
	}
	public void setModelFLoorCount(int mModelFLoorCount) {
		this.mModelFLoorCount = mModelFLoorCount;
	}
}
