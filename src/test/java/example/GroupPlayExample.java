/*
 * Everything after start happens inside onConnected, which runs only when the main looper is
 * idled, so the version line prints first and the callback's lines after it. The callback goes
 * through every public SgpGroupPlay call in the order a caller needs: query, launch, announce,
 * pause, resume, stop. Afterwards the test reads back what the shadow application recorded: first
 * the broadcast intents, then the started activities.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.samsung.android.sdk.groupplay.Sgp;
import com.samsung.android.sdk.groupplay.SgpGroupPlay;
import com.samsung.groupcast.service.GroupPlayState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * The Group Play SDK example (README). First the host's part: a Samsung device with Group Play 2.1
 * installed and its state service (the stand-in) in a session. Then a caller's part, through the
 * SDK's public calls. Not a test; run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupPlayExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer("samsung");
        PackageInfo groupPlay = new PackageInfo();
        groupPlay.packageName = "com.samsung.groupcast";
        // One above 2001000, which GroupPlayTest shows is refused.
        groupPlay.versionCode = 2001001;
        groupPlay.versionName = "2.1";
        shadowOf(app.getPackageManager()).installPackage(groupPlay);
        // As on Android, unbinding doesn't report a disconnect.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        GroupPlayState service = new GroupPlayState();
        // With the session on, resume succeeds; with it off, resume would throw
        // SessionClosedException, which is caught below.
        service.setSession(true);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.samsung.groupcast.service.GroupPlayState").setPackage("com.samsung.groupcast"),
                new ComponentName("com.samsung.groupcast", "com.samsung.groupcast.service.GroupPlayState"), service);

        Sgp sgp = new Sgp();
        sgp.initialize(app);
        System.out.println("Sgp " + sgp.getVersionName() + " (" + sgp.getVersionCode() + ")");
        new SgpGroupPlay(new SgpGroupPlay.SgpConnectionStatusListener() {
            @Override
            public void onConnected(SgpGroupPlay groupPlay) {
                System.out.println("onConnected");
                System.out.println("hasSession: " + groupPlay.hasSession());
                System.out.println("getGroupPlayStatus: " + groupPlay.getGroupPlayStatus());
                // Also queues the SEND_GPSDK launch, which the loop at the end prints.
                System.out.println("runGroupPlay: " + groupPlay.runGroupPlay());
                System.out.println("setParticipantInfo(true): " + groupPlay.setParticipantInfo(true));
                groupPlay.pause();
                System.out.println("paused");
                try {
                    groupPlay.resume();
                    System.out.println("resumed");
                } catch (SgpGroupPlay.SessionClosedException e) {
                    System.out.println("resume: " + e.getMessage());
                }
                // Unbinding here does not trigger onDisconnected, because of the setting made
                // above.
                groupPlay.stop();
                System.out.println("stopped");
            }

            @Override
            public void onDisconnected() {
                System.out.println("onDisconnected");
            }

            @Override
            public void onSessionClosed() {
                System.out.println("onSessionClosed");
            }
        }).start();
        shadowOf(Looper.getMainLooper()).idle();
        // From GroupPlayTest, expect joins from start, setParticipantInfo(true) and resume, and
        // leaves from pause and stop, each naming this app.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            System.out.println("broadcast: " + intent.getAction() + " " + intent.getStringExtra("GAME NAME"));
        }
        // getNextStartedActivity removes each intent it returns, so the loop ends once none are
        // left.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;) {
            System.out.println("started: " + intent.getAction());
        }
    }
}
