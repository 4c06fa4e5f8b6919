package com.rentero.app.mymv.update;

/**
 * What the upgrade dialog reports: Update tapped, Ignore tapped, and the dialog closed (after
 * Ignore too).
 */
public interface IUpgradeClickListener {
    void onUpdate();

    void onIgnore();

    void onCancel();
}
