/*
 * Question-type codes 10 to 13 and 30. questionMap maps each code to itself, so containsKey tells
 * whether a code is known, and get returns the code or null.
 */
package com.lanberio.type;

import androidx.collection.ArrayMap;

public final class QuestionType {

    public static ArrayMap<Integer, Integer> questionMap = new ArrayMap<>();

    public static final int TYPE_2 = 10;
    public static final int TYPE_3 = 11;
    public static final int TYPE_4 = 12;
    public static final int TYPE_5 = 13;
    public static final int TYPE_JUDGE = 30;

    static {
        questionMap.put(TYPE_2, TYPE_2);
        questionMap.put(TYPE_3, TYPE_3);
        questionMap.put(TYPE_4, TYPE_4);
        questionMap.put(TYPE_5, TYPE_5);
        questionMap.put(TYPE_JUDGE, TYPE_JUDGE);
    }

}
