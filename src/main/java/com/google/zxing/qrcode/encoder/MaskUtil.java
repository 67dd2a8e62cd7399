/*
 * Scores a candidate QR cell grid with four separate static rules. Each rule reads a ByteMatrix
 * through getArray, indexed [row][column] with 1 for dark and 0 for light, and returns a
 * non-negative penalty without writing to the grid. Rule 1 scores long runs and rule 2 counts 2x2
 * blocks. Rule 3 looks for a fixed seven-cell pattern and uses the two isWhite helpers to check
 * the cells beside it, and rule 4 measures how far the dark share is from half. getDataMaskBit
 * stands apart: for patterns 0 to 7 it decides whether the cell at column x, row y is flipped.
 */
package com.google.zxing.qrcode.encoder;

final class MaskUtil {

    // Sum of the run penalties over all rows and all columns.
    static int applyMaskPenaltyRule1(ByteMatrix matrix) {
        // Row and column scores are simply added; neither direction is weighted more than the
        // other.
        return applyMaskPenaltyRule1Internal(matrix, true) + applyMaskPenaltyRule1Internal(matrix, false);
    }

    // Penalty for runs of five or more equal cells in a row or column.
    private static int applyMaskPenaltyRule1Internal(ByteMatrix matrix, boolean isHorizontal) {
        int length;
        // Horizontal scans walk rows, so there are height lines of width cells each; vertical
        // scans swap the two.
        int lineCount = isHorizontal ? matrix.getHeight() : matrix.getWidth();
        if (isHorizontal) {
            length = matrix.getWidth();
        } else {
            length = matrix.getHeight();
        }
        byte[][] array = matrix.getArray();
        int penalty = 0;
        int line = 0;
        while (line < lineCount) {
            // Starting at 0 means the first cell always gives a run of 1, whether or not it equals
            // the -1 start value.
            int runLength = 0;
            byte previous = (byte) -1;
            for (int position = 0; position < length; position++) {
                // For vertical scans the indices swap, so position moves down the rows of column
                // line.
                byte cell = isHorizontal ? array[line][position] : array[position][line];
                if (cell == previous) {
                    runLength++;
                } else {
                    if (runLength >= 5) {
                        // A run is scored when it ends: a run of 5 adds 3, and a run of 7 adds (7
                        // - 5) + 3 = 5.
                        penalty += (runLength - 5) + 3;
                    }
                    previous = cell;
                    runLength = 1;
                }
            }
            // A run that reaches the end of the line never hits the else branch, so it is scored
            // here.
            if (runLength >= 5) {
                penalty += (runLength - 5) + 3;
            }
            line++;
        }
        return penalty;
    }

    // Whether the given mask pattern applies to the cell at (x, y).
    static boolean getDataMaskBit(int maskPattern, int x, int y) {
        // Coordinates are taken as non-negative; with negative values Java's % and / round toward
        // zero, and the patterns change.
        boolean flip = false;
        int product;
        switch (maskPattern) {
            case 0:
                if ((((y + 0) + x) & 1) == 0) {
                    flip = true;
                }
                return flip;
            case 1:
                if ((y & 1) == 0) {
                    flip = true;
                }
                return flip;
            case 2:
                if (x % 3 == 0) {
                    flip = true;
                }
                return flip;
            case 3:
                if ((((y + 0) + x) % 3) == 0) {
                    flip = true;
                }
                return flip;
            case 4:
                // Integer division groups cells into blocks two rows high and three columns wide
                // that alternate like a checkerboard; x = 3, y = 0 gives 0 + 1 = 1, so the cell is
                // not flipped.
                if ((((y / 2) + (x / 3)) & 1) == 0) {
                    flip = true;
                }
                return flip;
            case 5:
                product = y * x;
                // Both terms are non-negative, so the sum is zero only when the product is
                // divisible by both 2 and 3, that is by 6.
                if ((product & 1) + (product % 3) == 0) {
                    flip = true;
                }
                return flip;
            case 6:
                product = y * x;
                // Flips when the two terms add to an even number: product 2 gives 0 + 2 = 2 and
                // flips, while product 3 gives 1 + 0 = 1 and does not.
                if ((((product & 1) + (product % 3)) & 1) == 0) {
                    flip = true;
                }
                return flip;
            case 7:
                product = y * x;
                // Combines the product mod 3 with the parity of x + y; x = 1, y = 2 gives product
                // 2, then 2 + 1 = 3, which is odd, so the cell is not flipped.
                if ((((product % 3) + (((y + 0) + x) & 1)) & 1) == 0) {
                    flip = true;
                }
                return flip;
            default:
                // Any pattern outside 0 to 7 throws rather than returning false.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Invalid mask pattern: ");
                stringBuilder.append(maskPattern);
                throw new IllegalArgumentException(stringBuilder.toString());
        }
    }

