/*
 * An AppCompatSeekBar under its own name; the constructor pair lets layouts inflate it, and it
 * adds nothing.
 */
package com.lordera.timi.ui.view.seekbar

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar

class BubbleSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSeekBar(context, attrs)
