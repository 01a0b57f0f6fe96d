/*
 * Robolectric tests of the splash screen. Each test launches it through the manifest's launcher
 * intent and then plays the phone's part. It grants permissions on the shadow application, feeds
 * the prompt's answer back through receiveResult, and moves the paused main looper's clock to
 * reach the delayed start of MainActivity. The order matters: answer must follow launch, and wait
 * must follow answer. The delay runs from the answer, and granting and the reported results must
 * agree. Device data read by the splash ends up in the static Constants.UUID and
 * Constants.MY_PHONE.
 */
package com.ok.agricultureproduct;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Window;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

/** The splash, its permission prompt and the start of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;
    /**
     * The exact names, in this order, that the first prompt is expected to list when nothing was
     * granted before launch; assertArrayEquals fails on any reordering.
     */
    private static final String[] SDK33_LIST = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_PHONE_NUMBERS,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.CAMERA,
            Manifest.permission.POST_NOTIFICATIONS
    };

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Fails early if the manifest's launcher is no longer IntroActivity; setup runs create, start
     * and resume, so the prompt is already open on return.
     */
    private IntroActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(IntroActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
    }

    /** Answers the open prompt as the permission controller does and returns what it asked for. */
    private String[] answer(IntroActivity intro, int... results) {
        Intent asked = shadowOf(intro).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
        // The prompt is started for a result with request code 1023, the code whose denied answers
        // permissionResult rejects in permissionRules.
        assertEquals(1023, shadowOf(intro).getNextStartedActivityForResult().requestCode);
        String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // results is indexed like names and needs at least names.length entries; only GRANTED
        // entries are granted, so checkSelfPermission later agrees with the reported results.
        for (int i = 0; i < names.length; i++) {
            if (results[i] == GRANTED) shadowOf(app).grantPermissions(names[i]);
        }
        // The result intent carries names and results as the permission controller's does, so the
        // activity receives them as a permission answer.
        shadowOf(intro).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        return names;
    }

    /**
     * Advances the main looper's clock by millis, running every Handler post due by then; the
     * splash timing is checked to the millisecond with it.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void grantedPromptOpensMainWithDeviceInfoAfterSplash() {
        // Seeds the ANDROID_ID and line number that the splash copies into Constants.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("01055501234");

        IntroActivity intro = launch();
        assertTrue(intro.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertArrayEquals(SDK33_LIST, answer(intro, GRANTED, GRANTED, GRANTED, GRANTED, GRANTED));
        // At 499 ms after the answer nothing has started; one more millisecond releases the start,
        // so the delay is exactly 500 ms.
        wait(499);
        assertNull(shadowOf(intro).getNextStartedActivity());
        wait(1);

        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
        // The splash leaves with the platform fade_in as its enter animation.
        assertEquals(android.R.anim.fade_in, shadowOf(intro).getPendingTransitionEnterAnimationResourceId());
        assertEquals("device-7", Constants.UUID);
        assertEquals("01055501234", Constants.MY_PHONE);
    }

    @Test
    public void denialAsksAgainForTheMissingWhileThePromptCanShow() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        IntroActivity intro = launch();
        String[] missing = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS};
        ShadowPackageManager packages = shadowOf(app.getPackageManager());

        // With the rationale flag on, Android could still show the prompt, so a denial leads to a
        // second prompt. That prompt lists the same four missing names and leaves out CAMERA,
        // which was granted before launch.
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        assertArrayEquals(missing, answer(intro, GRANTED, GRANTED, GRANTED, DENIED));
        wait(500);
        // Denied again, Android shows the prompt no more: the splash closes instead of asking forever.
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, false);
        assertArrayEquals(missing, answer(intro, GRANTED, GRANTED, GRANTED, DENIED));
        wait(500);
        // After the final denial no MainActivity is started and the splash only finishes.
        assertNull(shadowOf(intro).getNextStartedActivity());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void backDuringSplashStartsNothing() {
        shadowOf(app).grantPermissions(SDK33_LIST);
        IntroActivity intro = launch();
        // With everything granted before launch no prompt opens, and the start is still pending
        // behind the 500 ms delay.
        assertNull(shadowOf(intro).getNextStartedActivity());

        // Pressing back while the delayed start is pending cancels it, so nothing starts even
        // after the full 500 ms.
        intro.onBackPressed();
        wait(500);
        assertNull(shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void permissionRules() {
        shadowOf(app).grantPermissions(SDK33_LIST);
        IntroActivity intro = launch();
        PermissionSupport support = new PermissionSupport(intro, intro);
        // For request code 1023 any DENIED entry gives false and all GRANTED gives true; any other
        // code gives true regardless of results, and empty arrays give true.
        assertFalse(support.permissionResult(1023, new String[2], new int[]{GRANTED, DENIED}));
        assertTrue(support.permissionResult(1023, new String[2], new int[]{GRANTED, GRANTED}));
        assertTrue(support.permissionResult(7, new String[2], new int[]{GRANTED, DENIED}));
        assertTrue(support.permissionResult(1023, new String[0], new int[0]));

        // Below SDK 33 the storage permissions are checked instead of READ_MEDIA_IMAGES.
        assertTrue(support.checkPermission());
        // Gives false here even though every SDK33_LIST entry was granted.
        assertFalse(support.checkPermission13());
        // The request lists exactly the two storage permissions, write before read.
        support.requestPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(intro).getNextStartedActivity().getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
    }
}
