/*
 * Row with a message and a button whose label and click action depend on an int state. State 0
 * shows the post_test label and posts a UserFlag with true for the article; any other state shows
 * complete_evaluation and posts a UserFlag with false, both through ServiceLocator.getApp().post.
 * setState can change the state after construction, but the label only changes on the next bind.
 */
package com.velvilor.medpage.ui.reading.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvilor.medpage.R;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.model.UserFlag;

public final class PostTestItem extends ReadingItem {
    private final long articleId;
    /**
     * Not final so that setState can change it; only 0 versus any other value matters here.
     */
    private int state;

    public PostTestItem(long article_id,int state,float textSize) {
        super(8,textSize);
        articleId = article_id;
        this.state = state;
    }


    public final void setState(int state) {
        this.state = state;
    }

    public final int getState() {
        return state;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        PostTestHolder vh = (PostTestHolder) holder;
        // Only the message text follows the reading size; the button keeps its own size.
        vh.getMessageText().setTextSize(getTextSize());
        vh.getButton().setText(state==0?R.string.post_test:R.string.complete_evaluation);
        // The listener reads state when tapped, not when bound, so a setState between bind and tap
        // changes which flag is posted while the label still shows the old state.
        vh.getButton().setOnClickListener( (v) -> {
            if (state == 0) {
                ServiceLocator.getApp().post(new UserFlag(articleId, true));
            } else {
                ServiceLocator.getApp().post(new UserFlag(articleId, false));
            }
        });
    }

    public static final class PostTestHolder extends RecyclerView.ViewHolder {
        private final Button button;
        private final TextView messageText;

        public PostTestHolder(View itemView) {
            super(itemView);
            button = (Button)itemView.findViewById(R.id.posttest_button);
            messageText = (TextView)itemView.findViewById(R.id.post_test_message_text);
        }

        public final Button getButton() {
            return button;
        }

        public final TextView getMessageText() {
            return messageText;
        }
    }

}
