package com.wellelia.pixelengine.util;

import java.util.Random;

public final class RandomUtils {
    /**
     * One shared and unseeded generator. It can be replaced to get repeatable runs.
     */
    public static Random random = new Random();

    /**
     * Return a string of hexadecimal digits that represents a 64 bit random number.
     *
     * @return the random number in hexadecimal form
     */
    public static String randomHexString() {
        long random64BitInteger = random.nextLong();
        // There are no leading zeros, so the length can be less than 16, and negative values show
        // as two's complement.
        return Long.toHexString(random64BitInteger);
    }

    /**
     * Return a randomly selected integer from start (inclusive) to end (exclusive).
     * @param start
     *          the starting random range (inclusive)
     * @param end
     *          the end random range (exclusive)
     * @return a randomly chosen integer in the half-open interval [start, end); start if the range is empty
     * @throws IllegalArgumentException
     *           if start > end and logging is enabled; otherwise start is returned.
     */
    public static int randomInRange(int start, int end) {
        // Throws only while logging is on; with it off, start is returned quietly.
        if (start > end) {
            if (Logger.isEnabled()) {
                throw new IllegalArgumentException("Start cannot exceed End. Start: " + start + " End: " + end);
            }
            return start;
        }

        // A range wider than Integer.MAX_VALUE overflows to a negative value here, and nextInt
        // then throws.
        int range = end - start;
        if (range == 0) {
            return start;
        }
        // get a random offset from 0 (inclusive) to range (exclusive)
        int offset = random.nextInt(range);

        return start + offset;
    }

    /**
     * Return a shuffled sequence of the ints from 0 to size - 1.
     *
     * @return a int[] with length=size in random order without duplicates.
     */
    public static int[] shuffledIndices(int size) {

        // A negative size throws NegativeArraySizeException. A size of 0 gives an empty array.
        int[] indices = new int[size];

        for (int i = 0; i < size; i++) {
            indices[i] = i;
        }

        // Two passes of random swaps. The order is shuffled, but the orders are not all equally
        // likely.
        for (int n = 0; n < 2; ++n) {
            for (int i = 0; i < size; ++i) {
                int a = randomInRange(0, size);
                // The XOR swap needs a different index, since a equal to i would set the entry to
                // zero.
                if (a != i) {
                    indices[i] = indices[i] ^ indices[a];
                    indices[a] = indices[i] ^ indices[a];
                    indices[i] = indices[i] ^ indices[a];
                }
            }
        }
        return indices;
    }


}
