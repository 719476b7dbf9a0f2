/*
 * A plain RecyclerView with a constructor pair so layouts can inflate it; it adds no behaviour.
 */
package com.lordera.timi.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class AutoRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs)
