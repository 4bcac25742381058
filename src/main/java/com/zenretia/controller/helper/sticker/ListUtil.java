/*
 * Treats a null list and a zero-size list alike as empty, sparing callers a null check.
 */
package com.zenretia.controller.helper.sticker;

import java.util.List;

public class ListUtil {

    /**
     * 判断List是否为null或空
     */
    public static boolean isEmpty(List list) {
        if (list == null) {
            return true;
        } else {
            return list.size() == 0;
        }
    }
}
