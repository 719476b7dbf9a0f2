/*
 * Formats prices for display.
 */
package com.lordera.timi.utils

import java.math.BigDecimal

object StringUtil {
    /**
     * A price without trailing zeros: "25.0" shows "25", "19.90" shows "19.9".
     */
    fun ifMoney(money: String): String {
        // toPlainString turns "100.0" into "100", not "1E+2"; text that is not a number throws
        // NumberFormatException.
        return BigDecimal(money).stripTrailingZeros().toPlainString()
    }
}
