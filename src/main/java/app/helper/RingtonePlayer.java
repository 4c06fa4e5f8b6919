/*
 * Plays the default notification sound once through a MediaPlayer kept in the static player field.
 * playDefaultRingtone builds, prepares and starts a new player. The completion and error listeners
 * release their own player and clear the field only if it still refers to that player, so a newer
 * player started in the meantime stays referenced.
 */
package app.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

public class RingtonePlayer {
    public static MediaPlayer player;

    /**
     * Replaces the shared reference without releasing the old player, and returns the new value.
     */
    public static MediaPlayer setPlayer(MediaPlayer player) {
        RingtonePlayer.player = player;
        return player;
    }

    /**
     * 播放默认通知铃声
     * @param context 上下文
     */
    public static void playDefaultRingtone(Context context) {
            try {
                // 获取默认通知铃声Uri
                Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // A second call overwrites the field, and the earlier player is then released only
                // by its own listeners.
                player = new MediaPlayer();
                player.setDataSource(context, ringtoneUri);
                // Setting the notification stream before prepare makes playback follow the
                // notification volume.
                player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);

                // 设置播放完成监听器
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                        if (player == mp) {
                            setPlayer(null);
                        }
                    }
                });

                // 设置错误监听器
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        mp.release();
                        if (player == mp) {
                            setPlayer(null);
                        }
                        return false;
                    }
                });

                // prepare() blocks the calling thread until the source is ready. Any failure ends
                // in the catch, which releases the player and drops the reference.
                player.prepare();
                player.start();
            } catch (Exception e) {
                e.printStackTrace();
                if (player != null) {
                    player.release();
                }
                player = null;
            }
    }
}
