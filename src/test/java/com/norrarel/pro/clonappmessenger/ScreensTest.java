package com.norrarel.pro.clonappmessenger;

import static android.Manifest.permission.*;
import static com.norrarel.pro.clonappmessenger.HomeTest.click;
import static com.norrarel.pro.clonappmessenger.HomeTest.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norrarel.pro.clonappmessenger.cleaner.GalleryActivity;

import com.clonappz.pro.clonappmessenger.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The screens that the home tiles open, each started from its tile's intent. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static final File SAVED = new File("/storage/emulated/0/WHATSWEB");
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void pointStorageAtTheDevicePath() {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/storage/emulated/0"));
    }

    @After
    public void deleteSavedFiles() {
        File[] files = SAVED.listFiles();
        for (File f : files == null ? new File[0] : files) {
            f.delete();
        }
        SAVED.delete();
    }

    private <T extends Activity> T open(int tile, Class<T> type) {
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA, RECORD_AUDIO);
        myMainActivity home = start(myMainActivity.class);
        return Robolectric.buildActivity(type, click(home, home.findViewById(tile))).setup().get();
    }

    private File save(String name, int size) throws Exception {
        SAVED.mkdirs();
        return Files.write(new File(SAVED, name).toPath(), new byte[size]).toFile();
    }

    private Intent lastNotificationIntent() {
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("WHATSWEB Download manager", n.extras.getString(Notification.EXTRA_TITLE));
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void webScreenRegistersBridgeAndBlobDownloadEndsInSavedFileNotificationAndToast() throws Exception {
        WebView web = open(R.id.cloneB, Whatsweb.class).findViewById(R.id.webView);
        assertEquals("https://web.whatsapp.com/", shadowOf(web).getLastLoadedUrl());
        BlobDownloadBridge bridge = (BlobDownloadBridge) shadowOf(web).getJavascriptInterface("JAVASCRIPT");
        String blob = "blob:https://web.whatsapp.com/1234";
        shadowOf(web).getDownloadListener().onDownloadStart(blob, "", "", "image/jpeg", 3);
        assertEquals(BlobDownloadBridge.buildBlobFetchScript(blob), shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("JAVASCRIPT.getBase64FromBlobData"));

        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 7};
        bridge.getBase64FromBlobData("data:image/jpeg;base64," + Base64.encodeToString(jpeg, Base64.NO_WRAP));
        File saved = SAVED.listFiles()[0];
        assertTrue(saved.getName().startsWith("Whatswebimage_") && saved.getName().endsWith("_.jpeg"));
        assertArrayEquals(jpeg, Files.readAllBytes(saved.toPath()));
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
        Intent view = lastNotificationIntent();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("image/jpeg", view.getType());
        assertEquals("Download finished", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bridgeSavesEachKnownTypeUnderItsOwnNameAndNothingElse() throws Exception {
        BlobDownloadBridge bridge = new BlobDownloadBridge(app);
        bridge.getBase64FromBlobData("data:application/pdf;base64,AAAA");
        assertNull(SAVED.listFiles());
        bridge.getBase64FromBlobData("data:video/mp4;base64,AAAA");
        assertEquals("video/mp4", lastNotificationIntent().getType());
        bridge.getBase64FromBlobData("data:audio/ogg;base64,AAAA");
        assertEquals("audio/ogg", lastNotificationIntent().getType());
        String names = String.join(" ", SAVED.list());
        assertTrue(names, names.matches("(Whatswebvideo_.*_\\.mp4 Whatswebvoicemessage_.*_\\.ogg|Whatswebvoicemessage_.*_\\.ogg Whatswebvideo_.*_\\.mp4)"));

        assertEquals("javascript: console.log('It is not a Blob URL');", BlobDownloadBridge.buildBlobFetchScript("https://x/a.jpg"));
        assertTrue(BlobDownloadBridge.buildBlobFetchScript("blob:x'y").contains("'blob:x\\u0027y'"));
    }

    @Test
    public void galleryListsSavedFilesAndOpensTheTappedOne() throws Exception {
        save("a_.jpeg", 1);
        save("b_.mp4", 2);
        GalleryActivity gallery = open(R.id.rHelp, GalleryActivity.class);
        ListView list = gallery.findViewById(R.id.list);
        assertEquals("b_.mp4", list.getAdapter().getItem(1));
        assertEquals(View.GONE, gallery.findViewById(R.id.empty).getVisibility());
        list.performItemClick(null, 1, 1);
        Intent view = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
        assertEquals("content://com.clonappz.pro.clonappmessenger.provider/whatsweb/b_.mp4", view.getData().toString());
    }

    @Test
    public void galleryWithoutSavedFilesSaysSo() {
        GalleryActivity gallery = open(R.id.rHelp, GalleryActivity.class);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void cleanerShowsCountAndSizeAndCleansThem() throws Exception {
        save("a_.jpeg", 100);
        save("b_.ogg", 23);
        com.norrarel.pro.clonappmessenger.cleaner.MainActivity cleaner =
                open(R.id.rCleaner, com.norrarel.pro.clonappmessenger.cleaner.MainActivity.class);
        TextView summary = cleaner.findViewById(R.id.summary);
        assertEquals("2 saved files, 123 bytes", summary.getText().toString());
        cleaner.findViewById(R.id.clean).performClick();
        assertEquals(0, SAVED.list().length);
        assertEquals("0 saved files, 0 bytes", summary.getText().toString());
        cleaner.findViewById(R.id.clean).performClick();
        assertEquals("Nothing to clean", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void directOpensChatLinkForTheTypedNumberAndAsksForOneWhenEmpty() {
        DirectA direct = open(R.id.rDirect, DirectA.class);
        direct.findViewById(R.id.send).performClick();
        assertNull(shadowOf(direct).getNextStartedActivity());
        assertEquals("Enter a number with its country code", ShadowToast.getTextOfLatestToast());
        ((EditText) direct.findViewById(R.id.number)).setText("+49 151 234");
        ((EditText) direct.findViewById(R.id.message)).setText("hi there & you");
        direct.findViewById(R.id.send).performClick();
        assertEquals(Uri.parse("https://wa.me/49151234?text=hi%20there%20%26%20you"), shadowOf(direct).getNextStartedActivity().getData());
    }

    @Test
    public void emptyMessageGoesToWhatsAppOrToastsWhenItIsMissing() {
        SendEmptyMsg empty = open(R.id.rEmpty, SendEmptyMsg.class);
        empty.findViewById(R.id.send).performClick();
        Intent send = shadowOf(empty).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertFalse(send.getStringExtra(Intent.EXTRA_TEXT).isEmpty());
        shadowOf(app).checkActivities(true);
        empty.findViewById(R.id.send).performClick();
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
    }
}
