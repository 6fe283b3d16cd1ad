/* Stand-in for the long-connection server (com.wellara.conn), for tests and local runs only: listens
 * on localhost, speaks the project's own framing (MessageEncoder/MessageDecoder), answers handshake,
 * login, heartbeat, subscribe and requests by id, pushes what a test or stdin asks it to push, and
 * publishes channel messages to the clients subscribed to a live id. */
package stubserver.conn;

import com.wellara.conn.core.Message2;
import com.wellara.conn.core.codec.MessageDecoder;
import com.wellara.conn.core.codec.MessageEncoder;
import com.wellara.conn.core.constants.Actions;
import com.wellara.conn.core.constants.FlagTypes;
import com.wellara.conn.core.constants.MessageDefaults;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.uint.UIntFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.util.AttributeKey;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConnStubServer {
    private static final AttributeKey<SecretKeySpec> KEY = AttributeKey.valueOf("session-key");
    private static final AttributeKey<Set<String>> LIVES = AttributeKey.valueOf("subscribed");
    /** server sequence numbers come from the upper half, apart from the client's */
    private final AtomicLong seq = new AtomicLong(0x80000000L);
    private final KeyPair keys;
    private final EventLoopGroup group = new NioEventLoopGroup(1);
    private final List<Channel> clients = new CopyOnWriteArrayList<>();
    private Channel server;

    /** commands received, in order, e.g. "HANDSHAKE", "LOGIN", "SUBSCRIBE:<liveId>", "UNSUBSCRIBE:<liveId>" */
    public final List<String> received = new CopyOnWriteArrayList<>();
    /** task ids the client acknowledged */
    public final List<String> acked = new CopyOnWriteArrayList<>();
    /** false leaves SEND_MESSAGE requests unanswered */
    public volatile boolean answerRequests = true;
    public final Map<String, String> gids = new ConcurrentHashMap<>();

    public ConnStubServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
    }

    public int start(int port) throws InterruptedException {
        server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.attr(LIVES).set(ConcurrentHashMap.newKeySet());
                        clients.add(ch);
                        ch.closeFuture().addListener(f -> clients.remove(ch));
                        ch.pipeline().addLast(new MessageDecoder(), new MessageEncoder(), new Handler());
                    }
                }).bind("127.0.0.1", port).sync().channel();
        return ((java.net.InetSocketAddress) server.localAddress()).getPort();
    }

    public void stop() {
        if (server != null) {
            server.close().syncUninterruptibly();
        }
        for (Channel client : clients) {
            client.close();
        }
        group.shutdownGracefully(0, 1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Base64 X.509, for the "connection" preferences, key "rsa_public_key" */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /** closes every client connection */
    public void dropClients() {
        for (Channel client : clients) {
            client.close();
        }
    }

    /** a PUSH with {"bus_buf": items}; needAck sets the ACK flag */
    public void push(JSONArray items, boolean needAck) throws Exception {
        for (Channel client : clients) {
            Message2 msg = packet(Actions.PUSH, UIntFactory.of(seq.incrementAndGet()));
            msg.flag = needAck ? FlagTypes.ACK : FlagTypes.DEFAULT_FLAG;
            msg.body = new JSONObject().put("bus_buf", items).toString();
            write(client, msg);
        }
    }

    /** a channel message to the clients subscribed to liveId: header names channel and subject, body {"bus_buf": busBuf} */
    public void publish(String liveId, String channel, String subject, JSONObject busBuf) throws Exception {
        for (Channel client : clients) {
            if (!client.attr(LIVES).get().contains(liveId)) {
                continue;
            }
            Message2 msg = packet(Actions.SEND_MESSAGE, UIntFactory.of(seq.incrementAndGet()));
            msg.header = new JSONObject().put("channel", channel).put("subject", subject).toString();
            msg.body = new JSONObject().put("bus_buf", busBuf).toString();
            write(client, msg);
        }
    }

    private static Message2 packet(UInt16 cmd, UIntFactory seq) {
        Message2 msg = new Message2();
        msg.flag = FlagTypes.DEFAULT_FLAG;
        msg.cmd = cmd;
        msg.seq = seq;
        msg.mode = MessageDefaults.DEFAULT_MODE;
        msg.code = MessageDefaults.SUCCESS;
        msg.header = "{}";
        return msg;
    }

    /** encrypts the body once the channel has a session key */
    private static void write(Channel ch, Message2 msg) throws Exception {
        SecretKeySpec key = ch.attr(KEY).get();
        if (key != null && msg.body != null) {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(String.valueOf(msg.body).getBytes(StandardCharsets.UTF_8));
            msg.body = ByteBuffer.allocate(16 + sealed.length).put(iv).put(sealed).array();
            msg.mode = MessageDefaults.ENCRYPTED_MODE;
        }
        ch.writeAndFlush(msg);
    }

    private class Handler extends SimpleChannelInboundHandler<Message2> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, Message2 msg) throws Exception {
            Channel ch = ctx.channel();
            byte[] body = (byte[]) msg.body;
            if (MessageDefaults.ENCRYPTED_MODE.equals(msg.mode)) {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, ch.attr(KEY).get(), new IvParameterSpec(body, 0, 16));
                body = cipher.doFinal(body, 16, body.length - 16);
            }
            Message2 reply = packet(msg.cmd, msg.seq);
            if (Actions.HANDSHAKE.equals(msg.cmd)) {
                received.add("HANDSHAKE");
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
                ch.writeAndFlush(reply);
                ch.attr(KEY).set(new SecretKeySpec(rsa.doFinal(body), "AES"));
                return;
            }
            if (Actions.SUBSCRIBE.equals(msg.cmd)) {
                ByteBuffer in = ByteBuffer.wrap(body);
                boolean unsubscribe = in.getShort() == 0x200;
                String liveId = lastString(in);
                received.add((unsubscribe ? "UNSUBSCRIBE:" : "SUBSCRIBE:") + liveId);
                if (unsubscribe) {
                    ch.attr(LIVES).get().remove(liveId);
                } else {
                    ch.attr(LIVES).get().add(liveId);
                }
            } else if (Actions.HEARTBEAT.equals(msg.cmd)) {
                received.add("HEARTBEAT");
            } else if (Actions.LOGIN.equals(msg.cmd)) {
                received.add("LOGIN");
                String uid = new JSONObject(new String(body, StandardCharsets.UTF_8)).optString("uid");
                String gid = "g-" + uid;
                gids.put(uid, gid);
                reply.body = new JSONObject().put("gid", gid).toString();
            } else if (Actions.SEND_MESSAGE.equals(msg.cmd)) {
                received.add("SEND_MESSAGE");
                if (!answerRequests) {
                    return;
                }
                JSONObject request = new JSONObject(new String(body, StandardCharsets.UTF_8)).optJSONObject("bus_buf");
                reply.body = new JSONObject().put("bus_buf", new JSONObject().put("b", request.optJSONObject("b")).put("ok", true)).toString();
            } else if (Actions.PUSH_ACK.equals(msg.cmd)) {
                received.add("PUSH_ACK");
                JSONArray tasks = new JSONObject(new String(body, StandardCharsets.UTF_8)).optJSONArray("bus_buf");
                for (int i = 0; i < tasks.length(); i++) {
                    acked.add(tasks.getJSONObject(i).optString("taskid"));
                }
                reply = packet(Actions.PUSH_ACK_RESPONSE, UIntFactory.of(seq.incrementAndGet()));
                reply.body = new JSONObject().put("bus_buf", tasks).toString();
            }
            write(ch, reply);
        }
    }

    /** the last length-prefixed string of a subscribe body, after its action: the live id */
    private static String lastString(ByteBuffer in) {
        byte[] last = new byte[0];
        while (in.remaining() >= 2) {
            last = new byte[in.getShort() & 0xFFFF];
            in.get(last);
        }
        return new String(last, StandardCharsets.UTF_8);
    }

    /** java stubserver.conn.ConnStubServer [port]: prints the public key; each stdin line is pushed as an item */
    public static void main(String[] args) throws Exception {
        ConnStubServer stub = new ConnStubServer();
        int port = stub.start(args.length > 0 ? Integer.parseInt(args[0]) : 8690);
        System.out.println("conn stand-in on 127.0.0.1:" + port + ", rsa_public_key=" + stub.publicKey());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            stub.push(new JSONArray().put(new JSONObject(line)), false);
        }
        stub.stop();
    }
}
