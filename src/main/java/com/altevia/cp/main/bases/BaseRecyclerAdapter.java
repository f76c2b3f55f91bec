package com.altevia.cp.main.bases;

import android.support.v7.widget.RecyclerView;

/**
 * The RecyclerView adapter base of the app's lists.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
