/*
 * A transparent SurfaceView layered over the GL map that draws markers and labels for a list of
 * PoiMapCell. When a map layer draw ends, onLayerDrawEnd triggers a throttled redraw. Each visible
 * cell is projected to screen coordinates through JniGLMapRenderer, its bitmap is drawn at an
 * offset chosen by its gravity, the drawn bounds are stored in the cell's rect, and text is added.
 * A cell whose resource id is not positive gets only its name. The marker list and surface are
 * guarded by this instance's monitor, which the surface callbacks, the marker methods and drawing
 * all share.
 */
package com.sylevia.indoormap.mapview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.sylevia.indoormap.util.MapLibLog;
import com.sylevia.indoormap.util.Utils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class IndoorMapOverlay extends SurfaceView implements SurfaceHolder.Callback, IMapDataChange {

  private static final String TAG = "MapOverlay";
  /**
   * Guarded by this object's monitor; addMarker, removeMarker and clearMarkers write it, and
   * drawing reads it.
   */
  private List<PoiMapCell> mMarkMapCells = new ArrayList<PoiMapCell>();
  /**
   * Margin set in init: a projected point may lie up to this far left of or above the canvas and
   * still be drawn, so markers partly off screen still appear.
   */
  private int mTagWidth;
  /**
   * Volatile so the draw path sees the latest surface set or cleared by the callbacks.
   */
  private volatile Surface mSurface;

  /**
   * Time in milliseconds of the last redraw that was allowed through.
   */
  private long mLastTime = 0;
  /**
   * Number of characters per line when a long name is split.
   */
  private static final int MAX_LEN = 6;
  /**
   * Text size in pixels, also used as the line spacing for split names.
   */
  private static final int TEXT_SIZE = 20;

  public IndoorMapOverlay(Context context) {
    super(context);
    init();
  }

  // redraws at most once every 40 ms
  private synchronized void drawFrame() {
    // Example: with the last draw at 1000 ms, a call at 1030 is dropped and one at 1041 draws.
    // Dropped calls are not retried, so the last change in a burst shows only on a later call.
    long current = System.currentTimeMillis();
    if (current - mLastTime > 40) {
      mLastTime = current;
      if (mSurface != null && mSurface.isValid()) {
        try {
          // lockCanvas can return null when no canvas is available, and then nothing is posted.
          Canvas canvas = getHolder().lockCanvas();
          if (canvas != null) {

            drawFrame(canvas);
            getHolder().unlockCanvasAndPost(canvas);
          }
        } catch (IllegalArgumentException e) {

          // An IllegalArgumentException from locking or posting is printed and that frame is
          // skipped.
          e.printStackTrace();
        }

      }
    }
  }

  private void init() {
    mTagWidth = Utils.dip2px(65, getContext());
    getHolder().addCallback(this);
    // Places this surface above the map's SurfaceView surface while keeping it behind the window
    // itself, so markers are composited over the map.
    setZOrderMediaOverlay(true);
  }

  public void drawFrame(Canvas canvas) {
    if (canvas != null) {
      // Wipes the previous frame to full transparency so only this frame's markers show over the
      // map.
      canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
      // Turns on antialiasing and bitmap filtering for everything drawn on this canvas.
      canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
      Paint paint = new Paint();
      paint.setStrokeWidth(100);
      paint.setColor(Color.BLUE);
      paint.setTextSize(TEXT_SIZE);

      int width = canvas.getWidth();
      int height = canvas.getHeight();
      // The emptiness check runs outside the lock, but the loop itself holds the monitor, so
      // markers cannot be added or removed during iteration.
      if (!mMarkMapCells.isEmpty()) {
        synchronized (this) {

          for (int i = 0; i < mMarkMapCells.size(); i++) {
            PoiMapCell poiMapcell = mMarkMapCells.get(i);
            if (poiMapcell != null && poiMapcell.isVisible()) {
              String name = poiMapcell.getName();
              // Projects the cell's map x/y on its floor, at the fix height stored by addMarker,
              // to screen pixels; a null result skips the cell.
              PointF screenPoint =
                  JniGLMapRenderer.getCoordOnScreen(poiMapcell.getX(), poiMapcell.getY(), poiMapcell.getFloorNo(),
                      poiMapcell.getFixHeight());
              // 在可见范围内
              if (screenPoint != null) {
                // Example: with a margin of 130 on a 1080x1920 canvas, a point at (-100, 50) is
                // kept, while (-140, 50) and (1080, 50) are dropped; only the left and top edges
                // get the margin.
                if (screenPoint.x + mTagWidth >= 0 && screenPoint.y + mTagWidth >= 0 && screenPoint.x < width
                    && screenPoint.y < height) {

                  if (poiMapcell.getResId() > 0) {
                    int resId = poiMapcell.getResId();
                    // The bitmap is decoded from resources again for every cell on every frame.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
                    if (bitmap != null) {
                      int w = bitmap.getWidth();
                      int h = bitmap.getHeight();
                      // Example for a 40x60 bitmap: gravity 8 centres it on the point (offset 20,
                      // 30), 7 puts the point at its bottom centre (20, 60), and 0 or any unknown
                      // value puts its top-left corner at the point.
                      int bitmap_left = 0;
                      int bitmap_top = 0;
                      // anchor offset of the bitmap relative to the screen point
                      switch (poiMapcell.getGravity()) {
                        case 1:
                          bitmap_left = w;
                          bitmap_top = 0;
                          break;
                        case 2:
                          bitmap_left = 0;
                          bitmap_top = h;
                          break;
                        case 3:
                          bitmap_left = w;
                          bitmap_top = h;
                          break;
                        case 4:
                          bitmap_left = 0;
                          bitmap_top = h / 2;
                          break;
                        case 5:
                          bitmap_left = w / 2;
                          bitmap_top = 0;
                          break;
                        case 6:
                          bitmap_left = w;
                          bitmap_top = h / 2;
                          break;
                        case 7:
                          bitmap_left = w / 2;
                          bitmap_top = h;
                          break;
                        case 8:
                          bitmap_left = w / 2;
                          bitmap_top = h / 2;
                          break;
                        case 0:
                        default:
                          break;
                      }
                      // The drawn bounds are saved in the cell so the TextMapCell text layout
                      // below can place its text inside them.
                      poiMapcell.rect.left = screenPoint.x - bitmap_left;
                      poiMapcell.rect.top = screenPoint.y - bitmap_top;
                      poiMapcell.rect.right = poiMapcell.rect.left + w;
                      poiMapcell.rect.bottom = poiMapcell.rect.top + h;
                      canvas.drawBitmap(bitmap, screenPoint.x - bitmap_left, screenPoint.y - bitmap_top, paint);

                      if (poiMapcell instanceof TextMapCell) {
                        // A TextMapCell's text goes inside its bitmap rather than at the screen
                        // point.
                        drawText((TextMapCell) poiMapcell, canvas);
                      }
                    }
                  } else {

                    // Only a cell without a positive resource id reaches here; its name is drawn
                    // at the screen point with the shared blue paint.
                    drawText(canvas, screenPoint, name, paint);

                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Centres a TextMapCell's name inside a sub-rectangle of its drawn bitmap, where getTextRect
   * gives that sub-rectangle as fractions of the bitmap's width and height.
   */
  private void drawText(TextMapCell textMapCell, Canvas canvas) {
    String poiText = textMapCell.getName();
    if (TextUtils.isEmpty(poiText)) {
      return;
    }
    Paint paint = new Paint();
    int textColor = textMapCell.getTextColor();
    paint.setColor(textColor);
    paint.setTextSize(textMapCell.getTextSize());
    Rect bounds = new Rect();
    paint.getTextBounds(poiText, 0, poiText.length(), bounds);
    RectF textRectF = textMapCell.getTextRect();
    Rect tRect = new Rect();
    // Example: bitmap bounds (100, 200)-(180, 260) with fractions (0.1, 0.2, 0.9, 0.6) give tRect
    // (108, 212)-(172, 236).
    tRect.left = (int) (textMapCell.rect.left + textMapCell.rect.width() * textRectF.left);
    tRect.top = (int) (textMapCell.rect.top + textMapCell.rect.height() * textRectF.top);
    tRect.right = (int) (textMapCell.rect.left + textMapCell.rect.width() * textRectF.right);
    tRect.bottom = (int) (textMapCell.rect.top + textMapCell.rect.height() * textRectF.bottom);
    int textWidth = bounds.width();
    int textHeight = bounds.height();
    // Half the leftover space on each side centres the text; the baseline is then put textHeight
    // below the top margin, so the bounds height stands in for the ascent.
    int margin_left = (tRect.width() - textWidth) / 2;
    int margin_Top = (tRect.height() - textHeight) / 2;
    canvas.drawText(poiText, tRect.left + margin_left, tRect.top + margin_Top + textHeight, paint);

  }

  // long names are split into lines of MAX_LEN characters
  private void drawText(Canvas canvas, PointF point, String name, Paint paint) {
    int len = name.length();
    // Splitting starts at 8 characters, so a 7-character name stays on one line although it is
    // longer than MAX_LEN.
    if (len >= 8) {
      // Example: a 14-character name gives secs 2 and last 2 and is drawn as 6, 6 and 2
      // characters; a 12-character name ends with an empty third piece that draws nothing.
      int secs = len / MAX_LEN;
      int last = len % MAX_LEN;
      for (int i = 0; i <= secs; i++) {
        String subText = "";
        if (i == secs) {
          subText = name.substring(i * MAX_LEN, i * MAX_LEN + last);
        } else {
          subText = name.substring(i * MAX_LEN, (i + 1) * MAX_LEN);
        }
        canvas.drawText(subText, point.x, point.y + i * TEXT_SIZE, paint);
      }
    } else {
      canvas.drawText(name, point.x, point.y, paint);
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    synchronized (this) {
      // Taking the monitor makes these callbacks wait for any draw in progress, since drawing
      // holds the same lock.
      mSurface = holder.getSurface();
      holder.setFormat(PixelFormat.RGBA_8888);
      MapLibLog.Logv("surface", "surface changed");
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    synchronized (this) {
      mSurface = holder.getSurface();
      holder.setFormat(PixelFormat.RGBA_8888);
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    synchronized (this) {
      // While the surface is null, drawFrame skips drawing until the surface is created again.
      mSurface = null;
    }

  }

  /**
   * True if the given cell contains any stored marker, as PoiMapCell.contains decides; a null
   * argument throws once the list holds a marker.
   */
  public boolean containsMarker(PoiMapCell mapCell) {
    synchronized (this) {
      for (PoiMapCell marker : mMarkMapCells) {
        if (mapCell.contains(marker)) {
          return true;
        }
      }

      return false;
    }
  }

  /**
   * Returns a new list of every stored marker that the given cell contains, or an empty list when
   * none match.
   */
  public List<PoiMapCell> containsMarkers(PoiMapCell mapCell) {
    List<PoiMapCell> maplist = new ArrayList<PoiMapCell>();
    synchronized (this) {
      for (PoiMapCell marker : mMarkMapCells) {
        if (mapCell.contains(marker)) {
          maplist.add(marker);
        }
      }
      return maplist;
    }

  }

  public int addMarker(PoiMapCell mapCell) {
    // Cells without a positive resource id are refused with -1, and success returns 1; duplicates
    // are not checked, so a cell added twice is drawn twice.
    if (null == mapCell || mapCell.getResId() <= 0) {
      return -1;
    }

    // The height is looked up from the renderer once, outside the lock, and reused for projection
    // on every frame.
    double fixHeight = JniGLMapRenderer.getFixHeight(mapCell.getX(), mapCell.getY(), mapCell.getFloorNo());
    mapCell.setFixHeight(fixHeight);
    synchronized (this) {
      mMarkMapCells.add(mapCell);
    }

    return 1;
  }

  public boolean removeMarker(PoiMapCell mapCell) {
    if (mapCell != null) {
      synchronized (this) {
        // List.remove matches by equals and removes only the first match.
        return mMarkMapCells.remove(mapCell);
      }
    }
    return false;
  }

  public void clearMarkers() {
    synchronized (this) {
      mMarkMapCells.clear();
    }
  }

  /**
   * Nothing is done before a layer draw.
   */
  @Override
  public void onLayerPreDraw() {
  }

  @Override
  public void onLayerDrawEnd() {
    // Each finished layer draw asks for an overlay redraw, subject to the 40 ms throttle.
    drawFrame();
  }

  /**
   * POI data changes are ignored; markers change only through the add, remove and clear methods.
   */
  @Override
  public void poiDataChanged(List<PoiMapCell> poiMapCells) {

  }

}
