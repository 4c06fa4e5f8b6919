package com.quavolin.core.bean;

import java.io.Serializable;

/**
 * Answer of the real-name check (idCheck): data.is_ok tells whether the name and the ID number
 * belong together.
 */
public class UserAuthBean implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private boolean is_ok;

        public boolean isIs_ok() {
            return is_ok;
        }
    }
}
