package com.cylaria.atg;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.widget.Button;

import com.cylaria.atg.activity.SplashActivity;
import com.sun.net.httpserver.HttpServer;

import content.ContentServer;

import java.net.NetworkInterface;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class buyukrTest {
    private static final String GECIS = "/resim1/v42/gecis.json", MISSING = "/resim1/v42/yok.json";
    private static HttpServer server;
    private static final List<ActivityController<buyukr>> started = new ArrayList<>();

    @BeforeClass
    public static void startContentServer() throws Exception {
        server = ContentServer.start(Path.of("stubs/content"), 0);
    }

    @AfterClass
    public static void stopContentServer() {
        server.stop(0);
    }

    private static ActivityController<buyukr> start(String path) {
        ActivityController<buyukr> controller = Robolectric.buildActivity(buyukr.class);
        controller.get().gecis = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        started.add(controller);
        return controller.setup();
    }

    @After
    public void destroyActivities() {
        started.stream().filter(controller -> !controller.get().isDestroyed()).forEach(ActivityController::destroy);
        started.clear();
    }

    private static buyukr launch(String path) {
        return start(path).get();
    }

    private static boolean await(long millis, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(getMainLooper()).idle();
        }
        return true;
    }

    private static boolean opensSplash(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null && intent.getComponent().equals(new ComponentName(activity, SplashActivity.class));
    }

    @Test
    public void launchShowsTheGateUntilTheContentServerAnswers() throws Exception {
        buyukr activity = launch(GECIS);
        assertEquals("Giriş", ((Button) activity.findViewById(R.id.gir)).getText().toString());
        assertTrue(activity.findViewById(R.id.sif).isShown());
        assertTrue(await(60000, () -> opensSplash(activity)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contentServerErrorKeepsTheGate() throws Exception {
        buyukr activity = launch(MISSING);
        assertFalse(await(3000, () -> opensSplash(activity) || activity.isFinishing()));
    }

    @Test
    public void girisOpensSplashAfter180SecondsAndIptalOpensNothing() {
        buyukr activity = launch(MISSING);
        activity.findViewById(R.id.gir).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Giriş", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(200));
        assertFalse(opensSplash(activity));

        activity.findViewById(R.id.gir).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(179));
        assertFalse(opensSplash(activity));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(opensSplash(activity));
    }

    @Test
    public void adLeftForTheAdvertiserStoresThePassAfter25Seconds() throws Exception {
        buyukr activity = launch(MISSING);
        activity.findViewById(R.id.sif).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(5, ShadowToast.shownToastCount());
        assertTrue(await(60000, () -> opensSplash(activity)));
        assertTrue(activity.getSharedPreferences("RATER", Context.MODE_PRIVATE).getBoolean("NO THANKS", false));
        assertEquals("Tebrikler 2 Gün Boyunca Giriş Kısmında Reklam Çıkmayacak", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passSkipsTheGateFor48Hours() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("RATER", Context.MODE_PRIVATE);
        long fresh = System.currentTimeMillis() - 172800000L + 60000, stale = fresh - 120000;
        prefs.edit().putBoolean("NO THANKS", true).putLong("displayedTime", fresh).commit();
        buyukr passed = launch(GECIS);
        assertTrue(opensSplash(passed));
        assertFalse(await(5000, () -> opensSplash(passed)));

        prefs.edit().putLong("displayedTime", stale).commit();
        buyukr activity = launch(MISSING);
        assertFalse(opensSplash(activity) || activity.isFinishing());
        assertFalse(prefs.getBoolean("NO THANKS", true));
        assertTrue(prefs.getLong("displayedTime", 0) > fresh);
    }

    @Test
    public void vpnClosesTheGateAtStartAndWhileOpen() throws Exception {
        ActivityController<buyukr> controller = start(MISSING);
        buyukr open = controller.get();
        NetworkInterface tun0 = mock(NetworkInterface.class);
        when(tun0.getName()).thenReturn("tun0");
        when(tun0.isUp()).thenReturn(true);
        try (MockedStatic<NetworkInterface> interfaces = mockStatic(NetworkInterface.class)) {
            interfaces.when(NetworkInterface::getNetworkInterfaces).thenAnswer(call -> Collections.enumeration(List.of(tun0)));
            assertTrue(await(10000, open::isFinishing));
            controller.destroy();
            await(100, () -> false);
            int toasts = ShadowToast.shownToastCount();
            assertFalse(await(2500, () -> ShadowToast.shownToastCount() > toasts));
            assertTrue(launch(MISSING).isFinishing());
            assertEquals("Lütfen Vpn Uygulamasını Kapatınız", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void snifferAppClosesTheGateAndItsCountersOpenNothing() throws Exception {
        buyukr activity = launch(MISSING);
        activity.findViewById(R.id.gir).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        activity.findViewById(R.id.sif).performClick();
        PackageInfo sniffer = new PackageInfo();
        sniffer.packageName = "app.greyshirts.sslcapture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(sniffer);
        assertTrue(await(10000, activity::isFinishing));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(181));
        assertTrue(await(60000, () -> activity.getSharedPreferences("RATER", Context.MODE_PRIVATE).getBoolean("NO THANKS", false)));
        assertFalse(opensSplash(activity));
    }
}
