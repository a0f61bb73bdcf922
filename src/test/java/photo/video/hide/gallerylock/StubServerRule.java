/*
 * JUnit rule that runs around each test. Before the test it copies stubs/server/data into a
 * temporary directory and starts StubServer there. It then sets proxy and trust-store system
 * properties so the JVM's HTTP and HTTPS traffic reaches the server. Afterwards it stops the
 * server, restores the HTTPS factory, clears the properties and deletes the directory. Tests can
 * change served files through dataDir or setStoreVersion and read written output through mails().
 * stop takes the server down mid-test, and finishAsyncTasks flushes background work started by
 * code under test.
 */
package photo.video.hide.gallerylock;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import server.StubServer;

/** Runs server.StubServer on a copy of stubs/server/data and points the JVM's HTTP(S) at it. */
public class StubServerRule extends ExternalResource {
    /**
     * KEYS lines up index by index with the values array in before, and after clears each key, so
     * both must keep the same order and length.
     */
    private static final String[] KEYS = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort",
            "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"};
    private final boolean https;
    private SSLSocketFactory previousFactory;
    private Path root;
    private StubServer server;
    /**
     * Package-visible so tests can read and change the server's files directly.
     */
    File dataDir, outboxDir;

    StubServerRule() {
        this(false);
    }

    /**
     * https: also trust store.p12 through HttpsURLConnection's default factory, since the JVM keeps the first default it
     * made (Conscrypt's, when an earlier test under Conscrypt opened an https URL) and then never reads the trustStore
     * properties again. Use it with @ConscryptMode(OFF): under Conscrypt the JDK's TLS, which the server uses, fails.
     */
    StubServerRule(boolean https) {
        this.https = https;
    }

    @Override
    protected void before() throws IOException {
        root = Files.createTempDirectory("stubserver");
        dataDir = root.resolve("data").toFile();
        outboxDir = root.resolve("outbox").toFile();
        dataDir.mkdirs();
        // Only the top level of the source directory is copied.
        for (File f : new File("stubs/server/data").listFiles()) {
            Files.copy(f.toPath(), new File(dataDir, f.getName()).toPath());
        }
        // The server is given port 0 and its actual port is read back with getPort for the proxy
        // settings.
        server = new StubServer(0, dataDir, outboxDir);
        server.start();
        String port = String.valueOf(server.getPort());
        // Both HTTP and HTTPS proxies point at the same local port, and values[4], the store path,
        // is reused below for the HTTPS factory.
        String[] values = {"127.0.0.1", port, "127.0.0.1", port,
                new File("stubs/server/store.p12").getAbsolutePath(), "changeit", "PKCS12"};
        for (int i = 0; i < KEYS.length; i++) {
            System.setProperty(KEYS[i], values[i]);
        }
        if (https) {
            // The old default factory is kept so after can put it back, leaving later tests with
            // their usual trust.
            previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
            HttpsURLConnection.setDefaultSSLSocketFactory(storeTrustingFactory(values[4]));
        }
    }

    private static SSLSocketFactory storeTrustingFactory(String trustStore) throws IOException {
        try (InputStream in = new FileInputStream(trustStore)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "changeit".toCharArray());
            // SunJSSE is named explicitly so the JDK's own trust manager and TLS are used even
            // when another provider is installed first.
            TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            trust.init(keys);
            SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
            // Only trust managers are given; the null key managers and null random fall back to
            // defaults, and the client presents no certificate.
            tls.init(null, trust.getTrustManagers(), null);
            return tls.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    @Override
    protected void after() {
        server.stop();
        if (https) {
            HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
        }
        for (String key : KEYS) {
            System.clearProperty(key);
        }
        deleteAll(root.toFile());
    }

    /** Stops the server and waits until its port refuses connections (a closed listener can linger briefly). */
    void stop() throws InterruptedException {
        server.stop();
        // Polls every 50 ms for up to 10 seconds. A successful connection means the listener is
        // still up, so the loop continues; the first refusal returns.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            try (Socket probe = new Socket(InetAddress.getLoopbackAddress(), server.getPort())) {
                continue;
            } catch (IOException refused) {
                return;
            }
        }
        throw new AssertionError("stub server still accepts connections");
    }

    void setStoreVersion(String version) throws IOException {
        Files.write(new File(dataDir, "store_version.txt").toPath(), version.getBytes(StandardCharsets.UTF_8));
    }

    File[] mails() {
        File[] files = outboxDir.listFiles();
        // listFiles returns null when the outbox directory does not exist yet; an empty array is
        // returned instead.
        return files == null ? new File[0] : files;
    }

    /** Waits until the AsyncTasks queued so far have run, then delivers their results on the main looper. */
    static void finishAsyncTasks() throws InterruptedException {
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this marker counts the latch down
        // only after every task queued before it.
        final CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue("background tasks did not finish", done.await(60, TimeUnit.SECONDS));
        // Idling the main looper then runs the result callbacks those tasks posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void deleteAll(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteAll(c);
            }
        }
        // Children are removed first, because File.delete fails on a directory that is not empty.
        f.delete();
    }
}
