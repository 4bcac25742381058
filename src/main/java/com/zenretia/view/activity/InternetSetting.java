/*
 * Shows a radio group for the network-use preference and keeps the choice in shared preferences
 * under AppConstant.INTERNET_DATA. The saved value is restored into the buttons first. Only after
 * that is the change listener attached, and it stores each later selection as the checked button's
 * visible label.
 */
package com.zenretia.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.copilot.analytics.predifined.ScreenLoadAnalyticsEvent;
import com.copilot.core.Copilot;
import com.zenretia.R;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.util.AppConstant;

public class InternetSetting extends BaseActivity implements View.OnClickListener
{

    private RadioGroup radioGroup;
    private RadioButton btnWifi, btnWifiCellular;
   private LinearLayout linearLayoutBack;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internate_setting);
        Copilot.getInstance().Report.logEvent(new ScreenLoadAnalyticsEvent("internet_setting"));
        initializeView();
    }

    private void initializeView()
    {
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        btnWifi = (RadioButton) findViewById(R.id.btn_wifi);
        btnWifiCellular = (RadioButton) findViewById(R.id.btn_cellular_wifi);
        linearLayoutBack =findViewById(R.id.linearLayoutBack);
        linearLayoutBack.setOnClickListener(this);

        // The saved choice is restored before the listener is attached, so setting the check does
        // not write the preference back.
        setDefaultCheck();

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i)
            {
                RadioButton btn = (RadioButton) radioGroup.findViewById(i);
                // The id is -1 when the selection is cleared. The null check also covers an id not
                // found in the group.
                if (btn != null && i > -1)
                {
                    // The button's displayed text itself is stored, so setDefaultCheck must
                    // compare against the same literal labels. If the label text changes, the
                    // saved choice is no longer restored.
                    SharePreference.putdata(InternetSetting.this, AppConstant.INTERNET_DATA, String.valueOf(btn.getText()));
                }
            }
        });
    }

    //Internet Setting
    private void setDefaultCheck()
    {
        // Any stored value other than the two labels leaves both buttons unchecked.
        String Data = SharePreference.getdata(this, AppConstant.INTERNET_DATA);
        if (Data.equals("Wifi Only"))
        {
            btnWifi.setChecked(true);
        } else if (Data.equals("Wifi + Cellular"))
        {
            btnWifiCellular.setChecked(true);
        }
    }

    @Override
    public void onClick(View view)
    {
        // Only the back arrow is handled, and it just finishes this screen.
        switch (view.getId())
        {
            case R.id.linearLayoutBack:
                finish();
                break;
        }

    }
}
