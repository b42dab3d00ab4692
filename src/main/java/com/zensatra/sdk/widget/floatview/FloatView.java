/*
 * Shows a draggable floating ball that is added to the window manager as soon as it is
 * constructed. The constructor inflates the ball layout into this view, reads the status bar
 * height, sets the layout params to position 0,0 with wrap-content size, and adds the view. Each
 * touch converts raw screen coordinates into window coordinates, and move and up events pass them
 * to updateViewPosition. A touch that ends without counting as a drag calls the listener's
 * onPressDown, so setListener needs to have been called before the first tap.
 */
package com.zensatra.sdk.widget.floatview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zensatra.common.log.JLog;
import com.zensatra.common.utils.DeviceUtil;
import com.zensatra.common.utils.InflaterUtils;

public class FloatView extends FloatBastView{

    private final String TAG = "FloatService";
    private WindowManager.LayoutParams mParamsFloat = baseLayoutParams;
    private View mRootView;
    /**
     * 是否在拖动
     */
    private boolean isDrag = false;
    /**
     * 状态栏高度
     */
    private int deviceTopBarHeight;
    final int version = Build.VERSION.SDK_INT;
    private TextView mBallView;
    /**
     * Finger offset inside the view at the down event, subtracted later so the view keeps its
     * place under the finger instead of jumping to put its corner there.
     */
    private float mTouchStartX, mTouchStartY;
    private float x, y;
    /**
     * Position at the down event, compared with each move position to decide whether the touch is
     * a drag.
     */
    private float StartX, StartY;
    private int width;
    private int height;
    private FloatListener mListener;

    public FloatView(Context context) {
        super(context);
        initView();
        deviceTopBarHeight = DeviceUtil.getStatusBarHeight(mContext);
        windowManager.getDefaultDisplay().getWidth();
        windowManager.getDefaultDisplay().getHeight();
        mParamsFloat.x = 0;
        mParamsFloat.y = 0;
        mParamsFloat.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParamsFloat.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManager.addView(this, mParamsFloat);
        //拖拽监听器
        mRootView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                x = event.getRawX();
                // Raw Y is measured from the top of the screen, so the status bar height is
                // removed; with raw 300 and a bar of 60, y becomes 240.
                y = event.getRawY() - deviceTopBarHeight;
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        isDrag = false;
                        // Puts the ball back at the top-left of its container at the start of each
                        // touch.
                        mBallView.setX(0);
                        mBallView.setY(0);
                        StartX = x;
                        StartY = y;
                        mTouchStartX = event.getX();
                        mTouchStartY = event.getY();
                        JLog.i(TAG, "Action#ACTION_DOWN" + " mTouchStartX:" + mTouchStartX + "====mTouchStartY:" + mTouchStartY);
                        JLog.i(TAG, "按下");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A move counts as a drag when either axis differs from the down
                        // position; after a down at (100,200), a move to (150,200) sets isDrag.
                        if ((StartX != x) || (StartY != y)) {
                            isDrag = true;
                            JLog.i(TAG, "移动");
                        } else {
                            isDrag = false;
                        }
                        // The window follows the finger on every move, whether or not the move
                        // counted as a drag.
                        updateViewPosition();
                        break;
                    case MotionEvent.ACTION_UP:
                        updateViewPosition();
                        if(isDrag == false){
                            mListener.onPressDown();
                        }
                        mTouchStartX = mTouchStartY = 0;
                        JLog.i(TAG, "抬起");
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own onTouchEvent
                // still runs.
                return false;
            }
        });
    }

    private void initView() {
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        // With a root given, inflate attaches the layout to this view and returns the root, so
        // mRootView is this FloatView itself and updateViewLayout acts on the window added in the
        // constructor.
        mRootView = inflater.inflate(InflaterUtils.getIdByName(mContext, "layout", "jzyx_floating_ball"), this);
        mBallView = mRootView.findViewById(InflaterUtils.getControl(mContext, "jzyx_floating_ball_view"));
        mBallView.setBackgroundResource(InflaterUtils.getDrawable(mContext, "jzyx_icon_float_hb"));
        // Transparent text leaves only the background drawable visible.
        mBallView.setTextColor(Color.TRANSPARENT);
    }

    private void updateViewPosition() {
        // Below API level 19 the status bar height is added back to the field y, so the window
        // uses the full screen coordinate; the next touch recomputes y anyway.
        if (version < Build.VERSION_CODES.KITKAT) {
            y += deviceTopBarHeight;
        }
        try {
            // The view keeps the grabbed point under the finger: with x 500 and a touch offset of
            // 20, the window x is 500 - 20 = 480.
            mParamsFloat.x = (int) (x - mTouchStartX);
            mParamsFloat.y = (int) (y - mTouchStartY);
            windowManager.updateViewLayout(mRootView, mParamsFloat);
        } catch (Exception e) {
            Log.e(TAG, "fun # updateViewPosition " + e);
        }
    }

    public void showFloatingBall() {
        mBallView.setVisibility(View.VISIBLE);
    }

    public void hideFloatingBall() {
        // Only the ball child is hidden; the container stays in the window manager.
        mBallView.setVisibility(View.GONE);
    }

    public void setListener(FloatListener mListener){
        this.mListener = mListener;
    }

    public interface FloatListener{
        void onPressDown();
    }
}
