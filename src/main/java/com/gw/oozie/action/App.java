/*
 * Runs SQL statements as a command-line step: the first four arguments are the JDBC driver class,
 * URL, user and password, and each further argument is executed in order as one SQL statement on
 * one shared connection.
 */
package com.gw.oozie.action;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

public class App {
    public static void main(String[] args) {
        // At least one statement is required; with fewer arguments the process exits with status
        // -1.
        if (args.length < 5) {
            System.exit(-1);
        }

        String jdbcdriver = args[0];
        String jdbcurl = args[1];
        String jdbcuser = args[2];
        String jdbcpw = args[3];

        try{
            Class.forName(jdbcdriver);
            Connection cnn = DriverManager.getConnection(jdbcurl, jdbcuser, jdbcpw);
            Statement myStatement = cnn.createStatement();
            for (int i = 4; i < args.length; i++) {
                myStatement.execute(args[i]);
            }
            myStatement.close();
            cnn.close();
        } catch (Exception e){
            e.printStackTrace();
            System.exit(-2);
        }
    }
}
