/*
 * Static string helpers for article text: HTML and line-break handling, list and delimiter
 * parsing, letter-number mapping, slugs, bold spans and pixel-based word wrapping. Wrapping runs
 * through wrapText, which feeds words to addWordToLine and first cuts any too-wide word with
 * breakWord. No state is kept between calls.
 */
package com.velvilor.medpage.utils;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import org.jsoup.Jsoup;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class TextUtil {
    @SuppressWarnings("unused")
    public static int parseDigit(char c) {
        String msg = "Invalid character, should be a number";
        // '0' is code 48, so '7' (55) gives 7; non-digits throw NumberFormatException.
        if (c >= '0' && c <= '9') {
            if (c == '0') {
                return 0;
            } else {
                return c - 48;
            }
        } else {
            throw new NumberFormatException(msg);
        }
    }

    /**
     * Converts newlines to <br> and splits around the breakCount-th tag, dropping it: with
     * breakCount 1, "first line\nsecond" gives "first line" and "second". Null or short input
     * gives (null, null); too few breaks give the whole text and null.
     */
    public static android.support.v4.util.Pair<String, String> splitAtBreaks(String htmlText, int breakCount) {
        String part1 = null;
        String part2 = null;
        if (htmlText != null && htmlText.length() > 10) {
            String processedText = toHtmlBreaks(htmlText);
            String tag = "<br>";
            int currentIndex = 0;
            for (int i = 0; i < breakCount; i++) {
                currentIndex = processedText.indexOf(tag, currentIndex + tag.length());
                if (currentIndex < 0) return new android.support.v4.util.Pair<>(processedText, null);
            }
            part1 = processedText.substring(0, currentIndex);
            part2 = processedText.substring(currentIndex + tag.length());
        }
        return new android.support.v4.util.Pair<>(part1, part2);
    }

    /**
     * Replacing "\n\n" before "\n" turns a blank-line pair into a single <br>.
     */
    public static String toHtmlBreaks(String htmlText) {
        return htmlText.trim()
                .replace("\n\n", "<br>")
                .replace("\n", "<br>");
    }

    /**
     * Removes underscores and turns pipes into commas; null passes through.
     */
    public static String normalizeDelimiters(String text) {
        if (text == null) return null;
        return text
                .replace("_", "")
                .replace("|", ",");
    }

    /**
     * An empty string returns true; null throws.
     */
    public static boolean isDigitsOnly(String value) {
        char[] chars = value.toCharArray();
        for (char ch : chars) {
            if (ch < '0') return false;
            if (ch > '9') return false;
        }
        return true;
    }

    public static String urlEncode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }

    public static String htmlToText(String htmlText) {
        if (!isEmptyText(htmlText))
            return Jsoup.parse(htmlText).text();
        return "";
    }

    /**
     * Maps the first letter, in either case, to its alphabet position: "c" gives 3. The string
     * must be non-empty.
     */
    @SuppressLint("DefaultLocale")
    public static int letterToIndex(String letter) {
        // 96 because Latin "a" has the unicode of 97
        return letter.toLowerCase().charAt(0) - 96;
    }

    @SuppressLint("DefaultLocale")
    public static String indexToLetter(int index) {
        if (index > 0) {
            return String.valueOf((char) (index + 96)).toLowerCase();
        } else {
            return "";
        }
    }

    public static boolean isEmptyText(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlankText(String text) {
        return isEmptyText(text) || (text.trim().length() == 0);
    }

    /**
     * Strips the first and last characters and splits on commas: "[a, b]" gives [a, b]; two or
     * fewer characters give an empty list.
     */
    public static List<String> parseList(String value) {
        List<String> result = new ArrayList<>();
        if (value != null && value.length() > 2) {
            String text = value.substring(1, value.length() - 1);
            for (String item : text.split(",")) {
                result.add(item.trim());
            }
        }
        return result;
    }

    public static CharSequence makeBoldSpan(String text, int fromIndex, int toIndex) {
        SpannableString spannableString = new SpannableString(text);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(boldSpan, fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static CharSequence sourceLabel(String source) {
        String prefix = "Source: %s";
        if (TextUtils.isEmpty(source)) return "";
        // prefix.length() - 2 skips the "%s": 10 - 2 = 8, so only "Source: " is bold.
        return makeBoldSpan(String.format(prefix, source), 0, prefix.length() - 2);
    }

    /**
     * Uses the last dot: "a.b.jpg" gives "a.b.png"; no dot gives null.
     */
    public static String toPngName(String source) {
        int index = source.lastIndexOf(".");
        if (index < 0) return null;
        return source.substring(0, index) + ".png";
    }

    /**
     * Returns one string per line. Splitting on single whitespace characters makes runs of spaces
     * yield empty words.
     */
    public static List<String> wrapText(String text, float maxWidth, Paint paint) {
        List<String> builtText = new ArrayList<>();
        ArrayList<String> reusableBuilder = new ArrayList<>();

        for (String word : text.split("\\s")) {
            if(paint.measureText(word) < maxWidth) {
                addWordToLine(maxWidth, paint, builtText, reusableBuilder, word);
            } else {
                List<String> broken = breakWord(word, maxWidth, paint);
                for (String newBroken : broken) {
                    addWordToLine(maxWidth, paint, builtText, reusableBuilder, newBroken);
                }
            }
        }
        // Flushes the open last line, which addWordToLine emits only on overflow.
        if(!reusableBuilder.isEmpty())
            builtText.add(TextUtils.join(" ", reusableBuilder));

        return builtText;
    }

    /**
     * The shared list holds the open line; when adding word makes it reach maxWidth, the word is
     * taken back, the line is emitted and word starts the next one.
     */
    private static void addWordToLine(float maxWidth, Paint paint, List<String> builtText, ArrayList<String> reusableBuilder, String word) {
        reusableBuilder.add(word);
        if(paint.measureText(TextUtils.join(" ", reusableBuilder)) >= maxWidth) {
            // Remove the last word that exceeds the maxSize of the text line
            reusableBuilder.remove(reusableBuilder.size() - 1);

            builtText.add(TextUtils.join(" ", reusableBuilder));
            reusableBuilder.clear();
            reusableBuilder.add(word);
        }
    }

    /**
     * Grows a piece one character at a time and cuts before the character that reaches maxWidth:
     * with 10-pixel characters and maxWidth 35, "abcdefg" gives "abc", "def", "g".
     */
    private static List<String> breakWord(String word, float maxWidth, Paint paint) {
        if (TextUtils.isEmpty(word) || (paint.measureText(word) <= maxWidth)) {
            return Collections.singletonList(word);
        }

        List<String> brokenWords = new ArrayList<>();
        int start = 0;
        for(int i = 1; i <= word.length(); i++) {
            String piece = word.substring(start, i);
            final boolean b = paint.measureText(piece) >= maxWidth;
            if (b) {
                brokenWords.add(word.substring(start, i - 1));
                start = i - 1;
            }
            if(i == word.length()) {
                brokenWords.add(word.substring(start, i));
            }
        }
        return brokenWords;
    }

    /**
     * ("Heart Health", "Stroke") gives "//hearthealth//stroke"; "Latest News" maps to "//all", and
     * an empty subcategory adds no segment.
     */
    public static String buildSlugPath(String categoryName, String subcategoryName) {
        StringBuilder builder = new StringBuilder("//");
        builder.append(("Latest News".equals(categoryName)) ? "all" : slugify(categoryName, true));
        if (!TextUtil.isEmptyText(subcategoryName)) {
            builder.append("//").append(slugify(subcategoryName, true));
        }
        return builder.toString();
    }

    /**
     * Keeps only letters, dropping spaces, digits and punctuation; n counts kept characters so
     * only the filled part of the buffer is used.
     */
    public static String slugify(String value, boolean makeLowerCase) {
        int n = 0;
        char[] text = new char[value.length()];
        for(int i=0;i<text.length;i++) {
            final char c = value.charAt(i);
            if(Character.isLetter(c)) {
                if (makeLowerCase)
                    text[n++] = Character.toLowerCase(c);
                else
                    text[n++] = c;
            }
        }
        return new String(text, 0, n);
    }
}
