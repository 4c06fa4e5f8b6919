package app.common.client.base.ui.view.indicator;

import app.lib.player.ui.core.widget.indicator.IndicatorAdapter;

/**
 * Episode-page tabs of the full-screen list, laid out against getContainerWidth, with a text size
 * of their own.
 */
public class DownloadAdder extends IndicatorAdapter {

    public int getContainerWidth() {
        return super.getMaxWidth();
    }

    @Override
    public int getMaxWidth() {
        return getContainerWidth();
    }

    /** In pixels. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
