/*
 * Robolectric tests of FloatView: it adds itself as one window with its ball shown, a drag moves
 * that window without calling the listener, and a tap calls it once. Each touch is a synthetic
 * MotionEvent dispatched to the view, and the listener only counts calls in presses.
 */
package com.zensatra.sdk.widget.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {

    private Application app;
    private WindowManager windowManager;
    private FloatView floatView;
    private int presses;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        floatView = new FloatView(app);
        floatView.setListener(() -> presses++);
        // Runs anything queued on the main looper, so the window state the tests check is settled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheBallInItsOwnWindow() {
        // Exactly one view is in the window manager, and it is the FloatView itself rather than a
        // child.
        assertEquals(1, ((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews().size());
        assertSame(floatView, ((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews().get(0));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatView.getLayoutParams();
        assertEquals(0, params.x);
        assertEquals(0, params.y);
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, params.width);
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, params.height);

        // Ids are looked up by name at run time, the same way InflaterUtils.getIdByName does.
        View ball = floatView.findViewById(app.getResources().getIdentifier("jzyx_floating_ball_view", "id", app.getPackageName()));
        BitmapDrawable art = (BitmapDrawable) app.getDrawable(
                app.getResources().getIdentifier("jzyx_icon_float_hb", "drawable", app.getPackageName()));
        // The drawables are separate objects, so the ball's background is compared by bitmap
        // pixels with sameAs.
        assertTrue(((BitmapDrawable) ball.getBackground()).getBitmap().sameAs(art.getBitmap()));
        floatView.hideFloatingBall();
        assertEquals(View.GONE, ball.getVisibility());
        floatView.showFloatingBall();
        assertEquals(View.VISIBLE, ball.getVisibility());
    }

    @Test
    public void dragMovesTheWindowWithoutATap() {
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        touch(MotionEvent.ACTION_MOVE, 160, 290);
        touch(MotionEvent.ACTION_UP, 160, 290);

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatView.getLayoutParams();
        // The grabbed point stays under the finger: raw x less the down offset.
        assertEquals(160 - 100, params.x);
        // The framework's status bar here is 24 px high, taken off the raw y.
        assertEquals(290 - 24 - 200, params.y);
        // A drag must not count as a tap.
        assertEquals(0, presses);

        // A move along one axis only is a drag too.
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        // Here only x changes, by 50 px, and the test still expects no tap.
        touch(MotionEvent.ACTION_MOVE, 150, 200);
        touch(MotionEvent.ACTION_UP, 150, 200);
        assertEquals(0, presses);
    }

    @Test
    public void tapCallsTheListenerOnce() {
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        // Down and up at the same point with no move between them is the case that counts as a
        // tap.
        touch(MotionEvent.ACTION_UP, 100, 200);
        assertEquals(1, presses);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // downTime and eventTime are both now and metaState is 0; dispatchTouchEvent sends the
        // event through the view's touch handling as the framework would, and recycle returns it
        // to the pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        floatView.dispatchTouchEvent(event);
        event.recycle();
    }
}
