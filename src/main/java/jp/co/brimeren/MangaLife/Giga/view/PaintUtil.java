package jp.co.brimeren.MangaLife.Giga.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * Paints for TrimView's crop frame. Thicknesses are in dp; the paints that take a Context convert
 * them to pixels.
 */
public class PaintUtil {

    private static final float CORNER_THICKNESS_DP = 5f;
    private static final float LINE_THICKNESS_DP = 3f;
    private static final float GUIDELINE_THICKNESS_PX = 1f;

    private PaintUtil() {
    }

    public static float getCornerThickness() {
        return CORNER_THICKNESS_DP;
    }

    public static float getLineThickness() {
        return LINE_THICKNESS_DP;
    }

    /**
     * Translucent white stroke for the frame's border.
     */
    public static Paint newBorderPaint(Context context) {
        final Paint paint = new Paint();
        paint.setColor(0xAAFFFFFF);
        paint.setStrokeWidth(dpToPx(context, LINE_THICKNESS_DP));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        return paint;
    }

    /**
     * Thin translucent white stroke for the rule-of-thirds lines.
     */
    public static Paint newGuidelinePaint() {
        final Paint paint = new Paint();
        paint.setColor(0xAAFFFFFF);
        paint.setStrokeWidth(GUIDELINE_THICKNESS_PX);
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

    /**
     * Translucent black fill for the area outside the frame.
     */
    public static Paint newBackgroundPaint(Context context) {
        final Paint paint = new Paint();
        paint.setColor(0xB0000000);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    /**
     * Opaque white stroke for the frame's L-shaped corners.
     */
    public static Paint newCornerPaint(Context context) {
        final Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(dpToPx(context, CORNER_THICKNESS_DP));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        return paint;
    }

    private static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
