/*
 * Draws the wrapped drawable, if there is one, and then fills the whole canvas with paint, so the
 * color covers everything beneath it. setColor changes that paint in place.
 */
package app.telemetry;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class ColorOverlayDrawable extends OverlayDrawable {
    public Paint paint;

    @Override
    public void draw(Canvas canvas) {
        if (this.drawable != null) {
            this.drawable.draw(canvas);
        }
        Rect bounds = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawRect(bounds, paint);
    }

    public final void setColor(int color) {
        paint.setColor(color);
    }
}
