/*
 * Base layout for a cast-device picker. It holds the HpPlayController that subclasses receive
 * through setPlayController, and a DeviceAdapter that renders b_2 entries as rows. Each row shows
 * the device title, is highlighted in red when it matches the controller's current cast device,
 * and starts casting to that device when its title is tapped. Tapping elsewhere on the row stops
 * the search. getView reads playController without a null check, so the controller must be set
 * before rows are bound.
 */
package com.quavolin.dlnahpplaylib.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolin.android.client.component.adapter.BBBaseArrayAdapter;
import com.quavolin.dlnahpplaylib.R;

import java.util.List;

import lib.media.business.album.play.adapter.ItemHolder;
import app.helper.CollectionUtils;
import app.helper.ToastUtils2;
import m0.b.a.h.r.b_2;
import m0.b.a.h.r.c_2;

public abstract class HpPlayBaseDeviceController<T> extends RelativeLayout {
    public HpPlayController playController;
    public DeviceAdapter adapter;

    public HpPlayBaseDeviceController(Context context) {
        super(context);
    }

    public class DeviceAdapter extends BBBaseArrayAdapter<b_2> {
        public DeviceAdapter(Context context) {
            super(context);
        }

        @Override
        public void addItems(List list) {
            // Clearing before adding makes each update replace the list, so repeated device scans
            // never duplicate rows.
            clear();
            super.addItems(list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Object item = this.getItem(position);
            // Tablets use the full row layout, and other devices use the half-screen one. The
            // colours chosen below follow the same split.
            ItemHolder holder = ItemHolder.get(context, convertView, ToastUtils2.isTablet() ? R.layout.devices_list_item : R.layout.devices_list_item_half);
            final TextView titleView = (TextView)holder.findView(R.id.device_title);
            int padding = ToastUtils2.dpToPx(10.0F);
            // The 10dp vertical padding is reapplied on every bind, because recycled rows come
            // back with whatever padding they last had.
            titleView.setPadding(0, padding, 0, padding);
            if (item instanceof b_2) {
                b_2 currentDevice = playController.getCastDevice();
                b_2 device = (b_2)item;
                // The title comes from d() of m()'s result when that result is non-null, otherwise
                // from o(). Both pass through safeText.
                c_2 details = device.m();
                if (details != null) {
                    titleView.setText(CollectionUtils.safeText(details.d()));
                } else {
                    titleView.setText(CollectionUtils.safeText(device.o()));
                }

                // Highlight the device that is currently connected
                if (playController.isSameDevice(currentDevice, device) && currentDevice != null) {
                    titleView.setTextColor(getResources().getColor(R.color.bb_color_E42112));
                } else if (ToastUtils2.isTablet()) {
                    titleView.setTextColor(getResources().getColorStateList(R.color.hp_devices_item_text_color));
                } else {
                    titleView.setTextColor(getResources().getColorStateList(R.color.hp_devices_item_text_color_half));
                }
            }

            titleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    if (item instanceof b_2) {
                        b_2 selected = (b_2)item;
                        // The title click reads playController without a null check, unlike the
                        // row click below.
                        playController.playOnCastDevice(selected);
                    }

                }
            });
            holder.getRootView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    if (playController != null) {
                        // Tapping the row outside its title stops the search with false and does
                        // not select a device.
                        playController.stopSearch(false);
                    }

                }
            });
            return holder.getRootView();
        }
    }

    public abstract void setPlayController(HpPlayController controller);
}
