/*
 * Shows nearby Bluetooth printers and cameras as a list of rows, each with a model label, a device
 * name and a connect button. Clicking a button routes through the click listener, which either
 * reports that the device is already connected or hands its BluetoothDevice to the host's
 * callback. The host then calls setSelected, setConnected or setDisconnected to change the
 * per-item flags, and each of these redraws the whole list. The adapter and its host share the
 * same device list object, so flag changes made here are visible to the host.
 */
package com.zenretia.controller.adapter;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.copilot.analytics.predifined.TapConnectDeviceAnalyticsEvent;
import com.copilot.core.Copilot;
import com.zenretia.Model.BluetoothDeviceInfo;
import com.zenretia.R;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.controller.util.Constants;
import com.zenretia.controller.util.Global;
import com.zenretia.view.activity.FindDeviceActivity;

import java.util.ArrayList;

public class OnBoardPrinterFoundAdapter extends RecyclerView.Adapter<OnBoardPrinterFoundAdapter.MyViewHolder> {

    /**
     * The log tag is taken from the activity's class name, so this adapter's log lines appear
     * under the activity's tag.
     */
    private static final String TAG = FindDeviceActivity.class.getSimpleName();
    /**
     * Set by showAlertDialog and public so that outside code can reach the dialog that is showing.
     */
    public AlertDialog alertDialog = null;
    /**
     * Index of the row whose button was last clicked, or -1 if no button has been clicked yet; the
     * click handler uses it to clear the connected flag of the previous row.
     */
    int lastSelectedPosition = -1;
    private FindDeviceItemClickListener clickListener;
    private ArrayList<BluetoothDeviceInfo> arrayList = new ArrayList<>();
    private Context activityContext;
    private Typeface typeFaceRegular;
    private Animation loading_animation;
    private boolean status1;

    /**
     * Keeps the caller's list by reference, so later changes to the items or to the list itself
     * show up on the next bind.
     */
    public OnBoardPrinterFoundAdapter(Context context, ArrayList<BluetoothDeviceInfo> deviceInfos, FindDeviceItemClickListener findDeviceItemClickListener, boolean isDeviceConnected) {
        this.activityContext = context;
        this.clickListener = findDeviceItemClickListener;
        this.arrayList = deviceInfos;
    }

