/*
 * Snapshot of the map view transform: scale, 3D rotation, user and presentation translations, Z
 * translation and a fix value. JniGLMapManager.saveMapState returns one, and restoreMapState hands
 * it back to native code; the fields are package-private.
 */
package com.sylevia.indoormap.mapview;

import android.graphics.PointF;

public class MapState {
	float fieldScale;
	Point3F fieldRotation;

	PointF fieldUserTranslation;

	float fieldTranslationZ;

	PointF fieldPresentationTranslation;

	float transFix;

	public MapState(Point3F mFieldRotation, PointF mFieldUserTranslation,
			PointF mFieldPresentationTranslation, float mFieldScale,
			float mFieldTranslationZ, float mTransFix) {
		fieldRotation = mFieldRotation;
		fieldUserTranslation = mFieldUserTranslation;
		fieldPresentationTranslation = mFieldPresentationTranslation;
		fieldScale = mFieldScale;
		fieldTranslationZ = mFieldTranslationZ;
		transFix = mTransFix;
	}
}
