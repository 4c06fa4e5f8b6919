/*
 * Hands out the play-record and favorite database handlers for the current application instance.
 * getInstance builds a new manager whenever BloomBaseApplication.getInstance returns a different
 * object, and each manager creates each of its two handlers lazily, once, on first request.
 */
package app.user;

import android.content.Context;

import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.db.FavoriteTraceHandler;
import com.quavolin.core.db.PlayRecordHandler;

/**
 * 本地记录入口：播放记录和收藏的数据库处理类，进程内各一个。
 */
public class RecordManager {

    private static volatile RecordManager instance;

    /**
     * Kept only to compare against the current application in getInstance.
     */
    private final Context app;
    private final Context context;
    private PlayRecordHandler playRecordHandler;
    private FavoriteTraceHandler favoriteTraceHandler;

    /**
     * The stores of the running application (a host that starts a new one, as the test host does,
     * gets new ones).
     */
    public static RecordManager getInstance() {
        BloomBaseApplication app = BloomBaseApplication.getInstance();
        // Double-checked under the class lock; instance is volatile, so a manager built by one
        // thread is seen fully built by others.
        if (instance == null || instance.app != app) {
            synchronized (RecordManager.class) {
                if (instance == null || instance.app != app) {
                    instance = new RecordManager(app);
                }
            }
        }
        return instance;
    }

    private RecordManager(Context context) {
        this.app = context;
        // Falls back to the given context when it has no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public synchronized PlayRecordHandler getPlayRecordHandler() {
        // Synchronized, so concurrent first calls still build a single handler.
        if (playRecordHandler == null) {
            playRecordHandler = new PlayRecordHandler(context);
        }
        return playRecordHandler;
    }

    /** The play-record table's reader; the same handler as getPlayRecordHandler. */
    public PlayRecordHandler getRecordDao() {
        return getPlayRecordHandler();
    }

    public synchronized FavoriteTraceHandler getFavoriteTraceHandler() {
        if (favoriteTraceHandler == null) {
            favoriteTraceHandler = new FavoriteTraceHandler(context);
        }
        return favoriteTraceHandler;
    }
}
