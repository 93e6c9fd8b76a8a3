/*
 * Builds OpenGL ES textures that show an optional type icon from app assets, with optional one- or
 * two-line text to its right, on a transparent bitmap. Each of the three public load methods
 * creates a TextureBuilder, adds the icon from getIcon, adds text where it has any, and calls
 * getTextureInfo. getIcon fills the static sIconCache on first use from two asset folders and maps
 * the type through formatType. It then falls back to the category key and finally the default key.
 * ctx must be set before any load call, and load calls must run on a thread with a current GL
 * context.
 */
package com.sylevia.indoormap.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;
import android.util.SparseArray;

import com.sylevia.indoormap.mapview.TextureInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class TextureHelper {
	private static final String TAG = TextureHelper.class.getSimpleName();
	private static final int MenToilet = 0;
	private static final int WomenToilet = 1;
	private static final int PublicToilet = 2;
	private static final int Stair = 3;
	private static final int Escalator = 4;
	private static final int Lift = 5;
	private static final int GoodLift = 6;
	private static final int BarrierfreeLift = 7;
	private static final int MteamImage = 997;
	private static final int FlagImage = 998;
	private static final int UserImage = 999;
	/**
	 * Must be assigned before any load call, because getIcon reads the asset folders through it
	 * and a null value makes the first icon lookup throw.
	 */
	public static Context ctx = null;

	/**
	 * 图标文件目录
	 * */
	private final static String TYPE_FOLDER_PATH = "type";

	/**
	 * Key of the fallback icon; it matches an asset whose name before the first dot is 000000.
	 */
	private static final int KEY_DEFAULT_TYPE_ICON = Integer.parseInt("000000");

	/**
	 * Icon asset whose bitmap is decoded on the first getBitmap call and reused after that.
	 */
	private static class IconItem {
		private final static int ICON_SIZE = 30;

		private int mType;
		private Bitmap mBitmap;
		private String mPath;

		public IconItem(int type, String path) {
			mType = type;
			mPath = path;
		}

		public int getType() {
			return mType;
		}

		public Bitmap getBitmap(Context context) throws IOException {
			if (mBitmap == null && context != null) {
				InputStream is = null;
				try {
					AssetManager assetManager = context.getAssets();
					is = assetManager.open(mPath);
					if (is != null) {
						mBitmap = BitmapFactory.decodeStream(is);
						// An icon wider than 30 px is replaced by a 30 × 30 centred thumbnail, and
						// the full-size decode is recycled.
						if (mBitmap.getWidth() > ICON_SIZE) {
							mBitmap = ThumbnailUtils.extractThumbnail(mBitmap,ICON_SIZE, ICON_SIZE,ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
						}
					}
				} finally {
					// Closing the stream in finally releases the asset even when decoding throws.
					if (is != null) {
						is.close();
					}
				}
			}
			return mBitmap;
		}
	}

	/**
	 * Maps an icon key to its IconItem; it stays null until a folder containing files has been
	 * scanned.
	 */
	private static SparseArray<IconItem> sIconCache = null;

	private static boolean loadIconAsset(Context context, String path)
			throws IOException {
		final AssetManager assetManager = context.getAssets();
		String[] list = assetManager.list(path);
		// An empty or missing folder leaves the cache as it was and returns false.
		if (list == null || list.length == 0) {
			Log.e(TAG, "No type icon in folder: " + path);
			return false;
		}
		if (sIconCache == null) {
			sIconCache = new SparseArray<IconItem>();
		}
		for (String file : list) {
			// Every file name must contain a dot with an integer before it; otherwise substring or
			// parseInt throws a runtime exception that getIcon does not catch.
			String name = file.substring(0, file.indexOf('.'));
			int key = Integer.parseInt(name);
			// put replaces an existing entry with the same key, so a later folder overrides an
			// earlier one.
			sIconCache.put(key, new IconItem(key, path + File.separator + file));
		}
		return true;
	}

	/**
	 * Maps the type codes 0–7 to six-digit icon keys; 997–999 and any other value come back
	 * unchanged.
	 */
	private static int formatType(int type) {
		switch (type) {
		case MenToilet:
			type = 200301;
			break;
		case WomenToilet:
			type = 200302;
			break;
		case PublicToilet:
			type = 200300;
			break;
		case Stair:
			type = 990100;
			break;
		case Escalator:
			type = 990200;
			break;
		case Lift:
			type = 990300;
			break;
		case GoodLift:
			type = 990400;
			break;
		case BarrierfreeLift:
			type = 990500;
			break;
		case MteamImage:
			type = MteamImage;
			break;
		case FlagImage:
			type = FlagImage;
			break;
		case UserImage:
			type = UserImage;
			break;
		}
		return type;
	}

	private static Bitmap getIcon(Context context, int type) {
		try {
			if (sIconCache == null) {
				String folder = "indoor3d" + File.separator + TYPE_FOLDER_PATH;
				// The custom folder is scanned second, so its icons replace default icons that
				// have the same key. If both folders are empty, the cache stays null and both
				// scans repeat on the next call.
				loadIconAsset(context, folder);
				folder = "indoor3d_custom" + File.separator + TYPE_FOLDER_PATH;
				loadIconAsset(context, folder);
			}
			if (sIconCache == null) {
				return null;
			}
			type = formatType(type);
			IconItem item = sIconCache.get(type);
			if (item == null) {
				// Drops the last four digits to find the category icon: with no icon for 200301,
				// the key 200000 is tried, then the default key.
				int category = (type / 10000) * 10000;
				item = sIconCache.get(category);
				if (item == null) {
					item = sIconCache.get(KEY_DEFAULT_TYPE_ICON);
				}
			}
			if (item == null) {
				return null;
			}
			return item.getBitmap(context);
		} catch (IOException e) {
			Log.d(TAG, "error: " + e.getMessage());
			return null;
		}
	}
	/**
	 * 文字纹理装载器
	 */
	private static class TextureBuilder {
		private static final String TAG = TextureBuilder.class.getSimpleName();
		/**
		 * Text at least this many chars long that contains a CJK char is wrapped onto two lines.
		 */
		private static final int CHINESE_NAME_SPLIT_LIMIT = 8;
		private Bitmap mIconBitmap;
		private int mIconWidth;
		private int mIconHeight;
		private String[] mSplitText;
		private Paint mTextPaint;
		/**
		 * Distance from the top of a line to its baseline.
		 */
		private float mFontBase;
		/**
		 * Height of one text line, from the font's top to its bottom.
		 */
		private float mFontHeight;
		private int mTextWidth;
		private int mTextHeight;

		public TextureBuilder() {
		}

		public void addIcon(Bitmap bitmap) {
			if (bitmap != null) {
				mIconBitmap = bitmap;
				mIconWidth = bitmap.getWidth();
				mIconHeight = bitmap.getHeight();
			}
		}

		private boolean needSplit(String text) {
			if (text.length() >= CHINESE_NAME_SPLIT_LIMIT) {
				final char[] charArray = text.toCharArray();
				for (char ch : charArray) {
					// U+4E00 is the first code point of the CJK Unified Ideographs block, and any
					// char at or above it triggers the split.
					if (ch >= 0x4E00) {
						return true;
					}
				}
			}
			return false;
		}

		public void addText(String text, float fontSize, int fontColor) {
			// Null or empty text, or a size that isn't positive, leaves mSplitText null, so the
			// texture shows only the icon.
			if (text == null || text.isEmpty() || fontSize <= 0) {
				return;
			}
			mTextPaint = new Paint();
			mTextPaint.setTypeface(Typeface.DEFAULT);
			mTextPaint.setTextSize(fontSize);
			mTextPaint.setColor(fontColor);
			final Paint.FontMetrics fm = mTextPaint.getFontMetrics();
			// fm.top is negative because it lies above the baseline, so negating it gives the
			// baseline's offset from the top of the line.
			mFontBase = 0 - fm.top;
			mFontHeight = fm.bottom - fm.top;
			if (needSplit(text)) {
				// The first line gets the extra char, so 9 chars split as 5 + 4.
				int splitIndex = (text.length() + 1) / 2;
				mSplitText = new String[2];
				mSplitText[0] = text.substring(0, splitIndex);
				mSplitText[1] = text.substring(splitIndex);
				final float width1 = mTextPaint.measureText(mSplitText[0]);
				final float width2 = mTextPaint.measureText(mSplitText[1]);
				mTextWidth = (int) Math.ceil(Math.max(width1, width2));
				// The width is that of the wider line, and the height fits two full lines stacked.
				mTextHeight = (int) Math.ceil(mFontHeight + mFontHeight);
			} else {
				mSplitText = new String[1];
				mSplitText[0] = text;
				mTextWidth = (int) Math.ceil(mTextPaint.measureText(text));
				mTextHeight = (int) Math.ceil(mFontHeight);
			}
		}
		private Bitmap createBitmap() {
			if (mIconBitmap == null && mSplitText == null) {
				return null;
			}
			// Text width is reserved on both sides of the icon, so the icon sits in the horizontal
			// centre with the text to its right. With 40 px of text and a 30 px icon, the bitmap
			// is 110 px wide, the icon starts at x = 40 and the text at x = 70.
			int offsetX = mTextWidth;
			int width = offsetX + mIconWidth + mTextWidth;
			int height = Math.max(mIconHeight, mTextHeight);
			Bitmap bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
			// eraseColor(0) makes the background fully transparent.
			bitmap.eraseColor(0);
			Canvas canvas = new Canvas(bitmap);
			if (mIconBitmap != null) {
				float left = offsetX;
				// Centres the icon vertically; the integer division drops a half pixel when the
				// difference is odd.
				float top = (height - mIconHeight) / 2;
				canvas.drawBitmap(mIconBitmap, left, top, null);
			}
			if (mSplitText != null) {
				float x = offsetX + mIconWidth;
				// The first baseline is the vertical centring offset plus the baseline distance;
				// the second line is drawn one font height lower.
				float y = (height - mTextHeight) / 2 + mFontBase;
				canvas.drawText(mSplitText[0], x, y, mTextPaint);
				if (mSplitText.length == 2) {
					y += mFontHeight;
					canvas.drawText(mSplitText[1], x, y, mTextPaint);
				}
			}
			return bitmap;
		}

		/**
		 * The GLES20 calls below need a current OpenGL ES context on the calling thread.
		 */
		public TextureInfo getTextureInfo() {
			Bitmap bitmap = createBitmap();
			if (bitmap == null) {
				// With neither icon nor text, no GL texture is created, and an id of 0 with a 10 ×
				// 10 size is returned.
				TextureInfo texture = new TextureInfo();
				texture.tid = 0;
				texture.width = 10.0f;
				texture.height = 10.0f;
				texture.trueWidth = 10.0f;
				texture.trueHeight = 10.0f;
				return texture;
			}
			final int[] textureHandle = new int[1];
			GLES20.glGenTextures(1, textureHandle, 0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			// GL keeps its own copy of the pixels after texImage2D, so recycling the bitmap
			// afterwards leaves the texture intact.
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
			TextureInfo texture = new TextureInfo();
			texture.tid = textureHandle[0];
			texture.width = bitmap.getWidth();
			texture.height = bitmap.getHeight();
			texture.trueWidth = bitmap.getWidth();
			texture.trueHeight = bitmap.getHeight();
			bitmap.recycle();
			return texture;
		}
	}

	/**
	 * 加装文字纹理
	 * 
	 * @param type
	 *            图标类型
	 * @param text
	 *            文字内容
	 * @param textSize
	 *            文字大小
	 * @param textColor
	 *            文字颜色
	 * @return
	 */
	public static TextureInfo loadTexture(int type, String text,final float textSize, int textColor) {
		TextureBuilder builder = new TextureBuilder();
		builder.addIcon(getIcon(ctx, type));
		builder.addText(text, textSize, textColor);
		return builder.getTextureInfo();
	}

	/**
	 * scale is used as the font size. The colour channels are truncated to int and combined by
	 * Color.rgb into an opaque colour, so they are expected in 0–255.
	 */
	public static TextureInfo loadTextTexture(int type, String strName,
			float scale, float textWidth, float textHeight, float colorR,
			float colorG, float colorB, float colorA) {
		TextureBuilder builder = new TextureBuilder();
		builder.addIcon(getIcon(ctx, type));
		int textColor = Color.rgb((int) colorR, (int) colorG, (int) colorB);
		builder.addText(strName, scale, textColor);
		return builder.getTextureInfo();
	}

	/**
	 * Icon-only texture; a type with no exact, category or default icon yields the 10 × 10 result
	 * with id 0.
	 */
	public static TextureInfo loadImgTexture(int type, float textWidth, float textHeight) {
		TextureBuilder builder = new TextureBuilder();
		builder.addIcon(getIcon(ctx, type));
		return builder.getTextureInfo();
	}
}
