/*
 * Runs a Host over a test's game folder and captures what it prints. The file and title methods
 * write config before start or between commands. start swaps System.out for a buffer and builds
 * the Host. run feeds console lines to the Host, and stop or close stops it and restores the
 * console. start, run and stop each return only the text printed since the previous one of them,
 * so a start must come before any run.
 */
package com.talriro.codextitlescrolls;

import host.Host;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** The console host of the README's start command, in a test's game folder, with what it prints captured. */
public final class Session implements AutoCloseable {

    public final Path dir;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    /**
     * Taken when the Session is built, so stop can put back whichever stream was System.out at
     * that time.
     */
    private final PrintStream console = System.out;
    private Host host;
    /**
     * Count of buffered chars already handed out; if the buffer holds 30 chars and read is 12,
     * output returns chars 12 to 29 and sets read to 30.
     */
    private int read;

    public Session(Path dir) {
        this.dir = dir;
    }

    /** Writes a file in the game folder; a partial config file gets its other values filled in at start. */
    public Session file(String path, String text) throws IOException {
        Path file = dir.resolve(path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
        return this;
    }

    /** A title file: {@code "folder:name"} goes one folder down. */
    public Session title(String id, String display, String rarity) throws IOException {
        return file("config/titlescrolls/titles/" + id.replace(':', '/') + ".json",
                "{\"display\": \"" + display + "\", \"rarity\": \"" + rarity + "\"}");
    }

    public String start() {
        // Redirected before the Host is built so the start log is captured too; autoflush makes
        // each println reach the buffer at once.
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        host = new Host(dir);
        return output();
    }

    /** Runs console lines and returns what they printed. */
    public String run(String... lines) {
        for (String line : lines) host.exec(line);
        return output();
    }

    private String output() {
        String all = buffer.toString(StandardCharsets.UTF_8);
        String out = all.substring(read);
        read = all.length();
        return out;
    }

    public String stop() {
        // The null check lets stop run again after an earlier stop, as close does at the end of a
        // try block that already stopped.
        if (host != null) host.stop();
        host = null;
        System.setOut(console);
        return output();
    }

    @Override
    public void close() {
        // Through try-with-resources, System.out is put back even when an assertion inside the
        // block fails.
        stop();
    }
}
