package com.valvavel.forum.newforum.utils;

/** The thread shown while it is being sent: its data, send status (1 sent, 2 failed) and the new thread id. */
public final class FakeDataManager {

    private static final FakeDataManager instance = new FakeDataManager();

    public Object fakeData;
    public int mSendStatus;
    public int tid;

    private FakeDataManager() {
    }

    public static FakeDataManager getInstance() {
        return instance;
    }
}
