/*
 * Callback that receives the list position of a clicked row.
 */
package com.misatia.prettydaily.adapter;

public interface OnItemClickListener {
    void onItemClick(int position);
}
