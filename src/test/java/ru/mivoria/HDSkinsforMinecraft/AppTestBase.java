package ru.mivoria.HDSkinsforMinecraft;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import contentserver.ContentServer;

/**
 * Runs each test against the content server stand-in, reached through the proxy setting as the
 * app reaches it, with a public Downloads folder as a phone has it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

    /**
     * GRANTED pairs with STORAGE by index (GRANTED[i] answers STORAGE[i]), the form
     * onRequestPermissionsResult takes.
     */
    protected static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    protected static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    protected final Application app = RuntimeEnvironment.getApplication();
    protected ContentServer server;
    /**
     * Requests collected from the server by waitForServed and served(String); cleared whenever a
     * new server is started, so checks see only the current server's requests.
     */
    private final List<String> served = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        // Every test begins with the default content served; serve or serveConfigVersion may
        // replace it.
        serve(ContentServer.DEFAULT_CONTENT);
        downloads().mkdirs();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void serve(File folder) throws IOException {
        // Only one server runs at a time: the previous one is stopped before the new one becomes
        // the proxy.
        if (server != null) {
            server.stop();
        }
        server = new ContentServer(folder);
        server.useAsProxy();
        served.clear();
    }

    /** Serves the default content with "version": 1 in json.json replaced by version. */
    protected void serveConfigVersion(int version) throws IOException {
        // TemporaryFolder.newFolder throws if "content" already exists, so this can run only once
        // per test.
        Path copy = temp.newFolder("content").toPath();
        Path source = ContentServer.DEFAULT_CONTENT.toPath();
        // Files.walk lists a directory before its entries, so each directory is copied (empty)
        // before the files inside it.
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                if (!file.equals(source)) {
                    Files.copy(file, copy.resolve(source.relativize(file).toString()));
                }
            }
        }
        Path json = copy.resolve("config.example/json.json");
        String config = new String(Files.readAllBytes(json), StandardCharsets.UTF_8);
        // Only the exact text "version": 1 is replaced; any other spelling or value in json.json
        // leaves the served version unchanged.
        Files.write(json, config.replace("\"version\": 1", "\"version\": " + version).getBytes(StandardCharsets.UTF_8));
        serve(copy.toFile());
    }

    protected static File downloads() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    protected void grantStorage() {
        shadowOf(app).grantPermissions(STORAGE);
    }

    /** Runs the main looper while the app's threads work, until condition holds (10 s at most). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // A wall-clock deadline, because the app's threads run in real time; the assertion fails
        // once 10000 ms pass with the condition still false.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Runs what the app's threads have posted to the main looper, then sleeps 20 ms so
            // those threads can progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The next activity that the app starts, waiting for it. */
    protected Intent nextStartedActivity() throws Exception {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so it is kept on the call that
        // finds it.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    /** MainActivity as SplashActivity opens it, with the viewer showing its first skin. */
    protected MainActivity startMain(int size, int adFrequency, int rateFrequency) throws Exception {
        // Index 0 is the first skin.
        return startMain(MainActivity.newIntent(app, 0, size, adFrequency, rateFrequency));
    }

    protected MainActivity startMain(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Waits until the server has answered request, given as "URL status". */
    protected void waitForServed(String request) throws Exception {
        waitFor(() -> {
            // Adds what the server answered since the last look, so a request answered before the
            // wait began still counts.
            served.addAll(server.takeRequests());
            return served.contains(request);
        });
    }

    /** Whether the server has answered a request whose text contains part, by now. */
    protected boolean served(String part) {
        // True for any matching request since the last serve, not only new ones.
        served.addAll(server.takeRequests());
        return served.stream().anyMatch(request -> request.contains(part));
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }
}
