/*
 * When the send button is tapped, hands one invisible character to WhatsApp's share target, so the
 * user picks a chat there and sends a message that looks empty.
 */
package com.norrarel.pro.clonappmessenger;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.clonappz.pro.clonappmessenger.R;

/** Sends a message that shows as empty. */
public class SendEmptyMsg extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        findViewById(R.id.send).setOnClickListener(v -> {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            // Limiting the intent to this package skips the system chooser. When the package is
            // missing, nothing resolves and startActivity throws ActivityNotFoundException, which
            // the catch below turns into a toast.
            send.setPackage("com.whatsapp");
            // An empty text is not sent, so the message is one invisible character.
            send.putExtra(Intent.EXTRA_TEXT, "\u2063");
            try {
                startActivity(send);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
