/*
 * Tests MQAction against an embedded, non-persistent ActiveMQ broker: each test opens a consumer,
 * runs MQAction in-process to send its trailing arguments as messages, and expects them back in
 * order, while exit codes are checked in child JVMs.
 */
package com.gw.oozie.mqaction;

import static org.junit.Assert.assertEquals;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.gw.oozie.ChildJvm;

public class MQActionTest {
    private static final String FACTORY = "org.apache.activemq.jndi.ActiveMQInitialContextFactory";
    /**
     * The vm transport starts a broker inside this JVM, so in-process MQAction calls reach the
     * broker the test reads from.
     */
    private static final String URL = "vm://mqtest?broker.persistent=false";

    private Connection connection;
    private Session session;

    @Before
    public void startBroker() throws Exception {
        connection = new ActiveMQConnectionFactory(URL).createConnection();
        connection.start();
        session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
    }

    @After
    public void stopBroker() throws Exception {
        connection.close();
    }

    @Test
    public void sendsToQueue() throws Exception {
        MessageConsumer consumer = session.createConsumer(session.createQueue("orders"));
        MQAction.main(new String[] {FACTORY, URL, "orders", "Queue", "first order", "second order"});
        assertReceived(consumer, "first order", "second order");
    }

    @Test
    public void sendsToTopic() throws Exception {
        // A topic consumer only gets messages published after it subscribes, so it must exist
        // before MQAction runs.
        MessageConsumer subscriber = session.createConsumer(session.createTopic("orders"));
        MQAction.main(new String[] {FACTORY, URL, "orders", "topic", "first order", "second order"});
        assertReceived(subscriber, "first order", "second order");
    }

    @Test
    public void exitCodes() throws Exception {
        // 255 is expected for no message texts or an unknown factory class, and 254 when nothing
        // listens at the address.
        assertEquals(255, ChildJvm.run(MQAction.class, FACTORY, URL, "orders", "queue"));
        assertEquals(255, ChildJvm.run(MQAction.class, "no.such.Factory", URL, "orders", "queue", "x"));
        assertEquals(254, ChildJvm.run(MQAction.class, FACTORY, "tcp://localhost:1", "orders", "queue", "x"));
    }

    private static void assertReceived(MessageConsumer consumer, String... texts) throws Exception {
        for (String text : texts) {
            // receive returns null after five seconds, so a missing message fails the test.
            assertEquals(text, ((TextMessage) consumer.receive(5000)).getText());
        }
    }
}
