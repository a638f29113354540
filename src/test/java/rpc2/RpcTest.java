/*
 * End-to-end tests of the RPC stack. They cover calls over JMS through an embedded ActiveMQ
 * broker, serving again after the broker URL changes, queue timeouts, the HQ log spool and the
 * request handler's checks. They also cover calls over HTTP and Mercury messages over TCP. One
 * broker and one Guice injector are built before all tests and shared by them. The Health stub
 * stands for the HQ side and records what reaches it in a blocking queue that the tests poll.
 */
package rpc2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.activemq.broker.BrokerService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.sun.net.httpserver.HttpServer;

import app.io.FileSpoolQueue;
import app.util.Timeouts;
import core.CoreInfo;
import core.CoreModule;
import core.CorePropertyStore;
import core.IModule;
import di.ApplicationModule;
import di.BindingModule;
import log.HqLogEvent;
import log.HqLogSender;
import rpc.contract.appcommon.ISystemHealthRpc;
import rpc2.client.RpcClient;
import rpc2.commons.RpcQueueTimeoutException;
import rpc2.commons.RpcRemoteException;
import rpc2.dispatch.RpcServer;
import rpc2.dispatch.RpcTransport;
import rpc2.http.HttpTransport;
import rpc2.jms.SessionProvider;
import rpc2.messaging.channel.tcp.TcpClientFactory;
import rpc2.messaging.message.DuplicateDestinationException;
import rpc2.messaging.message.Message;
import rpc2.messaging.message.MessageRouter;
import rpc2.proxy.RpcProxyFactory;
import rpc2.transport.MercuryConnection;
import rpc2.transport.MessageCodec;
import testsupport.TestHome;
import watchdog.Watchdog;

class RpcTest {

    /** The HQ side of ISystemHealthRpc: records each document, refuses the text "boom" once. */
    static class Health implements ISystemHealthRpc {
        /**
         * A blocking queue, so tests can wait with a timeout for a call to arrive on the server's
         * thread.
         */
        final BlockingQueue<String> documents = new LinkedBlockingQueue<>();
        boolean refused;

        public void appLog(int event, String coreId, String appVersion, String text) {
            documents.add("appLog " + coreId);
        }

        public void logApplicationStartup(ApplicationStartupInfo info) {
        }

        public void logPleaseSetMe(String coreId) {
        }

        public void addUnstructuredDocument(String coreId, String textBody) {
            // Only the first "boom" after refused is reset to false is refused; later ones are
            // recorded.
            if (textBody.equals("boom") && !refused) {
                refused = true;
                throw new IllegalStateException("refused " + textBody);
            }
            documents.add(coreId + ":" + textBody);
        }

        public void logAccentrator(String core, HqLogEvent event) {
        }
    }

    static final Health HEALTH = new Health();
    static BrokerService broker;
    static Injector injector;

    @BeforeAll
    static void startBrokerAndServer() throws Exception {
        // Touching HOME makes TestHome initialize before the broker and the injector are set up.
        TestHome.HOME.toString();
        broker = new BrokerService();
        // Kept in memory only and without JMX, so nothing outlives the test run.
        broker.setPersistent(false);
        broker.setUseJmx(false);
        // Port 0 lets the OS pick a free port; the connect string carries the port actually bound.
        String url = broker.addConnector("tcp://127.0.0.1:0").getPublishableConnectString();
        broker.start();
        CorePropertyStore.instance.setBrokerUrl(url);
        injector = Guice.createInjector(new ApplicationModule(Watchdog.class), new BindingModule() {
            @Override
            protected void configure() {
                applyBindings(new CoreModule());
                applyBindings(new RpcModule());
                bind(IModule.class).toInstance(() -> IModule.ModuleType.SYM);
                bind(ISystemHealthRpc.class).toInstance(HEALTH);
            }
        });
        // Registers ISystemHealthRpc under the queue name system.health.
        injector.getInstance(rpc2.dispatch.HqLogSender.class).register(() -> "system.health", ISystemHealthRpc.class);
    }

    @AfterAll
    static void stopBroker() throws Exception {
        broker.stop();
    }

    private static ISystemHealthRpc health(String queue) {
        // Each call builds a new client proxy for the given queue name.
        return injector.getInstance(RpcClient.class).call(ISystemHealthRpc.class, queue);
    }

