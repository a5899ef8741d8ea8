/*
 * Reads a phone number and a message from two fields and, when the send button is tapped, opens a
 * wa.me chat link for that number with the message prefilled in whatever app handles the link.
 */
package com.norrarel.pro.clonappmessenger;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.clonappz.pro.clonappmessenger.R;

/** Opens a chat with a typed number through the click-to-chat link, without saving a contact. */
public class DirectA extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct);
        EditText number = findViewById(R.id.number);
        EditText message = findViewById(R.id.message);
        findViewById(R.id.send).setOnClickListener(v -> {
            // The link takes the digits of the number, country code first, with no plus or spaces.
            String digits = number.getText().toString().replaceAll("\\D", "");
            // Input with no digits at all, such as only a plus sign or spaces, also ends here, so
            // no link is ever built without a number.
            if (digits.isEmpty()) {
                Toast.makeText(this, "Enter a number with its country code", Toast.LENGTH_SHORT).show();
                return;
            }
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + digits
                    + "?text=" + Uri.encode(message.getText().toString()))));
        });
    }
}
