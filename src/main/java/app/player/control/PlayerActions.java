/*
 * Actions a player exposes to callers: loading state, finishing, and showing tips, errors or
 * jumps, plus error reporting.
 */
package app.player.control;

/*
 * 播放器调用功能
 */
public interface PlayerActions {
	void showLoading();

	boolean isLoading();

	boolean isPlayFinished();

	void finish();

	void showTip(String title, String tip, boolean canStartClosurePlay);

	void showError(String event, String descrip, String extra);

	void showJump(int orientation);

	void reportError(String errorContent, String errorData, String errorType);
}
