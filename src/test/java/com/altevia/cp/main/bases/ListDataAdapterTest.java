/*
 * Subclasses ListDataAdapter with three fixed names and a holder that writes "position:name". It
 * then checks item count, view types and binding with the footer off and on. The footer adds one
 * to the count at the end position. Setting null data leaves only the footer.
 */
package com.altevia.cp.main.bases;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ListDataAdapterTest {

    /** A list of names, each row showing "position:name". */
    static class NamesAdapter extends ListDataAdapter<String> {
        NamesAdapter(Context context) {
            super(context, Arrays.asList("安", "博", "澄"));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder<String>(new TextView(parent.getContext())) {
                @Override
                protected void setData(String name, int position) {
                    ((TextView) itemView).setText(position + ":" + name);
                }
            };
        }
    }

    @Test
    public void countsTheFooterOnlyWhenShownAndBindsItemsByPosition() {
        NamesAdapter adapter = new NamesAdapter(RuntimeEnvironment.getApplication());
        assertEquals(3, adapter.getItemCount());
        assertEquals(ListDataAdapter.TYPE_ITEM, adapter.getItemViewType(2));

        adapter.setShowFooter(true);
        assertEquals(4, adapter.getItemCount());
        assertEquals(ListDataAdapter.TYPE_FOOTER, adapter.getItemViewType(3));
        assertEquals("博", adapter.getItem(1));

        // The adapter's methods are called directly, so a FrameLayout parent is enough and no
        // RecyclerView is needed.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), ListDataAdapter.TYPE_ITEM);
        adapter.onBindViewHolder(holder, 2);
        assertEquals("2:澄", ((TextView) holder.itemView).getText().toString());
        adapter.onBindViewHolder(holder, 3); // the footer: no item
        // The text still shows position 2, so binding the footer position never calls setData.
        assertEquals("2:澄", ((TextView) holder.itemView).getText().toString());

        // Null data counts as empty, while the footer stays shown: the count is 1 and position 0
        // is the footer.
        adapter.setData(null);
        assertEquals(1, adapter.getItemCount());
        assertEquals(ListDataAdapter.TYPE_FOOTER, adapter.getItemViewType(0));
    }
}
