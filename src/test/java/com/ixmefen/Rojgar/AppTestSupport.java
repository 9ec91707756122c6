package com.ixmefen.Rojgar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.navigation.Navigation;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import webscript.WebScript;

/** Shared by the tests: the web-script stand-in on the port Utilities.webAppUrl names, the store, the looper. */
final class AppTestSupport {

    static Path sheets;
    private static HttpServer server;

    /** Starts the web script (once) over a fresh copy of the sample sheets and empties the document store. */
    static void reset() throws Exception {
        if (sheets == null) {
            sheets = Files.createTempDirectory("sheets");
        }
        try (var files = Files.list(Paths.get("stubs/sheets"))) {
            for (Path sheet : (Iterable<Path>) files::iterator) {
                Files.copy(sheet, sheets.resolve(sheet.getFileName()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        if (server == null) {
            server = WebScript.start(sheets, URI.create(Utilities.webAppUrl).getPort());
        }
        documents().clear();
    }

    private static Map<?, ?> documents() throws ReflectiveOperationException {
        Field documents = FirebaseFirestore.class.getDeclaredField("documents");
        documents.setAccessible(true);
        return (Map<?, ?>) documents.get(FirebaseFirestore.getInstance());
    }

    /** The fields of collection/{uid} as stored, or null. */
    static Map<?, ?> stored(String collection) throws ReflectiveOperationException {
        return (Map<?, ?>) documents().get(collection + "/" + uid());
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void assertVisibility(Activity activity, int visibility, int... ids) {
        for (int id : ids) {
            assertEquals(visibility, activity.findViewById(id).getVisibility());
        }
    }

    /** Asserts that JobDetails was opened with every field of the sheet's row as extras. */
    static void assertOpensJobDetails(Activity activity, String sheet, int row) throws IOException {
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(JobDetails.class.getName(), details.getComponent().getClassName());
        List<String> rows = sheet(sheet);
        String[] keys = rows.get(0).split("\t");
        String[] record = rows.get(row).split("\t");
        assertEquals(18, keys.length);
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], record[i], details.getStringExtra(keys[i]));
        }
    }

    static void assertOpened(Activity activity, Class<?> next) {
        assertEquals(next.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    static void stopWebScript() {
        server.stop(0);
        server = null;
    }

    static String uid() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    static void store(String collection, String... keysAndValues) {
        Map<String, String> document = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            document.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        FirebaseFirestore.getInstance().collection(collection).document(uid()).set(document);
    }

    static List<String> sheet(String name) throws IOException {
        return Files.readAllLines(sheets.resolve(name));
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in 10 s");
    }

    /** Runs the main looper for the given time, for answers that are to change nothing. */
    static void idleFor(long millis) throws InterruptedException {
        long end = System.nanoTime() + millis * 1_000_000;
        idleUntil(() -> System.nanoTime() > end);
    }

    /** Starts the activity and runs the reads that its onCreate posted. */
    static <T extends Activity> T launch(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    /** Starts LandingActivity on a drawer destination and runs the reads that the screen posted. */
    static LandingActivity launchOn(int destination) {
        LandingActivity activity = Robolectric.buildActivity(LandingActivity.class).setup().get();
        Navigation.findNavController(activity, R.id.guestMainHostID).navigate(destination);
        idle();
        return activity;
    }

    /** Opens a drawer destination and destroys LandingActivity before the callbacks that the screen posted run. */
    static void openAndLeave(int destination) {
        ActivityController<LandingActivity> landing = Robolectric.buildActivity(LandingActivity.class).setup();
        Navigation.findNavController(landing.get(), R.id.guestMainHostID).navigate(destination);
        landing.get().getSupportFragmentManager().findFragmentById(R.id.guestMainHostID)
                .getChildFragmentManager().executePendingTransactions();
        landing.destroy();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
