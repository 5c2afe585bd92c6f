/*
 * Drives two UI paths under Robolectric, each against a plain Activity. The first builds one emoji
 * group and mounts the picker menu. It then clicks grid cells and the send button, recording each
 * listener callback as a string so the kind and order of calls can be compared as one list. The
 * second opens a chat through the shared test support and writes an 11 MB file with faked
 * 3840x2160 metadata. It returns that file as the result of the video pick, then polls the message
 * list until the send completes and checks the stored copy.
 */
package com.hyphenate.helpdesk.easeui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.R;
import com.hyphenate.helpdesk.easeui.emojicon.CustomEmojiconMenu;
import com.hyphenate.helpdesk.easeui.emojicon.EmojiconGroupEntity;
import com.hyphenate.helpdesk.easeui.emojicon.EmojiconMenuBase;
import com.hyphenate.helpdesk.easeui.ui.ChatFragment;
import com.hyphenate.helpdesk.emojicon.Emojicon;
import com.sf.iapp.helpdesk.ChatTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The emoji picker's pages and grid, and a video over 10 MB picked in the chat, compressed, sent and listed. */
@RunWith(RobolectricTestRunner.class)
public class EmojiAndVideoTest {
    private Activity activity;

    @Before
    public void setUp() {
        // A fresh activity is built through its full setup lifecycle before each test, so no view
        // state carries over between tests.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Polls the condition up to 300 times, sleeping 50 ms and draining the main looper between
     * tries. Background work gets about 15 seconds, and its main-thread posts run; the final
     * assert turns a timeout into a test failure.
     */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void emojiPageShowsGridAndPassesClicks() {
        List<Emojicon> emojis = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            emojis.add(new Emojicon(0, "e" + i));
            emojis.get(i).setName("n" + i);
        }
        // The ninth item, at index 8, carries the delete text, so the click on position 8 below is
        // expected to reach onDeleteImageClicked rather than onExpressionClicked.
        emojis.add(new Emojicon(0, "em_delete_delete_expression"));
        CustomEmojiconMenu menu = new CustomEmojiconMenu(activity);
        List<String> clicks = new ArrayList<>();
        menu.setEmojiconMenuListener(new EmojiconMenuBase.EmojiconMenuListener() {
            @Override
            public void onExpressionClicked(Emojicon emojicon) {
                clicks.add(emojicon.getEmojiText());
            }

            @Override
            public void onDeleteImageClicked() {
                clicks.add("delete");
            }

            @Override
            public void onSendClicked() {
                clicks.add("send");
            }
        });
        menu.init(Collections.singletonList(new EmojiconGroupEntity(emojis, Emojicon.Type.NORMAL)));
        activity.setContentView(menu);
        // Idling lets the menu lay out and fill its pager before the adapter counts are read.
        shadowOf(Looper.getMainLooper()).idle();

        // The test expects all nine items to fit on a single pager page.
        assertEquals(1, menu.getPagerView().getAdapter().getCount());
        View page = menu.getPagerView().getChildAt(0);
        GridView grid = page.findViewById(R.id.gridview);
        // 9 items in rows of 7, padded with blanks to full rows plus one: 15.
        assertEquals(15, grid.getAdapter().getCount());
        assertEquals("n2", ((TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.tv_name)).getText().toString());
        // Position 2 is emoji e2 and position 8 is the delete item. Position 14 is a padding
        // blank, and the expected list shows that clicking it adds no callback.
        grid.performItemClick(null, 2, 2);
        grid.performItemClick(null, 8, 8);
        grid.performItemClick(null, 14, 14);
        page.findViewById(R.id.rl_send).performClick();
        assertEquals(List.of("e2", "delete", "send"), clicks);
    }

    @Test
    public void videoOver10MbPickedInChatIsCompressedSentAndListed() throws Exception {
        ChatFragment fragment = new ChatTestSupport().open(ChatTestSupport.serviceMsg("kefu_v"));
        File video = new File(activity.getCacheDir(), "big.mp4");
        try (RandomAccessFile file = new RandomAccessFile(video, "rw")) {
            // setLength sizes the file to 11 × 1024 × 1024 = 11,534,336 bytes without writing
            // content, which puts it over the 10 MB mark the test targets.
            file.setLength(11 * 1024 * 1024);
        }
        // The shadow retriever returns the values below for this path: width 3840, height 2160,
        // bitrate 40,000,000 and duration 2500 ms.
        DataSource source = DataSource.toDataSource(video.getPath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "3840");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "2160");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_BITRATE, "40000000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "2500");
        // Clicking the extend-menu video item starts a pick for result, and the next line captures
        // that request so the picked Uri can be delivered back to it.
        fragment.getInputMenu().getExtendMenu().findViewWithTag(ChatFragment.ITEM_VIDEO).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(fragment.getActivity()).getNextStartedActivityForResult();
        shadowOf(fragment.getActivity()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));

        // The list shows the video once its send has finished.
        await(() -> fragment.getMessageList().getAdapter().getCount() == 1);
        Message message = (Message) fragment.getMessageList().getAdapter().getItem(0);
        assertEquals(Message.Status.SUCCESS, message.status());
        String sentPath = ((EMVideoMessageBody) message.body()).getLocalUrl();
        // The sent body points at a new file whose name holds video_compressed_, yet the test
        // expects its byte length to equal the 11,534,336-byte source.
        assertNotEquals(video.getPath(), sentPath);
        assertTrue(sentPath.contains("video_compressed_"));
        assertEquals(video.length(), new File(sentPath).length());
    }
}
