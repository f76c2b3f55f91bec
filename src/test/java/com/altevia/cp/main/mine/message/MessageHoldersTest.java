/*
 * Checks that each message row holder keeps the exact views of its inflated layout. The rich
 * holder has title, subtitle, picture and time views. The single holder has content, icon and time
 * views.
 */
package com.altevia.cp.main.mine.message;

import android.view.LayoutInflater;
import android.view.View;

import com.altevia.cp.R;
import com.altevia.testing.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertSame;

public class MessageHoldersTest extends AppTest {

    @Test
    public void bothHoldersBindTheirRows() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        // The null parent inflates the row standalone, as a holder receives it, without attaching
        // it to any view tree.
        View rich = inflater.inflate(R.layout.mine_message_rich_item, null);
        RichMessageHolder richHolder = new RichMessageHolder(rich);
        // assertSame proves the holder keeps the very view found by id, not just a view of the
        // same type.
        assertSame(rich.findViewById(R.id.msg_title), richHolder.tvTitle);
        assertSame(rich.findViewById(R.id.msg_sub_title), richHolder.tvSubTitle);
        assertSame(rich.findViewById(R.id.msg_pic), richHolder.ivPic);
        assertSame(rich.findViewById(R.id.msg_time), richHolder.tvTime);

        View single = inflater.inflate(R.layout.mine_message_single_item, null);
        SingleMessageHolder singleHolder = new SingleMessageHolder(single);
        // In the single layout the msg_content view is held in the field named tvSubTitle.
        assertSame(single.findViewById(R.id.msg_content), singleHolder.tvSubTitle);
        assertSame(single.findViewById(R.id.msg_icon), singleHolder.ivIcon);
        assertSame(single.findViewById(R.id.msg_time), singleHolder.tvTime);
    }
}
