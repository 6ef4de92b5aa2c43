package com.velvilor.medpage.mvp.dialog.comment;

import com.a.a.h;
import com.a.a.l;

public class CommentViewStateBinder extends l {

    /**
     * Returns a new CommentViewState on every call.
     */
    @Override
    public com.a.a.b.a_2<? extends h> a() {
        return new CommentViewState();
    }
}
