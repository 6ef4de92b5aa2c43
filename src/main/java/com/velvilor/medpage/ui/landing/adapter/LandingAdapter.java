/*
 * Turns the article adapter into a landing feed that mixes cursor rows with a header, a poll card,
 * ad or chart slots and a loading row. The itemTypes list maps each list position to either a
 * cursor row index (0 or more) or a negative view type for an extra row;
 * AlertListPositions.buildItemList builds it in the constructor and again on each cursor change.
 * Counting, typing, id lookup and binding all read positions through this list. The poll card
 * binds from a NewsItem fetched at construction, and ad rows take their views from the AdSlot
 * cache.
 */
package com.velvilor.medpage.ui.landing.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velvilor.medpage.R;
import com.velvilor.medpage.ads.AdSlot;
import com.velvilor.medpage.content.Choice;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.datamodel.Channel;
import com.velvilor.medpage.ui.landing.AlertListPositions;
import com.velvilor.medpage.ui.views.ValueLabel;
import com.velvilor.medpage.utils.DateTimeUtils;
import com.velvilor.medpage.utils.TextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LandingAdapter extends ArticleCursorAdapter {
    private final int pageSize;
    private final boolean showAds;
    private ArrayList<Integer> itemTypes;
    /**
     * Null when showPoll was false; buildItemList is then told that there is no poll.
     */
    private NewsItem pollSummary;
    private AdSlot chartCache;
    private boolean showCharts;
    /**
     * Read only when itemTypes is built, so setLoadingEnabled takes effect at the next cursor
     * change.
     */
    private boolean showLoading = true;

    public LandingAdapter(Activity activity, boolean showAds, boolean showPoll, AdSlot chartCache) {
        // There is no cursor yet, so the first list is built for zero rows with the loading row
        // requested.
        super(activity, null);

        this.showAds = showAds;
        this.chartCache = chartCache;
        this.showCharts = ServiceLocator.getFeatures().isChartsEnabled();

        if (showPoll) {
            this.pollSummary = ServiceLocator.getFeatures().getPollSummary();
        }

        pageSize = ServiceLocator.getFeatures().getPageSize();

        itemTypes = AlertListPositions.buildItemList(0, pageSize, this.pollSummary != null, showCharts, chartCache, isTablet, gridColumnCount, showAds, true);
    }

    /**
     * Fills the poll card from pollSummary rather than from the cursor, in the same way as the
     * cursor survey binding.
     */
    private void bindSurveyHolder(RecyclerView.ViewHolder holder) {
        final SurveyViewHolder surveyHolder = (SurveyViewHolder) holder;
        boolean isNews = surveyHolder.descriptionParent != null;

        surveyHolder.title.setText(pollSummary.getTitle());

        if (surveyHolder.imageParent != null)
            surveyHolder.imageParent.setVisibility(View.GONE);

        surveyHolder.dateText.setText(DateTimeUtils.formatRelativeTime(pollSummary.getRevDate().getTime()));

        if (surveyHolder.commentsParent != null) {
            int commentCount = pollSummary.getCommentCount();
            if (commentCount > 0) {
                surveyHolder.commentsCount.setText(String.valueOf(commentCount));
                surveyHolder.commentsParent.setVisibility(View.VISIBLE);
            } else {
                surveyHolder.commentsParent.setVisibility(View.GONE);
            }
        }
        surveyHolder.cmeIndicator.setVisibility(View.GONE);

        String synopsis = TextUtil.htmlToText(pollSummary.getSynopsis());

        int votesCount = pollSummary.getSubtype();
        surveyHolder.votes.setText(resources.getQuantityString(R.plurals.numberOfVotes, votesCount, votesCount));
        // The poll stays active until the user has submitted; unlike cursor surveys, no end date
        // is checked.
        boolean active = !pollSummary.isUserSubmitted();
        surveyHolder.title.setEnabled(active);

        if (isNews) {
            surveyHolder.descriptionParent.setVisibility(active ? View.VISIBLE : View.GONE);
            surveyHolder.description.setText(String.format("%s\n\n\n\n\n\n\n\n\n\n\n\n\n\n", synopsis));

            if (active) {
                surveyHolder.pieChartGroup.setVisibility(View.GONE);
            } else if (pollSummary.getChoices() != null) {
                surveyHolder.pieChartGroup.setVisibility(View.VISIBLE);
                List<ValueLabel> slices = new ArrayList<>();
                for (Choice choice : pollSummary.getChoices()) {
                    ValueLabel slice = new ValueLabel();
                    slice.setValue(choice.getVoteCount());
                    slice.setLabel(choice.getChoiceDescription());
                    slices.add(slice);
                }
                Collections.sort(slices);
                for (int i = 0; i < slices.size(); i++) {
                    slices.get(i).setColor(pieChartColors[i % pieChartColors.length]);
                }
                surveyHolder.pieChartView.setSlices(new ArrayList<>(slices));
                surveyHolder.pieChartView.populateLegend(surveyHolder.pieChartLegend);
            }
        }

        if (surveyHolder.featuredImage != null)
            surveyHolder.featuredImage.setVisibility(View.VISIBLE);
    }

    /**
     * Recreates the view of each ad slot in chartCache, from index 0 up to its count, but only
     * when charts are enabled.
     */
    private void refreshCharts() {
        if (!showCharts)
            return;

        int chartAdCount = chartCache.getCount();
        for (int i = 0; i < chartAdCount; i++)
            chartCache.advance(i).createView();
    }

    /** The articles loaded so far, which is where the next page starts. */
    public int getDataCount() {
        return getCursor() == null ? 0 : getCursor().getCount();
    }

    @Override
    public int getItemCount() {
        if (itemTypes != null) {
            return itemTypes.size();
        }

        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end reports -1, which has no case here or in the base adapter, so it
        // gets the plain article holder.
        if (itemTypes.size() <= position)
            return -1;

        // non-negative entries are cursor positions, negative ones are extra view types
        final int videoCount = itemTypes.get(position);
        // Example: an entry of 3 asks the base adapter for cursor row 3's type, while -103 is
        // returned as the ad box type.
        return videoCount >= 0 ? super.getItemViewType(videoCount) : videoCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case -102: {
                return new SurveyViewHolder(inflater.inflate(R.layout.view_survey_item, parent, false), this);
            }
            case -100: {
                return new ArticleViewHolder(inflater.inflate(R.layout.view_header_item, parent, false), this);
            }
            case -101: {
                return new LoadingViewHolder(inflater.inflate(R.layout.view_loading_item, parent, false));
            }
            case -103: {
                return new AdBoxViewHolder(inflater.inflate(R.layout.ad_view_box, parent, false));
            }
            case -104: {
                return new AdTextLinkViewHolder(inflater.inflate(R.layout.ad_view_textlink, parent, false));
            }
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (itemTypes.size() <= position)
            return;

        // An entry of 0 or more is a cursor row, so the base binding gets the row index, not the
        // list position.
        int viewType = itemTypes.get(position);

        if (viewType >= 0) {
            super.onBindViewHolder(holder, viewType);
            return;
        }

        switch (viewType) {
            case -102: {
                bindSurveyHolder(holder);
                break;
            }
            case -103:
            case -104: {
                AdBoxViewHolder adHolder = (AdBoxViewHolder) holder;

                // The count from countAdItemsBefore for this position selects the chartCache slot
                // whose view fills this row.
                int curAd = AlertListPositions.countAdItemsBefore(position, itemTypes);

                View publisherView = chartCache.advance(curAd).createView();

                // The container is cleared and refilled only when its first child is not already
                // this view, so rebinding the same ad leaves it in place.
                if (!(adHolder.publisherContainer.getChildCount() > 0 && adHolder.publisherContainer.getChildAt(0) == publisherView)) {
                    adHolder.publisherContainer.removeAllViews();
                    adHolder.publisherContainer.addView(publisherView);
                }
                break;
            }
            case -100: {
                // The header is bound from cursor row 0 using the header holder.
                super.onBindViewHolder(holder, 0);

                ItemViewHolder articleHolder = (ItemViewHolder) holder;
                // Phones stop here; tablets also show the description and resize the header.
                if (!isTablet) // using this view holder on tablet
                    break;

                if (articleHolder.descriptionParent != null)
                    articleHolder.descriptionParent.setVisibility(View.VISIBLE);

                int padding = resources.getDimensionPixelOffset(R.dimen.grid_view_horizontal_margin);

                int screenWidth = resources.getDisplayMetrics().widthPixels;
                // Example: a width of 1200 px, padding of 16 and 3 columns give cellWidth (1200 -
                // 32) / 3 = 389 and imageWidth 373; without an image, the title gets 389 * 2 - 16
                // = 762.
                int cellWidth = (screenWidth - (padding * 2)) / gridColumnCount;
                int imageWidth = cellWidth - padding;

                // use all available space
                if (articleHolder.imageParent.getVisibility() == View.VISIBLE) {
                    articleHolder.imageParent.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                } else if (articleHolder.titleParent != null) {
                    int width = cellWidth * 2 - padding;
                    articleHolder.titleParent.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        }
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Cursor cursor) {
        // Loading, poll and ad holders have no cursor fields to fill, so the base binding is
        // skipped for them.
        if (holder.getItemViewType() == -101 || holder.getItemViewType() == -102)
            return;

        if (holder.getItemViewType() == -103 || holder.getItemViewType() == -104)
            return;

        super.bindItem(holder, cursor);
    }

    @Override
    public void setItemModel(Channel channelDesc) {
        super.setItemModel(channelDesc);

        // Chart ad views are recreated whenever the channel changes.
        refreshCharts();
    }

    @Override
    public long getItemId(int position) {
        if (itemTypes.size() <= position)
            return -1;

        int viewType = itemTypes.get(position);
        // Positive entries return the cursor row's id, the poll returns its own id, and the header
        // returns row 0's id; any other entry returns -1.
        if (viewType > 0) {
            return super.getItemId(viewType);
        } else if (viewType == -102) {
            return pollSummary.getTbId();
        } else if (viewType == -100) {
            return super.getItemId(0);
        }

        return -1;
    }

    public void setLoadingEnabled(boolean loadingEnabled) {
        this.showLoading = loadingEnabled;
    }

    @Override
    protected void onCursorChanged(Cursor cursor) {
        super.onCursorChanged(cursor);

        // Rebuilt after the base adapter caches its indexes, using the new row count and the
        // current loading flag.
        itemTypes = AlertListPositions.buildItemList(cursor.getCount(), pageSize, pollSummary != null, showCharts, chartCache, isTablet, gridColumnCount, showAds, showLoading);
    }

    @Override
    protected ArrayList<Long> getArticleIds() {
        ArrayList<Long> articleIds = super.getArticleIds();
        // Example: ids [11, 12, 13] become [11, 12, poll, 13], and [11] becomes [11, poll].
        if (pollSummary != null) {
            // Inserts the poll at index 2 of the reading order, or after the last id when fewer exist.
            articleIds.add(Math.min(2, articleIds.size()), pollSummary.getTbId());
        }
        return articleIds;
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        // Position 0 is the header, so the first cursor row's own itemType and id are read, and a
        // link or CME row in the header opens as that row rather than by the header type -100.
        if (position == 0) {
            getCursor().moveToFirst();
            int itemType = getCursor().getInt(itemTypeColumn);
            long itemId = getCursor().getLong(idColumn);
            openItem(itemType, itemId);
        } else {
            super.onClick(view);
        }
    }
}
