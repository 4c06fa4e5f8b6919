/*
 * Concrete device picker view. It inflates layout_hp_devices, connects the inherited DeviceAdapter
 * to its ListView, and switches between a search icon and a "searching" label. updateDevices
 * replaces the adapter's rows and, on non-tablet devices, caps the list at four rows.
 * applyDarkStyle and applyLightStyle restyle the background, header height, title alignment,
 * divider and search icon for a full-height or a wrap-content layout. Backdrop taps and
 * search-icon taps are handled by onClick, which forwards them to the play controller.
 */
package com.quavolin.dlnahpplaylib.controller;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolin.dlnahpplaylib.R;

import java.util.List;

import app.helper.CollectionUtils;
import app.helper.ToastUtils2;

public class HpPlayDeviceController<T> extends HpPlayBaseDeviceController implements View.OnClickListener {
    public RelativeLayout rootLayout;
    public ImageView searchIcon;
    public TextView searchingText;
    public TextView tipsText;
    public TextView titleText;
    public View topDivider;
    public RelativeLayout topContainer;
    public ListView deviceList;

    public HpPlayDeviceController(Context context) {
        super(context);
        // Every view field stays null until initViews runs, so it has to run here before any other
        // method is used.
        this.initViews();
    }

    public void showSearchIcon() {
        this.searchIcon.setVisibility(View.VISIBLE);
        this.searchingText.setVisibility(View.GONE);
    }

    public void showSearching() {
        this.searchIcon.setVisibility(View.GONE);
        this.searchingText.setVisibility(View.VISIBLE);
        // Unlike showSearchIcon, this also hides the tips text.
        this.tipsText.setVisibility(View.GONE);
    }

    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        inflater.inflate(R.layout.layout_hp_devices, this);
        this.topContainer = (RelativeLayout)this.findViewById(R.id.device_top_container);
        this.titleText = (TextView)this.findViewById(R.id.tv_choose_device_title);
        this.topDivider = this.findViewById(R.id.top_divider);
        this.rootLayout = (RelativeLayout)this.findViewById(R.id.hp_devices_layout_root);
        this.tipsText = (TextView)this.findViewById(R.id.hp_devices_tv_tips);
        this.searchingText = (TextView)this.findViewById(R.id.hp_devices_tv_searching);
        this.searchIcon = (ImageView)this.findViewById(R.id.hp_devices_iv_search);
        this.deviceList = (ListView)this.findViewById(R.id.hp_devices_listview);
        this.adapter = new DeviceAdapter(this.getContext());
        this.deviceList.setAdapter(this.adapter);
        // The root layout and the search icon share this one listener, and onClick tells them
        // apart by identity.
        this.rootLayout.setOnClickListener(this);
        this.searchIcon.setOnClickListener(this);
    }

    public void applySearchIconPadding() {
        int padding = ToastUtils2.dpToPx(16.0F);
        this.searchIcon.setPadding(padding, padding, padding, padding);
    }

    public void updateDevices(List devices) {
        // The tips text is hidden once devices arrive but is never shown again here when the list
        // becomes empty.
        if (!CollectionUtils.isEmpty(devices)) {
            this.tipsText.setVisibility(View.GONE);
        }

        if (this.adapter != null) {
            this.deviceList.setVisibility(View.VISIBLE);
            this.adapter.addItems(devices);
            this.adapter.notifyDataSetChanged();
            // On tablets the list height is never changed here.
            if (!ToastUtils2.isTablet()) {
                // In half-screen mode the list shows at most four rows
                if (this.adapter.getCount() > 4) {
                    // A fresh row is built with no convertView only to measure it. measure(0, 0)
                    // passes UNSPECIFIED in both dimensions, so the row reports its natural
                    // height.
                    View firstItem = this.adapter.getView(0, null, this.deviceList);
                    firstItem.measure(0, 0);
                    LayoutParams params = (LayoutParams)this.deviceList.getLayoutParams();
                    // Example: six devices and a first row measured at 48px give a list 192px
                    // high, and the other two rows scroll. The first row's height stands in for
                    // every row.
                    params.height = firstItem.getMeasuredHeight() * 4;
                    this.deviceList.setLayoutParams(params);
                } else {
                    LayoutParams params = (LayoutParams)this.deviceList.getLayoutParams();
                    // Four or fewer devices reset the list to wrap content, undoing any earlier
                    // four-row cap.
                    params.height = LayoutParams.WRAP_CONTENT;
                    this.deviceList.setLayoutParams(params);
                }
            }
        }

    }

    public void applyDarkStyle() {
        this.rootLayout.setBackgroundColor(this.getResources().getColor(R.color.bb_color_BF000000));
        this.topContainer.getLayoutParams().height = ToastUtils2.dpToPx(57.0F);
        LayoutParams titleParams = (LayoutParams)this.titleText.getLayoutParams();
        // Rule 14 is RelativeLayout.CENTER_HORIZONTAL, which centres the title, and leftMargin is
        // reset to 0 to match.
        titleParams.addRule(14);
        titleParams.leftMargin = 0;
        // Translucent white divider over the dark background.
        this.topDivider.setBackgroundColor(Color.parseColor("#1effffff"));
        this.rootLayout.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        this.searchIcon.setBackgroundResource(R.drawable.hp_devices_iv_searching_full);
    }

    public void applyLightStyle() {
        this.rootLayout.setBackgroundColor(this.getResources().getColor(R.color.bb_color_F5F6F7));
        this.topContainer.getLayoutParams().height = ToastUtils2.dpToPx(52.0F);
        LayoutParams titleParams = (LayoutParams)this.titleText.getLayoutParams();
        // Rule 9 is RelativeLayout.ALIGN_PARENT_LEFT, which puts the title on the left with a 15dp
        // margin.
        titleParams.addRule(9);
        titleParams.leftMargin = ToastUtils2.dpToPx(15.0F);
        this.topDivider.setBackgroundColor(this.getResources().getColor(R.color.bb_color_14000000));
        this.rootLayout.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        this.searchIcon.setBackgroundResource(R.drawable.hp_devices_iv_searching_half);
    }

    @Override
    public void onClick(View view) {
        if (view == this.rootLayout) {
            if (this.playController != null) {
                // A backdrop tap only stops the search, with false.
                this.playController.stopSearch(false);
            }
        } else if (view == this.searchIcon && this.playController != null) {
            // A search-icon tap stops the search with true and then calls switchDevice(true), in
            // that order.
            this.playController.stopSearch(true);
            this.playController.switchDevice(true);
        }

    }

    @Override
    public void setPlayController(HpPlayController controller) {
        // The inherited DeviceAdapter reads this field when binding rows, so it has to be set
        // before devices are shown.
        this.playController = controller;
    }
}
