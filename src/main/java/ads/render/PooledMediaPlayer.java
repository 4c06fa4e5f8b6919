package ads.render;

import android.media.MediaPlayer;

    /**
     * Free list of at most MAX_POOL_SIZE players. pool is the head, the list is linked through
     * next, and all of it is guarded by poolLock.
     */
    public final class PooledMediaPlayer extends MediaPlayer {
        private static final int MAX_POOL_SIZE = 5;
        public static int poolSize;
        public static PooledMediaPlayer pool;
        public static final Object poolLock;

        public int state;
        public int flags;
        public PooledMediaPlayer next;

        static {
            poolLock = new Object();
        }

        public PooledMediaPlayer() {
            state = 0;
            flags = 0;
        }

        /**
         * Pops the pool head under the lock and hands it on fresh: state and flags cleared, the
         * media reset. Only an empty pool creates a new player, outside the lock.
         */
        public static PooledMediaPlayer obtain() {
            synchronized (poolLock) {
                PooledMediaPlayer mp = pool;
                if (mp != null) {
                    pool = mp.next;
                    mp.next = null;
                    poolSize--;
                    mp.state = 0;
                    mp.flags = 0;
                    mp.reset();
                    return mp;
                }
            }
            return new PooledMediaPlayer();
        }

        public void recycle() {
            // Players in state 3 are never returned to the pool
            if (3 == state) {
                return;
            }
            synchronized (poolLock) {
                // Once five players are pooled, a recycled player is simply dropped.
                if (poolSize < MAX_POOL_SIZE) {
                    next = pool;
                    pool = this;
                    poolSize++;
                }
            }
        }
    }
