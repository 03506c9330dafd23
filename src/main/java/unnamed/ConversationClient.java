/*
 * Client for a bot conversation service over HTTP and a websocket. start records the user id and
 * calls requestConversation, which creates a conversation by POST or reopens one by GET and keeps
 * the returned token, conversation id and stream URL. It then shows stored logs and fetches
 * activities. Activities from the HTTP fetch and from the websocket both pass through
 * handleActivities, which drops repeated ids, parses them with parseMessages and emits each batch
 * on logsSubject. sendMessage posts the user's text and records its client id so the echoed
 * activity is skipped. Token, seen ids, watermarks and loadedCount live on the instance and are
 * shared by all these paths.
 */
package unnamed;

import com.android.volley.AuthFailureError;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.capgemini.edge.capgeminiengagement.api.ConversationLog;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.api.repository.ConversationLogRepository;
import com.capgemini.edge.capgeminiengagement.application.APIApplication;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationClient {

    /**
     * Taken from the conversation response; only sendMessage sends it as the bearer value, while
     * the conversation and activities requests send the bot secret.
     */
    private String token;
    public ConversationListener listener;
    /**
     * Set from the conversation response when non-empty and used to build the activities and send
     * URLs.
     */
    private String conversationId;
    /**
     * Websocket address from the conversation response; startStream needs it set.
     */
    private String streamUrl;
    private String userId;
    /**
     * True when requestConversation reopened an existing id with GET and false when it created one
     * with POST; fetchActivities fetches history only when it is true.
     */
    boolean hasConversation;

    /**
     * Watermarks collected by handleActivities in arrival order, so the last entry is the newest.
     */
    private List<String> watermarks = new ArrayList<>();

    private WebSocketFactory webSocketFactory;
    private WebSocket webSocket;
    /**
     * Set by stopStream when it closes an open socket; onDisconnected reports the value to
     * streamListener and then resets it to false.
     */
    private boolean reconnecting = false;

    /**
     * Ids of activities already parsed; handleActivities skips any id in this list, so a message
     * that arrives both by HTTP and by websocket is emitted once.
     */
    private ArrayList<String> seenActivityIds = new ArrayList<>();
    /**
     * Client ids recorded by sendMessage; parseMessages uses them to drop the text of outgoing
     * activities that this client already sent.
     */
    private List<String> sentActivityIds = new ArrayList<>();

    /**
     * Number of stored conversation logs, counted back from the newest, already delivered to the
     * listener; loadConversationLogs pages backwards from this point.
     */
    private int loadedCount = 0;

    /**
     * Receives one list per handleActivities call, which may be empty.
     */
    public PublishSubject<ArrayList<ChatMessage>> logsSubject;

    public StreamListener streamListener;

    public interface ConversationListener {
        void onMessagesLoaded(ArrayList<ChatMessage> messages, boolean hasMore);

        void onLoadingChanged(boolean on);

        void onSendSucceeded(String messageId);

        void onSendFailed(String messageId);
    }

    public interface StreamListener {
        void onStreamError(String errorMessage);

        void onConnectionChanged(boolean reconnecting);
    }

    public ConversationClient() {
        this.webSocket = null;
        logsSubject = PublishSubject.create();
        // Attaches an observer that ignores the items.
        logsSubject.subscribe();
    }

    private String getConversationsUrl() {
        return getBotUrl() + "/conversations";
    }

    private String getActivitiesUrl() {
        return getConversationsUrl() + "/" + conversationId + "/activities";
    }

    /**
     * Returns null when no watermark has arrived, because getWatermark checks for an empty list
     * before using the index of -1.
     */
    public String getLatestWatermark() {
        return getWatermark(watermarks.size() - 1);
    }

    /**
     * Clamps only from above: for example, index 7 with three watermarks returns the third. A
     * negative index is passed to get unchanged.
     */
    public String getWatermark(int index) {
        if (watermarks.size() > 0) {
            int safeIndex = Math.min(index, watermarks.size() - 1);
            return watermarks.get(safeIndex);
        }
        return null;
    }

    /**
     * A non-empty conversationIdToUse is reopened by GET; anything else creates a new conversation
     * by POST. For example, id c1 with watermark 5 requests the conversations URL followed by
     * /c1?watermark=5.
     */
    private void requestConversation(String conversationIdToUse, String watermark) {
        String url = getConversationsUrl();
        int method = 0; // GET

        if (conversationIdToUse != null && !conversationIdToUse.equals("")) {
            url = url + "/" + conversationIdToUse;
            hasConversation = true;
        } else {
            method = 1; // POST
            hasConversation = false;
        }

        if (watermark != null && !watermark.equals("")) {
            url = url + "?" + "watermark=" + watermark;
        }

        Logger.log("conversationUrl: " + url);

        // Fields that are absent or empty in the response keep their previous values, so a reopen
        // response without a stream URL keeps the earlier one.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(method, url, null, response -> {

                    String receivedToken = response.optString("token");
                    if (!receivedToken.equals("")) {
                        token = receivedToken;
                    }

                    String responseConversationId = response.optString("conversationId");
                    if (!responseConversationId.equals("")) {
                        conversationId = responseConversationId;
                    }

                    Logger.log(conversationId);

                    String streamUrlResponse = response.optString("streamUrl");
                    if (!streamUrlResponse.equals("")) {
                        streamUrl = streamUrlResponse;
                    }

                    // With no logs cached in UserInfo, they are fetched on an io thread and
                    // handled on the main thread. On success they are cached and the newest ten
                    // are shown. fetchActivities runs whether or not that fetch failed.
                    if (UserInfo.getInstance().getConversationLogs() == null) {
                        new ConversationLogRepository().listConversationLog()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((conversationLogs, error) -> {
                                    if (error == null) {
                                        UserInfo.getInstance().setConversationLogs(conversationLogs);
                                        loadRecentLogs();
                                    }
                                    fetchActivitiesOf(this);
                                });
                    } else {
                        // With logs already cached, the newest batch is shown only if nothing has
                        // been loaded yet, so calling start again does not deliver the same logs
                        // twice.
                        if (readLoadedCount(this) == 0) {
                            loadRecentLogs();
                        }
                        fetchActivitiesOf(this);
                    }
                }, error -> {
                    // On failure the listener only sees loading switched off; token, ids and
                    // stream URL keep their previous values.
                    if (listener != null) {
                        listener.onLoadingChanged(false);
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // A fresh HashMap replaces an empty result because Volley's default
                        // headers are an immutable empty map, which would throw on put.
                        Map<String, String> headers = super.getHeaders();
                        if (headers == null || headers.equals(Collections.emptyMap())) {
                            headers = new HashMap<String, String>();
                        }
                        headers.put("Authorization", String.format("Bearer %s", readBotSecret(ConversationClient.this)));
                        return headers;
                    }
                };

        APIApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * For a reopened conversation, fetchActivities loads existing activities and then calls
     * onLoadingChanged(true). For a new conversation it makes that call at once, but only when a
     * conversation id is known.
     */
    private void fetchActivities() {
        if (hasConversation) {
            Logger.log("get activities");
            getConversationActivities(() -> {
                Logger.log("get activities done");
                if (readConversationId(ConversationClient.this) != null) {
                    listener.onLoadingChanged(true);
                }
            });
        } else {
            Logger.log("no get activities");
            if (conversationId != null) {
                listener.onLoadingChanged(true);
            }
        }
    }

    /**
     * Handles both the HTTP activities response and websocket frames. Input without an activities
     * array is ignored entirely, including any watermark it carries.
     */
    private void handleActivities(JSONObject json) {

        if (json == null) {
            return;
        }

        JSONArray activities = json.optJSONArray("activities");
        if (activities == null)
            return;

        ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();

        for (int i = 0; i < activities.length(); i++) {
            JSONObject activity = activities.optJSONObject(i);
            if (activity == null)
                continue;

            String id = activity.optString("id");

            // Parses only activities whose type is message, whose id is non-empty and whose id has
            // not been seen before. The id is recorded before parsing, so an activity that fails
            // to parse is not retried.
            if (activity.optString("type") != null && activity.optString("type").equals("message") && !id.equals("") && !seenActivityIds.contains(id)) {

                Logger.log("activity id: " + id);

                seenActivityIds.add(id);

                messages.addAll(parseMessages(activity));
            }
        }

        // A batch is emitted even when it is empty, for example when every activity in it was a
        // repeat.
        logsSubject.onNext(messages);

        // The watermark is stored after the batch is emitted; the same value is appended again if
        // the server sends it again.
        String watermark = json.optString("watermark");
        if (watermark != null && !watermark.equals(""))
            watermarks.add(watermark);
    }


    /**
     * Turns one activity into zero or more ChatMessages. The text message comes first, unless it
     * echoes one this client sent. Then comes one message per recognised attachment, or a single
     * card-list message for a carousel. A JSONException stops parsing and returns what was
     * collected so far.
     */
    private ArrayList<ChatMessage> parseMessages(JSONObject activity) {
        ArrayList<ChatMessage> results = new ArrayList<ChatMessage>();

        try {
            boolean incoming = true;
            // Check who is sending
            JSONObject from = activity.optJSONObject("from");
            // incoming is false only when the sender id equals userId. from takes precedence over
            // user, and an activity with neither counts as incoming.
            if (from != null) {
                // getString throws when from has no id, which ends parsing with an empty result.
                String id = from.getString("id");
                incoming = !id.equals(userId);
            } else {
                JSONObject user = activity.optJSONObject("user");
                if (user != null) {
                    String id = user.optString("id");
                    if (id != null)
                        incoming = !id.equals(userId);
                }
            }
            String messageId = activity.optString("id");

            ChatMessage message = new ChatMessage();
            message.incoming = incoming;
            message.text = activity.optString("text");
            message.activityId = messageId;

            String channelMessageId = null;
            // The client id and optional source links come from channelData, or from sourceEvent
            // when channelData is missing.
            JSONObject channelData = activity.optJSONObject("channelData");
            if (channelData == null) {
                channelData = activity.optJSONObject("sourceEvent");
            }

            if (channelData != null) {
                channelMessageId = channelData.optString("id");

                JSONArray channelDataSources = channelData.optJSONArray("sources");

                if (channelDataSources != null && channelDataSources.length() > 0) {
                    message.sources = new ArrayList();
                    for (int i = 0; i < channelDataSources.length(); i++) {

                        JSONObject channelDataSource = channelDataSources.getJSONObject(i);
                        SourceLink source = new SourceLink();
                        source.name = channelDataSource.optString("name");
                        source.url = channelDataSource.optString("url");
                        message.sources.add(source);
                    }
                }
            }

            message.clientId = channelMessageId;

            // An outgoing activity whose client id is in sentActivityIds echoes a message that
            // sendMessage posted, so its text is not added again; its attachments are still
            // processed below.
            if (!message.incoming && channelMessageId != null && sentActivityIds.contains(channelMessageId)) {
                // We already sent it.
            } else {
                results.add(message);
            }


            // A carousel layout gathers every hero-card attachment into the cards list of one
            // message. Other content types in a carousel are ignored, and no message is added when
            // none were hero cards.
            if (activity.optString("attachmentLayout") != null && activity.optString("attachmentLayout").equals("carousel")) {
                if (activity.optJSONArray("attachments") != null) {
                    JSONArray attachmentsJSON = activity.optJSONArray("attachments");
                    ArrayList<CarouselCard> heroOptions = new ArrayList<>();
                    for (int i = 0; i < attachmentsJSON.length(); i++) {
                        JSONObject attachmentJSON = attachmentsJSON.getJSONObject(i);
                        switch (attachmentJSON.optString("contentType")) {
                            case "application/vnd.microsoft.card.hero": {
                                JSONObject content = attachmentJSON.optJSONObject("content");
                                CarouselCard heroOption = new CarouselCard();
                                heroOption.title = content.optString("title");
                                heroOption.text = content.optString("text");
                                heroOption.subtitle = content.optString("subtitle");

                                // Only the first image URL and the first button value of each card
                                // are read.
                                JSONArray images = content.optJSONArray("images");
                                if (images != null && images.length() > 0) {
                                    JSONObject imageObj = images.optJSONObject(0);
                                    if (imageObj != null && imageObj.optString("url") != null) {
                                        heroOption.imageUrl = imageObj.optString("url");
                                    }
                                }

                                JSONArray buttons = content.optJSONArray("buttons");
                                if (buttons != null && buttons.length() > 0) {
                                    JSONObject buttonObj = buttons.optJSONObject(0);
                                    if (buttonObj != null && buttonObj.optString("value") != null) {
                                        heroOption.value = buttonObj.optString("value");
                                    }
                                }
                                heroOptions.add(heroOption);
                                break;
                            }
                        }
                    }
                    if (heroOptions.size() > 0) {
                        ChatMessage m = new ChatMessage();
                        m.cards = heroOptions;
                        m.incoming = incoming;
                        results.add(m);
                    }
                }
            } else {
                // Without a carousel layout, each attachment becomes its own message. Links and
                // PDFs set fileUrl, PNG and JPEG images set imageUrl, and adaptive or hero cards
                // become an actions list of titles. Unknown content types are skipped.
                if (activity.optJSONArray("attachments") != null) {
                    JSONArray attachmentsJSON = activity.optJSONArray("attachments");
                    for (int i = 0; i < attachmentsJSON.length(); i++) {
                        JSONObject attachmentJSON = attachmentsJSON.getJSONObject(i);
                        switch (attachmentJSON.optString("contentType")) {
                            case "text/url":
                                ChatMessage m = new ChatMessage();
                                m.fileUrl = attachmentJSON.optString("contentUrl");
                                m.fileName = attachmentJSON.optString("name");
                                m.incoming = incoming;
                                results.add(m);
                                break;
                            case "image/png":
                            case "image/jpg":
                            case "image/jpeg":
                                ChatMessage m1 = new ChatMessage();
                                m1.imageUrl = attachmentJSON.optString("contentUrl");
                                m1.fileName = attachmentJSON.optString("name");
                                m1.incoming = incoming;
                                results.add(m1);
                                break;
                            case "application/pdf":
                                ChatMessage m2 = new ChatMessage();
                                m2.fileUrl = attachmentJSON.optString("contentUrl");
                                m2.fileName = attachmentJSON.optString("name");
                                m2.incoming = incoming;
                                results.add(m2);
                                break;
                            case "application/vnd.microsoft.card.adaptive": {
                                ChatMessage m3 = new ChatMessage();
                                ArrayList<CardAction> options = new ArrayList<>();
                                JSONObject content = attachmentJSON.optJSONObject("content");
                                // getJSONArray throws when actions is absent, which stops parsing
                                // of the whole activity.
                                JSONArray jsonAppActions = content.getJSONArray("actions");
                                for (int j = 0; j < jsonAppActions.length(); j++) {
                                    JSONObject jsonAppAction = jsonAppActions.getJSONObject(j);
                                    CardAction actionItem = new CardAction();
                                    jsonAppAction.optString("type");
                                    actionItem.title = jsonAppAction.optString("title");
                                    options.add(actionItem);
                                }
                                m3.incoming = incoming;
                                m3.actions = options;
                                results.add(m3);
                                break;
                            }
                            case "application/vnd.microsoft.card.hero": {
                                ChatMessage m3 = new ChatMessage();
                                ArrayList<CardAction> options = new ArrayList<>();
                                JSONObject content = attachmentJSON.optJSONObject("content");
                                JSONArray jsonAppActions = content.getJSONArray("buttons");
                                for (int j = 0; j < jsonAppActions.length(); j++) {
                                    JSONObject jsonAppAction = jsonAppActions.getJSONObject(j);
                                    CardAction actionItem = new CardAction();
                                    jsonAppAction.optString("type");
                                    actionItem.title = jsonAppAction.optString("title");
                                    options.add(actionItem);
                                }
                                m3.actions = options;
                                m3.incoming = incoming;
                                results.add(m3);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Logger.log("Parsing message json failed: " + e.getMessage());
            e.printStackTrace();
        }

        return results;
    }

    /**
     * Reads the bot secret from the company settings and falls back to a fixed string when the
     * setting or its value is missing.
     */
    private String getBotSecret() {
        SettingCompany botSettingCompany = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.BOTSECRET.toString());
        String botSecret = "YOUR_BOT_SECRET";
        if (botSettingCompany != null && botSettingCompany.getValue() != null) {
            botSecret = botSettingCompany.getValue();
        }
        return botSecret;
    }

    private String getBotUrl() {
        SettingCompany botSettingCompany = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.BOTURL.toString());
        // This is the default endpoint when no company setting is found; the system property
        // engage.bot.url points the app at another bot service.
        String botUrl = System.getProperty("engage.bot.url", "https://directline.botframework.com/v3/directline");
        // A company setting with a value takes precedence over both the system property and the
        // built-in default.
        if (botSettingCompany != null && botSettingCompany.getValue() != null) {
            botUrl = botSettingCompany.getValue();
        }
        return botUrl;
    }

    public void loadRecentLogs() {
        loadConversationLogs(10);
    }

    /**
     * Pages backwards through cached logs, taking up to limit logs just older than those already
     * loaded. For example, with 25 logs and a limit of 10: the first call takes subList(15,25)
     * with hasMore true, the second takes (5,15), and the third takes (0,5) with loadedCount 25
     * and hasMore false. After that nothing is delivered. The cached list must not be null.
     */
    public void loadConversationLogs(int limit) {
        List<ConversationLog> conversationLogs = UserInfo.getInstance().getConversationLogs();
        ArrayList<ChatMessage> messages = new ArrayList<>();
        if (conversationLogs.size() > loadedCount) {
            int from = Math.max(conversationLogs.size() - loadedCount - limit, 0);
            int to = Math.max(conversationLogs.size() - loadedCount, 0);
            Logger.log("loading from " + from + " to " + to);
            List<ConversationLog> recentLogs = conversationLogs.subList(from, to);
            for (ConversationLog log : recentLogs) {
                try {
                    // Each log holds a stored activity JSON and is parsed like a live activity. A
                    // log that fails to parse is skipped but still counts toward loadedCount.
                    JSONObject json = new JSONObject(log.getMessageJSON());
                    messages.addAll(parseMessages(json));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            loadedCount += recentLogs.size();
            Logger.log("Loaded " + loadedCount + " of " + conversationLogs.size());

            if (listener != null) {
                listener.onMessagesLoaded(messages, conversationLogs.size() > loadedCount);
            }
        }
    }

    /**
     * Posts the text as a message activity from userId, with message.clientId in channelData so
     * the echoed activity can be matched.
     */
    public void sendMessage(final ChatMessage message) {
        JSONObject json = new JSONObject();

        try {
            json.put("type", "message");

            JSONObject from = new JSONObject();
            from.put("id", userId);
            json.put("from", from);

            json.put("text", message.text);

            JSONObject channelData = new JSONObject();
            channelData.put("id", message.clientId);
            json.put("channelData", channelData);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The client id is recorded before the request is queued, so an echo that arrives over the
        // websocket before the HTTP response is still recognised.
        sentActivityIds.add(message.clientId);

        // Unlike the other requests, this one authenticates with the conversation token, so
        // requestConversation must have succeeded first.
        JsonObjectRequest request = new JsonObjectRequest(1, getConversationsUrl() + "/" + conversationId + "/activities", json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The listener receives only the client id; the server's activity id is
                        // just logged.
                        if (listener != null) {
                            listener.onSendSucceeded(message.clientId);
                        }
                        String messageId = response.optString("id");
                        if (messageId != null && !messageId.equals("")) {
                            Logger.log("response id " + messageId);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.log(error.toString());
                if (listener != null) {
                    listener.onSendFailed(message.clientId);
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                if (headers == null || headers.equals(Collections.emptyMap())) {
                    headers = new HashMap<String, String>();
                }
                headers.put("Authorization", String.format("Bearer %s", readToken(ConversationClient.this)));
                return headers;
            }
        };

        APIApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * userId is set before the conversation request so that parseMessages can compare sender ids
     * against it for every activity that follows.
     */
    public void start(String userId, String conversationId, String watermark) {
        this.userId = userId;

        requestConversation(conversationId, watermark);
    }

    /**
     * GETs the activities of the current conversation using the bot secret, feeds them to
     * handleActivities and then calls callback. The URL carries no watermark, and repeated ids in
     * the response are dropped by seenActivityIds. On failure, callback is not called and loading
     * is switched off.
     */
    public void getConversationActivities(final ActivitiesCallback callback) {
        Logger.log("get conversation activities");
        JsonObjectRequest request = new JsonObjectRequest(0, getActivitiesUrl(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        handleActivities(response);

                        if (callback != null) {
                            callback.onDone();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onLoadingChanged(false);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();
                if (headers == null || headers.equals(Collections.emptyMap())) {
                    headers = new HashMap<String, String>();
                }
                headers.put("Authorization", String.format("Bearer %s", readBotSecret(ConversationClient.this)));
                return headers;
            }
        };

        APIApplication.getInstance().addToRequestQueue(request);
    }


    public String getConversationId() {
        return conversationId;
    }

    public interface ActivitiesCallback {
        void onDone();
    }

    /**
     * Opens the websocket to the streamUrl from the conversation response. If socket creation
     * throws, the error is printed and no connection is attempted.
     */
    public void startStream() {
        webSocketFactory = new WebSocketFactory();
        // Hostname verification is enabled for secure connections made by this factory.
        webSocketFactory.setVerifyHostname(true);
        try {
            Logger.log("starting stream: " + streamUrl);
            webSocket = webSocketFactory.createSocket(streamUrl);
            // Each call makes a new factory and socket. The listener passes text frames to
            // handleActivities, so streamed activities share the duplicate filter with HTTP
            // fetches.
            webSocket.addListener(new WebSocketAdapter() {

                @Override
                public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
                    super.onConnected(websocket, headers);
                    Logger.log("socket connected");
                }

                @Override
                public void onFrameError(WebSocket websocket, WebSocketException cause, WebSocketFrame frame) throws Exception {
                    Logger.log("onFrameError " + cause);
                    super.onFrameError(websocket, cause, frame);
                }

                @Override
                public void onConnectError(WebSocket websocket, WebSocketException exception) throws Exception {
                    Logger.log("connection error " + exception.getMessage());
                    super.onConnectError(websocket, exception);
                }

                @Override
                public void onError(WebSocket websocket, WebSocketException cause) throws Exception {
                    Logger.log("onError " + cause);
                    super.onError(websocket, cause);
                    // Only general errors are reported to streamListener; frame and connect errors
                    // are just logged.
                    if (streamListener != null) {
                        streamListener.onStreamError(cause.toString());
                    }
                }

                @Override
                public void onTextMessage(WebSocket websocket, String text) throws JSONException {
                    // Each text frame is parsed as a set of activities; a frame that is not JSON
                    // throws JSONException out of this callback.
                    JSONObject json = new JSONObject(text);
                    Logger.log(json.toString());
                    handleActivities(json);
                }

                @Override
                public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
                    // Reports the reconnecting flag set by stopStream and then clears it, so a
                    // later disconnect reports false unless stopStream runs again.
                    super.onDisconnected(websocket, serverCloseFrame, clientCloseFrame, closedByServer);
                    if (streamListener != null) {
                        streamListener.onConnectionChanged(readReconnecting(ConversationClient.this));
                    }
                    writeReconnecting(ConversationClient.this, false);
                    Logger.log("socket disconnected");
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        webSocket.connectAsynchronously();
    }

    public void stopStream() {
        if (webSocket != null) {
            // Flushes queued frames before disconnecting. The flag is set only when the socket was
            // open, so onDisconnected reports true for a close that stopStream made.
            webSocket.flush();
            if (webSocket.isOpen()) {
                reconnecting = true;
            }
            webSocket.disconnect();
        } else {
            Logger.log("socket is null");
        }
    }

    /**
     * Requires startStream to have created a socket.
     */
    public boolean isStreaming() {
        return webSocket.isOpen();
    }

    /**
     * Static helpers take the instance explicitly and read or write its private fields or call its
     * private methods; the lambdas and anonymous classes above use some of them in place of direct
     * field access.
     */
    static String readConversationId(ConversationClient instance) {
        return instance.conversationId;
    }

    static boolean readReconnecting(ConversationClient instance) {
        return instance.reconnecting;
    }

    static int readLoadedCount(ConversationClient instance) {
        return instance.loadedCount;
    }

    static String readToken(ConversationClient instance) {
        return instance.token;
    }

    static void writeConversationId(ConversationClient instance, String value) {
        instance.conversationId = value;
    }

    static void writeReconnecting(ConversationClient instance, boolean value) {
        instance.reconnecting = value;
    }

    static void writeStreamUrl(ConversationClient instance, String value) {
        instance.streamUrl = value;
    }

    static void writeToken(ConversationClient instance, String value) {
        instance.token = value;
    }

    static void fetchActivitiesOf(ConversationClient instance) {
        instance.fetchActivities();
    }

    static void handleActivitiesOf(ConversationClient instance, JSONObject json) {
        instance.handleActivities(json);
    }

    static String readBotSecret(ConversationClient instance) {
        return instance.getBotSecret();
    }
}
