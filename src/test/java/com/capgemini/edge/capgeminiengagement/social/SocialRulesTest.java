/*
 * Checks that ConversationClient pages stored conversation logs from the newest back to the
 * oldest, ten at a time. The test puts 25 bot messages m0..m24 on the shared UserInfo instance,
 * calls loadRecentLogs four times, and records for each page its first and last text and whether
 * more remain.
 */
package com.capgemini.edge.capgeminiengagement.social;

import static org.junit.Assert.assertEquals;

import com.capgemini.edge.capgeminiengagement.api.ConversationLog;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatMessage;
import unnamed.ConversationClient;

/** Rules the bot conversation rests on. */
@RunWith(RobolectricTestRunner.class)
public class SocialRulesTest {

    @Test
    public void conversationHistoryIsLoadedTenOlderLogsAtATime() {
        List<ConversationLog> logs = new ArrayList<>();
        // 25 logs give pages of 10, 10 and 5.
        for (int k = 0; k < 25; k++) {
            ConversationLog log = new ConversationLog();
            log.setMessageJSON("{\"type\":\"message\",\"id\":\"a" + k + "\",\"from\":{\"id\":\"bot\"},\"text\":\"m" + k + "\"}");
            logs.add(log);
        }
        // Set on the shared instance before the client is created.
        UserInfo.getInstance().setConversationLogs(logs);
        List<String> pages = new ArrayList<>();
        ConversationClient client = new ConversationClient();
        client.listener = new ConversationClient.ConversationListener() {
            @Override
            public void onMessagesLoaded(ArrayList<ChatMessage> messages, boolean hasMore) {
                // Summarises a page as first..last text, marked "more" when hasMore is true, e.g.
                // "m15..m24 more".
                pages.add(messages.get(0).text + ".." + messages.get(messages.size() - 1).text + (hasMore ? " more" : ""));
            }

            @Override
            public void onLoadingChanged(boolean on) {
            }

            @Override
            public void onSendSucceeded(String messageId) {
            }

            @Override
            public void onSendFailed(String messageId) {
            }
        };
        client.loadRecentLogs();
        client.loadRecentLogs();
        client.loadRecentLogs();
        // A fourth call after the oldest page reports no page, so the list holds only three
        // entries.
        client.loadRecentLogs();
        assertEquals(List.of("m15..m24 more", "m5..m14 more", "m0..m4"), pages);
    }
}
