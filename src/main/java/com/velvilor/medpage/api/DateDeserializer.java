/*
 * Turns JSON strings into Date values for Gson by testing a fixed list of patterns and returning
 * the first that parses fully. A fresh formatter is built for every attempt, so no parser state
 * carries over between calls.
 */
package com.velvilor.medpage.api;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Parses JSON dates by trying each of the supported formats in turn.
 */
public final class DateDeserializer implements JsonDeserializer {

    /**
     * Order matters: DateFormat.parse stops once the pattern is satisfied and ignores trailing
     * text, so a date-only pattern placed before a date-time one would accept the date and
     * silently drop the time. "MM/dd/yy" resolves two-digit years within 80 years before and 20
     * after the current date.
     */
    private static final String[] DATE_FORMATS = new String[]{
            "EEE, dd MMM yyyy HH:mm:ss zzz",
            "yyyy-MM-dd HH:mm:ss zzz",
            "EEE, dd MMM yyyy HH:mm:ss ZZZZZ",
            "MM-dd-yyyy HH:mm:ss zzz",
            "yyyy-MM-dd",
            "MM/dd/yy",
            "MMM dd, yyyy"};

    /**
     * The companion has no members; its public constructor, given a null marker, is the only way
     * this field gets built.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * The raw JsonDeserializer type makes this return Object; the work is delegated to parseDate.
     */
    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) {
        return parseDate(jsonElement, type, context);
    }

    public Date parseDate(JsonElement jsonElement, Type typeOF,
                                            JsonDeserializationContext context) throws JsonParseException {
        // Each null argument makes these checks throw before any parsing starts.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(jsonElement, "jsonElement");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(typeOF, "typeOF");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
        for (String format : DATE_FORMATS) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
                // Non-lenient parsing rejects out-of-range fields such as month 13 instead of
                // rolling them into the next year.
                sdf.setLenient(false);
                Date date = sdf.parse(jsonElement.getAsString());
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(date, "SimpleDateFormat(format,\u2026rse(jsonElement.asString)");
                return date;
            } catch (ParseException e) {
                // Nothing to do
            }
        }
        // Reached only after every pattern fails; the message lists all patterns that were tried.
        throw new JsonParseException("Non- Parcelable date: \"" + jsonElement.getAsString() +
                "\". Supported formats: " + Arrays.toString(DATE_FORMATS));
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
