/*
 * Runs a chat screen on top of ConversationClient. onCreate wires the message list and the send
 * button, subscribes to the client's logsSubject, and starts the client for the current user while
 * a loading indicator shows. Typed text is added locally as a pending message and handed to the
 * client. The listener callbacks then clear its pending state, and a successful send asks the
 * client for conversation activities. The messages list backs the adapter: log batches from
 * onMessagesLoaded go in at the top, and items from logsSubject go in at the bottom.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.adapters.holders.HolderBotMessage;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.fragments.bot.FragmentAnswerAction;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import unnamed.AnswerAction;
import unnamed.CardAction;
import unnamed.ChatMessage;
import unnamed.ConversationClient;
import unnamed.SourceLink;
import unnamed.UiUtils;

/**
 * The text bot (section BOT): a conversation with the company's bot through ConversationClient.
 * Earlier messages come from the conversation logs (older ones with "load more"); the bot's answers
 * are fetched once a message is sent, and its quick replies show as buttons under the list.
 */
public class ActivityBotChat extends ActivityBaseMenu implements ConversationClient.ConversationListener, FragmentAnswerAction.AnswerActionListener {

    /**
     * Rows top to bottom. It is shared by the adapter, the listener callbacks and setSending, and
     * each change here is followed by notifyDataSetChanged.
     */
    private final List<ChatMessage> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();
    private ConversationClient client;
    /**
     * Subscription that feeds logsSubject items into addMessages; it is disposed in onDestroy so
     * that nothing keeps appending to a destroyed screen.
     */
    private Disposable newMessages;
    private RecyclerView list;
    /**
     * Set by onMessagesLoaded and read only when row 0 is bound, to decide whether the load-more
     * button shows.
     */
    private boolean hasMoreLogs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bot_chat);
        setToolbarTitle(getIntent().getStringExtra("PARAMETER_TITLE"));
        setupToolbar();
        setupMenu();
        setupBackButton();

        list = findViewById(R.id.rv_messages);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Stays disabled until onLoadingChanged reports true.
        findViewById(R.id.bt_send).setEnabled(false);
        findViewById(R.id.bt_send).setOnClickListener(v -> {
            EditText input = findViewById(R.id.et_message);
            // The text is trimmed, so whitespace-only input sends nothing and stays in the field.
            String text = input.getText().toString().trim();
            if (!text.isEmpty()) {
                input.setText("");
                send(text);
            }
        });

        client = new ConversationClient();
        client.listener = this;
        // Moved to the main thread because addMessages touches the adapter, the RecyclerView and
        // the fragment manager.
        newMessages = client.logsSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(this::addMessages);
        showLoading();
        client.start(UserInfo.getInstance().getUser().getIdUser(), null, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (newMessages != null) newMessages.dispose();
        client.listener = null;
    }

    private void send(String text) {
        ChatMessage message = new ChatMessage();
        message.text = text;
        // A random clientId is the key that setSending later matches against the id passed to
        // onSendSucceeded or onSendFailed.
        message.clientId = UUID.randomUUID().toString();
        message.sending = true;
        // The old quick replies are removed before sending, so buttons from an earlier answer
        // can't be tapped again.
        showActions(new ArrayList<>());
        // The message is shown at once with its progress bar visible, before the client sends it.
        addMessages(List.of(message));
        client.sendMessage(message);
    }

    /** New messages go below; the last incoming message's actions become the quick replies. */
    private void addMessages(List<ChatMessage> added) {
        // An empty batch returns early; otherwise added.get(-1) would throw.
        if (added.isEmpty()) return;
        messages.addAll(added);
        adapter.notifyDataSetChanged();
        list.scrollToPosition(messages.size() - 1);
        ChatMessage last = added.get(added.size() - 1);
        // Only the last item of the batch decides the buttons. If it is outgoing or has no
        // actions, whatever buttons are present stay.
        if (last.incoming && last.actions != null) showActions(last.actions);
    }

    private void showActions(List<CardAction> actions) {
        ViewGroup holder = findViewById(R.id.ll_answer_actions);
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every FragmentAnswerAction in the manager is removed in the same transaction that adds
        // the new ones, so the old set and the new set are swapped in one commit.
        for (androidx.fragment.app.Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentAnswerAction) transaction.remove(fragment);
        }
        for (int k = 0; k < actions.size(); k++) {
            FragmentAnswerAction fragment = new FragmentAnswerAction();
            Bundle args = new Bundle();
            args.putSerializable(FragmentAnswerAction.ARG_ACTION, new AnswerAction(actions.get(k).title));
            // The same tag goes into the arguments and onto the fragment; for example, the third
            // action gets "ACTION_2".
            args.putString("TAG", "ACTION_" + k);
            fragment.setArguments(args);
            fragment.listener = this;
            transaction.add(holder.getId(), fragment, "ACTION_" + k);
        }
        // commitAllowingStateLoss avoids an exception when this runs after the state is saved, for
        // example from a stream emission. Buttons added then may be missing after a restore.
        transaction.commitAllowingStateLoss();
    }

    // region ConversationListener

    @Override
    public void onMessagesLoaded(ArrayList<ChatMessage> loaded, boolean hasMore) {
        // Logs are older than what is shown: they go on top.
        hasMoreLogs = hasMore;
        // Inserting at index 0 keeps the batch's own order above the existing rows. No scroll
        // happens, so the view stays where it was.
        messages.addAll(0, loaded);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadingChanged(boolean on) {
        // true once the conversation is ready, false when it failed
        dismissLoading();
        findViewById(R.id.bt_send).setEnabled(on);
        // The error shows only on failure; on success the send button is simply enabled.
        if (!on) showConnectionError();
    }

    @Override
    public void onSendSucceeded(String messageId) {
        setSending(messageId, false);
        // Only after the send succeeds are the conversation activities requested.
        client.getConversationActivities(null);
    }

    @Override
    public void onSendFailed(String messageId) {
        setSending(messageId, false);
        new UiUtils(this).showMessage(getString(R.string.bot_send_failed));
    }

    /**
     * Scans every message. A null id matches nothing, but the adapter is still refreshed.
     */
    private void setSending(String clientId, boolean sending) {
        for (ChatMessage m : messages) {
            if (clientId != null && clientId.equals(m.clientId)) m.sending = sending;
        }
        adapter.notifyDataSetChanged();
    }

    // endregion

    // region AnswerActionListener

    @Override
    public void onActionSubmitted(AnswerAction action) {
        // A tapped quick reply goes through send, so it shows as a pending outgoing message and
        // clears the buttons like typed text.
        send(action.text);
    }

    @Override
    public void onAnswerWidthChanged(int width, String tag) {
        // each quick reply keeps its own width
    }

    // endregion

    private class MessageAdapter extends RecyclerView.Adapter<HolderBotMessage> {

        @NonNull
        @Override
        public HolderBotMessage onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HolderBotMessage(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_bot_message, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull HolderBotMessage holder, int position) {
            ChatMessage m = messages.get(position);
            // The file name is used when the text is null or empty; if both are empty, the text
            // view is hidden.
            String text = m.text != null && !m.text.isEmpty() ? m.text : m.fileName;
            holder.tv_message_text.setText(text);
            holder.tv_message_text.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
            // Incoming messages sit at the start with the avatar; outgoing ones sit at the end,
            // with the spacer in the avatar's place.
            holder.ll_message_container.setGravity(m.incoming ? android.view.Gravity.START : android.view.Gravity.END);
            holder.iv_avatar.setVisibility(m.incoming ? View.VISIBLE : View.GONE);
            holder.v_avatar_spacer.setVisibility(m.incoming ? View.GONE : View.VISIBLE);
            holder.pb_sending.setVisibility(m.sending ? View.VISIBLE : View.GONE);
            holder.iv_pdfIcon.setVisibility(m.fileUrl != null && !m.fileUrl.isEmpty() ? View.VISIBLE : View.GONE);
            holder.iv_preview.setVisibility(m.imageUrl != null && !m.imageUrl.isEmpty() ? View.VISIBLE : View.GONE);
            if (m.sources != null && !m.sources.isEmpty()) {
                StringBuilder names = new StringBuilder();
                // The names are joined one per line: sources A and B give "A\nB".
                for (SourceLink s : m.sources) names.append(names.length() == 0 ? "" : "\n").append(s.name);
                holder.tv_sources.setText(names);
                holder.ll_sources.setVisibility(View.VISIBLE);
            } else {
                holder.ll_sources.setVisibility(View.GONE);
            }
            // Cards are always hidden in this list.
            holder.scrollCards.setVisibility(View.GONE);
            // The first row offers the older logs while there are any.
            holder.bt_load_more.setVisibility(position == 0 && hasMoreLogs ? View.VISIBLE : View.GONE);
            // The listener is set on every row, but the button is visible only on row 0 while
            // hasMoreLogs is true.
            holder.bt_load_more.setOnClickListener(v -> client.loadRecentLogs());
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
