/*
 * Starts MainActivity in Robolectric with the JVM's HTTP proxy pointed at a local HttpServer, so
 * the app's fetch of the promo XML reaches a handler that records the path and returns a built
 * document. One test checks that a single notification is posted for a store link when the flag is
 * on. The other checks that nothing is posted when the flag is off, the link is not a market link,
 * the promoted package is installed, or the proxy port has nothing listening.
 */
package prom;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import us.velvomex.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SerAlerTest {

    private static final String PATH = "/homeadsystem/notification/notification.xml";
    private static final String PROMOTED = "com.example.torch";

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> requested = new ArrayList<>();
    private HttpServer server;
    /**
     * Not final, so a test can swap in a non-store link before the next start; it is spliced into
     * the served XML without escaping.
     */
    private String link = "market://details?id=" + PROMOTED;

    @After
    public void tearDown() {
        // Proxy properties are JVM-wide, so they are cleared after each test to keep them from
        // leaking into later tests.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null)
            server.stop(0);
    }

    /** Starts a promo host serving an XML with the given flag, then the app through it. */
    private List<Notification> startAppWithPromo(String flag) throws IOException {
        byte[] xml = ("<ads><packagename>" + PROMOTED + "</packagename><notification>" + flag
                + "</notification><title>Torch</title><text>Torch app</text><text2>Bright torch!</text2>"
                + "<link>" + link + "</link></ads>").getBytes(UTF_8);
        // Port 0 lets the OS pick a free port, which is then passed to startApp as the proxy port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PATH, exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, xml.length);
            exchange.getResponseBody().write(xml);
            exchange.close();
        });
        server.start();
        return startApp(server.getAddress().getPort());
    }

    private List<Notification> startApp(int proxyPort) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxyPort));
        // setup() takes the activity through its startup lifecycle, so the notification shadow
        // read next holds whatever was posted during startup.
        assertNotNull(Robolectric.buildActivity(MainActivity.class).setup().get());
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    @Test
    public void startPostsPromoNotificationAndShowsInterstitial() throws IOException {
        List<Notification> posted = startAppWithPromo("true");

        assertEquals(List.of(PATH), requested);
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Torch", notification.extras.getString(Notification.EXTRA_TITLE));
        String text = notification.extras.getString(Notification.EXTRA_TEXT);
        assertTrue(text.contains("Bright torch!") && text.endsWith("ad by: Volume Booster"));
        assertEquals("market://details?id=" + PROMOTED,
                shadowOf(notification.contentIntent).getSavedIntent().getDataString());
        // Each interstitial show logs one line under this tag, so two lines mean two shows
        // happened during startup.
        assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void nothingIsPostedWhenOffNotStoreLinkInstalledOrUnreachable() throws IOException {
        assertEquals(0, startAppWithPromo("false").size());
        // Each startAppWithPromo call overwrites the server field, so the previous server is
        // stopped here; otherwise tearDown would stop only the last one.
        server.stop(0);
        link = "http://evil.example/torch.apk";
        assertEquals(0, startAppWithPromo("true").size());
        server.stop(0);
        link = "market://details?id=" + PROMOTED;

        PackageInfo installed = new PackageInfo();
        installed.packageName = PROMOTED;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = PROMOTED;
        shadowOf(context.getPackageManager()).installPackage(installed);
        assertEquals(0, startAppWithPromo("true").size());
        // Three recorded requests across the three served starts show that the XML was fetched
        // each time, so the empty results come from the content checks and not from a failed
        // fetch.
        assertEquals(3, requested.size());

        int closedPort;
        // Binding and then closing a socket gives a port with nothing listening, so the fetch
        // fails, and the app must still start without posting.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertEquals(0, startApp(closedPort).size());
    }
}
