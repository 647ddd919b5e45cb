package com.pelbelor.lawyer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbelor.lawyer.db.DatabaseHelper;
import com.pelbelor.lawyer.enetity.User;
import com.pelbelor.lawyer.service.LawyerApplication;
import com.pelbelor.lawyer.utils.AppSharedPref;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Runs the app under Robolectric against the backend stand-in: one stand-in per test class, its
 * seed state and the app's static state reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /** Seed accounts of the backend stand-in (password 123456). */
    protected static final String CERTIFIED = "13800000001";
    protected static final String UNCERTIFIED = "13800000000";
    protected static final String REFUSED = "13800000003";
    protected static final String PASSWORD = "123456";

    protected static BackendServer server;

    private static String serverPort;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
        serverPort = System.getProperty("http.proxyPort");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetState() throws Exception {
        server.reset();
        goOnline();
        setStatic(AppSharedPref.class, "asp", null);
        setStatic(AppSharedPref.class, "sharedPreferences", null);
        LawyerApplication.isAtt = "";
        LawyerApplication.isIm = false;
        LawyerApplication.mStatus = "";
        LawyerApplication.mId = "";
        LawyerApplication.isProcessed = "";
        LawyerApplication.userPhone = "";
        LawyerApplication.MKDate = null;
        LawyerApplication.user = null;
    }

    @After
    public void releaseDatabase() {
        DatabaseHelper.releaseHelper();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Stores the login as the app does, with the given certification state. */
    protected static void login(String phone, String att) {
        LawyerApplication.saveLoginInfo(new User(phone, PASSWORD));
        LawyerApplication.isAtt = att;
    }

    /** Cuts the app off the network until the next test: its proxy points at a port nothing listens on. */
    protected static void goOffline() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    /** Points the app's proxy at the backend stand-in again. */
    protected static void goOnline() {
        System.setProperty("http.proxyPort", serverPort);
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    protected static <T extends Activity> T start(Class<T> type, Bundle extras) {
        Intent intent = new Intent(LawyerApplication.getmContext(), type);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper, where Volley delivers, until the condition holds (10 s at most). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    /** Lets the main looper's clock run on, for delayed posts (the splash, the carousel timer). */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits until the app's toast shows the text. */
    protected static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(toast());
            }
        });
    }

    /** The text of the app's last toast (ToastUtil shows its own view), or null. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return ((TextView) toast.getView().findViewById(R.id.text_title)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a pull-to-refresh view down past its header and lets go, as a finger does. */
    protected static void pullDown(View pull) {
        float[] ys = {100, 150, 160, 900, 900};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : i == ys.length - 1 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            pull.dispatchTouchEvent(android.view.MotionEvent.obtain(0, i * 20, action, 100, ys[i], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
