/*
 * Checks how TextureHelper builds label textures. A label's width is a text, an icon and the text
 * again, and icons are looked up by exact type, then by category, then a default. TextureHelper
 * keeps its context and icon cache in static fields, so each test sets ctx first.
 */
package com.sylevia.indoormap.util;

import static org.junit.Assert.assertEquals;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.sylevia.indoormap.mapview.TextureInfo;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextureHelperTest {

	private static double iconWidth(int type) {
		return TextureHelper.loadImgTexture(type, 0, 0).width;
	}

	@Test
	public void labelsAreTextThenIconThenText() {
		TextureHelper.ctx = RuntimeEnvironment.getApplication();
		Paint paint = new Paint();
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(20);
		int text = (int) Math.ceil(paint.measureText("星巴克"));

		TextureInfo texture = TextureHelper.loadTexture(200301, "星巴克", 20, Color.BLACK);
		// For 星巴克 at 20 px, the width is twice the measured text plus the 24 px icon of type
		// 200301.
		assertEquals(text + 24 + text, texture.width, 0);
		assertEquals(texture.width, TextureHelper.loadTextTexture(200301, "星巴克", 20, 0, 0, 0, 0, 0, 255).width, 0);
	}

	@Test
	public void iconsFallBackToTheirCategoryThenTheDefault() throws Exception {
		TextureHelper.ctx = RuntimeEnvironment.getApplication();
		// the icons of exact types are 24 px wide, of categories 20 px and the default one 16 px
		assertEquals(24, iconWidth(200302), 0);
		assertEquals(24, iconWidth(0), 0);
		assertEquals(20, iconWidth(101020), 0);
		assertEquals(16, iconWidth(555555), 0);

		// with no icon folder and no text there is only the placeholder
		Field cache = TextureHelper.class.getDeclaredField("sIconCache");
		cache.setAccessible(true);
		Object icons = cache.get(null);
		cache.set(null, null);
		TextureHelper.ctx = new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public AssetManager getAssets() {
				return Resources.getSystem().getAssets();
			}
		};
		try {
			TextureInfo placeholder = TextureHelper.loadTexture(200301, "", 20, Color.BLACK);
			assertEquals(0, placeholder.tid);
			assertEquals(10, placeholder.width, 0);
			assertEquals(10, placeholder.height, 0);
		} finally {
			cache.set(null, icons);
		}
	}
}
