package com.velvilor.medpage.sync.command;

import com.velvilor.medpage.repo.ReadingRoomRepo;

final class ReadingRoomRepoFactory extends a.e.b.k implements a.e.a.a_2 {

    public final static ReadingRoomRepoFactory INSTANCE = new ReadingRoomRepoFactory();

    ReadingRoomRepoFactory() {
        super(0);
    }

    /**
     * Builds a new ReadingRoomRepo on every call.
     */
    public final ReadingRoomRepo create() {
        return new ReadingRoomRepo();
    }

    @Override public Object a() {
        return create();
    }

}
