/*
 * Shows an app using both parts under Robolectric: it initializes TurboHelper and prints every
 * info key, then shows a FloatView, feeds it a tap and a drag, and prints the window position
 * afterwards.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.kwai.monitor.log.TurboConfig;
import com.kwai.monitor.turbo.TurboHelper;
import com.zensatra.sdk.widget.floatview.FloatView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An app's use of the two parts, under Robolectric: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /**
     * The keys printed in turn; going by the tests, getInfo gives null for any key it does not
     * know.
     */
    private static final String[] KEYS = {"appId", "appName", "appChannel", "imei", "oaid", "mac",
            "clientIp", "androidId", "sdkVersion", "sdkVersionName", "packageName", "osType",
            "osVersion", "deviceModel", "deviceBrand", "deviceManufacturer", "densityDpi", "displayH",
            "displayW", "language", "timezone", "cpuAbi", "region", "rom", "appList",
            "eventTimestamp", "netType", "globalId"};

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();

        TurboConfig config = new TurboConfig();
        config.mContext = app;
        config.mAppId = "10001";
        config.mAppName = "Example";
        config.mChannel = "example-channel";
        config.mOAIDProxy = () -> "example-oaid";
        // mEnableDebug is left false, its default, unlike in the tests.
        TurboHelper.init(config);
        for (String key : KEYS) {
            System.out.println(key + " = " + TurboHelper.getInfo(key));
        }

        FloatView floatView = new FloatView(app);
        floatView.setListener(() -> System.out.println("listener: onPressDown"));
        floatView.showFloatingBall();
        // Idling the main looper lets the view's queued work run before the touches arrive.
        shadowOf(Looper.getMainLooper()).idle();
        // Down and up at one point is a tap, so the listener line prints once.
        touch(floatView, MotionEvent.ACTION_DOWN, 100, 200);
        touch(floatView, MotionEvent.ACTION_UP, 100, 200);
        touch(floatView, MotionEvent.ACTION_DOWN, 100, 200);
        // A move of 80 px across and 120 px down makes this a drag; going by FloatViewTest, x ends
        // at 180 - 100 = 80 and y at 320 - 200 less the status bar height.
        touch(floatView, MotionEvent.ACTION_MOVE, 180, 320);
        touch(floatView, MotionEvent.ACTION_UP, 180, 320);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatView.getLayoutParams();
        System.out.println("window after drag: x = " + params.x + ", y = " + params.y);
    }

    private static void touch(FloatView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The same synthetic event as in FloatViewTest, recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
