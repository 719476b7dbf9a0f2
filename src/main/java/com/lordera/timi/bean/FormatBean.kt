/*
 * A name with a check flag; data-class equality compares both.
 */
package com.lordera.timi.bean

data class FormatBean(var name: String, var isCheck: Boolean)
