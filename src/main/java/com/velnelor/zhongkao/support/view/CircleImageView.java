/*
 * Draws a bitmap drawable as a circle. On each draw the bitmap is cropped to a centred square,
 * scaled to the view's width, masked with a circle and drawn at the top-left. Other drawables are
 * drawn by ImageView as usual.
 */
package com.velnelor.zhongkao.support.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {

  private Paint paint = new Paint();

  public CircleImageView(Context context) {
    super(context);
  }

  public CircleImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  private Bitmap scaleToWidth(Bitmap bitmap) {
    // A 100x100 square in a 200-pixel-wide view gets factor 2 and becomes 200x200.
    float f = (float) getWidth() / bitmap.getWidth();
    Matrix matrix = new Matrix();
    matrix.postScale(f, f);
    return
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
            matrix, true);
  }

  private Bitmap makeRoundBitmap(Bitmap bitmap, int radius) {
    Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
        Bitmap.Config.ARGB_4444);
    Canvas canvas = new Canvas(output);
    Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    paint.setAntiAlias(true);
    canvas.drawARGB(0, 0, 0, 0);
    paint.setColor(-12434878);
    int width = bitmap.getWidth();
    // The input is square, so this is the largest circle that fits it.
    canvas.drawCircle(width / 2, width / 2, width / 2, paint);
    // SRC_IN keeps the bitmap drawn next only where the circle was painted.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    canvas.drawBitmap(bitmap, rect, rect, paint);
    return output;
  }

  private Bitmap cropToSquare(Bitmap bitmap) {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int size;
    if (width > height) {
      size = height;
    } else {
      size = width;
    }
    // A 300x200 bitmap gives size 200 and offsets (50, 0).
    Bitmap square = Bitmap.createBitmap(bitmap, (width - size) / 2, (height - size) / 2, size, size, null, false);
    return scaleToWidth(square);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    Drawable drawable = getDrawable();
    if (drawable instanceof BitmapDrawable) {
      Bitmap source = ((BitmapDrawable) drawable).getBitmap();
      Bitmap sourceZoomed = cropToSquare(source);
      sourceZoomed = makeRoundBitmap(sourceZoomed, 14);
      Rect r = new Rect(0, 0, sourceZoomed.getWidth(), sourceZoomed.getHeight());
      // Drops the SRC_IN mode that makeRoundBitmap left on the shared paint, which would otherwise
      // apply against the view's canvas.
      paint.reset();
      canvas.drawBitmap(sourceZoomed, r, r, paint);
    } else {
      super.onDraw(canvas);
    }
  }

}
