/*
 * The base of the floating views: a FrameLayout with the context, its window manager and the
 * layout params of a floating window, set before a subclass's field initializers run.
 */
package com.zensatra.sdk.widget.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class FloatBastView extends FrameLayout {

    protected Context mContext;
    protected WindowManager windowManager;
    protected WindowManager.LayoutParams baseLayoutParams;

    public FloatBastView(Context context) {
        super(context);
        mContext = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        baseLayoutParams = new WindowManager.LayoutParams();
        baseLayoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // Not focusable, so the app beneath keeps key input.
        baseLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        baseLayoutParams.format = PixelFormat.TRANSLUCENT;
        // x and y count from the top-left corner.
        baseLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
    }
}
