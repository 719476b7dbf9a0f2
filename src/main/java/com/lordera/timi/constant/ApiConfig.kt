/*
 * Every server address is BASE_URL plus a path. All are getters, so each access reads the system
 * property and the resource again, and a changed property applies from the next request on.
 */
package com.lordera.timi.constant

import com.lordera.timi.R
import com.lordera.timi.base.BaseApplication

/**
 * The server's addresses. The base is the system property "timi.server" where it is set (tests
 * and the start command point it at the server stand-in), else the server_url setting.
 */
object ApiConfig {

    /**
     * The resource lookup needs BaseApplication.mContext, so without the property this works only
     * after the application's onCreate. Paths are appended with no separator, so the base must end
     * in a slash: a base of x would give xapi/user.
     */
    val BASE_URL: String
        get() = System.getProperty("timi.server") ?: BaseApplication.mContext.getString(R.string.server_url)

    /** Scripts: folder_id "-1" lists them all, another id those of that folder. */
    val requestIndexList get() = BASE_URL + "api/taiben/list"
    val requestTaiBenAdd get() = BASE_URL + "api/taiben/add"
    val requestTaiBenEdit get() = BASE_URL + "api/taiben/edit"
    val requestDelTaiBen get() = BASE_URL + "api/taiben/del"
    val requestFolderList get() = BASE_URL + "api/folder/list"
    val requestFolderAdd get() = BASE_URL + "api/folder/add"

    val requestVideoListByToken get() = BASE_URL + "api/video/list"
    val requestRename get() = BASE_URL + "api/video/rename"
    val requestDeleteVideo get() = BASE_URL + "api/video/delete"
    val requestDeleteComplete get() = BASE_URL + "api/video/delete_complete"
    val requestUpload get() = BASE_URL + "api/video/upload"

    val requestBanner get() = BASE_URL + "api/banner"
    val requestUser get() = BASE_URL + "api/user"

    val requestVipInfo get() = BASE_URL + "api/vip/info"
    val requestConfig get() = BASE_URL + "api/config"
    val requestOrder get() = BASE_URL + "api/vip/order"
    val requestPayItem get() = BASE_URL + "api/vip/pay_item"

    val pageVipAgreement get() = BASE_URL + "page/vip_agreement"
    val pageVipExchangeCode get() = BASE_URL + "page/vip_exchange_code"
}
