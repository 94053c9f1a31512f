/*
 * Hosts the settings screen and tells its caller whether any preference changed while the screen
 * was open. onCreate places a SettingFragment in the layout. While the activity is resumed, it
 * listens to that fragment's SharedPreferences, and any change sets isChanged. Both the back
 * gesture and the action-bar up arrow finish with RESULT_OK if isChanged is set, and with
 * RESULT_CANCELED otherwise.
 */
package com.android.lunarcal;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

public class SettingActivity extends AppCompatActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    SettingFragment sfrags;
    /**
     * Only onSharedPreferenceChanged sets this, and nothing clears it, so a single change made
     * while resumed is enough for RESULT_OK.
     */
    boolean isChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_main);
        sfrags= new SettingFragment();
        // replace swaps out whatever the setting_main container holds. The sfrags reference kept
        // here is what onResume and onPause use to reach the preferences.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.setting_main,sfrags).commit();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Passing true enables the callback at once, so it takes over back handling and always
        // decides the result before finishing.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                if (!isChanged) {
                    setResult(RESULT_CANCELED);
                } else {
                    setResult(RESULT_OK);
                }

                finish();

            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Uses the same result choice as the back callback, so leaving by the up arrow or by back
        // reports the same outcome.
        if (id == android.R.id.home) {
            if (!isChanged) { //no item change
                setResult(RESULT_CANCELED);
            } else {
                setResult(RESULT_OK);
            }
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String s) {
        isChanged = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered here and removed in onPause, so only changes made while this
        // screen is in the foreground set isChanged.
        sfrags.getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        sfrags.getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }
}
