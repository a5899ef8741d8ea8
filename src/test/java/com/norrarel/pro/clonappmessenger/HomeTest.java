/*
 * Robolectric tests of the home screen, myMainActivity, each started through the package's launch
 * intent so the manifest entry is checked too. Every test drives the screen by clicking views,
 * then reads back what Robolectric's shadows recorded: the next started intent, the last
 * permission request, the latest dialog or toast, shared preferences and log lines. ScreensTest
 * reuses start and click to reach every tile screen. Granted permissions live on the application's
 * shadow, so a grant changes what later starts and clicks in the same test do.
 */
package com.norrarel.pro.clonappmessenger;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.clonappz.pro.clonappmessenger.R;
import com.norrarel.pro.clonappmessenger.cleaner.GalleryActivity;
import com.norrarel.pro.clonappmessenger.cleaner.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The same Application that the activities use, so preferences and grants set through it are
     * the ones they see.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the home screen from the manifest's launch intent, as Android does. */
    static <T extends myMainActivity> T start(Class<T> type) {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails before anything is built if the manifest launches some other activity.
        assertEquals(myMainActivity.class.getName(), launch.getComponent().getClassName());
        // The built class is the one passed in, such as Probe, even though the intent names
        // myMainActivity. setup runs create, start, postCreate, resume and visible, so the startup
        // dialog, banner and permission request already exist when it returns.
        return Robolectric.buildActivity(type, launch).setup().get();
    }

    /** Clicks a view of the activity and returns the intent that the click started. */
    static Intent click(myMainActivity home, View view) {
        view.performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each click reads
        // only its own intent, or null when it started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void startShowsActionBarBannerAndRequestsAllPermissionsUntilGranted() {
        myMainActivity home = start(myMainActivity.class);
        assertNotNull(home.getSupportActionBar().getCustomView().findViewById(R.id.imageView2));
        LinearLayout banner = home.findViewById(R.id.native_ad_banner_container);
        // One child: the view that the banner ad placed in the container.
        assertEquals(1, banner.getChildCount());
        PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // 666 is the code of the request made at startup; the last test checks how its denials are
        // handled.
        assertEquals(666, request.requestCode);
        assertEquals(Arrays.asList(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO, CAMERA,
                MODIFY_AUDIO_SETTINGS), Arrays.asList(request.requestedPermissions));

        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO, CAMERA);
        // After four of the five permissions are granted, a second start requests nothing, so the
        // startup request depends only on those four being missing.
        assertNull(shadowOf(start(myMainActivity.class)).getLastRequestedPermission());
    }

    @Test
    public void startupDialogRateSavesBoxAndOpensListingOkSavesAndCloses() {
        myMainActivity home = start(myMainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // exitCheckBox is the box shown in the dialog; the buttons read its state when clicked.
        home.exitCheckBox.setChecked(true);
        Intent store = click(home, dialog.findViewById(R.id.button7));
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.pure.gbchatmessengeroffline"), store.getData());
        // Both buttons store the box under the key EXIT in MyPrefsFile1: "checked" when ticked,
        // "NOT checked" otherwise.
        assertEquals("checked", app.getSharedPreferences("MyPrefsFile1", 0).getString("EXIT", null));
        // Unlike button9, button7 leaves the dialog open after opening the store page.
        assertTrue(dialog.isShowing());

        home.exitCheckBox.setChecked(false);
        dialog.findViewById(R.id.button9).performClick();
        assertEquals("NOT checked", app.getSharedPreferences("MyPrefsFile1", 0).getString("EXIT", null));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dialogIsSkippedOnceCheckedYetAdsTileShowsItWithoutTheBox() {
        // commit writes at once, so the value is stored before onCreate reads it.
        app.getSharedPreferences("MyPrefsFile1", 0).edit().putString("EXIT", "checked").commit();
        myMainActivity home = start(myMainActivity.class);
        // Robolectric clears the latest dialog between tests, so null here means this start showed
        // none.
        assertNull(ShadowDialog.getLatestDialog());
        home.findViewById(R.id.ads).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.checkBox2).getVisibility());
    }

    @Test
    public void actionBarIconsOpenInfoAndHelp() {
        myMainActivity home = start(myMainActivity.class);
        View bar = home.getSupportActionBar().getCustomView();
        Intent info = click(home, bar.findViewById(R.id.imageView));
        assertEquals(info_Activity.class.getName(), info.getComponent().getClassName());
        // Building each target checks that its screen sets up from the very intent the icon
        // produced.
        Robolectric.buildActivity(info_Activity.class, info).setup();
        Intent help = click(home, bar.findViewById(R.id.imageView2));
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        Robolectric.buildActivity(HelpActivity.class, help).setup();
    }

    @Test
    public void cloneOpensWebToastsAndShowsInterstitial() {
        myMainActivity home = start(myMainActivity.class);
        Intent web = click(home, home.findViewById(R.id.cloneB));
        assertEquals(Whatsweb.class.getName(), web.getComponent().getClassName());
        assertEquals("Ad may be displayed now", ShadowToast.getTextOfLatestToast());
        shadowOf(home.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.equals("Interstitial ad displayed.")));
    }

    @Test
    public void storageTilesRequestStorageWithoutItAndOpenTheirScreensWithIt() {
        myMainActivity home = null;
        for (int tile : new int[] {R.id.rCleaner, R.id.rHelp}) {
            // A fresh home for each tile, so the last request read below comes only from that
            // tile's click.
            home = start(myMainActivity.class);
            home.findViewById(tile).performClick();
            PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
            // 6666 is the code of the storage-only request that these two tiles make.
            assertEquals(6666, request.requestCode);
            assertEquals(Arrays.asList(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        }
        // Grants apply to the existing activity as well, so the same home now starts the screens
        // instead of asking.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        assertEquals(MainActivity.class.getName(), click(home, home.findViewById(R.id.rCleaner)).getComponent().getClassName());
        assertEquals(GalleryActivity.class.getName(), click(home, home.findViewById(R.id.rHelp)).getComponent().getClassName());
    }

    @Test
    public void rateOpensMarketAndFallsBackToWebListingWithoutStoreApp() {
        myMainActivity home = start(myMainActivity.class);
        Intent market = click(home, home.findViewById(R.id.rRate));
        assertEquals(Uri.parse("market://details?id=com.clonappz.pro.clonappmessenger"), market.getData());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.clonappz.pro.clonappmessenger"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(app).checkActivities(true);
        assertEquals(web.getData(), click(home, home.findViewById(R.id.rRate)).getData());
    }

    @Test
    public void shareOpensChooserWithTheMessage() {
        myMainActivity home = start(myMainActivity.class);
        Intent chooser = click(home, home.findViewById(R.id.rShare));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Open another whatsapp"));
    }

    /** Records which permissions the home screen asks a rationale for. */
    public static class Probe extends myMainActivity {
        /**
         * Permissions in the order they reached shouldShowRequestPermissionRationale.
         */
        final List<String> rationale = new ArrayList<>();

        @Override
        public boolean shouldShowRequestPermissionRationale(String permission) {
            rationale.add(permission);
            // Returning false means no rationale is asked for here; the probe only records which
            // permissions reached the check.
            return false;
        }
    }

    @Test
    public void deniedPermissionsOfEitherRequestGoThroughRationale() {
        Probe home = start(Probe.class);
        // Codes 666 and 6666 each pass only their denied entry, CAMERA and WRITE_EXTERNAL_STORAGE.
        // Code 1 is not one the screen handles, so MODIFY_AUDIO_SETTINGS never reaches the check.
        int denied = PackageManager.PERMISSION_DENIED, granted = PackageManager.PERMISSION_GRANTED;
        home.onRequestPermissionsResult(666, new String[] {CAMERA, RECORD_AUDIO}, new int[] {denied, granted});
        home.onRequestPermissionsResult(6666, new String[] {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, new int[] {granted, denied});
        home.onRequestPermissionsResult(1, new String[] {MODIFY_AUDIO_SETTINGS}, new int[] {denied});
        assertEquals(Arrays.asList(CAMERA, WRITE_EXTERNAL_STORAGE), home.rationale);
    }
}