    @Test
    void callOverJmsReachesTheServerAndRemoteErrorsComeBack() throws Exception {
        health("system.health").appLog(1, "m1", "watchdog/1.0.0", "started");
        assertEquals("appLog m1", HEALTH.documents.poll(20, TimeUnit.SECONDS));

        HEALTH.refused = false;
        // The server's IllegalStateException comes back as an RpcRemoteException. The proxy wraps
        // it in UndeclaredThrowableException, as a dynamic proxy does for a checked exception the
        // interface method does not declare.
        UndeclaredThrowableException error = assertThrows(UndeclaredThrowableException.class,
                () -> health("system.health").addUnstructuredDocument("m1", "boom"));
        assertTrue(error.getCause() instanceof RpcRemoteException);
    }

    @Test
    void serverAnswersAgainAfterTheBrokerUrlChanges() throws Exception {
        SessionProvider sessions = injector.getInstance(SessionProvider.class);
        javax.jms.Session before = sessions.getSession();
        // The new URL names the same broker in another form, so the provider has to open a new
        // session while the broker stays reachable.
        CorePropertyStore.instance.setBrokerUrl("tcp://127.0.0.1:" + broker.getTransportConnectors().get(0).getConnectUri().getPort());
        // Waits up to 10 s for the provider to hand out a different session.
        for (int i = 0; i < 100 && sessions.getSession() == before; i++)
            Thread.sleep(100);
        HEALTH.documents.clear();
        // This call only arrives if the server consumes on the new session.
        health("system.health").appLog(1, "m2", "watchdog/1.0.0", "after url change");
        assertEquals("appLog m2", HEALTH.documents.poll(20, TimeUnit.SECONDS));
    }

    @Test
    void unansweredQueueTimesOut() {
        int timeout = Timeouts.rpcTimeoutSeconds;
        // Zero seconds makes the call time out at once. The field is static and shared, so the
        // finally restores it.
        Timeouts.rpcTimeoutSeconds = 0;
        try {
            Throwable error = assertThrows(Throwable.class, () -> health("nobody.listens").appLog(1, "m1", "v", "t"));
            // The timeout can be wrapped several levels deep, so this walks the cause chain to
            // find it.
            while (error != null && !(error instanceof RpcQueueTimeoutException))
                error = error.getCause();
            assertTrue(error instanceof RpcQueueTimeoutException);
        } finally {
            Timeouts.rpcTimeoutSeconds = timeout;
        }
    }

    @Test
    void hqLogSenderDeliversSpooledDocumentsAndKeepsTheRefusedOne() throws Exception {
        FileSpoolQueue spool = new FileSpoolQueue(Files.createTempDirectory("spool").toString());
        HqLogSender sender = new HqLogSender(spool, injector.getInstance(CoreInfo.class), injector.getInstance(RpcClient.class));
        HEALTH.documents.clear();
        HEALTH.refused = false;
        // The only spooled document is the text that Health refuses the first time.
        spool.enqueue("boom");

        // The first send fails on the refusal and keeps the document, the second delivers it, and
        // the third returns false again.
        assertFalse(sender.send());
        assertTrue(sender.send());
        assertFalse(sender.send());
        assertEquals("m1:boom", HEALTH.documents.poll(20, TimeUnit.SECONDS));
    }

    @Test
    void spoolQueueKeepsADocumentWhoseClaimFailed() throws Exception {
        Path dir = Files.createTempDirectory("spool");
        FileSpoolQueue spool = new FileSpoolQueue(dir.toString());
        // With a plain file named sent, the document cannot be claimed, so dequeue reports it as
        // unprocessed and the document stays in the spool.
        Files.writeString(dir.resolve("sent"), "");  // a plain file where the sent directory goes
        spool.enqueue("kept");
        assertFalse(spool.dequeue().processed);
        Files.delete(dir.resolve("sent"));
        // Once the file is removed, the same document comes out again.
        assertEquals("kept", spool.dequeue().content);
    }

