package jp.co.brimeren.MangaLife.Giga.view;

/**
 * The four sides of TrimView's crop frame. Each side holds one coordinate in view pixels (x for
 * LEFT and RIGHT, y for TOP and BOTTOM). The constants are shared, so there is one frame per
 * process.
 */
public enum Edge {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM;

    /**
     * Gap in pixels kept between the view's edges and the default boundary of the frame.
     */
    public static final float RECT_MARGINE_SIZE = 30f;

    private float mCoordinate;

    public float getCoordinate() {
        return mCoordinate;
    }

    public void setCoordinate(float coordinate) {
        mCoordinate = coordinate;
    }

    public void offset(float distance) {
        mCoordinate += distance;
    }

    /**
     * RIGHT minus LEFT; negative if the sides have crossed.
     */
    public static float getWidth() {
        return RIGHT.getCoordinate() - LEFT.getCoordinate();
    }

    /**
     * BOTTOM minus TOP; negative if the sides have crossed.
     */
    public static float getHeight() {
        return BOTTOM.getCoordinate() - TOP.getCoordinate();
    }
}
