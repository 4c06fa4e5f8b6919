/*
 * Callbacks for the player control panel being shown, hidden, locked or closed.
 */
package app.player.control;

/*
 * 播放器面板事件
 */
public interface PanelListener {
	void onPanelShown(boolean fromH5Call);

	void onPanelHidden();

	void onPanelLocked(boolean isLocked);

	void onPanelClosed();
}
