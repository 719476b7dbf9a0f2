/*
 * Small extensions used across the app, each with a plain-function twin under its own JvmName for
 * Java callers.
 */
package com.lordera.timi.utils

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment

/**
 * The block gets the view typed as T, so callers can use its own members without a cast.
 */
fun <T : View> T.click(block: (T) -> Unit) = setOnClickListener { block(this) }

@JvmName("clickView")
fun <T : View> click(view: T, block: (T) -> Unit) = view.click(block)

fun Context.toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

fun Fragment.toast(text: String) {
    // A fragment with no context, one not attached, shows nothing.
    context?.toast(text)
}

@JvmName("toastFragment")
fun toast(fragment: Fragment, text: String) = fragment.toast(text)

/** A string counts only when it holds something. */
fun CharSequence?.isNotNull(): Boolean = !isNullOrEmpty()

@JvmName("isNotNullText")
fun isNotNull(text: CharSequence?): Boolean = text.isNotNull()