    @Override
    public OnBoardPrinterFoundAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.printer_list_adapter, parent, false);
        return new OnBoardPrinterFoundAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OnBoardPrinterFoundAdapter.MyViewHolder holder, int position) {

        // The address suffix is computed for every row but only shown when the device reports no
        // name.
        BluetoothDevice bluetoothDevice = arrayList.get(position).getBluetoothDevice();
        String stringDeviceAddress = getEncryptedMacAddress(bluetoothDevice.getAddress());
        if (!AppUtil.isStringEmpty(bluetoothDevice.getName())) {
            {
                // The plus constant is tested first, so a name containing both constants takes
                // this branch.
                if (bluetoothDevice.getName().contains(Constants.KODAK_SMILE_PLUS_PRINTER)) {
                    holder.textViewKodak.setText(Html.fromHtml(activityContext.getString(R.string.str_kodak_smile_camera)));
                    // The matched constant inside the name is replaced with a localized label, and
                    // then all parentheses are removed from the result.
                    String camera_name = bluetoothDevice.getName().replace(Constants.KODAK_SMILE_PLUS_PRINTER,activityContext.getString(R.string.str_smile_plus_camera)).replace("(","").replace(")","");
                    holder.textViewDeviceName.setText(camera_name);

                } else if (bluetoothDevice.getName().contains(Constants.KODAK_SMILE_PRINTER)) {
                    holder.textViewKodak.setText(Html.fromHtml(activityContext.getString(R.string.str_kodak_smile_printer)));
                    String camera_name = bluetoothDevice.getName().replace(Constants.KODAK_SMILE_PRINTER,activityContext.getString(R.string.str_smile_camera)).replace("(","").replace(")","");

                    holder.textViewDeviceName.setText(camera_name);

                } else {
                    holder.textViewKodak.setText(Html.fromHtml(activityContext.getString(R.string.str_kodak_smile_printer)));
                    holder.textViewDeviceName.setText(bluetoothDevice.getName());
                }
            }
        }else {

               holder.textViewKodak.setText(Html.fromHtml(activityContext.getString(R.string.str_kodak_smile_printer)));
               // For unnamed devices the name is a generic label followed by the last five address
               // characters in parentheses.
               holder.textViewDeviceName.setText(activityContext.getString(R.string.str_instant_digital_printer) + "(" + stringDeviceAddress + ")");

        }

        // The tag holds the same index that the listener captures, and the click handler reads it
        // back when it asks for the device.
        holder.printerButton.setTag(position);
        holder.printerButton.setOnClickListener(new CLickListener(position));

        // The button says connected only when the item is both selected and connected; every other
        // case shows the connect label.
        if (arrayList.get(position).isSelected()) {
            holder.textViewDeviceName.setTextColor(activityContext.getResources().getColor(R.color.color_white));
            if (arrayList.get(position).isConnected()) {
                holder.printerButton.setText(activityContext.getText(R.string.str_connected));
            } else {
                holder.printerButton.setText(activityContext.getText(R.string.str_connect));
            }
        } else {
            holder.printerButton.setText(activityContext.getText(R.string.str_connect));
            holder.textViewDeviceName.setTextColor(activityContext.getResources().getColor(R.color.color_white));
        }

    }

    // Keeps only the last five characters of the address.
    private String getEncryptedMacAddress(String macAddress)
    {
        // Characters are copied only when their index is greater than length minus six, so
        // "AA:BB:CC:DD:EE:FF" (17 characters) keeps indices 12 to 16 and gives "EE:FF". A string
        // shorter than six characters is kept whole.
        StringBuilder stringBuilder= new StringBuilder();
        char[] array = macAddress.toCharArray();

        for(int i = 0; i < array.length; i++)
        {
            char c = array[i];
            if(i>array.length-6)
            stringBuilder.append(c);
        }
        return stringBuilder.toString();
    }
    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows.
        return AppUtil.isCollectionEmpty(arrayList) ? 0 : arrayList.size();
    }

    /**
     * Holds the views of one row and sets their fonts once, when the holder is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textViewDeviceName,textViewKodak;
        Button printerButton;

        public MyViewHolder(View v) {
            super(v);
            textViewDeviceName = (TextView) v.findViewById(R.id.textViewDeviceName);
            textViewKodak= (TextView) v.findViewById(R.id.textViewKodak);
            printerButton = (Button) v.findViewById(R.id.printerButton);

            // Reloads the loading animation into the adapter-wide field each time a holder is
            // built, so the field holds the animation from the most recent holder.
            loading_animation = AnimationUtils.loadAnimation(activityContext, R.anim.loading);


            fontStyle();



        }

        private void fontStyle() {
            // The three fonts are read from the app's assets for every holder created, not once
            // per adapter.
            Typeface myTypefaceKodakSemibold = Typeface.createFromAsset(activityContext.getAssets(), "fonts/Graphik-Semibold.otf");
            Typeface myTypefaceRobotoBold = Typeface.createFromAsset(activityContext.getAssets(), "fonts/Roboto-Bold.ttf");
            Typeface myTypefaceRobotoRegular = Typeface.createFromAsset(activityContext.getAssets(), "fonts/Roboto-Regular.ttf");

            textViewKodak.setTypeface((myTypefaceKodakSemibold));
            textViewDeviceName.setTypeface((myTypefaceRobotoRegular));
            printerButton.setTypeface((myTypefaceRobotoBold));


        }
    }

    /**
     * Captures the row index at bind time; a new listener replaces the old one each time a row is
     * rebound.
     */
    private class CLickListener implements View.OnClickListener {

        int position;

        public CLickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {

            if (view.getId() == R.id.printerButton) {

                Log.e(TAG, "onClick: Clicked Position = " + position);

                Log.e(TAG, "OnClick of Device: ConnectivityDeviceInfo: Global.printerStatus = " + Global.printerStatus);
                // The analytics event is logged on every button tap, before the code checks
                // whether the device is already connected.
                Copilot.getInstance().Report.logEvent(new TapConnectDeviceAnalyticsEvent());

                try {
                    Log.e(TAG, "onClick: lastSelectedPosition = " + lastSelectedPosition + " position = " + position);
                    // Clicking a different row clears the connected flag of the previous row and
                    // tells the activity about it. The cast assumes the context is that activity;
                    // if it is not, the exception is caught below.
                    if (lastSelectedPosition != -1 && position != lastSelectedPosition) {
                        arrayList.get(lastSelectedPosition).setConnected(false);
                        ((FindDeviceActivity) activityContext).updateLastSelectedPosition(lastSelectedPosition);
                    }
                    // Tapping a device that is already connected only sends
                    // notifyAlreadyConnected(true). Otherwise the item is marked selected and its
                    // device and index are passed to the host's callback.
                    if (arrayList.get(position).isConnected()) {
                        Log.e(TAG, "onClick: The selected deevice is already connected");
                        if (activityContext != null) {
                            clickListener.notifyAlreadyConnected(true);
                        }
                    } else {

                        int pos = (Integer) view.getTag();
                        clickListener.ConnectivityDeviceInfo(GetDeviceInfo(pos), pos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when an exception was caught above, so the next click compares against
                // this row.
                lastSelectedPosition = position;
            }
        }
    }

    /**
     * Builds a cancelable dialog whose OK button only dismisses it, then shows it right away.
     */
    private void showAlertDialog(String msg) {

        alertDialog = new AlertDialog.Builder(activityContext)
                .setMessage(msg)
                .setPositiveButton(activityContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .create();
        alertDialog.show();
    }

    /**
     * Makes the selection exclusive: only the given index ends up selected. An out-of-range index
     * clears every item.
     */
    public void setSelected(int position) {
        try {
            for (int i = 0; i < arrayList.size(); i++) {
                if (i == position) {
                    arrayList.get(i).setSelected(true);
                } else {
                    arrayList.get(i).setSelected(false);
                }

            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With two or more items, connection is exclusive: the given index is set and all others are
     * cleared. With one item only that item is set. On an empty list the get call throws, the
     * exception is caught, and no redraw happens.
     */
    public void setConnected(int position) {
        try {
            Log.d("###", " Entered "+arrayList.size() +" "+ position);
            if (arrayList.size() > 1) {
                for (int i = 0; i < arrayList.size(); i++) {
                    BluetoothDeviceInfo btDevice = arrayList.get(i);
                    if (i == position) {
                        Log.d("###", " "+ btDevice.getBluetoothDevice().getName()+ " " + position + " true");
                        btDevice.setConnected(true);
                    } else {
                        btDevice.setConnected(false);
                    }
                }
            } else {
                arrayList.get(position).setConnected(true);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the given item loses its connected and selected flags, and every other item keeps its
     * state.
     */
    public void setDisconnected(int position) {
        try {
            Log.d("###", " Entered "+arrayList.size() +" "+ position);
            if (arrayList.size() > 1) {
                for (int i = 0; i < arrayList.size(); i++) {
                    BluetoothDeviceInfo btDevice = arrayList.get(i);
                    if (i == position) {
                        Log.d("###", " "+ btDevice.getBluetoothDevice().getName()+ " " + position + " true");
                        btDevice.setConnected(false);
                        btDevice.setSelected(false);
                    }
                }
            } else {
                arrayList.get(position).setConnected(false);
                arrayList.get(position).setSelected(false);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the item as selected as a side effect before returning its device, which is why the
     * host callback receives an item that is already selected.
     */
    private BluetoothDevice GetDeviceInfo(int value) {
        arrayList.get(value).setSelected(true);
        return arrayList.get(value).getBluetoothDevice();
    }

    /**
     * Implemented by the host to start a connection attempt or to react to a tap on a device that
     * is already connected.
     */
    public interface FindDeviceItemClickListener {

        void ConnectivityDeviceInfo(BluetoothDevice btDevice, int position);

        void notifyAlreadyConnected(Boolean alreadyConnected);

    }
}
