package com.quavolin.core.bean;

import java.util.ArrayList;

/**
 * A list of play records, as handed over the message bus and shown by the history page.
 */
public class PlayRecordList extends ArrayList<PlayRecord> implements BBBaseBean {

    private static final long serialVersionUID = 1L;
}
