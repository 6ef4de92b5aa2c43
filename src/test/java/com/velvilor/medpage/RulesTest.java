/*
 * Checks the app's form and display rules in isolation under Robolectric. These cover NPI,
 * password and comment-form validation, relative time text and server date parsing, the list
 * adapters (a closed survey's legend, RowAdapter's keyed rows and its feed) and the HTML table
 * parser. Each test builds its inputs directly and needs no server or activity, only the
 * application's context and resources.
 */
package com.velvilor.medpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velvilor.medpage.content.Choice;
import com.velvilor.medpage.content.NewsItem;
import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.dto2.TopCategory;
import com.velvilor.medpage.mvp.adapter.ArticleAdapter;
import com.velvilor.medpage.mvp.adapter.holder.BaseNewsHolder;
import com.velvilor.medpage.ui.rows.HeaderRow;
import com.velvilor.medpage.ui.rows.CritiqueRow;
import com.velvilor.medpage.ui.rows.RowAdapter;
import com.velvilor.medpage.utils.CommentRules;
import com.velvilor.medpage.utils.DateTimeUtils;
import com.velvilor.medpage.utils.PasswordValidator;
import com.velvilor.medpage.utils.ValidationUtils;
import com.velvilor.medpage.utils.html.HtmlTable;
import com.velvilor.medpage.utils.html.HtmlTableParserKt;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.Unit;

