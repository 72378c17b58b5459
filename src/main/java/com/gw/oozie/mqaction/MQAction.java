/*
 * Sends text messages to a JMS queue or topic found through JNDI, as a command-line step. The
 * arguments are the initial context factory class, the provider URL, the destination name, the
 * destination type, and then one message body per further argument. All messages go out in a
 * single transacted session, so they are committed together or rolled back together. Exit codes
 * tell the outcome: -1 for too few arguments or a naming failure, -2 for a JMS failure, -4 when
 * rollback also fails, and -3 when closing fails.
 */
package com.gw.oozie.mqaction;

import java.util.Properties;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class MQAction {
    private final static String JMS_TOPIC = "topic";
    private final static String JMS_QUEUE = "queue";

    public static void main(String[] args) {
        // Five arguments means at least one message body after the four settings.
        if (args.length < 5) {
            System.out.println("illegal input args!");
            System.exit(-1);
        }
        String initialContextFactory = args[0];
        String brokerUrl = args[1];
        String destinationName = args[2];
        String destinationType = args[3];

        ConnectionFactory jmsConnectionFactory = null;
        Connection jmsConnection = null;
        Session jmsSession = null;
        MessageProducer jmsProducer = null;
        Context jndiContext = null;
        Message message = null;
        try {
            Properties contextProperties = new Properties();
            contextProperties.setProperty(Context.INITIAL_CONTEXT_FACTORY, initialContextFactory);
            contextProperties.setProperty(Context.PROVIDER_URL, brokerUrl);
            jndiContext = new InitialContext(contextProperties);

            jmsConnectionFactory = (ConnectionFactory) jndiContext
                    .lookup("ConnectionFactory");
            jmsConnection = jmsConnectionFactory.createConnection();
            // A transacted session holds every send until commit, so a partial batch is never
            // delivered.
            jmsSession = jmsConnection.createSession(true, Session.SESSION_TRANSACTED);
            Destination destinationObject;
            // Only "queue" in any letter case selects a queue; every other value, including typos,
            // creates a topic.
            if (destinationType.equalsIgnoreCase(JMS_QUEUE)) {
                destinationObject = jmsSession.createQueue(destinationName);
            } else {
                destinationObject = jmsSession.createTopic(destinationName);
            }
            jmsProducer = jmsSession.createProducer(destinationObject);
            // Message bodies start at index 4, one text message per argument, sent in argument
            // order.
            for (int i = 4; i < args.length; i++) {
                message = jmsSession.createTextMessage(args[i]);
                jmsProducer.send(message);
            }

            jmsSession.commit();
            if (jmsSession != null){
                jmsSession.close();
            }
            if (jmsConnection != null){
                jmsConnection.close();
            }
            jndiContext.close();

        } catch (NamingException e) {
            e.printStackTrace();
            System.exit(-1);
        } catch (JMSException exception) {
            System.out.println("Could not create JNDI context: "
                    + exception.toString());
            try {
                if (jmsSession != null){
                    jmsSession.rollback();
                }
            } catch (JMSException e) {
                System.out.println("Error " + e.getMessage());
                e.printStackTrace();
                System.exit(-4);
            }
            System.exit(-2);
        } finally {
            // Closes the session and connection again on the path that reaches here normally; a
            // JMS failure here exits with -3.
            try {
                if (jmsSession != null){
                    jmsSession.close();
                }
                if (jmsConnection != null){
                    jmsConnection.close();
                }
            } catch (JMSException exception) {
                System.out.println("Could destroy connection: " + exception);
                System.exit(-3);
            }
        }
    }
}
