/*
 * Binds article-like rows from a database cursor into a RecyclerView and opens the right screen
 * when a row is tapped. onCursorChanged caches column indexes that every bind and click step
 * reads, so they must match the current cursor. getItemViewType moves the shared cursor to the row
 * and picks a type: 10 for CME rows, otherwise the row's itemType. onCreateViewHolder turns that
 * type into a layout and holder, and bindItem fills it. Taps return through onClick, which reads
 * the position from the view's tag, and end in openItem.
 */
package com.velvilor.medpage.ui.landing.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.velvilor.medpage.R;
import com.velvilor.medpage.content.Choice;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.datamodel.Channel;
import com.velvilor.medpage.ui.CursorAdapter;
import com.velvilor.medpage.ui.reading.CMEReadingActivity;
import com.velvilor.medpage.ui.reading.ReadingActivity;
import com.velvilor.medpage.ui.views.ValueLabel;
import com.velvilor.medpage.utils.DateTimeUtils;
import com.velvilor.medpage.utils.IntentHelper;
import com.velvilor.medpage.utils.TextFormatter;
import com.velvilor.medpage.utils.TextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ArticleCursorAdapter extends CursorAdapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    protected final Activity activity;
    protected final Resources resources;
    protected final LayoutInflater inflater;

    /**
     * Column indexes for the current cursor, set in onCursorChanged; each is -1 when the query
     * lacks that column.
     */
    protected int idColumn;
    int itemTypeColumn;
    private int titleColumn;
    private int imageColumn;
    private int videoImageColumn;
    private int dateColumn;
    private int commentCountColumn;
    private int synopsisColumn;
    private int isCmeColumn;
    private int isReadColumn;
    private int votesCountColumn;
    private int endDateColumn;
    private int userSubmittedColumn;
    private int linkColumn;
    private int providerColumn;

    /**
     * Colors for survey pie slices, loaded only on tablets; each slice picks a color by its index
     * modulo the array length.
     */
    int[] pieChartColors;
    protected Channel source;
    /**
     * Vote choices per survey, keyed by the row's _id read as an int; null until setPieSlices is
     * called.
     */
    private SparseArray<List<Choice>> slicesByItem;

    boolean isTablet;
    int gridColumnCount;

    public ArticleCursorAdapter(Activity activity, Cursor cursor) {
        super(cursor);

        this.activity = activity;

        inflater = LayoutInflater.from(activity);
        resources = activity.getResources();

        isTablet = resources.getBoolean(R.bool.is_tablet);
        gridColumnCount = resources.getInteger(R.integer.grid_column_count);

        if (isTablet) {
            // The typed array is copied into plain ints and then recycled, because a TypedArray
            // must be returned once it has been read.
            TypedArray colors = resources.obtainTypedArray(R.array.pieChartColors);
            pieChartColors = new int[colors.length()];
            for (int i = 0; i < colors.length(); i++) {
                pieChartColors[i] = colors.getColor(i, 0);
            }
            colors.recycle();
        }

    }

    private void loadImage(String url, ImageView view) {
        ServiceLocator.getPicasso()
                .load(url)
                .fit()
                .centerCrop()
                .into(view);
    }

    /**
     * Mml rows use a ClickableArticleViewHolder rather than an ItemViewHolder, so they need this
     * separate binder with their own field names.
     */
    private void bindMmlItem(RecyclerView.ViewHolder holder, Cursor cursor) {
        final MmlViewHolder articleHolder = (MmlViewHolder) holder;
        // A recycled holder may still have a request running from its previous row; cancelling it
        // stops an old image from landing on this row.
        ServiceLocator.getPicasso().cancelRequest(articleHolder.imageView);

        articleHolder.titleView.setText(cursor.getString(titleColumn));
        String imageUrl = cursor.getString(imageColumn);
        if (!TextUtil.isEmptyText(imageUrl) && articleHolder.imageView.getVisibility() == View.VISIBLE) {
            ServiceLocator.getPicasso().load(imageUrl).into(articleHolder.imageView);
        }
        articleHolder.topCategoryView.setText(cursor.getString(providerColumn));
        articleHolder.dateView.setText(DateTimeUtils.formatRelativeTime(cursor.getLong(dateColumn)));
        int commentCount = cursor.getInt(commentCountColumn);
        // The count and its separator are shown or hidden together, so a zero count is never
        // displayed.
        if (commentCount > 0) {
            articleHolder.commentsCountView.setVisibility(View.VISIBLE);
            articleHolder.commentsSeparator.setVisibility(View.VISIBLE);
            articleHolder.commentsCountView.setText(String.valueOf(commentCount));
        } else {
            articleHolder.commentsCountView.setVisibility(View.GONE);
            articleHolder.commentsSeparator.setVisibility(View.GONE);
        }
        if (articleHolder.descriptionView != null) {
            String synopsis = TextUtil.htmlToText(cursor.getString(synopsisColumn));
            articleHolder.descriptionView.setText(synopsis);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Moving the shared cursor here also positions it for code that reads the current row
        // right afterwards, such as onClick. An unreachable position falls back to type 1, the
        // plain article holder.
        if (getCursor() == null || !getCursor().moveToPosition(position))
            return 1;

        // CME items get a view type of their own
        if (getCursor().getInt(isCmeColumn) == 1)
            return 10;

        return getCursor().getInt(itemTypeColumn);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 10 has no case of its own, so CME rows get the plain article holder, while click
        // handling still sees type 10.
        switch (viewType) {
            case 5: {
                return new FeaturedCmeViewHolder(inflater.inflate(R.layout.view_featured_cme_item, parent, false), this);
            }
            case 3: {
                return new ArticleViewHolder2(inflater.inflate(R.layout.view_quiz_item, parent, false), this);
            }
            case 4: {
                return new SurveyViewHolder(inflater.inflate(R.layout.view_survey_item, parent, false), this);
            }
            case 7:
            case 8: {
                return new AbstractCritiqueViewHolder(inflater.inflate(R.layout.view_abstract_critique_item, parent, false), this);
            }
            case 9: {
                return new MmlViewHolder(inflater.inflate(R.layout.view_mml_item, parent, false), this);
            }

        }

        return new ArticleViewHolder(inflater.inflate(R.layout.view_article_item, parent, false), this);
    }

    /**
     * Reads the link from the cursor's current row, so the cursor must already be on the tapped
     * item, where getItemViewType leaves it during onClick.
     */
    void openItem(int itemType, long itemId) {
        // Type 2 rows are external links and open through the feature service along with their id;
        // a missing activity or an empty link does nothing.
        if (itemType == 2) {
            String link = getCursor().getString(linkColumn);
            if (activity == null || TextUtil.isEmptyText(link))
                return;

            ServiceLocator.getFeatures().openLink(activity, link, itemId);
        } else if (itemType == 5) {
            // Any exception from opening the CME program becomes a toast instead of propagating.
            try {
                IntentHelper.INSTANCE.openCmeProgram(itemId, activity);
            } catch (Exception exc) {
                Toast.makeText(activity, R.string.error_featured_cme, Toast.LENGTH_LONG).show();
            }
        } else {
            // Any other row opens the reader over every non-link article id, starting at the
            // tapped one, with the channel description or null when no channel was set.
            String channel = source != null ? source.getChannelDesc() : null;
            ReadingActivity.startWithItems(activity, getArticleIds(), itemId, channel);
        }
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Cursor cursor) {
        // Mml rows are finished here, before the ItemViewHolder cast below, which their holder
        // type could not pass.
        if (cursor.getInt(itemTypeColumn) == 9) {
            bindMmlItem(holder, cursor);
            return;
        }

        final ItemViewHolder articleHolder = (ItemViewHolder) holder;

        // Only news-style layouts have a description area, and the type branches below use this to
        // decide whether to fill it.
        boolean isNews = articleHolder.descriptionParent != null;

        articleHolder.title.setText(cursor.getString(titleColumn));
        articleHolder.title.setEnabled(cursor.getInt(isReadColumn) == 0);

        // falls back to the plain image when there is no video image
        String imageUrl = cursor.getString(videoImageColumn);
        // Layouts without an image block skip this part, and imageUrl then keeps only the video
        // URL, which the default branch checks later.
        if (articleHolder.imageParent != null) {
            ServiceLocator.getPicasso().cancelRequest(articleHolder.image);

            // Example: a row with only imageURL set hides the video badge and loads the plain
            // image; a row with both URLs shows the badge and the video image.
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = cursor.getString(imageColumn);
                articleHolder.videoIndicator.setVisibility(View.GONE);
            } else {
                articleHolder.videoIndicator.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(imageUrl)) {
                loadImage(imageUrl, articleHolder.image);
                articleHolder.imageParent.setVisibility(View.VISIBLE);
            } else {
                articleHolder.imageParent.setVisibility(View.GONE);
            }
        }

        articleHolder.dateText.setText(DateTimeUtils.formatRelativeTime(cursor.getLong(dateColumn)));

        if (articleHolder.commentsParent != null) {
            int commentCount = cursor.getInt(commentCountColumn);
            if (commentCount > 0) {
                articleHolder.commentsCount.setText(String.valueOf(commentCount));
                articleHolder.commentsParent.setVisibility(View.VISIBLE);
            } else {
                articleHolder.commentsParent.setVisibility(View.GONE);
            }
        }

        articleHolder.cmeIndicator.setVisibility(cursor.getInt(isCmeColumn) == 1 ? View.VISIBLE : View.GONE);

        String synopsis = TextUtil.htmlToText(cursor.getString(synopsisColumn));

        switch (articleHolder.getViewType()) {
            case 3: {
                // For quizzes the title is enabled only while the user has not submitted, which
                // replaces the read state set above.
                articleHolder.title.setEnabled(cursor.getInt(userSubmittedColumn) == 0);
                if (isNews) {
                    articleHolder.description.setText(TextFormatter.format(synopsis + "\n\n\n\n\n\n\n\n\n\n\n\n\n\n"));
                    return;
                }
                break;
            }
            case 4: {
                final SurveyViewHolder surveyHolder = (SurveyViewHolder) articleHolder;

                // only the first item shows the featured image
                if (surveyHolder.featuredImage != null) {
                    // Only the holder at adapter position 0 shows the featured image, so a
                    // recycled holder hides it at any other position.
                    surveyHolder.featuredImage.setVisibility(articleHolder.getAdapterPosition() == 0 ? View.VISIBLE : View.GONE);
                }

                int votesCount = cursor.getInt(votesCountColumn);
                surveyHolder.votes.setText(resources.getQuantityString(R.plurals.numberOfVotes, votesCount, votesCount));

                long endDate = cursor.getLong(endDateColumn);
                // Active means the end date is still ahead or equals 0 (the epoch), and the user
                // has not submitted. Example: endDate 0 with userSubmitted 0 is active; a past
                // endDate is inactive.
                boolean active = (endDate > new Date().getTime() || endDate == new Date(0).getTime()) && cursor.getInt(userSubmittedColumn) == 0;
                articleHolder.title.setEnabled(active);

                if (isNews) {
                    // Active surveys show the description and hide the chart; closed surveys hide
                    // the description and may show the results chart.
                    surveyHolder.descriptionParent.setVisibility(active ? View.VISIBLE : View.GONE);
                    surveyHolder.description.setText(String.format("%s\n\n\n\n\n\n\n\n\n\n\n\n\n\n", synopsis));

                    if (active) {
                        surveyHolder.pieChartGroup.setVisibility(View.GONE);
                    } else {
                        // Results appear only after setPieSlices has supplied data, and only for
                        // rows whose id has an entry.
                        if (slicesByItem != null) {
                            surveyHolder.pieChartGroup.setVisibility(View.VISIBLE);
                            List<Choice> choices = slicesByItem.get(cursor.getInt(idColumn));
                            if (choices != null) {
                                List<ValueLabel> slices = new ArrayList<>();
                                for (Choice choice : choices) {
                                    ValueLabel slice = new ValueLabel();
                                    slice.setValue(choice.getVoteCount());
                                    slice.setLabel(choice.getChoiceDescription());
                                    slices.add(slice);
                                }
                                // Slices are sorted by ValueLabel's own ordering before coloring,
                                // so colors follow the sorted order; with 5 slices and 4 colors,
                                // the fifth slice reuses color 0.
                                Collections.sort(slices);
                                for (int i = 0; i < slices.size(); i++) {
                                    slices.get(i).setColor(pieChartColors[i % pieChartColors.length]);
                                }
                                surveyHolder.pieChartView.setSlices(new ArrayList<>(slices));
                                surveyHolder.pieChartView.populateLegend(surveyHolder.pieChartLegend);
                            }
                        }
                    }
                }
                break;
            }
            case 5: {
                final FeaturedCmeViewHolder cmeHolder = (FeaturedCmeViewHolder) holder;
                String provider = cursor.getString(providerColumn);
                cmeHolder.sourceView.setText(TextUtil.sourceLabel(provider));
                cmeHolder.sourceView.setVisibility(cmeHolder.sourceView.length() > 0 ? View.VISIBLE : View.GONE);
                // There is no break, so this case continues into default, and featured CME rows
                // also get the description handling below.
                articleHolder.cmeIndicator.setVisibility(View.VISIBLE);
            }
            default: {
                if (isNews) {
                    articleHolder.description.setText(String.format("%s\n\n\n\n\n\n\n\n\n\n\n\n\n\n", synopsis));

                    // The description is shown only when there is no image URL, so the text takes
                    // the image's place.
                    articleHolder.descriptionParent.setVisibility(!TextUtils.isEmpty(imageUrl) ? View.GONE : View.VISIBLE);
                }
            }
            break;
        }
    }

    /**
     * Replaces the survey results and rebinds every row, so closed surveys can draw their charts.
     */
    public void setPieSlices(SparseArray<List<Choice>> slicesByItem) {
        this.slicesByItem = slicesByItem;

        notifyDataSetChanged();
    }

    public void setItemModel(Channel channelDesc) {
        this.source = channelDesc;
    }

    /**
     * Dereferences the cursor, so it must get a non-null one; all bind and click code reads these
     * indexes against the current cursor.
     */
    @Override
    protected void onCursorChanged(Cursor cursor) {
        idColumn = cursor.getColumnIndex("_id");
        titleColumn = cursor.getColumnIndex("title");
        commentCountColumn = cursor.getColumnIndex("commentCount");
        videoImageColumn = cursor.getColumnIndex("videoImageURL");
        imageColumn = cursor.getColumnIndex("imageURL");
        dateColumn = cursor.getColumnIndex("pubDate");
        isCmeColumn = cursor.getColumnIndex("isCME");
        isReadColumn = cursor.getColumnIndex("isRead");
        // Surveys column
        votesCountColumn = cursor.getColumnIndex("votesCount");
        endDateColumn = cursor.getColumnIndex("endDate");
        userSubmittedColumn = cursor.getColumnIndex("userSubmitted");
        itemTypeColumn = cursor.getColumnIndex("itemType");
        synopsisColumn = cursor.getColumnIndex("synopsis");
        // Links
        linkColumn = cursor.getColumnIndex("link");
        providerColumn = cursor.getColumnIndex("provider");
    }

    /**
     * Walks the whole cursor and leaves it past the last row, so any caller that reads a row
     * afterwards must move the cursor again. Link rows (type 2) are left out because openItem
     * never sends them to the reader.
     */
    protected ArrayList<Long> getArticleIds() {
        ArrayList<Long> articleIds = new ArrayList<>();
        Cursor cursor = getCursor();
        if (!cursor.moveToFirst()) {
            return articleIds;
        }

        do {
            int itemType = cursor.getInt(itemTypeColumn);
            if (itemType != 2) {
                articleIds.add(cursor.getLong(idColumn));
            }

        } while (cursor.moveToNext());

        return articleIds;
    }

    public int getCursorCount() {
        Cursor cursor = getCursor();
        if (cursor != null)
            return cursor.getCount();

        return 0;
    }

    @Override
    public void onClick(View view) {
        // The tag holds the adapter position, which ClickableArticleViewHolder sets just before it
        // forwards the tap.
        int position = (Integer) view.getTag();
        long id = getItemId(position);
        // getItemViewType also moves the cursor to this row, and both the link read below and
        // openItem depend on that.
        int itemType = getItemViewType(position);

        // CME items open in the CME reader
        if (itemType == 10) {
            // CME rows skip openItem and open the CME reader, passing the row's link as the only
            // extra.
            Intent intent = new Intent();
            intent.putExtra("link", getCursor().getString(linkColumn));
            intent.setClass(view.getContext(), CMEReadingActivity.class);
            view.getContext().startActivity(intent);
            return;
        }

        openItem(itemType, id);
    }
}
