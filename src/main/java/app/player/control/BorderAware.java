/*
 * Lets a player component register a BorderListener for border events.
 */
package app.player.control;

/*
 * 设置播放器边界事件监听
 */
public interface BorderAware {
    void setOnBorderListener(BorderListener listener);
}
