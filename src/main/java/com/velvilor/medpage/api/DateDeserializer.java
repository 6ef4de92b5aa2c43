package com.velvilor.medpage.api;

import a.e.b.g;

import com.google.b.j;
import com.google.b.k;
import com.google.b.l;
import com.google.b.p;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Parses JSON dates by trying each of the supported formats in turn.
 */
public final class DateDeserializer implements k {

    private static final String[] DATE_FORMATS = new String[]{
            "EEE, dd MMM yyyy HH:mm:ss zzz",
            "yyyy-MM-dd HH:mm:ss zzz",
            "EEE, dd MMM yyyy HH:mm:ss ZZZZZ",
            "MM-dd-yyyy HH:mm:ss zzz",
            "yyyy-MM-dd",
            "MM/dd/yy",
            "MMM dd, yyyy"};

    public static final Companion Companion = new Companion(null);

    @Override
    public Object a(l jsonElement, Type type, j context) {
        return parseDate(jsonElement, type, context);
    }

    public Date parseDate(l jsonElement, Type typeOF,
                                            j context) throws p {
        a.e.b.j.b(jsonElement, "jsonElement");
        a.e.b.j.b(typeOF, "typeOF");
        a.e.b.j.b(context, "context");
        for (String format : DATE_FORMATS) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
                Date date = sdf.parse(jsonElement.c());
                a.e.b.j.a(date, "SimpleDateFormat(format,\u2026rse(jsonElement.asString)");
                return date;
            } catch (ParseException e) {
                // Nothing to do
            }
        }
        throw new p("Non- Parcelable date: \"" + jsonElement.c() +
                "\". Supported formats: " + Arrays.toString(DATE_FORMATS));
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(g marker) {
            this();
        }
    }
}