    // True when no dark cell lies in row[from, to).
    private static boolean isWhiteHorizontal(byte[] row, int from, int to) {
        // Bounds are clamped, so any part of the range outside the row counts as light, and a
        // range lying wholly outside returns true. Any value other than 1 counts as not dark.
        from = Math.max(from, 0);
        to = Math.min(to, row.length);
        int index = from;
        while (index < to) {
            if (row[index] != (byte) 1) {
                index++;
            } else {
                return false;
            }
        }
        return true;
    }

    // True when no dark cell lies in the given column between rows [from, to).
    private static boolean isWhiteVertical(byte[][] array, int column, int from, int to) {
        // Same clamping as the row version, applied to the row index.
        from = Math.max(from, 0);
        to = Math.min(to, array.length);
        int index = from;
        while (index < to) {
            if (array[index][column] != (byte) 1) {
                index++;
            } else {
                return false;
            }
        }
        return true;
    }

    // Penalty for every 2x2 block of equal cells.
    static int applyMaskPenaltyRule2(ByteMatrix matrix) {
        int y;
        int x = 0;
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int blocks = 0;
        // Overlapping blocks are each counted, so a 3x3 area of one value holds four blocks and
        // adds 12.
        for (y = 0; y < height - 1; y++) {
            // Stopping one short of the width and the height keeps the x + 1 and y + 1 reads in
            // range, so a matrix under 2 cells in either direction scores 0.
            while (x < width - 1) {
                byte value = array[y][x];
                byte[] row = array[y];
                int next = x + 1;
                if (value == row[next] && value == array[y + 1][x] && value == array[y + 1][next]) {
                    blocks++;
                }
                x = next;
            }
            // x is declared outside the row loop; without this reset it would stay at width - 1
            // and every row after the first would be skipped.
            x = 0;
        }
        return blocks * 3;
    }

    // Penalty for 1:1:3:1:1 patterns with four light cells on either side.
    static int applyMaskPenaltyRule3(ByteMatrix matrix) {
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int patterns = 0;
        // Every cell is tried as the start of a pattern, once in each direction.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte[] row = array[y];
                // The x + 6 guard keeps all seven reads inside the row. The four-cell side windows
                // may run off the edge, where they count as light.
                if (x + 6 < width && row[x] == (byte) 1 && row[x + 1] == (byte) 0 && row[x + 2] == (byte) 1 && row[x + 3] == (byte) 1 && row[x + 4] == (byte) 1 && row[x + 5] == (byte) 0 && row[x + 6] == (byte) 1) {
                    // At the left edge the window x - 4 to x clamps to nothing and returns true,
                    // so a pattern starting at x = 0 always counts; the same holds at the right
                    // edge.
                    if (isWhiteHorizontal(row, x - 4, x) || isWhiteHorizontal(row, x + 7, x + 11)) {
                        patterns++;
                    }
                }
                // The vertical check runs apart from the horizontal one, so one cell can add 40
                // twice.
                if (y + 6 < height && array[y][x] == (byte) 1 && array[y + 1][x] == (byte) 0 && array[y + 2][x] == (byte) 1 && array[y + 3][x] == (byte) 1 && array[y + 4][x] == (byte) 1 && array[y + 5][x] == (byte) 0 && array[y + 6][x] == (byte) 1) {
                    if (isWhiteVertical(array, x, y - 4, y) || isWhiteVertical(array, x, y + 7, y + 11)) {
                        patterns++;
                    }
                }
            }
        }
        // Example: one horizontal match and one vertical match give 2 * 40 = 80.
        return patterns * 40;
    }

    // Penalty for the deviation of the dark cell ratio from one half.
    static int applyMaskPenaltyRule4(ByteMatrix matrix) {
        int darkCells = 0;
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        for (int y = 0; y < height; y++) {
            byte[] row = array[y];
            for (int x = 0; x < width; x++) {
                if (row[x] == (byte) 1) {
                    darkCells++;
                }
            }
        }
        // An empty matrix makes this zero, and the division below throws ArithmeticException.
        // Another example: 441 cells with 300 dark gives 10 * 159 / 441 = 3, so the penalty is 30.
        int totalCells = matrix.getHeight() * matrix.getWidth();
        // Integer division truncates before the final * 10, so the result rises by 10 for every
        // full 5% the dark share is away from one half. Example: 441 cells, 250 dark: 10 * |500 -
        // 441| = 590, 590 / 441 = 1, penalty 10.
        return (10 * Math.abs((darkCells << 1) - totalCells)) / totalCells * 10;
    }
}