    @Test
    void requestHandlerRefusesDuplicatesAndUnknownServices() throws Exception {
        RpcServer server = injector.getInstance(RpcServer.class);
        server.register(ISystemHealthRpc.class);
        assertThrows(IllegalArgumentException.class, () -> server.register(ISystemHealthRpc.class));

        // The proxy's transport rewrites the class name in each request to Unknown and passes the
        // request straight to server.serve, capturing the reply in a one-element array.
        ISystemHealthRpc unknown = injector.getInstance(RpcProxyFactory.class).createProxy(request -> {
            String[] reply = new String[1];
            server.serve(new RpcTransport() {
                public String readRequest() { return request.replace("ISystemHealthRpc.", "Unknown."); }
                public void writeResponse(String responseData) { reply[0] = responseData; }
            });
            return reply[0];
        }, ISystemHealthRpc.class);
        UndeclaredThrowableException error = assertThrows(UndeclaredThrowableException.class,
                () -> unknown.logPleaseSetMe("m1"));
        // The error text names the class the server did not find.
        assertTrue(error.getCause().getMessage().contains("Unregistered class Unknown"));
    }

    @Test
    void callOverHttpReturnsTheResult() throws Exception {
        RpcServer server = injector.getInstance(RpcServer.class);
        server.register(ISystemHealthRpc.class);
        // Bound on loopback at a free port and stopped in the finally.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each HTTP exchange becomes one serve call. writeResponse sends status 200 with the body
        // length and closes the exchange.
        http.createContext("/rpc", exchange -> server.serve(new RpcTransport() {
            public String readRequest() throws Exception {
                return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            }

            public void writeResponse(String responseData) throws Exception {
                byte[] body = responseData.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        }));
        http.start();
        try {
            HEALTH.documents.clear();
            ISystemHealthRpc remote = injector.getInstance(RpcProxyFactory.class).createProxy(
                    new HttpTransport("http://127.0.0.1:" + http.getAddress().getPort() + "/rpc"), ISystemHealthRpc.class);
            remote.addUnstructuredDocument("m1", "over http");
            assertEquals("m1:over http", HEALTH.documents.poll(5, TimeUnit.SECONDS));
        } finally {
            http.stop(0);
        }
    }

    @Test
    void mercuryMessageGoesOutAndBackOverTcp() throws Exception {
        MessageRouter bus = new MessageRouter() {
        };
        BlockingQueue<String> replies = new LinkedBlockingQueue<>();
        bus.register("replies", message -> replies.add(message.getOrigin() + " " + message.getContent()));
        // A destination can be registered only once on the router.
        assertThrows(DuplicateDestinationException.class, () -> bus.register("replies", message -> { }));

        // Backlog 1 on the loopback address, since the test makes a single connection.
        try (ServerSocket peer = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            new Thread(() -> echoPeer(peer)).start();
            rpc2.messaging.channel.ClientConnector client = new TcpClientFactory(Socket::new).newClient();
            new MercuryConnection(bus, client);
            client.connect("127.0.0.1", peer.getLocalPort());
            // Polls up to 10 s for the "*" destination to appear on the bus before sending.
            for (int i = 0; i < 100 && !bus.getDestinations().contains("*"); i++)
                Thread.sleep(100);

            Message request = new Message("echo", "ping");
            request.setRespondTo("replies");
            request.setOrigin("corr-1");
            bus.dispatch(request);
            // The peer answers to replies with the content destination:content and keeps the
            // origin, so the listener sees "corr-1 echo:ping".
            assertEquals("corr-1 echo:ping", replies.poll(10, TimeUnit.SECONDS));
        }
    }

    /** The far end of the connection: answers each message packet to its respond-to destination. */
    private static void echoPeer(ServerSocket server) {
        try (Socket socket = server.accept()) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            // The loop ends only through an exception, for example when the connection closes at
            // the end of the test.
            while (true) {
                // Each packet is a 4-byte length followed by that many bytes.
                byte[] packet = new byte[in.readInt()];
                in.readFully(packet);
                // Packets of other types are still read in full before they are dropped, so the
                // next readInt starts on a length.
                if (MessageCodec.getType(packet) != 1)
                    continue;
                var message = MessageCodec.decode(packet);
                Message reply = new Message(message.getRespondTo(), message.getDestination() + ":" + message.getContent());
                reply.setOrigin(message.getOrigin());
                reply.setRespondTo(message.getDestination());
                byte[] data = MessageCodec.encode(reply);
                // The reply uses the same length prefix the reader expects.
                out.writeInt(data.length);
                out.write(data);
                out.flush();
            }
        } catch (Exception closed) {
            // the test is over
        }
    }
}
