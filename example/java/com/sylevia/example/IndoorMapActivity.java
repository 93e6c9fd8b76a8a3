package com.sylevia.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylevia.indoormap.manager.IndoorDataListener;
import com.sylevia.indoormap.manager.IndoorDataManager;
import com.sylevia.indoormap.mapview.FloorInfo;
import com.sylevia.indoormap.mapview.IndoorCompassWidget;
import com.sylevia.indoormap.mapview.IndoorMapView;
import com.sylevia.indoormap.mapview.IndoorScaleWidget;
import com.sylevia.indoormap.model.IndoorBuilding;
import com.sylevia.indoormap.model.MallData;
import com.sylevia.indoormap.util.IndoorServer;

/**
 * Example (built with the tests, not shipped): a screen that shows a mall with the SDK. The data
 * server's address, the cache folder and the mall come in the intent's extras.
 */
public class IndoorMapActivity extends Activity implements IndoorDataListener {
	private IndoorMapView mMapView;
	private TextView mStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IndoorServer.setIndoorMapRequestURL(getIntent().getStringExtra("server"));
		IndoorDataManager.setIndoorFolderPath(getIntent().getStringExtra("cache"));

		FrameLayout screen = new FrameLayout(this);
		mMapView = new IndoorMapView(this);
		screen.addView(mMapView);
		IndoorCompassWidget compass = new IndoorCompassWidget(this, null);
		compass.setIndoorCompassResource(android.R.drawable.ic_menu_compass);
		compass.setMapView(mMapView);
		screen.addView(compass, new FrameLayout.LayoutParams(96, 96, Gravity.TOP | Gravity.END));
		IndoorScaleWidget scale = new IndoorScaleWidget(this, null);
		scale.setMapView(mMapView);
		screen.addView(scale, new FrameLayout.LayoutParams(300, 60, Gravity.BOTTOM | Gravity.START));
		mStatus = new TextView(this);
		screen.addView(mStatus, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.START));
		setContentView(screen);

		IndoorDataManager manager = IndoorDataManager.CreateDataManager(new MallData(getIntent().getStringExtra("mall")));
		mMapView.setMapDataListener(this);
		mMapView.setDataManager(manager);
		mStatus.setText("加载中");
		manager.requestIndoorData(this, false);
	}

	public TextView getStatus() {
		return mStatus;
	}

	@Override
	public void loadingStart() {
	}

	@Override
	public void loadingEnd(int error, final IndoorBuilding building) {
		final StringBuilder text = new StringBuilder();
		text.append(building.getBuildingName()).append(" (").append(building.getBuildingNameEn()).append("), 数据版本 ")
				.append(mMapView.getMapDataVersion()).append("\n楼层:");
		for (FloorInfo floor : mMapView.getFloorList()) {
			text.append(' ').append(floor.fl_namecode);
		}
		text.append("\n当前楼层: ").append(mMapView.getFloorNameCode(mMapView.getFloorID()));
		runOnUiThread(() -> mStatus.setText(text));
	}

	@Override
	public void loadingError(int error, final String errMsg) {
		runOnUiThread(() -> mStatus.setText("加载失败 " + error + ": " + errMsg));
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}
