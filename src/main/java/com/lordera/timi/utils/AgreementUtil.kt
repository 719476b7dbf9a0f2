/*
 * Hands back the membership page addresses held in ApiConfig as they stand, the same for whatever
 * context is passed.
 */
package com.lordera.timi.utils

import android.content.Context
import com.lordera.timi.constant.ApiConfig

/**
 * The addresses of the server's membership pages.
 */
object AgreementUtil {
    fun getVipAgreement(context: Context): String {
        return ApiConfig.pageVipAgreement
    }

    fun getVipExchangeCode(context: Context): String {
        return ApiConfig.pageVipExchangeCode
    }
}
