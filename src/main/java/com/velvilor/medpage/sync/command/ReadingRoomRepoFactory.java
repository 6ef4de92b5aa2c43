/*
 * Kotlin Function0 whose invoke builds a new ReadingRoomDao on every call; ReadingRoomListCommand
 * wraps the shared INSTANCE in a Lazy.
 */
package com.velvilor.medpage.sync.command;

import com.velvilor.medpage.provider.ReadingRoomDao;

final class ReadingRoomRepoFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final static ReadingRoomRepoFactory INSTANCE = new ReadingRoomRepoFactory();

    ReadingRoomRepoFactory() {
        super(0);
    }

    public final ReadingRoomDao create() {
        return new ReadingRoomDao();
    }

    @Override public Object invoke() {
        return create();
    }

}
