package org.evmebex.mobil;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.design.widget.TextInputEditText;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.backend.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run: the backend stand-in on 127.0.0.1 with the base-URL setting pointing
 * at it, the launcher activity started as the manifest names it, and each activity the app starts
 * brought up in turn.
 */
public final class AppHost {

    private AppHost() {
    }

    public static BackendServer startBackend() {
        BackendServer backend = new BackendServer().start(0);
        System.setProperty("connector.base_url", backend.baseUrl());
        return backend;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the launcher activity with the given extras and waits out the splash. The phone's
     * mock-location setting reads "0", as on a phone (Robolectric leaves it unset).
     */
    public static Activity launch(Intent extras) throws Exception {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "0");
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertNotNull("no launcher activity", launch);
        if (extras != null) {
            launch.putExtras(extras);
        }
        start(launch);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return next();
    }

    /** Brings up the activity that the app asked for last. */
    public static Activity next() throws Exception {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** From the start through the sign-in screen to the main screen. */
    public static EvmebexActivity signIn(String nip, String password) throws Exception {
        SignInActivity signIn = (SignInActivity) launch(null);
        ((TextInputEditText) signIn.findViewById(R.id.inputNip)).setText(nip);
        ((TextInputEditText) signIn.findViewById(R.id.inputPassword)).setText(password);
        ((CheckBox) signIn.findViewById(R.id.checkBox)).setChecked(true);
        signIn.findViewById(R.id.buttonSignIn).performClick();
        idleUntil(() -> signIn.isFinishing());
        return (EvmebexActivity) next();
    }

    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < deadline);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** Lets the main looper's clock run on, for the app's delayed work. */
    public static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Idles until the condition holds, letting the main looper's clock run on 100 ms at a time
     * for the app's delayed work (the lists fill 2000 ms after a reply).
     */
    public static void settle(BooleanSupplier condition) throws InterruptedException {
        idleUntil(() -> {
            idleFor(100);
            return condition.getAsBoolean();
        });
    }

    /**
     * The end of a user's pull to refresh: the spinner shows and the layout tells its listener.
     * (The pull itself ends in a view animation, which Robolectric does not draw.)
     */
    public static void pull(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Brings the row at the adapter position into view and taps its middle. */
    public static void tap(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        settle(() -> list.getLayoutManager().findViewByPosition(position) != null);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
