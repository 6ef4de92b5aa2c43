package com.velvilor.medpage.ui.landing;

import android.util.SparseBooleanArray;

import com.velvilor.medpage.ads.AdSlot;

import java.util.ArrayList;

// Item markers: -100 header, -101 empty/footer, -102 middle, -103 and -104 ads;
// non-negative values are article indexes.
public class AlertListPositions {

    /**
     * Counts -103 and -104 markers strictly before position. A position past the last index gives
     * 0, e.g. [0,-103,1,-104] gives 1 at position 3 and 0 at position 4.
     */
    public static int countAdItemsBefore(int position, ArrayList<Integer> items) {
        if(position > items.size()-1) {
            return 0;
        }

        int count = 0;
        for(int i = 0; i < position; i++) {
            switch(items.get(i)) {
                case -104:
                case -103:
                    count++;
            }
        }

        return count;
    }

    /**
     * Example: columns 3, header, row 2, col 1. The header adds 1, row 1 adds 3, and col 0 of row
     * 2 adds 1, giving 5. A targetCol equal to columns matches no column and returns 0.
     */
    private static int computeIndexOf(int columns, boolean hasHeader, int targetRow, int targetCol) {
        // If there is only one column, the return value corresponds to one position in the normal
        // list. In this case, it doesn't matter whether there is a header or not, just count rows.
        if(columns < 2) {
            return targetRow;
        }

        // If the ad goes in a column to the right of the number of entries per row, it ends up
        // going at that row, so do the same thing as above and count rows.
        if(columns < targetCol) {
            return targetRow;
        }

        // The header takes up the top row, but skews the counts considerably. If it's the first
        // row, just return the index of zero.
        if(targetRow == 0 && hasHeader) {
            return 0;
        }

        int count = 0;

        // Outer loop goes over rows, starting from zero and counting up the header.
        for(int row = 0; row < targetRow+1; row++) {
            // First row is the header, which takes up an index. If there's a header...
            if(row == 0 && hasHeader) {
                // ...just add one for the header.
                count++;
            } else {
                // Inner loop over columns for this row, basically multiplying the number of rows
                // by the number of columns, but being sure to reduce the first row by one if there
                // is a header.
                for(int col = 0; col < columns; col++) {
                    // Detect if we found it...
                    if(targetRow == row && targetCol == col) {
                        return count;
                    }

                    count++;
                }
            }
        }

        return 0;
    }

    private static SparseBooleanArray makePositionMap(boolean areAdsStandalone, int headerCount, int columns,
                                                      int rowEnd, boolean hasHeader) {
        SparseBooleanArray positionMap;

        if(areAdsStandalone) {
            positionMap = computeAdPositions(headerCount, hasHeader, columns, rowEnd);
        } else {
            // Marks columns, 2*columns, ..., rowEnd*columns; columns 3 with rowEnd 2 gives 3 and
            // 6.
            positionMap = new SparseBooleanArray(rowEnd);
            for (int i = 0; i < rowEnd; i++) {
                positionMap.put((i + 1) * columns, true);
            }
        }

        return positionMap;
    }

    public static ArrayList<Integer> buildItemList(int byRowItemCount, int columns, boolean hasMiddle,
                                                   boolean showAds, AdSlot adSlot, boolean areAdsStandalone, int headerCount,
                                                   boolean hasHeader, boolean hasFooter) {
        ArrayList<Integer> loop = new ArrayList<>();
        // No items gives a single -101, footer or not.
        if(byRowItemCount == 0) {
            loop.add(-101);
        } else {
            int articleCount = 0;
            int adCount = 0;

            SparseBooleanArray positionMap;
            // Fewer than 3 columns, or no ad slot, means no ad positions.
            if (columns < 3) {
                positionMap = new SparseBooleanArray(0);
            } else {
                if (adSlot != null) {
                    positionMap = makePositionMap(areAdsStandalone, headerCount, columns, adSlot.getCount(), hasHeader);
                } else {
                    positionMap = new SparseBooleanArray(0);
                }
            }

            // The map is keyed by index in this list. The header at row 0 and the middle at row 2
            // win over an ad at the same index; that ad is lost and adCount does not advance.
            for (int row = 0; ; row++) {
                if(row == 0 && hasHeader) {
                    loop.add(-100);
                    byRowItemCount--;
                    // The header consumes index 0, so articles start at 1 when there is a header.
                    articleCount++;
                } else if (row == 2 && hasMiddle) {
                    loop.add(-102);
                } else if (showAds && adSlot != null && positionMap.get(row, false)) {
                    if (adSlot.isVisible(adCount)) {
                        loop.add(-103);
                    } else {
                        loop.add(-104);
                    }
                    adCount++;
                } else {
                    loop.add(articleCount++);
                    byRowItemCount--;
                }

                // We are done when byRowItemCount reaches zero. The header counts it down as well;
                // the middle and ad items do not.
                if (byRowItemCount <= 0) {
                    break;
                }
            }

            if (hasFooter) {
                loop.add(-101);
            }
        }

        return loop;
    }

    private static SparseBooleanArray computeAdPositions(int headerCount, boolean hasHeader,
                                                         int columns, int rowEnd) {
        // computeIndexOf gets headerCount as its column count. Example: columns 3, headerCount 2,
        // no header gives ads at 4 and 11, then offset 3*2*2 = 12 gives 16 and 23.
        final int STARTING_ADS = 2;
        int[] adPositions = new int[rowEnd];

        SparseBooleanArray adPositionMap = new SparseBooleanArray(rowEnd);

        for(int i = 0; i < STARTING_ADS && i < rowEnd; i++) {
            int row = (columns * (i+1)) - 1;
            // even entries go to the first column, odd ones to the last
            int col = (i % 2 == 0) ? 0 : headerCount-1;

            adPositions[i] = computeIndexOf(headerCount, hasHeader, row, col);

            adPositionMap.put(adPositions[i], true);
        }

        // each further ad is placed a fixed offset after the ad two entries before it
        if(rowEnd > STARTING_ADS) {
            int ROWS_BETWEEN = 2;
            int offset = columns * ROWS_BETWEEN * headerCount;

            for(int i = STARTING_ADS; i < rowEnd; i++) {
                adPositions[i] = adPositions[i-ROWS_BETWEEN] + offset;

                adPositionMap.put(adPositions[i], true);
            }
        }

        return adPositionMap;
    }
}
