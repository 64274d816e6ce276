package com.calnolio.matkaapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.time.LocalTime;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Runs each test against a freshly seeded backend stand-in, with no session stored. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
        Backend.reset();
        Field instance = WalletManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores the session as Login does, for the stand-in's funded account (id 1) or its empty one (id 2). */
    static void logIn(String userId) {
        context().getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("isLoggedIn", true).putString("user_id", userId)
                .putString("mobile", userId.equals("1") ? "9876543210" : "9123456780")
                .putString("naam", userId.equals("1") ? "Ravi Kumar" : "Sunita Devi").commit();
    }

    /** Lets the main looper run until the condition holds, as responses arrive on it. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Text of a view in a list row, once the list has laid that row out. */
    static String rowText(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** The stand-in's markets open and close around midnight: keep clear of those minutes. */
    static void awayFromMidnight() throws InterruptedException {
        LocalTime now = LocalTime.now();
        if (now.isAfter(LocalTime.of(23, 56))) Thread.sleep(Duration.between(now, LocalTime.MAX).toMillis() + 150_000);
        else if (now.isBefore(LocalTime.of(0, 2))) Thread.sleep(Duration.between(now, LocalTime.of(0, 2, 30)).toMillis());
    }

    static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts a form to the stand-in, as another client of the backend would. */
    static void post(String file, String form) throws Exception {
        HttpsURLConnection connection = (HttpsURLConnection) new URL("https://backend.example/Api/" + file).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(connection.getResponseCode() == 200);
        connection.getInputStream().readAllBytes();
    }
}
