package cn.cyrenia.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ThreadPoolExecutor;

import server.StubServer;

/**
 * The backend stand-in for a test: a fresh data folder, the server on it, and the waits a reply needs.
 */
public class Stub {
    public final File data;
    public final StubServer server;

    public Stub() throws IOException {
        // A fresh folder for each Stub, so one test's replies never reach the next.
        data = Files.createTempDirectory("stubdata").toFile();
        server = StubServer.start(data);
    }

    /** The reply to a SOAP method or a post path (relative, without the leading slash). */
    public Stub reply(String name, String json) throws IOException {
        // A name with a dot is kept as given; any other gets ".json", e.g. "clientBase" becomes
        // clientBase.json, the only form fail() removes.
        File f = new File(data, name.endsWith(".json") || name.contains(".") ? name : name + ".json");
        // Post paths can hold folders.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    /** Removes a reply, so that the call fails. */
    public Stub fail(String name) {
        new File(data, name + ".json").delete();
        return this;
    }

    /** The JSON sent with the last call of a method or path, or null. */
    public String sent(String name) {
        StubServer.Request r = server.last(name);
        return r == null ? null : r.json;
    }

    /** Waits until the request threads have answered and the main looper has run, twice over. */
    public static void settle() {
        try {
            // The request pool is private; its activity shows whether replies are still pending.
            Field f = Class.forName("cn.cyrenia.vertify.network.request.NetWorkRequest").getDeclaredField("POOL");
            f.setAccessible(true);
            ThreadPoolExecutor pool = (ThreadPoolExecutor) f.get(null);
            // Ends after two quiet passes in a row, or after 400 passes (about 8 s of sleeps); a
            // handled reply can start another request, so one quiet look is not enough.
            for (int quiet = 0, i = 0; quiet < 2 && i < 400; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
                quiet = busy ? 0 : quiet + 1;
            }
            // Runs whatever the last request posted.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop();
    }
}
