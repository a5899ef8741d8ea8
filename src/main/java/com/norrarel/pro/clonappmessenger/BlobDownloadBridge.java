/*
 * Saves files that a web page hands over as base64 data URLs and tells the user when each one is
 * saved. buildBlobFetchScript produces a javascript: URL; when a WebView runs it, the page fetches
 * a blob: URL, reads it with FileReader, and passes the resulting data URL to
 * getBase64FromBlobData through an injected object named JAVASCRIPT. getBase64FromBlobData picks a
 * file name and extension from the MIME type in that string. convertBase64StringToFileAndStoreIt
 * then decodes the payload, writes it under a fixed folder, asks the media scanner to index it,
 * posts a notification and shows a toast.
 */
package com.norrarel.pro.clonappmessenger;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

public class BlobDownloadBridge
{
     /**
      * Used for the FileProvider lookup, the broadcast, the notification service and the toast, so
      * it must stay valid for as long as the page can call the bridge.
      */
     private Context context;
    public BlobDownloadBridge(Context c)
    {
        this.context = c;

    }

    /**
     * Entry point for page script. The argument is the FileReader result, shaped
     * "data:<mime>;base64,<payload>". The three checks are separate ifs, not else-ifs, so a string
     * that matches none is only logged, and one that matches several is saved once for each match.
     */
    @JavascriptInterface
    public void getBase64FromBlobData(String base64Data) throws IOException
    {
        Log.d("tagtag", base64Data);
        if (base64Data.contains("image/jpeg"))
        {
            String timeNow = DateFormat.getDateTimeInstance().format(new Date());
            // The ^-anchored pattern removes the prefix only when it matches exactly. Any other
            // prefix, such as one that carries extra MIME parameters, stays in the string that is
            // handed to Base64.decode.
            convertBase64StringToFileAndStoreIt(base64Data.replaceFirst("^data:image/jpeg;base64,", ""), "/storage/emulated/0/WHATSWEB/", "Whatswebimage_" + timeNow + "_.jpeg", "jpeg", "Image File");
        }
        if (base64Data.contains("video/mp4"))
        {
            String timeNow = DateFormat.getDateTimeInstance().format(new Date());
            convertBase64StringToFileAndStoreIt(base64Data.replaceFirst("^data:video/mp4;base64,", ""), "/storage/emulated/0/WHATSWEB/", "Whatswebvideo_" + timeNow + "_.mp4", "mp4", "Video File");
        }
        if (base64Data.contains("audio/ogg"))
        {
            String timeNow = DateFormat.getDateTimeInstance().format(new Date());
            convertBase64StringToFileAndStoreIt(base64Data.replaceFirst("^data:audio/ogg;base64,", ""), "/storage/emulated/0/WHATSWEB/", "Whatswebvoicemessage_" + timeNow + "_.ogg", "ogg", "Audio File");
        }
    }

