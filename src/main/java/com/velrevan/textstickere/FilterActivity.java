/*
 * Shows the filter layout; this activity sets up no state, listeners or data.
 */
package com.velrevan.textstickere;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class FilterActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
    }
}
