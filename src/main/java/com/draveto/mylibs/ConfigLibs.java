/*
 * Random whole numbers in a closed range, from one shared Random.
 */
package com.draveto.mylibs;

import java.util.Random;

public class ConfigLibs {

    private static final Random RANDOM = new Random();

    /** A random whole number from min to max, both included. */
    public static int getRandomIndex(int min, int max) {
        // With 1 and 3, nextInt(3) gives 0 to 2, and adding 1 gives 1 to 3; min above max makes
        // nextInt throw.
        return min + RANDOM.nextInt(max - min + 1);
    }
}
