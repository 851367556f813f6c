/*
 * Turns byte counts into short size strings for display.
 */
package com.misazo.ksbao.util

import java.text.DecimalFormat

/** 数字转化 */
class KtNumberUtil {
    companion object {
        /**
         * 字节转为M
         */
        fun bytesToMByte(bytes: Int): String {
            return if (bytes > 0) {
                val decimalFormat = DecimalFormat("#.0")
                // Divides by 1048576, so 1572864 gives "1.5M", and because of "#.0" 524288 gives
                // ".5M".
                decimalFormat.format(bytes.toDouble() / (1024 * 1024)) + "M"
            } else {
                "0M"
            }
        }

        /**
         * long转小数 kb
         */
        fun formatLongToDouble(size: Long): String {
            val decimalFormat = DecimalFormat("#.00")
            // Divides by 1024 and appends no unit, so 1536 gives "1.50".
            return decimalFormat.format(size.toDouble() / 1024)
            //返回时，拼接上单位就好了
        }
    }
}
