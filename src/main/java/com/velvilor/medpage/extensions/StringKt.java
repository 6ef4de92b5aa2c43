/*
 * String helpers that check emails and five-digit ZIP codes, turn HTML into plain text, parse a
 * Uri and form-encode a value as UTF-8.
 */
package com.velvilor.medpage.extensions;

import android.net.Uri;

import org.jsoup.Jsoup;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public final class StringKt {
	public static final boolean isValidEmail(String $this$isValidEmail) {
		boolean hasDash = kotlin.text.StringsKt.startsWith($this$isValidEmail, "-", false);
		if (hasDash) {
			return false;
		}
		$this$isValidEmail = kotlin.text.StringsKt.replace($this$isValidEmail, "-", "", false);
		// Flag 2 is Pattern.CASE_INSENSITIVE, so [A-Z]{2,} also accepts a lowercase domain ending;
		// the local part needs at least three characters.
		return Pattern.compile("^[\\w\\-]([\\.\\w])+[\\w]+@([\\w\\-]+\\.)+[A-Z]{2,}$", 2).matcher((CharSequence) $this$isValidEmail).matches();
	}

	public static final boolean isZipCode(String $this$isZipCode) {
		// "12345" and "12345-6789" match; "1234" and "12345-678" do not.
		return new kotlin.text.Regex("^\\d{5}(-\\d{4})?$").matches((CharSequence) $this$isZipCode);
	}

	public static final String stripHtml(String $this$stripHtml) {
		// Empty input returns "" without invoking Jsoup.
		boolean notEmpty = $this$stripHtml.length() > 0;
		if (!notEmpty) {
			return "";
		}

		// Gives only the text, with entities decoded. For example, "<p>a &amp; b</p>" becomes "a &
		// b".
		String text    = Jsoup.parse($this$stripHtml).text();
		return text;
	}

	public static final Uri parseUri(String receiver) {
		Uri parse = Uri.parse(receiver);
		return parse;
	}

	public static final String urlEncode(String $this$urlEncode) throws UnsupportedEncodingException {
		// Form encoding turns spaces into "+" rather than "%20".
		String value = URLEncoder.encode($this$urlEncode, StandardCharsets.UTF_8.name());
		return value;
	}
}
