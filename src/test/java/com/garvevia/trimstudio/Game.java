package com.garvevia.trimstudio;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.loader.impl.launch.Launcher;

/** A game started through the launcher, as the README starts it, and played with console commands. */
public final class Game {
    private static final Pattern DRAWN = Pattern.compile("(?:text|item) (\\d+),(\\d+) (?:(#\\w+) on (#\\w+): )?(.*)");
    final Path dir;
    private final Function<String, String> console;

    public Game(Path dir) throws Exception {
        this.dir = dir;
        this.console = Launcher.start(dir);
    }

    public String run(String... commands) {
        StringBuilder output = new StringBuilder();
        for (String command : commands) output.append(console.apply(command)).append('\n');
        return output.toString();
    }

    /** The labels drawn on the open screen, in drawing order. */
    public List<String> labels() {
        List<String> labels = new ArrayList<>();
        for (String line : run("screen").split("\n")) {
            Matcher drawn = DRAWN.matcher(line);
            if (drawn.matches()) labels.add(drawn.group(5));
        }
        return labels;
    }

    public void assertDrawn(String... expected) {
        List<String> drawn = labels();
        for (String label : expected) {
            if (!drawn.contains(label)) throw new AssertionError(label + " not in " + drawn);
        }
    }

    /** The first (or with last, the last) line drawn with exactly this label: x, y, colour and background. */
    public Matcher find(String label, boolean last) {
        Matcher found = null;
        for (String line : run("screen").split("\n")) {
            Matcher drawn = DRAWN.matcher(line);
            if (drawn.matches() && drawn.group(5).equals(label) && (found == null || last)) found = drawn;
        }
        if (found == null) throw new AssertionError("not drawn: " + label);
        return found;
    }

    public String click(String label) {
        return clickAt(find(label, false));
    }

    /** Clicks the last one drawn, as an open list is drawn over the page. */
    public String pick(String label) {
        return clickAt(find(label, true));
    }

    private String clickAt(Matcher drawn) {
        return run("click " + (Integer.parseInt(drawn.group(1)) + 1) + " " + (Integer.parseInt(drawn.group(2)) + 1));
    }

    public String config(String file) throws IOException {
        Path path = dir.resolve("config/trimstudio").resolve(file);
        return Files.exists(path) ? Files.readString(path) : "";
    }
}
