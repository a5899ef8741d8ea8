/*
 * Counts and sizes the files in a fixed download folder, and deletes them all when Clean is
 * tapped. savedFiles is the shared listing that GalleryActivity also reads. showSummary lists the
 * folder again on each call, so the text always reflects a fresh read, both at start and after
 * each clean.
 */
package com.norrarel.pro.clonappmessenger.cleaner;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.clonappz.pro.clonappmessenger.R;

import java.io.File;
import java.util.Arrays;

/** Shows how many downloads are saved and their size, and deletes them on Clean. */
public class MainActivity extends AppCompatActivity {

    private TextView summary;

    /** The files BlobDownloadBridge saved, by name; none when the folder is not there yet. */
    static File[] savedFiles() {
        // listFiles gives null when the folder is missing or unreadable. The filter keeps regular
        // files only, so subfolders are never counted or deleted.
        File[] files = new File("/storage/emulated/0/WHATSWEB/").listFiles(File::isFile);
        if (files == null) {
            return new File[0];
        }
        // Sorting by path puts files in name order, a_.jpeg before b_.mp4, which gives the gallery
        // stable positions.
        Arrays.sort(files);
        return files;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleaner);
        summary = findViewById(R.id.summary);
        showSummary();
        findViewById(R.id.clean).setOnClickListener(v -> {
            File[] files = savedFiles();
            if (files.length == 0) {
                Toast.makeText(this, "Nothing to clean", Toast.LENGTH_SHORT).show();
                return;
            }
            for (File f : files) {
                // The result of delete is not checked; the summary that follows reads the folder
                // again, so any file still there stays counted.
                f.delete();
            }
            showSummary();
        });
    }

    private void showSummary() {
        File[] files = savedFiles();
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        // For example, files of 100 and 23 bytes show "2 saved files, 123 bytes", and an empty or
        // missing folder shows "0 saved files, 0 bytes".
        summary.setText(files.length + " saved files, " + size + " bytes");
    }
}
