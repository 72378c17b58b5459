package com.gw.oozie;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Runs a main class in a child JVM on the test's classpath, as Oozie does, and returns its exit code. */
public class ChildJvm {
    public static int run(Class<?> mainClass, String... args) throws Exception {
        // Uses the same java binary and classpath as the test, so the child finds the main class
        // and its dependencies.
        List<String> command = new ArrayList<>(Arrays.asList(
                System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), mainClass.getName()));
        command.addAll(Arrays.asList(args));
        // waitFor blocks until the child ends and returns its exit status.
        return new ProcessBuilder(command).inheritIO().start().waitFor();
    }
}
