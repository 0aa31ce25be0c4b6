package com.selrovan.pay.mobile.appchinasecservice.utils;

import java.security.SecureRandom;
import java.util.Random;

public final class RandomCodeGenerator {

    private static final int CODE_LENGTH = 24;
    private static String excludedChars = "Mm"; //$NON-NLS-1$
    private static String candidateChars = "ABcdEeFfGHhJKkiLMmNnpQqRrSsTtUuVvWwXxYyZ2345678"; //$NON-NLS-1$

    public static String generate() {

        Random r = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        StringBuilder searchBuilder = new StringBuilder(candidateChars);

        int length = CODE_LENGTH;

        for (int i = 0; i < length; i++) {

            char c = searchBuilder.charAt(r.nextInt(searchBuilder.length()));

            // once an excluded character is drawn, drop all of them from the pool
            if (excludedChars.indexOf(c) != -1) {

                for (int j = 0; j < excludedChars.length(); j++) {

                    int index = searchBuilder.indexOf(String.valueOf(excludedChars.charAt(j)));
                    if (index != -1) {

                        searchBuilder.deleteCharAt(index);
                    }
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
