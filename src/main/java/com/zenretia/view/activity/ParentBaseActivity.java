package com.zenretia.view.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the simple screens (login, sign-up, legal, firmware steps) that need no printer
 * connection.
 */
public class ParentBaseActivity extends AppCompatActivity {

    /**
     * Closes the screen; the back buttons of the subclasses call it.
     */
    public void handleFinishActivity() {
        finish();
    }
}
