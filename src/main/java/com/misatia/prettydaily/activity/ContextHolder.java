/*
 * Pairs a detail activity with a context; it has no behavior of its own.
 */
package com.misatia.prettydaily.activity;

import android.content.Context;

public class ContextHolder
{
    final QActivityDetailActivity activity;
    Context context;

    ContextHolder(QActivityDetailActivity activity, Context context)
    {
        this.activity = activity;
        this.context = context;
    }
}
