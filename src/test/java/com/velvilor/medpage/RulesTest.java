package com.velvilor.medpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velvilor.medpage.core.ServiceLocator;
import com.velvilor.medpage.utils.CommentRules;
import com.velvilor.medpage.utils.DateTimeUtils;
import com.velvilor.medpage.utils.PasswordValidator;
import com.velvilor.medpage.utils.ValidationUtils;

import java.time.Instant;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The form and display rules the sign-up, comment and list jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void npiNeedsTenDigitsAndItsCheckDigit() {
        assertTrue(ValidationUtils.isValidNpi("1234567893"));
        assertFalse(ValidationUtils.isValidNpi("1234567890"));
        assertFalse(ValidationUtils.isValidNpi("123456789"));
        assertFalse(ValidationUtils.isValidNpi("12345678a3"));
    }

    @Test
    public void blankPasswordIsRefused() {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_empty_password),
                new PasswordValidator("   ", RuntimeEnvironment.getApplication().getResources()).getErrorMessage());
        assertNull(new PasswordValidator("secret1", RuntimeEnvironment.getApplication().getResources()).getErrorMessage());
    }

    @Test
    public void credentialedProfessionsPickASpecialtyAndOthersAnArea() {
        assertTrue(CommentRules.INSTANCE.isAllowedCode(17));
        assertTrue(CommentRules.INSTANCE.isAllowedCode(41));
        assertFalse(CommentRules.INSTANCE.isAllowedCode(18));
        assertTrue(CommentRules.INSTANCE.isUnitedStatesCode(840));
        assertFalse(CommentRules.INSTANCE.isUnitedStatesCode(124));
        assertFalse(CommentRules.INSTANCE.isCommentValid("text", " "));
        assertFalse(CommentRules.INSTANCE.isCommentValid(null, "nick"));
        assertTrue(CommentRules.INSTANCE.isCommentValid("text", "nick"));
    }

    @Test
    public void relativeTimeStepsFromMinutesToTheDate() {
        long now = System.currentTimeMillis();
        assertEquals("Just now", DateTimeUtils.formatRelativeTime(now - 1000));
        assertEquals("5 min ago", DateTimeUtils.formatRelativeTime(now - TimeUnit.MINUTES.toMillis(5) - 500));
        assertEquals("3 hr ago", DateTimeUtils.formatRelativeTime(now - TimeUnit.HOURS.toMillis(3) - 500));
        assertEquals("Yesterday", DateTimeUtils.formatRelativeTime(now - TimeUnit.HOURS.toMillis(30)));
        long old = now - TimeUnit.DAYS.toMillis(10);
        assertEquals(DateTimeUtils.formatDate(new java.util.Date(old)), DateTimeUtils.formatRelativeTime(old));
    }

    @Test
    public void serverDatesReadInTheirOwnFormat() {
        // Month first: not read as a year-first date that overflows.
        assertEquals(Instant.parse("2026-12-17T10:00:00Z").toEpochMilli(),
                ServiceLocator.getGson().fromJson("\"12-17-2026 10:00:00 UTC\"", Date.class).getTime());
    }
}
