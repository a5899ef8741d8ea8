/*
 * Shows the fixed about layout; it keeps no state and handles no input.
 */
package com.norrarel.pro.clonappmessenger;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.clonappz.pro.clonappmessenger.R;

/** About screen, opened by the action bar's info icon. */
public class info_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
    }
}
