/*
 * Full-screen loader that closes itself when printing starts, when a message arrives with code 0,
 * or when the Bluetooth link drops. It listens in two ways. A broadcast receiver for the
 * PRINTING_STARTED action is registered in onCreate and unregistered in onDestroy. The
 * BaseActivity.Messanger callbacks are handed to the base class on each resume.
 */
package com.zenretia.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenretia.R;
import com.zenretia.controller.util.Global;

public class PrintAlertDiaogActivity extends BaseActivity implements BaseActivity.Messanger {

    private ImageView imageViewLoader;
    private PrintingStartReceiver receiver;

    public PrintAlertDiaogActivity() {
        // Built in the constructor so the same instance is registered in onCreate and unregistered
        // in onDestroy.
        receiver = new PrintingStartReceiver();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.print_loader_layout);
        initializeViews();

        //Register receiver that closes this screen once printing starts
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PRINTING_STARTED");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes itself to the base class as the Messanger every time it returns to the
        // foreground.
        super.setPostman(this);
    }

    private void initializeViews() {
        imageViewLoader = findViewById(R.id.imageViewLoader);
    }

    @Override
    public void onStart() {
        super.onStart();
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onMessageReceived(int errorCode, byte[] message) {
        Log.d("## msg", errorCode + "");
        // Code 0 closes the loader. Code 401 keeps it open and sets Global.alertShowingErrorCode
        // to -1. Every other code is only logged.
        if (errorCode == 0) {
            finish();
        }else if (errorCode == 401) {
            Global.alertShowingErrorCode = -1;
        }

    }

    @Override
    public void onMessageBTDisconnected() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }


    public class PrintingStartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Compares against the action it was registered for, so any other action reaching this
            // receiver is ignored.
            if (intent.getAction().equals("PRINTING_STARTED")) {
                System.out.println("PRINTING STARTED");
                finish();
            }
        }
    }

}
