/*
 * Shows the fixed help layout and nothing else; it keeps no state and handles no input.
 */
package com.norrarel.pro.clonappmessenger;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.clonappz.pro.clonappmessenger.R;

/** How to use the tiles, opened by the action bar's help icon. */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
