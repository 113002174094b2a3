/*
 * Stand-in for cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout (the bga-swipeitemlayout library is not
 * served). A list row that swipes open to the left: its first child is the bottom view (the actions, laid
 * out at the right edge), its second child the top view that slides over it. The delegate hears when an
 * opening starts, when the row is open and when it is closed again.
 */
package cn.bingoogolapple.swipeitemlayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class BGASwipeItemLayout extends RelativeLayout {

    public interface BGASwipeItemLayoutDelegate {
        void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout);

        void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout);

        void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout);
    }

    private enum Status {
        CLOSED, MOVING, OPENED
    }

    private final ViewDragHelper mDragHelper;
    private BGASwipeItemLayoutDelegate mDelegate;
    private View mTopView;
    private View mBottomView;
    private Status mStatus = Status.CLOSED;

    public BGASwipeItemLayout(Context context) {
        this(context, null);
    }

    public BGASwipeItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Here attrs reach only RelativeLayout. The library's own attributes, such as swipe direction,
     * bottom mode, spring distance and swipeAble, are not read, so every row swipes open to the
     * left.
     */
    public BGASwipeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public void setDelegate(BGASwipeItemLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    /** Slides the top view back over the actions. */
    public void closeWithAnim() {
        if (mTopView == null) {
            return;
        }
        if (mDragHelper.smoothSlideViewTo(mTopView, getPaddingLeft(), mTopView.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            updateStatus();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    private void findChildren() {
        // With fewer than two children the row simply stays inert in this stub, whereas the
        // library throws an IllegalStateException unless there are exactly two children.
        if (getChildCount() >= 2) {
            mBottomView = getChildAt(0);
            mTopView = getChildAt(1);
            // The actions sit at the right edge, under the part of the top view that slides away.
            if (mBottomView.getLayoutParams() instanceof LayoutParams) {
                ((LayoutParams) mBottomView.getLayoutParams()).addRule(ALIGN_PARENT_RIGHT);
            }
        }
    }

    private int getDragRange() {
        return mBottomView == null ? 0 : mBottomView.getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mTopView == null) {
            findChildren();
        }
        super.onLayout(changed, l, t, r, b);
        if (mTopView != null && mStatus == Status.OPENED) {
            mTopView.offsetLeftAndRight(-getDragRange());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mTopView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTopView == null) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        if (mDragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void updateStatus() {
        if (mTopView == null) {
            return;
        }
        int left = mTopView.getLeft() - getPaddingLeft();
        Status old = mStatus;
        if (left == 0) {
            mStatus = Status.CLOSED;
        } else if (left == -getDragRange()) {
            mStatus = Status.OPENED;
        } else {
            mStatus = Status.MOVING;
        }
        if (old == mStatus || mDelegate == null) {
            return;
        }
        if (mStatus == Status.OPENED) {
            mDelegate.onBGASwipeItemLayoutOpened(this);
        } else if (mStatus == Status.CLOSED) {
            mDelegate.onBGASwipeItemLayoutClosed(this);
        } else if (old == Status.CLOSED) {
            mDelegate.onBGASwipeItemLayoutStartOpen(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mTopView && getDragRange() > 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getDragRange();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int min = getPaddingLeft() - getDragRange();
            int max = getPaddingLeft();
            return Math.max(min, Math.min(max, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            updateStatus();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int range = getDragRange();
            int offset = getPaddingLeft() - releasedChild.getLeft();
            boolean open = xvel < -mDragHelper.getMinVelocity() || (xvel <= mDragHelper.getMinVelocity() && offset > range / 2);
            mDragHelper.settleCapturedViewAt(open ? getPaddingLeft() - range : getPaddingLeft(), releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(BGASwipeItemLayout.this);
        }
    }
}
