/*
 * Lists the names of the files that MainActivity.savedFiles returns, in its sorted order. A tap
 * opens the file at that position through a FileProvider content URI, with the viewer that the
 * system chooses for its MIME type.
 */
package com.norrarel.pro.clonappmessenger.cleaner;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.clonappz.pro.clonappmessenger.R;

import java.io.File;

/** Lists the saved downloads and opens one on tap, as the download notification does. */
public class GalleryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // The listing is read once. The list does not refresh while the screen is open, and a
        // tapped position indexes straight into this same array.
        File[] files = MainActivity.savedFiles();
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName();
        }
        ListView list = findViewById(R.id.list);
        // When there are no files the adapter is empty, so the empty view shows instead of the
        // list.
        list.setEmptyView(findViewById(R.id.empty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            File f = files[position];
            // Takes the text after the last dot, so b_.mp4 gives mp4 and then video/mp4. A name
            // with no dot makes lastIndexOf return -1, so the whole name is looked up.
            String extension = f.getName().substring(f.getName().lastIndexOf('.') + 1);
            Intent open = new Intent(Intent.ACTION_VIEW);
            open.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", f),
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
            // Without this flag the opened app gets no read access to the content URI.
            open.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(open);
        });
    }
}
