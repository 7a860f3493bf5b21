/*
 * Robolectric tests of the Group Play SDK's Sgp and SgpGroupPlay, run against a simulated host.
 * The host is a device whose maker reads "samsung", an installed Group Play package with a chosen
 * version code, and a GroupPlayState binder handed to whoever binds the state-service intent.
 * connect() runs the whole startup in order: host, session flag, initialize, start, then a looper
 * idle so the bind is delivered and onConnected fires. Listener counters and the broadcasts() log
 * record what the SDK did. The SDK keeps static state across tests, so reset() returns it to
 * uninitialized after each one.
 */
package com.samsung.android.sdk.groupplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.groupcast.service.GroupPlayState;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class GroupPlayTest {
    static final String GP = "com.samsung.groupcast";
    static final String SESSION_CLOSED = "com.samsung.groupcast.action.GROUP_PLAY_SESSION_CLOSED";
    Application app = RuntimeEnvironment.getApplication();
    /**
     * One binder per test; setSession changes what hasSession answers at once, with no rebind, as
     * statusTellsNoSessionHostAndClient relies on.
     */
    GroupPlayState service = new GroupPlayState();
    /**
     * connected counts every connection, rebinds included: after a service disconnect and an idle
     * it reaches 2.
     */
    int connected, disconnected, closed;
    SgpGroupPlay.SgpConnectionStatusListener listener = new SgpGroupPlay.SgpConnectionStatusListener() {
        public void onConnected(SgpGroupPlay sgpGroupPlay) {
            connected++;
        }

        public void onDisconnected() {
            disconnected++;
        }

        public void onSessionClosed() {
            closed++;
        }
    };

    /**
     * Without this, INITIALIZED would carry into the next test, where initialize(null) would then
     * pass instead of throwing.
     */
    @After
    public void reset() {
        SgpGroupPlay.state = SgpGroupPlay.SDKState.NOT_INITIALIZED;
        Sgp.mContext = null;
        SgroupplayCore.setGpSdkNull();
    }

    /**
     * The version code decides acceptance: 2001001 initializes, while 2001000 is refused with type
     * 1.
     */
    void installGroupPlay(int versionCode) {
        PackageInfo groupPlay = new PackageInfo();
        groupPlay.packageName = GP;
        groupPlay.versionCode = versionCode;
        groupPlay.versionName = "2.x";
        shadowOf(app.getPackageManager()).installPackage(groupPlay);
    }

    void host() {
        ShadowBuild.setManufacturer("samsung");
        installGroupPlay(2001001);
        // Keeps unbinding from calling onServiceDisconnected, so stop() does not raise the
        // disconnected counter.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // Binding is matched on both the action and the Group Play package, and the service is
        // delivered only on the next main-looper idle.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.samsung.groupcast.service.GroupPlayState").setPackage(GP),
                new ComponentName(GP, "com.samsung.groupcast.service.GroupPlayState"), service);
    }

    /**
     * With session true, start announces a join; with false, nothing is broadcast.
     */
    SgpGroupPlay connect(boolean session) throws Exception {
        host();
        service.setSession(session);
        new Sgp().initialize(app);
        SgpGroupPlay groupPlay = new SgpGroupPlay(listener);
        groupPlay.start();
        // Robolectric queues onServiceConnected on the main looper, so without this connected
        // stays 0 and isReady is false.
        idle();
        return groupPlay;
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clearing the log means each call returns only what was broadcast since the previous call, so
     * a test can drain earlier joins first.
     */
    List<String> broadcasts() {
        List<String> actions = new ArrayList<String>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            assertEquals(GP, intent.getPackage());
            assertEquals(app.getPackageName(), intent.getStringExtra("GAME NAME"));
            actions.add(intent.getAction());
        }
        shadowOf(app).clearBroadcastIntents();
        return actions;
    }

    void setWifiAddress(String address) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(address));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /**
     * Makes packageName the only running task; sessionClosedReachesOnlyARunningApp shows the SDK
     * passes a close on only when that task is this app.
     */
    void setTask(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(packageName, packageName + ".Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /**
     * Clears the log because the SESSION_CLOSED intent carries no package and would fail the
     * package check in broadcasts().
     */
    int sessionClosed() {
        closed = 0;
        app.sendBroadcast(new Intent(SESSION_CLOSED));
        idle();
        shadowOf(app).clearBroadcastIntents();
        return closed;
    }

    @Test
    public void initializeRunsOnceOnASamsungDeviceWithGroupPlay() throws Exception {
        host();
        Sgp sgp = new Sgp();
        sgp.initialize(app);
        assertEquals(SgpGroupPlay.SDKState.INITIALIZED, SgpGroupPlay.state);
        // Null passes here only because the state is already INITIALIZED and nothing is checked
        // again; before initialization, null throws.
        sgp.initialize(null);
        assertEquals(11000, sgp.getVersionCode());
        assertEquals("1.1.000", sgp.getVersionName());
        assertFalse(sgp.isFeatureEnabled(0));
    }

    @Test
    public void initializeRefusesWhatCannotRun() throws Exception {
        Sgp sgp = new Sgp();
        // The maker is checked first: type 0 comes back even though the context is null.
        assertEquals(0, assertThrows(SsdkUnsupportedException.class, () -> sgp.initialize(null)).getType());
        ShadowBuild.setManufacturer("samsung");
        assertThrows(IllegalArgumentException.class, () -> sgp.initialize(null));
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // An Activity is a Context, yet it is still refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> sgp.initialize(activity));
        assertEquals(1, assertThrows(SsdkUnsupportedException.class, () -> sgp.initialize(app)).getType());
        installGroupPlay(2001000);
        assertEquals(1, assertThrows(SsdkUnsupportedException.class, () -> sgp.initialize(app)).getType());
        // No failed attempt leaves the SDK half initialized.
        assertEquals(SgpGroupPlay.SDKState.NOT_INITIALIZED, SgpGroupPlay.state);
    }

    @Test
    public void startConnectsAndAnnouncesAJoinInASession() throws Exception {
        SgpGroupPlay groupPlay = connect(true);
        assertEquals(1, connected);
        assertTrue(groupPlay.isReady());
        assertEquals(Collections.singletonList("GROUPPLAY GAMER JOINED"), broadcasts());
    }

    @Test
    public void statusTellsNoSessionHostAndClient() throws Exception {
        SgpGroupPlay groupPlay = connect(false);
        assertTrue(broadcasts().isEmpty());
        assertFalse(groupPlay.hasSession());
        assertEquals(SgpGroupPlay.STATUS_NO_SESSION, groupPlay.getGroupPlayStatus());
        service.setSession(true);
        assertTrue(groupPlay.hasSession());
        // With no Wi-Fi address set, a session reads as host.
        assertEquals(SgpGroupPlay.STATUS_HAS_SESSION_AS_HOST, groupPlay.getGroupPlayStatus());
        setWifiAddress("192.168.43.1");
        assertEquals(SgpGroupPlay.STATUS_HAS_SESSION_AS_HOST, groupPlay.getGroupPlayStatus());
        // The host status here depends on the exact address: the one ending .1 stays host, and
        // this one makes the device a client.
        setWifiAddress("192.168.43.7");
        assertEquals(SgpGroupPlay.STATUS_HAS_SESSION_AS_CLIENT, groupPlay.getGroupPlayStatus());
    }

    @Test
    public void runGroupPlayLaunchesItAndParticipantInfoIsBroadcast() throws Exception {
        SgpGroupPlay groupPlay = connect(false);
        assertTrue(groupPlay.runGroupPlay());
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals("com.samsung.groupcast.action.SEND_GPSDK", launch.getAction());
        assertTrue(launch.getBooleanExtra("APPLICATION_INTERFACE_IS_START_FROM_GPSDK", false));
        assertEquals(0, launch.getIntExtra(SgroupplayCore.KEY_TYPE, -1));
        assertEquals(app.getPackageName(), launch.getStringExtra(SgroupplayCore.KEY_NEXT_ACTION));
        assertEquals(11000, launch.getIntExtra(SgroupplayCore.KEY_SDK_VERSION_CODE, 0));
        assertEquals("1.1.000", launch.getStringExtra(SgroupplayCore.KEY_SDK_VERSION_NAME));
        // app is an Application context, and starting an activity from one needs
        // FLAG_ACTIVITY_NEW_TASK; the assertion checks that no other flag is set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, launch.getFlags());

        assertTrue(groupPlay.setParticipantInfo(true));
        assertTrue(groupPlay.setParticipantInfo(false));
        assertEquals(List.of("GROUPPLAY GAMER JOINED", "GROUPPLAY GAMER LEFT"), broadcasts());
    }

    @Test
    public void pauseResumeAndStop() throws Exception {
        SgpGroupPlay groupPlay = connect(true);
        setTask(app.getPackageName());
        // Drains the join that start announced, so the next check sees only what pause sends.
        broadcasts();
        groupPlay.pause();
        assertEquals(Collections.singletonList("GROUPPLAY GAMER LEFT"), broadcasts());
        // 0 while paused, then 1 after resume: pausing stops session-closed delivery and resuming
        // restores it.
        assertEquals(0, sessionClosed());
        groupPlay.resume();
        assertEquals(Collections.singletonList("GROUPPLAY GAMER JOINED"), broadcasts());
        assertEquals(1, sessionClosed());

        groupPlay.stop();
        assertEquals(Collections.singletonList("GROUPPLAY GAMER LEFT"), broadcasts());
        assertEquals("com.samsung.groupcast.action.APP_CLOSE_NOTIFICATION_TO_GP",
                shadowOf(app).getNextStartedActivity().getAction());
        // stop unbinds once, announces the leave, tells Group Play the app closed and stops close
        // delivery; later calls throw as if never initialized.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertEquals(0, sessionClosed());
        assertThrows(IllegalStateException.class, () -> groupPlay.hasSession());
        // stop also resets the static state, so initialize runs in full again.
        new Sgp().initialize(app);
        assertEquals(SgpGroupPlay.SDKState.INITIALIZED, SgpGroupPlay.state);
    }

    @Test
    public void resumeWithoutASessionThrows() throws Exception {
        SgpGroupPlay groupPlay = connect(true);
        groupPlay.pause();
        service.setSession(false);
        // resume checks the session and throws if it has ended while paused.
        assertThrows(SgpGroupPlay.SessionClosedException.class, () -> groupPlay.resume());
    }

    @Test
    public void guardedCallsNeedInitializeStartAndConnection() throws Exception {
        SgpGroupPlay groupPlay = new SgpGroupPlay(listener);
        assertEquals("Sgp is not initialized. call initialize() method.",
                assertThrows(IllegalStateException.class, () -> groupPlay.start()).getMessage());
        assertThrows(IllegalStateException.class, () -> groupPlay.hasSession());
        assertThrows(IllegalStateException.class, () -> groupPlay.runGroupPlay());
        assertThrows(IllegalStateException.class, () -> groupPlay.setParticipantInfo(true));

        host();
        new Sgp().initialize(app);
        assertEquals("SgpGroupPlay is not started. call start() method.",
                assertThrows(IllegalStateException.class, () -> groupPlay.getGroupPlayStatus()).getMessage());
        groupPlay.start();
        // Right after start the bind is not yet delivered, so guarded calls throw
        // ServiceDisconnectedException until the idle.
        assertThrows(SgpGroupPlay.ServiceDisconnectedException.class, () -> groupPlay.pause());
        idle();
        assertTrue(groupPlay.isReady());
    }

    @Test
    public void sessionClosedReachesOnlyARunningApp() throws Exception {
        connect(true);
        // Gives 0 because no running task has been set yet.
        assertEquals(0, sessionClosed());
        setTask("other.app");
        assertEquals(0, sessionClosed());
        setTask(app.getPackageName());
        assertEquals(1, sessionClosed());
    }

    @Test
    public void serviceDisconnectIsReportedAndBindsAgain() throws Exception {
        SgpGroupPlay groupPlay = connect(false);
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        connection.onServiceDisconnected(new ComponentName(GP, "com.samsung.groupcast.service.GroupPlayState"));
        assertEquals(1, disconnected);
        // Between the disconnect and the rebind, guarded calls throw.
        assertThrows(SgpGroupPlay.ServiceDisconnectedException.class, () -> groupPlay.hasSession());
        idle();
        assertEquals(2, connected);
        assertFalse(groupPlay.hasSession());

        // A null component is also taken as a disconnect, and stop still unbinds exactly once and
        // resets the state.
        connection.onServiceDisconnected(null);
        groupPlay.stop();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertEquals(SgpGroupPlay.SDKState.NOT_INITIALIZED, SgpGroupPlay.state);
    }
}