/** The form and display rules the sign-up, comment and list jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void npiNeedsTenDigitsAndItsCheckDigit() {
        // Four cases: the right check digit passes, while the same nine leading digits ending in
        // 0, only nine digits, and a letter among the ten digits each fail.
        assertTrue(ValidationUtils.isValidNpi("1234567893"));
        assertFalse(ValidationUtils.isValidNpi("1234567890"));
        assertFalse(ValidationUtils.isValidNpi("123456789"));
        assertFalse(ValidationUtils.isValidNpi("12345678a3"));
    }

    @Test
    public void blankPasswordIsRefused() {
        // Whitespace alone gets the empty-password message from resources, while a non-blank
        // password gets no message at all (null).
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_empty_password),
                new PasswordValidator("   ", RuntimeEnvironment.getApplication().getResources()).getErrorMessage());
        assertNull(new PasswordValidator("secret1", RuntimeEnvironment.getApplication().getResources()).getErrorMessage());
    }

    @Test
    public void credentialedProfessionsPickASpecialtyAndOthersAnArea() {
        assertTrue(CommentRules.INSTANCE.isAllowedCode(17));
        assertTrue(CommentRules.INSTANCE.isAllowedCode(41));
        // 18 lies between the allowed 17 and 41 yet is refused, so the allowed codes are not a
        // plain range.
        assertFalse(CommentRules.INSTANCE.isAllowedCode(18));
        assertTrue(CommentRules.INSTANCE.isUnitedStatesCode(840));
        assertFalse(CommentRules.INSTANCE.isUnitedStatesCode(124));
        // A comment needs both text and a nick: a nick of only a space fails just as a null text
        // does.
        assertFalse(CommentRules.INSTANCE.isCommentValid("text", " "));
        assertFalse(CommentRules.INSTANCE.isCommentValid(null, "nick"));
        assertTrue(CommentRules.INSTANCE.isCommentValid("text", "nick"));
    }

    @Test
    public void relativeTimeStepsFromMinutesToTheDate() {
        // Read once, so every case below measures its elapsed time from the same moment.
        long now = System.currentTimeMillis();
        assertEquals("Just now", DateTimeUtils.formatRelativeTime(now - 1000));
        // The extra half second keeps the elapsed time between five and six minutes even as the
        // clock moves during the call; the same margin holds three hours below.
        assertEquals("5 min ago", DateTimeUtils.formatRelativeTime(now - TimeUnit.MINUTES.toMillis(5) - 500));
        assertEquals("3 hr ago", DateTimeUtils.formatRelativeTime(now - TimeUnit.HOURS.toMillis(3) - 500));
        // Thirty hours back is past the hour steps and reads Yesterday.
        assertEquals("Yesterday", DateTimeUtils.formatRelativeTime(now - TimeUnit.HOURS.toMillis(30)));
        long old = now - TimeUnit.DAYS.toMillis(10);
        // Ten days back falls through to the plain date, compared with formatDate's own output so
        // the test does not fix a date format.
        assertEquals(DateTimeUtils.formatDate(new java.util.Date(old)), DateTimeUtils.formatRelativeTime(old));
    }

    /**
     * The expected instant is built with java.time from ISO text, independently of the Gson date
     * handling under test.
     */
    @Test
    public void serverDatesReadInTheirOwnFormat() {
        // Month first: not read as a year-first date that overflows.
        assertEquals(Instant.parse("2026-12-17T10:00:00Z").toEpochMilli(),
                ServiceLocator.getGson().fromJson("\"12-17-2026 10:00:00 UTC\"", Date.class).getTime());
    }

    @Test
    public void aClosedSurveyInAListShowsItsChoicesShares() {
        // The item's type 4 is passed again as the view type below, so the holder created is the
        // one for this item.
        NewsItem survey = new NewsItem(4);
        survey.setTitle("Survey: telehealth in your practice");
        survey.setPubDate(new Date());
        // An end date at the epoch lies in the past, so the survey counts as closed and shows its
        // shares.
        survey.setEndDate(new Date(0));
        survey.setChoices(Arrays.asList(new Choice(1, "Weekly", false, 3, 4), new Choice(2, "Never", false, 1, 4)));
        ArticleAdapter adapter = new ArticleAdapter(item -> Unit.INSTANCE);
        adapter.setItems(Collections.singletonList(survey));
        BaseNewsHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 4);
        adapter.onBindViewHolder(holder, 0);
        LinearLayout legend = holder.itemView.findViewById(R.id.pie_chart_legend_layout);
        // One legend entry per choice.
        assertEquals(2, legend.getChildCount());
    }

    @Test
    public void aRowAtAFreeKeyIsInsertedAndOneAtATakenKeyChanged() {
        RowAdapter adapter = new RowAdapter(RuntimeEnvironment.getApplication());
        List<String> told = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                told.add("inserted " + start);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                told.add("changed " + start);
            }
        });
        // Critiques takes the free key 1000 and is inserted at 0. Abstracts at key 1 is then
        // inserted at 0, ahead of it, so rows stay in key order. Reviews at the taken key 1000
        // replaces the row now at position 1, which is reported as changed 1. The last call finds
        // key 1 taken and reports nothing.
        adapter.addRowIfAbsent(new HeaderRow("Critiques", 1000), 1000);
        adapter.addRow(new HeaderRow("Abstracts", 1), 1);
        adapter.addRow(new HeaderRow("Reviews", 1000), 1000);
        adapter.addRowIfAbsent(new HeaderRow("Abstracts", 1), 1);
        assertEquals(Arrays.asList("inserted 0", "inserted 0", "changed 1"), told);
    }

    @Test
    public void aCritiqueOpensWithTheFeedOfTheFewRowsAfterIt() {
        RowAdapter adapter = new RowAdapter(RuntimeEnvironment.getApplication());
        TopCategory.ArticleSummary critique = new TopCategory.ArticleSummary();
        critique.tbid = "7001";
        critique.title = "Critique: adjuvant targeted therapy";
        adapter.addRow(new CritiqueRow(critique, 1010), 1010);
        adapter.addRowIfAbsent(new HeaderRow("Trending", 2005), 2005);
        // The tbid, set as a string, appears in the feed as the number 7001, right after the title
        // field.
        assertTrue(adapter.requestFeed(false).contains("\"t\":\"Critique: adjuvant targeted therapy\",\"id\":7001"));
    }

    @Test
    public void aTableRowKeepsItsLabelAndDataAndANestedTableStaysInItsCell() {
        // selectFirst returns the outer table, which comes first in document order.
        HtmlTable table = HtmlTableParserKt.parseTable(Jsoup.parse("<table><thead><tr><th>Drug</th></tr></thead><tr><th>Dose</th><td>5 mg</td><td>10 mg</td></tr>"
                + "<tr><td>Route<table><thead><tr><th>Oral</th></tr></thead></table></td><td>daily</td></tr></table>").selectFirst("table"));
        // The thead row, Dose and Route make three rows; the nested table's header row is not
        // counted among them.
        assertEquals(3, table.getRows().size());
        assertEquals("Drug", table.getRows().get(0).getCells().get(0).getContent().toString());
        assertEquals("Dose", table.getRows().get(1).getCells().get(0).getContent().toString());
        // The Dose row's header cell and two data cells set the column count to 3.
        assertEquals(3, table.getColumnCount());
        // Route, with its nested table, is one cell, and daily is the second.
        assertEquals(2, table.getRows().get(2).getCells().size());
    }
}
