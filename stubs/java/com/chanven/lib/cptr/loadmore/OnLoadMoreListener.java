// Stand-in for the chanven CommonPullToRefresh library's OnLoadMoreListener (not served): told
// when the list asks for its next page.
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {
    void loadMore();
}
