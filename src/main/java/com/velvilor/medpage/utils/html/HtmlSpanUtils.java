/*
 * Turns jsoup table cells into HtmlTable cells with styled content, evens out row colspans against
 * the table's column count, and slices rendered spannable text into lines. parseCells reads each
 * cell's colspan and renders its content. balanceTable then trims rows that are too wide by
 * lowering the spans of multi-column cells. splitLines and isTag work on text whose lines are
 * separated by "\r\n" and whose placeholder lines look like "<table>".
 */
package com.velvilor.medpage.utils.html;

import android.text.Spannable;
import android.text.SpannableString;
import android.util.SparseIntArray;

import com.velvilor.medpage.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Element;

@SuppressWarnings("ForLoopReplaceableByForEach")
public class HtmlSpanUtils {


  /**
   * An empty attribute and non-numeric text both yield defaultValue, so colspan="abc" gives 1 in
   * parseCells.
   */
  private static int getIntAttribute(String attribute, Element node, int defaultValue) {
    String text = getAttribute(attribute, node);
    try {
      return TextUtil.isEmptyText(text) ? defaultValue : Integer.parseInt(text);
    } catch (NumberFormatException exc) {
      return defaultValue;
    }
  }

  private static String getAttribute(String tag, Element element) {
    return element.attr(tag);
  }


  private static int sumColspans(ArrayList<HtmlTable.HtmlTableCell> cells) {
    int sumSpans = 0;
    for (HtmlTable.HtmlTableCell cell : cells) {
      sumSpans += cell.getSpan();
    }
    return sumSpans;
  }

  // maps the index of every cell spanning more than one column to its colspan
  private static SparseIntArray collectSpanCounts(ArrayList<HtmlTable.HtmlTableCell> cells) {
    SparseIntArray spans = new SparseIntArray();
    for (int i = 0; i < cells.size(); ++i) {
      int span = cells.get(i).getSpan();
      if (span != 1) {
        spans.put(i, span);
      }
    }

    return spans;
  }

  /**
   * Takes one column from each multi-column cell in index order, at most once per cell per pass,
   * and recurses for whatever remains. Example: spans [3,1,2] with amount 3; the first pass gives
   * [2,1,1] with amount 1 left, and the second pass gives [1,1,1].
   */
  private static void shrinkColspans(int amount, ArrayList<HtmlTable.HtmlTableCell> cells) {
    SparseIntArray colspans = collectSpanCounts(cells);

    for (int i = 0; i < colspans.size(); ++i) {
      if (amount <= 0) {
        break;
      }

      int index = colspans.keyAt(i);
      int old = colspans.valueAt(i);

      HtmlTable.HtmlTableCell cell = cells.get(index);
      cell.setSpan(old - 1);
      --amount;
    }

    if (amount > 0) {
      shrinkColspans(amount, cells);
    }
  }

  /**
   * Only rows whose spans add up to more than getColumnCount are changed; shorter rows keep their
   * spans.
   */
  public static void balanceTable(HtmlTable table) {
    int expectedMax = table.getColumnCount();

    ArrayList<HtmlTable.HtmlTableRow> rows = table.getRows();
    for (HtmlTable.HtmlTableRow row : rows) {
      ArrayList<HtmlTable.HtmlTableCell> cells = row.getCells();

      int sumSpans = sumColspans(cells);
      if (sumSpans == expectedMax) {
        continue;
      }
      if (sumSpans > expectedMax) {
        shrinkColspans(sumSpans - expectedMax, cells);
      }
    }
  }


  /**
   * A cell with no text and no child elements gets an empty string and skips HtmlToSpannable.
   */
  private static Spannable toSpannable(Element htmlNode) {
    if (htmlNode.text().length() == 0
        && htmlNode.children().size() == 0) {
      return new SpannableString("");
    }
    return new HtmlToSpannable(htmlNode).toSpannable();
  }


  /**
   * Needs at least three characters, so "<>" does not count, while placeholders such as "<table>"
   * or "<img>" do.
   */
  public static boolean isTag(Spannable s) {
    return s.length() > 2 && s.charAt(0) == '<' && s.charAt(s.length() - 1) == '>';
  }

  public static <T> T findSingleSpan(Spannable str, Class<T> type) {
    T[] spans = str.getSpans(0, str.length(), type);
    // Zero matching spans and several matching spans both give null.
    return spans.length == 1 ? spans[0] : null;
  }


  public static List<HtmlTable.HtmlTableCell> parseCells(org.jsoup.select.Elements cells) {
    ArrayList<HtmlTable.HtmlTableCell> htmlTableCells = new ArrayList<>();

    for (Element td : cells) {

      HtmlTable.HtmlTableCell htmlTableCell = new HtmlTable.HtmlTableCell();

      htmlTableCell.setSpan(getIntAttribute("colspan", td, 1));
      htmlTableCell.setContent(toSpannable(td));

      htmlTableCells.add(htmlTableCell);
    }

    return htmlTableCells;
  }


  /**
   * Splits on "\r\n" and drops empty pieces, so "a\r\n\r\nb" yields two parts and a trailing break
   * adds nothing. Spans survive because each part is a subSequence of the input.
   */
  public static List<Spannable> splitLines(Spannable spannable) {
    ArrayList<Spannable> parts = new ArrayList<>();
    String content = spannable.toString();

    String newline = "\r\n";
    int lineLen = newline.length();
    int start = 0;
    int pos = content.indexOf(newline);

    while (pos >= 0) {
      if (start < pos) {
        parts.add((Spannable) spannable.subSequence(start, pos));
      }
      start = pos + lineLen;
      pos = content.indexOf(newline, start);
    }

    // Picks up the text after the last separator, or the whole input when there is no separator.
    if (start < spannable.length()) {
      parts.add((Spannable) spannable.subSequence(start, spannable.length()));
    }

    return parts;
  }
}