    private void convertBase64StringToFileAndStoreIt(String base64, String dir, String filename, String extension, String fileType) throws IOException
    {
        // dir already ends in a slash, and File collapses the doubled separator. A date format
        // with slashes must not turn the name into subfolders.
        File f = new File(dir + "/" + filename.replace('/', '-'));
        // mkdirs creates every missing folder in the path, so the first save also creates the
        // folder itself.
        if (!f.getParentFile().exists())
        {
            f.getParentFile().mkdirs();
        }
        // Convert it from base64 to a image file
        byte[] fileAsBytes = Base64.decode(base64, Base64.DEFAULT);


        // Passing false truncates an existing file. The timestamp only has second resolution, so
        // two saves of the same type within one second get the same name, and the later save
        // replaces the earlier one. The try-with-resources block closes the stream even if write
        // throws, and the IOException propagates to the bridge caller.
        try (FileOutputStream os = new FileOutputStream(f, false))
        {
            os.write(fileAsBytes);
            os.flush();
        }
        if (f.exists())
        {


            Intent browserIntent = new Intent();
            browserIntent.setAction(Intent.ACTION_VIEW);
            // The authority is the package name plus ".provider", which must match a provider
            // declared in the manifest. The content URI and FLAG_GRANT_READ_URI_PERMISSION let the
            // viewing app open the file.
            Uri local = androidx.core.content.FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", f);
            browserIntent.setDataAndType(local, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
            browserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            PendingIntent p = PendingIntent.getActivity(context, 1, browserIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Let the media scanner pick up the new file
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The scanner broadcast gets a plain file: URI, whereas the viewer intent above gets
            // the content URI.
            Uri fileUri = Uri.fromFile(f);
            mediaScanIntent.setData(fileUri);
            context.sendBroadcast(mediaScanIntent);

            // From API 26, a notification needs a channel. Calling createNotificationChannel again
            // with the same ID on each save does not create a duplicate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                String CHANNEL_ID = "MYCHANNEL";
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "name", NotificationManager.IMPORTANCE_LOW);

                Notification notification = new Notification.Builder(context, CHANNEL_ID).setContentText(fileType + ""+" download finished").setContentTitle("WHATSWEB Download manager").setContentIntent(p).setChannelId(CHANNEL_ID).setSmallIcon(android.R.drawable.sym_action_chat).build();
                if ((notificationManager != null))
                {
                    notificationManager.createNotificationChannel(notificationChannel);
                    // Notification ID 1 is reused, so each finished save replaces the previous
                    // notification instead of stacking.
                    notificationManager.notify(1, notification);
                }
            } else
            {
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "MYCHANNEL");
                notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
                notificationBuilder.setWhen(System.currentTimeMillis());
                notificationBuilder.setSmallIcon(android.R.drawable.sym_action_chat);
                notificationBuilder.setContentText(fileType + ""+" download finished");
                notificationBuilder.setContentTitle("WHATSWEB Download manager");

                if ((notificationManager != null))
                {
                    // Below API 26 the notification has no content intent, so tapping it opens
                    // nothing. It is cancelled after 1000 ms, and p goes unused on this path.
                    notificationManager.notify(1, notificationBuilder.build());
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {

                                notificationManager.cancel(1);


                        }
                    }, 1000);


                }
            }

            Toast.makeText(context, "Download finished", Toast.LENGTH_SHORT).show();

        }

    }


    // Initiate the function to convert the Blob content to base64 string.
    public static String buildBlobFetchScript(String blobFileUrl)
    {
        // Only strings that start with "blob" get the fetch script. Anything else gets a script
        // that only logs to the console.
        if (blobFileUrl.startsWith("blob"))
        {
            // The URL is embedded inside a single-quoted JS literal, so it passes through
            // escapeJsString first. The response is read as a blob, and readAsDataURL produces the
            // "data:<mime>;base64," string that getBase64FromBlobData expects.
            return "javascript: " +
                    "var xhr = new XMLHttpRequest();" +
                    "xhr.open('GET', '" + escapeJsString(blobFileUrl) + "', true);" +
                    "xhr.setRequestHeader('Content-type','application/pdf');" +
                    "xhr.responseType = 'blob';" +
                    "xhr.onload = function(e) {" +
                    "    if (this.status == 200) {" +
                    "        var blobPdf = this.response;" +
                    "        var reader = new FileReader();" +
                    "        reader.readAsDataURL(blobPdf);" +
                    "        reader.onloadend = function() {" +
                    "            base64data = reader.result;" +
                    "            JAVASCRIPT.getBase64FromBlobData(base64data);" +
                    "        }" +
                    "    }" +
                    "};" +
                    "xhr.send();";
        } else
        {
            return "javascript: console.log('It is not a Blob URL');";
        }
    }

    private static String escapeJsString(String s)
    {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            // This covers control characters below 0x20, backslash, both quote kinds, angle
            // brackets and U+2028/U+2029, which older JavaScript treats as line breaks inside
            // literals. '%' is included so that percent-decoding of a javascript: URL can't
            // rebuild a quote from a sequence such as %27.
            if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>' || c == 0x2028 || c == 0x2029)
            {
                sb.append(String.format("\\u%04x", (int) c));
            } else
            {
                sb.append(c);
            }
        }
        return sb.toString();
    }

}
