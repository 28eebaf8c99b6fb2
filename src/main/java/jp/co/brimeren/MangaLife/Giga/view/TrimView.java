/*
 * Draws a crop frame over the view and lets the user drag or resize it. The area outside the frame
 * is shaded, and the frame gets an outline, L-shaped corner marks and rule-of-thirds guidelines.
 * The frame's four sides are read and written through the Edge constants, not through view fields,
 * so every touch step and every draw goes through Edge. A press picks a mode through
 * updateTouchModeContext. Each later move then shifts or resizes the frame and clamps it to
 * boundaryRect, and getTrimmingRect or getTrimmingRectF reads the result back. Either
 * onSizeChanged or setBoundaryRect must fill boundaryRect before any drag.
 */
package jp.co.brimeren.MangaLife.Giga.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class TrimView extends View {

  /**
   * Smallest width and height a resize may leave, in raw pixels compared directly with touch
   * coordinates, unlike the corner sizes that init converts from dp.
   */
  private static final float RECT_MIN_SIZE = 150f;

  private static final float DEFAULT_CORNER_THICKNESS_DP = PaintUtil.getCornerThickness();

  private static final float DEFAULT_LINE_THICKNESS_DP = PaintUtil.getLineThickness();

  /**
   * Moves each corner mark outward by half the corner thickness minus half the line thickness, so
   * the inner edge of the thick corner stroke lines up with the inner edge of the thin outline.
   */
  private static final float DEFAULT_CORNER_OFFSET_DP =
      (DEFAULT_CORNER_THICKNESS_DP / 2) - (DEFAULT_LINE_THICKNESS_DP / 2);

  /**
   * How far each corner's vertical arm runs past the frame, so it also covers the outer edge of
   * the horizontal arm drawn at the offset.
   */
  private static final float DEFAULT_CORNER_EXTENSION_DP =
      DEFAULT_CORNER_OFFSET_DP + (DEFAULT_CORNER_THICKNESS_DP / 2);

  private static final float DEFAULT_CORNER_LENGTH_DP = 20;

  /**
   * Static, so every TrimView shares it; onSizeChanged rewrites it to the view size minus the
   * margin on each side.
   */
  private static final Rect DEFAULT_BOUNDARY_RECT = new Rect();

  /**
   * Limits the frame may not cross when moved or resized; null until onSizeChanged or
   * setBoundaryRect fills it.
   */
  private Rect boundaryRect;

  private Paint mPaint;

  private Paint mStrokePaint;

  private Paint mCirclePaint;

  private Paint mBorderPaint;

  private Paint mBackgroundPaint;

  private Paint mGuidelinePaint;

  private Paint mCornerPaint;

  private float mCornerOffset;

  private float mCornerExtension;

  private float mCornerLength;

  private int viewWidth, viewHeight;

  /**
   * Position from the previous touch event; each move applies only the difference from it.
   */
  private float prevX;

  private float prevY;

  // Each nibble flags a held side: 0xF00 = top, 0x0F0 = left
  private static final int TOUCH_MODE_NONE = 0;
  /**
   * MOVE is 1 and carries neither mask bit; touchMoveEvent sends it to rectMoveBy before any mask
   * test.
   */
  private static final int TOUCH_MODE_MOVE = 1;
  /**
   * Mask bits per corner: top-left 0xFFF has both masks, top-right 0xF0F only top, bottom-left
   * 0x0FF only left, and bottom-right 0x00F neither, so rectResizeBy needs just two tests.
   */
  private static final int TOUCH_MODE_HOLD_TOP_LEFT = 0xFFF;
  private static final int TOUCH_MODE_HOLD_TOP_RIGHT = 0xF0F;
  private static final int TOUCH_MODE_HOLD_BOTTOM_RIGHT = 0x00F;
  private static final int TOUCH_MODE_HOLD_BOTTOM_LEFT = 0x0FF;
  private static final int TOUCH_MODE_HOLD_MASK_TOP = 0xF00;
  private static final int TOUCH_MODE_HOLD_MASK_LEFT = 0x0F0;

  /**
   * Set on ACTION_DOWN and kept until ACTION_UP; rectResizeBy reads it to pick which sides follow
   * the finger.
   */
  private int touchMode = TOUCH_MODE_NONE;

  /**
   * Half the side of the square zone around each corner that starts a resize, bounds included.
   */
  private static final float RECT_HOLD_SIZE = 60;
  /**
   * Half the width of the band along each side that starts a move; it is narrower than the corner
   * zone, and corners are tested first.
   */
  private static final float RECT_MOVE_HOLD_SIZE = 20;

  public TrimView(Context context) {
    super(context);
    init(context);
  }

  public TrimView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public TrimView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * Builds the paints and converts the dp corner sizes to pixels with the default display's
   * metrics; at density 2.0 the 20 dp corner length becomes 40 px.
   */
  private void init(Context context) {

    mPaint = new Paint();
    // Black with alpha 0xcc: a mostly opaque shade for the area outside the frame.
    mPaint.setColor(0xcc000000);
    mPaint.setAntiAlias(true);
    
    mStrokePaint = new Paint();
    mStrokePaint.setStyle(Paint.Style.STROKE);
    mStrokePaint.setStrokeWidth(2.0f);
    mStrokePaint.setColor(Color.LTGRAY);

    mCirclePaint = new Paint();
    mCirclePaint.setAntiAlias(true);
    mCirclePaint.setColor(Color.LTGRAY);

    mBorderPaint = PaintUtil.newBorderPaint(context);
    mGuidelinePaint = PaintUtil.newGuidelinePaint();
    mBackgroundPaint = PaintUtil.newBackgroundPaint(context);
    mCornerPaint = PaintUtil.newCornerPaint(context);

    DisplayMetrics dm = new DisplayMetrics();
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    windowManager.getDefaultDisplay().getMetrics(dm);

    // Sets the values for corner length, corner thickness and corner offset
    mCornerOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        DEFAULT_CORNER_OFFSET_DP, dm);
    mCornerExtension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        DEFAULT_CORNER_EXTENSION_DP, dm);
    mCornerLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        DEFAULT_CORNER_LENGTH_DP, dm);

  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    viewWidth = w;
    viewHeight = h;
    // The default boundary is the view inset by Edge.RECT_MARGINE_SIZE on each side; with a margin
    // of 40, a 1080 x 1920 view gives (40, 40, 1040, 1880).
    DEFAULT_BOUNDARY_RECT.left = DEFAULT_BOUNDARY_RECT.top = (int) Edge.RECT_MARGINE_SIZE;
    DEFAULT_BOUNDARY_RECT.right = (int) (viewWidth - Edge.RECT_MARGINE_SIZE);
    DEFAULT_BOUNDARY_RECT.bottom = (int) (viewHeight - Edge.RECT_MARGINE_SIZE);

    // Only the first fill copies the default; a boundary set earlier by setBoundaryRect, or one
    // from a previous size, is kept when the size changes again.
    if (boundaryRect == null) {
      boundaryRect = new Rect(DEFAULT_BOUNDARY_RECT);
    }
  }
    
  /**
   * Returns true only while a mode is active. A press outside every zone returns false on
   * ACTION_DOWN, so the framework sends no more events for that gesture and nothing moves or
   * redraws.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    final int action = event.getAction();
    final float x = event.getX();
    final float y = event.getY();
    switch (action & MotionEvent.ACTION_MASK) {
    case MotionEvent.ACTION_DOWN:
      prevX = x;
      prevY = y;
      updateTouchModeContext(x, y);
      break;
    case MotionEvent.ACTION_MOVE:
      // The delta is taken before prevX and prevY are updated, so each move applies only the
      // distance since the previous event.
      touchMoveEvent(x, y);
      prevX = x;
      prevY = y;
      invalidate();
      break;
    case MotionEvent.ACTION_UP:
      touchMode = TOUCH_MODE_NONE;
      break;
    }
    return touchMode != TOUCH_MODE_NONE;
  }

  /**
   * Tests top-left, top-right, bottom-right and bottom-left, then the side bands; the first match
   * wins, so corner zones beat the move bands where they overlap.
   */
  private void updateTouchModeContext(float touchX, float touchY) {
    if (isHold(touchX, touchY, true, true)) {
      touchMode = TOUCH_MODE_HOLD_TOP_LEFT;
    } else if (isHold(touchX, touchY, false, true)) {
      touchMode = TOUCH_MODE_HOLD_TOP_RIGHT;
    } else if (isHold(touchX, touchY, false, false)) {
      touchMode = TOUCH_MODE_HOLD_BOTTOM_RIGHT;
    } else if (isHold(touchX, touchY, true, false)) {
      touchMode = TOUCH_MODE_HOLD_BOTTOM_LEFT;
    } else if (isMove(touchX, touchY)) {
      touchMode = TOUCH_MODE_MOVE;
    } else {
      touchMode = TOUCH_MODE_NONE;
    }
  }

  /**
   * True when the touch is within RECT_HOLD_SIZE of the chosen corner on both axes; for a top-left
   * corner at (100, 200), the point (150, 250) holds it but (161, 200) does not.
   */
  private boolean isHold(float touchX, float touchY, boolean leadOnLeft, boolean leadOnTop) {

    final float holdableXCoord = (leadOnLeft ? Edge.LEFT : Edge.RIGHT).getCoordinate();
    boolean isSatisfiableHoldXRange = holdableXCoord - RECT_HOLD_SIZE <= touchX
        && holdableXCoord + RECT_HOLD_SIZE >= touchX;
    if (!isSatisfiableHoldXRange) {
      return false;
    }

    final float holdableYCoord = (leadOnTop ? Edge.TOP : Edge.BOTTOM).getCoordinate();
    boolean isSatisfiableHoldYRange = holdableYCoord - RECT_HOLD_SIZE <= touchY
        && holdableYCoord + RECT_HOLD_SIZE >= touchY;

    return isSatisfiableHoldXRange & isSatisfiableHoldYRange;

  }

  /**
   * True near the left or right side while between top and bottom, or near the top or bottom side
   * while between left and right; a touch in the interior away from the sides starts no move.
   */
  private boolean isMove(float touchX, float touchY) {

    final boolean isSatisfiableMovableXRange = inRectRange(getRectLeft(), touchX)
        || inRectRange(getRectRight(), touchX);
    // A touch in a left or right band returns here without the top and bottom bands being tested.
    if (isSatisfiableMovableXRange) {
      return inRangeHeight(touchY);
    }

    final boolean isSatisfiableMovableYRange = inRectRange(getRectTop(), touchY)
        || inRectRange(getRectBottom(), touchY);
    if (isSatisfiableMovableYRange) {
      return inRangeWidth(touchX);
    }

    return false;

  }

  /**
   * Strict bounds: a point exactly 20 px from a side is outside the band, unlike the inclusive
   * corner test.
   */
  private boolean inRectRange(float coord, float pointCoord) {
    return coord - RECT_MOVE_HOLD_SIZE < pointCoord && coord + RECT_MOVE_HOLD_SIZE > pointCoord;
  }

  private boolean inRangeHeight(float touchY) {
    return getRectTop() <= touchY && touchY <= getRectBottom();
  }

  private boolean inRangeWidth(float touchX) {
    return getRectLeft() <= touchX && touchX <= getRectRight();
  }

  /**
   * Every mode except MOVE, NONE included, goes to rectResizeBy, which returns at once for NONE.
   */
  private void touchMoveEvent(final float x, final float y) {

    final float offsetX = x - prevX;
    final float offsetY = y - prevY;
    switch (touchMode) {
    case TOUCH_MODE_MOVE:
      rectMoveBy(offsetX, offsetY);
      break;
    default:
      rectResizeBy(offsetX, offsetY);
    }

  }

  /**
   * Shifts both sides of an axis together. If the frame then crosses the boundary, the crossed
   * side is pinned to it and the opposite side restored at the saved width, so a move never
   * changes the size. With boundary left 40 and frame 50..250, dx -30 gives 20..220 and then
   * 40..240.
   */
  private void rectMoveBy(float offsetX, float offsetY) {

    Edge.LEFT.offset(offsetX);
    Edge.RIGHT.offset(offsetX);
    // Read after the offset; both sides moved equally, so it still equals the width before the
    // move.
    float sqWidth = getSqWidth();
    if (getRectLeft() < boundaryRect.left) {
      Edge.LEFT.setCoordinate(boundaryRect.left);
      Edge.RIGHT.setCoordinate(Edge.LEFT.getCoordinate() + sqWidth);
    } else if (getRectRight() > boundaryRect.right) {
      Edge.RIGHT.setCoordinate(boundaryRect.right);
      Edge.LEFT.setCoordinate(Edge.RIGHT.getCoordinate() - sqWidth);
    }
    // The vertical axis is clamped on its own, so a diagonal drag can stop on one axis and keep
    // moving on the other.
    Edge.TOP.offset(offsetY);
    Edge.BOTTOM.offset(offsetY);
    float sqHeight = getSqHeight();
    if (getRectTop() < boundaryRect.top) {
      Edge.TOP.setCoordinate(boundaryRect.top);
      Edge.BOTTOM.setCoordinate(getRectTop() + sqHeight);
    } else if (getRectBottom() > boundaryRect.bottom) {
      Edge.BOTTOM.setCoordinate(boundaryRect.bottom);
      Edge.TOP.setCoordinate(getRectBottom() - sqHeight);
    }

  }

  /**
   * Shades outside the frame with four strips that don't overlap: top and bottom span the full
   * width, left and right fill only between top and bottom. The outline, corner marks and
   * guidelines are drawn over them.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // The casts cut the float sides to whole pixels for the shaded strips only; the outline uses
    // the exact floats.
    canvas.drawRect(0, 0, viewWidth, (int)getRectTop(), mPaint);
    canvas.drawRect(0, (int)getRectTop(), (int)getRectLeft(), (int)getRectBottom(), mPaint);
    canvas.drawRect((int)getRectRight(), (int)getRectTop(), viewWidth, (int)getRectBottom(), mPaint);
    canvas.drawRect(0, (int)getRectBottom(), viewWidth, viewHeight, mPaint);

    canvas.drawRect(getRectLeft(), getRectTop(), getRectRight(), getRectBottom(), mStrokePaint);

    // Each corner mark is an L. Its vertical arm sits mCornerOffset outside the side and runs from
    // mCornerExtension beyond the corner to mCornerLength inside it. Its horizontal arm sits
    // mCornerOffset outside the top or bottom and runs mCornerLength from the corner.
    float left = getRectLeft();
    float top = getRectTop();
    float right = getRectRight();
    float bottom = getRectBottom();

    //left-top
    canvas.drawLine(left - mCornerOffset, top - mCornerExtension, left - mCornerOffset,
                    top + mCornerLength, mCornerPaint);
    canvas.drawLine(left, top - mCornerOffset, left + mCornerLength, top - mCornerOffset,
                    mCornerPaint);

    //right-top
    canvas.drawLine(right + mCornerOffset, top - mCornerExtension, right + mCornerOffset,
                    top + mCornerLength, mCornerPaint);
    canvas.drawLine(right, top - mCornerOffset, right - mCornerLength, top - mCornerOffset,
                    mCornerPaint);

    //left-bottom
    canvas.drawLine(left - mCornerOffset, bottom + mCornerExtension, left - mCornerOffset,
                    bottom - mCornerLength, mCornerPaint);
    canvas.drawLine(left, bottom + mCornerOffset, left + mCornerLength, bottom + mCornerOffset,
                    mCornerPaint);

    //right-bottom
    canvas.drawLine(right + mCornerOffset, bottom + mCornerExtension, right + mCornerOffset,
                    bottom - mCornerLength, mCornerPaint);
    canvas.drawLine(right, bottom + mCornerOffset, right - mCornerLength, bottom + mCornerOffset,
                    mCornerPaint);

    drawRuleOfThirdsGuidelines(canvas);
  }

  /**
   * Draws two vertical lines a third of the width in from each side and two horizontal lines a
   * third of the height in from top and bottom; for a 300 x 150 frame at (0, 0) they fall at x 100
   * and 200 and y 50 and 100.
   */
  private void drawRuleOfThirdsGuidelines(Canvas canvas) {

    float left = Edge.LEFT.getCoordinate();
    float top = Edge.TOP.getCoordinate();
    float right = Edge.RIGHT.getCoordinate();
    float bottom = Edge.BOTTOM.getCoordinate();
    float oneThirdCropWidth = Edge.getWidth() / 3;
    canvas.drawLine(left + oneThirdCropWidth, top, left + oneThirdCropWidth, bottom,
                    mGuidelinePaint);
    canvas.drawLine(right - oneThirdCropWidth, top, right - oneThirdCropWidth, bottom,
                    mGuidelinePaint);

    float oneThirdCropHeight = Edge.getHeight() / 3;
    canvas.drawLine(left, top + oneThirdCropHeight, right, top + oneThirdCropHeight,
                    mGuidelinePaint);
    canvas.drawLine(left, bottom - oneThirdCropHeight, right, bottom - oneThirdCropHeight,
                    mGuidelinePaint);

  }

  /**
   * Moves only the held sides, chosen by the mask bits of touchMode. Per axis it checks the
   * minimum size first and the boundary second, as else-if branches, so one step applies at most
   * one of the two corrections.
   */
  private void rectResizeBy(float offsetX, float offsetY) {

    if (touchMode == TOUCH_MODE_NONE) {
      return;
    }

    final boolean isTouchLeft = (touchMode & TOUCH_MODE_HOLD_MASK_LEFT) == TOUCH_MODE_HOLD_MASK_LEFT;
    final boolean isTouchTop = (touchMode & TOUCH_MODE_HOLD_MASK_TOP) == TOUCH_MODE_HOLD_MASK_TOP;

    if (isTouchLeft) {
      Edge.LEFT.offset(offsetX);
    } else {
      Edge.RIGHT.offset(offsetX);
    }
    // A width under the minimum, or a negative one after the held side crossed the other, sets the
    // held side exactly RECT_MIN_SIZE from the fixed side: with right at 300 and left dragged to
    // 280, left becomes 150.
    if (getSqWidth() < RECT_MIN_SIZE) {
      if (isTouchLeft) {
        Edge.LEFT.setCoordinate(Edge.RIGHT.getCoordinate() - RECT_MIN_SIZE);
      } else {
        Edge.RIGHT.setCoordinate(Edge.LEFT.getCoordinate() + RECT_MIN_SIZE);
      }
    } else if (getRectLeft() < boundaryRect.left) {
      Edge.LEFT.setCoordinate(boundaryRect.left);
      Edge.RIGHT.setCoordinate(getRectLeft() + getSqWidth());
    } else if (getRectRight() > boundaryRect.right) {
      Edge.RIGHT.setCoordinate(boundaryRect.right);
      Edge.LEFT.setCoordinate(getRectRight() - getSqWidth());
    }
    if (isTouchTop) {
      Edge.TOP.offset(offsetY);
    } else {
      Edge.BOTTOM.offset(offsetY);
    }
    // The same two corrections on the vertical axis, with the top mask bit choosing the held side.
    if (getSqHeight() < RECT_MIN_SIZE) {
      if (isTouchTop) {
        Edge.TOP.setCoordinate(getRectBottom() - RECT_MIN_SIZE);
      } else {
        Edge.BOTTOM.setCoordinate(getRectTop() + RECT_MIN_SIZE);
      }
    } else if (getRectTop() < boundaryRect.top) {
      Edge.TOP.setCoordinate(boundaryRect.top);
      Edge.BOTTOM.setCoordinate(getRectTop() + getSqHeight());
    } else if (getRectBottom() > boundaryRect.bottom) {
      Edge.BOTTOM.setCoordinate(boundaryRect.bottom);
      Edge.TOP.setCoordinate(getRectBottom() - getSqHeight());
    }

  }

  /**
   * 交差矩形の設定を行う
   *
   * @param rect 表示上の交差矩形
   * @param boundaryRect 画像の境目の矩形
   */
  public void setBoundaryRect(Rect rect, Rect boundaryRect) {
    // Insets the given rect by Edge.RECT_MARGINE_SIZE on every side, writing into the caller's
    // object, then uses it as the frame's starting sides.
    rect.left += Edge.RECT_MARGINE_SIZE;
    rect.top += Edge.RECT_MARGINE_SIZE;
    rect.right -= Edge.RECT_MARGINE_SIZE;
    rect.bottom -= Edge.RECT_MARGINE_SIZE;
    // Keeps the caller's Rect object itself, so later changes to it move the limits; once it is
    // non-null, onSizeChanged no longer replaces it.
    this.boundaryRect = boundaryRect;
    Edge.LEFT.setCoordinate(rect.left);
    Edge.TOP.setCoordinate(rect.top);
    Edge.RIGHT.setCoordinate(rect.right);
    Edge.BOTTOM.setCoordinate(rect.bottom);
  }

  private float getRectLeft() {
    return Edge.LEFT.getCoordinate();
  }

  private float getRectRight() {
    return Edge.RIGHT.getCoordinate();
  }

  private float getRectTop() {
    return Edge.TOP.getCoordinate();
  }

  private float getRectBottom() {
    return Edge.BOTTOM.getCoordinate();
  }

  private float getSqWidth() {
    // Negative once opposite sides have crossed, so the minimum size check corrects the frame.
    return getRectRight() - getRectLeft();
  }

  private float getSqHeight() {
    return getRectBottom() - getRectTop();
  }

  /**
   * 交差矩形の情報を返す
   *
   * @return 表示上の交差矩形
   */
  public Rect getTrimmingRect() {
    // Each cast drops the fraction toward zero: a left of 120.7 becomes 120.
    final Rect rect = new Rect();
    rect.top = (int)getRectTop();
    rect.right = (int)getRectRight();
    rect.bottom = (int)getRectBottom();
    rect.left = (int)getRectLeft();
    return rect;
  }

  /**
   * The same four sides with their float values kept.
   */
  public RectF getTrimmingRectF() {
    final RectF rect = new RectF();
    rect.top = getRectTop();
    rect.right = getRectRight();
    rect.bottom = getRectBottom();
    rect.left = getRectLeft();
    return rect;
  }
}
