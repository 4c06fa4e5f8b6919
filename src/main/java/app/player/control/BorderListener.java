/*
 * Callbacks for the player reaching its top, left or right border.
 */
package app.player.control;

/*
 * 播放器边界事件
 */
public interface BorderListener {
	void onTopBorder();

	void onLeftBorder();

	void onRightBorder();
}
