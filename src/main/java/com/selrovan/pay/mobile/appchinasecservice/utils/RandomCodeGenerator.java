/*
 * Builds a random 24-character code from a fixed pool of 47 letters and digits, using
 * SecureRandom. Characters may repeat, except that the code holds at most one 'M' or 'm'.
 */
package com.selrovan.pay.mobile.appchinasecservice.utils;

import java.security.SecureRandom;
import java.util.Random;

public final class RandomCodeGenerator {

    private static final int CODE_LENGTH = 24;
    private static String excludedChars = "Mm"; //$NON-NLS-1$
    private static String candidateChars = "ABcdEeFfGHhJKkiLMmNnpQqRrSsTtUuVvWwXxYyZ2345678"; //$NON-NLS-1$

    public static String generate() {

        Random random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        StringBuilder pool = new StringBuilder(candidateChars);

        for (int i = 0; i < CODE_LENGTH; i++) {

            char c = pool.charAt(random.nextInt(pool.length()));

            // once an excluded character is drawn, drop all of them from the pool
            if (excludedChars.indexOf(c) != -1) {

                // Each excluded character appears once in the pool, so both go after the first
                // draw and the pool shrinks from 47 to 45 for the remaining positions.
                for (int j = 0; j < excludedChars.length(); j++) {

                    int index = pool.indexOf(String.valueOf(excludedChars.charAt(j)));
                    if (index != -1) {

                        pool.deleteCharAt(index);
                    }
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
