/*
 * Lists discovered Bluetooth devices in a RecyclerView and shows for each row whether the device
 * is idle, being connected (loading spinner) or connected. Row state lives in each
 * BluetoothDeviceInfo's selected and connected flags. A tap marks the row selected and passes its
 * BluetoothDevice to the FindDeviceItemClickListener. The caller then moves the row through
 * setSelected, setConnected or setDisconnected, each of which changes the flags and calls
 * notifyDataSetChanged. All three setters catch any exception, such as one from an out-of-range
 * index, and then skip the refresh.
 */
package com.zenretia.controller.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenretia.Model.BluetoothDeviceInfo;
import com.zenretia.R;
import com.zenretia.controller.util.AppUtil;

import java.util.ArrayList;

public class FindDeviceAdapter extends RecyclerView.Adapter<FindDeviceAdapter.MyViewHolder> {


    private boolean status1;
    private FindDeviceItemClickListener clickListener;
    private ArrayList<BluetoothDeviceInfo> arrayList = new ArrayList<>();
    private Context activityContext;
    private Typeface typeFaceRegular;
    /**
     * Reassigned in every view holder constructor, so all rows share the most recently loaded
     * loading animation.
     */
    private Animation loading_animation;

    public FindDeviceAdapter(Context ctx,
                             ArrayList<BluetoothDeviceInfo> deviceList,
                             FindDeviceItemClickListener itemClickListener,
                             boolean status) {
        this.activityContext = ctx;
        this.clickListener = itemClickListener;
        this.arrayList = deviceList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.find_device_item, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textViewDeviceName,textViewDeviceIdCount;
        LinearLayout linearLayoutAlbum,linearLayoutConnected,linearLayoutLoading;
        ImageView imageViewLoader;


        public MyViewHolder(View itemView) {
            super(itemView);
            textViewDeviceName = itemView.findViewById(R.id.textViewDeviceName);
            textViewDeviceIdCount = itemView.findViewById(R.id.textViewDeviceIdCount);
            linearLayoutAlbum = itemView.findViewById(R.id.linearLayoutAlbum);
            linearLayoutConnected = itemView.findViewById(R.id.linearLayoutConnected);
            linearLayoutLoading = itemView.findViewById(R.id.linearLayoutLoading);
            imageViewLoader = itemView.findViewById(R.id.imageViewLoader);
            loading_animation = AnimationUtils.loadAnimation(activityContext, R.anim.loading);
            fontStyle();
        }

        private void fontStyle() {
        }
    }



    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int i) {
        BluetoothDevice device = arrayList.get(i).getBluetoothDevice();
        viewHolder.textViewDeviceName.setText(device.getName());
        // Only a short suffix of the hardware address is shown in the row.
        String maxAddress = getEncryptedMacAddress(device.getAddress());
        viewHolder.textViewDeviceIdCount.setText(maxAddress);
        viewHolder.linearLayoutAlbum.setTag(i);
        viewHolder.linearLayoutAlbum.setOnClickListener(new ClickListener());
        // A selected row gets the highlighted background and a white name, and its spinner
        // animation starts. The inner branch then shows either the connected marker or the loading
        // layout.
        if (arrayList.get(i).isSelected()) {
            viewHolder.linearLayoutAlbum.setBackground(activityContext.getResources().getDrawable(R.drawable.drawable_album_selected));
            viewHolder.linearLayoutLoading.setVisibility(View.VISIBLE);
            viewHolder.imageViewLoader.startAnimation(loading_animation);

            viewHolder.textViewDeviceName.setTextColor(activityContext.getResources().getColor(R.color.color_white));

            if (arrayList.get(i).isConnected()) {
                viewHolder.linearLayoutConnected.setVisibility(View.VISIBLE);
                viewHolder.linearLayoutLoading.setVisibility(View.GONE);

            } else {
                viewHolder.linearLayoutLoading.setVisibility(View.VISIBLE);
                viewHolder.linearLayoutConnected.setVisibility(View.GONE);
            }

        } else {
            // Unselected rows use INVISIBLE rather than GONE, so both status layouts keep their
            // space in the row.
            viewHolder.linearLayoutAlbum.setBackground(activityContext.getResources().getDrawable(R.drawable.cards_posters_drawable));

            viewHolder.textViewDeviceName.setTextColor(activityContext.getResources().getColor(R.color.color_black));
            viewHolder.linearLayoutConnected.setVisibility(View.INVISIBLE);
            viewHolder.linearLayoutLoading.setVisibility(View.INVISIBLE);


        }

    }

    // Keeps only the last five characters of the address
    private String getEncryptedMacAddress(String macAddress) {
        StringBuilder addressBuilder = new StringBuilder();
        int i = 0;
        for (char character:macAddress.toCharArray()) {
                // For a 17-character address such as AA:BB:CC:DD:EE:FF, indices 12 to 16 pass this
                // test, giving EE:FF. A string of five or fewer characters is returned whole.
                if (i>macAddress.length()-6){
                    addressBuilder.append(character);
                }
                i++;
        }
        return addressBuilder.toString();

    }


    @Override
    public int getItemCount() {
        // Returns 0 when AppUtil.isCollectionEmpty reports the list empty, otherwise its size.
        return AppUtil.isCollectionEmpty(arrayList)? 0 : arrayList.size();
    }

    public void setSelected(int position) {
        try {
            Log.d("###", " Entered " + arrayList.size() + " " + position);
            // With two or more devices this loop makes position the only selected entry. A
            // position outside the list clears every selection.
            if (arrayList.size() > 1) {
                for (int i = 0; i < arrayList.size(); i++) {
                    BluetoothDeviceInfo bi = arrayList.get(i);

                    if (i == position) {
                        Log.d("###", " " + bi.getBluetoothDevice().getName() + " " + position + " true");

                        // Selecting resets connected to false, so the chosen row shows the loading
                        // layout until setConnected is called for it.
                        if (bi.isConnected()) {
                            bi.setConnected(false);
                        }

                        bi.setSelected(true);
                    } else {
                        bi.setSelected(false);
                    }
                }
            } else {
                // With one device or none, the item at position is selected directly. An empty
                // list, or any index other than 0, throws here and is caught below, which skips
                // notifyDataSetChanged.
                BluetoothDeviceInfo bi = arrayList.get(position);

                if (bi.isConnected()) {
                    bi.setConnected(false);
                }

                bi.setSelected(true);
            }

            notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets connected only at position and clears it elsewhere, leaving every selected flag
     * unchanged. For example, with three devices and position 1 the flags become false, true,
     * false.
     */
    public void setConnected(int position) {
        try {
            Log.d("###", " Entered " + arrayList.size() + " " + position);
            if (arrayList.size() > 1) {
                for (int i = 0; i < arrayList.size(); i++) {
                    BluetoothDeviceInfo deviceInfo = arrayList.get(i);

                    if (i == position) {
                        Log.d("###", " " + deviceInfo.getBluetoothDevice().getName() + " " + position + " true");

                        deviceInfo.setConnected(true);
                    } else {
                        deviceInfo.setConnected(false);
                    }
                }
            } else {
                arrayList.get(position).setConnected(true);
            }
            notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unlike the other two setters, this changes only the item at position. Both its connected and
     * selected flags are cleared, and other rows keep their state.
     */
    public void setDisconnected(int position) {
        try {
            Log.d("###", " Entered " + arrayList.size() + " " + position);
            if (arrayList.size() > 1) {
                for (int i = 0; i < arrayList.size(); i++) {
                    BluetoothDeviceInfo deviceInfo = arrayList.get(i);

                    if (i == position) {
                        Log.d("###", " " + deviceInfo.getBluetoothDevice().getName() + " " + position + " true");

                        deviceInfo.setConnected(false);
                        deviceInfo.setSelected(false);
                    }
                }
            } else {
                arrayList.get(position).setConnected(false);
                arrayList.get(position).setSelected(false);
            }
            notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public interface FindDeviceItemClickListener {
        public void ConnectivityDeviceInfo(BluetoothDevice device, int position);
    }

    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.linearLayoutAlbum) {
                int position = (int) view.getTag();
                // The position is read from the tag set in onBindViewHolder.
                clickListener.ConnectivityDeviceInfo(GetDeviceInfo(position), position);
            }

        }
    }

    /**
     * Marks the tapped item selected without clearing other items or refreshing the list, then
     * returns its BluetoothDevice for the listener.
     */
    private BluetoothDevice GetDeviceInfo(int position) {
        BluetoothDeviceInfo deviceInfo = arrayList.get(position);
        deviceInfo.setSelected(true);

        return deviceInfo.getBluetoothDevice();
    }
}
