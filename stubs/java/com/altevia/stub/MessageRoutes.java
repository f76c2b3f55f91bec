// Part of the API server stand-in (see ApiServer): the push messages of each user, paged for the
// message center, marked read and deleted.
package com.altevia.stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class MessageRoutes {
    /** One stored message; the field names are those of the app's PushMessageBean. */
    public static class Message {
        public int msgId;
        public int msgType;
        public String msgTitle;
        public String msgContent;
        public String msgAbstract;
        public long reciever;
        public long createTime;
        public long sendTime;
        public boolean isRead;
        public long readTime;
        public boolean isDelete;
        public long deleteTime;
    }

    private static final Map<ApiServer, MessageRoutes> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());

    private final ApiServer server;
    /** Every message, newest last. */
    private final List<Message> messages = new ArrayList<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    private MessageRoutes(ApiServer server) {
        this.server = server;
    }

    /** The messages of this server. */
    public static MessageRoutes of(ApiServer server) {
        return INSTANCES.get(server);
    }

    static void register(ApiServer server) {
        MessageRoutes routes = new MessageRoutes(server);
        INSTANCES.put(server, routes);
        server.route("promptMessage/getPushMessage", routes::page);
        server.route("promptMessage/readPushMessage", routes::read);
        server.route("promptMessage/deletePushMessage", routes::delete);
    }

    /** Sends the user a new unread message (HTML content). */
    public synchronized Message send(Store.User user, String title, String content) {
        Message message = new Message();
        message.msgId = nextId.getAndIncrement();
        message.msgTitle = title;
        message.msgContent = content;
        message.msgAbstract = content.replaceAll("<[^>]*>", "");
        message.reciever = Long.parseLong(user.id);
        message.createTime = message.sendTime = System.currentTimeMillis() + message.msgId;
        messages.add(message);
        user.messageQty++;
        return message;
    }

    /** The user's messages that are not deleted, newest first. */
    public synchronized List<Message> messagesOf(Store.User user) {
        List<Message> list = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message message = messages.get(i);
            if (!message.isDelete && message.reciever == Long.parseLong(user.id)) list.add(message);
        }
        return list;
    }

    /** One page of the user's messages, as a bare JSON list. */
    public String page(ApiServer.Request request) {
        Store.User user = server.store.userByToken(request.param("token"));
        if (user == null) return ApiServer.fail("请先登录", "1");
        int pageIndex = Integer.parseInt(request.param("pageIndex"));
        int pageSize = Integer.parseInt(request.param("pageSize"));
        List<Message> list = messagesOf(user);
        int from = Math.min(list.size(), pageIndex * pageSize);
        return ApiServer.GSON.toJson(list.subList(from, Math.min(list.size(), from + pageSize)));
    }

    private String read(ApiServer.Request request) {
        return change(request, false);
    }

    private String delete(ApiServer.Request request) {
        return change(request, true);
    }

    /** Marks the user's message read, or deletes it. */
    private synchronized String change(ApiServer.Request request, boolean delete) {
        Store.User user = server.store.userByToken(request.param("token"));
        if (user == null) return ApiServer.fail("请先登录", "1");
        for (Message message : messagesOf(user)) {
            if (String.valueOf(message.msgId).equals(request.param("msgId"))) {
                if (!message.isRead) user.messageQty--;
                message.isRead = true;
                if (message.readTime == 0) message.readTime = System.currentTimeMillis();
                if (delete) {
                    message.isDelete = true;
                    message.deleteTime = System.currentTimeMillis();
                }
                return ApiServer.ok(null, "");
            }
        }
        return ApiServer.fail("消息不存在", "0");
    }
}
