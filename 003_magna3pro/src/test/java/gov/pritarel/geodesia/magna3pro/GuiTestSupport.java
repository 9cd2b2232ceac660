package gov.pritarel.geodesia.magna3pro;

import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Shared helpers for the frame tests: the program's configuration on the shipped data (or on a
 * copy of it), component lookup, and actions run on the event thread with their message dialogs
 * read and closed.
 */
public final class GuiTestSupport {

    private static MagnaConfig config;

    private GuiTestSupport() {
    }

    /** The configuration read from data/ under the working folder, made once. */
    public static synchronized MagnaConfig config() throws Exception {
        if (config == null) {
            config = new MagnaConfig();
        }
        return config;
    }

    /** Copies data/ to a new temporary folder and makes it the working folder that the code reads. */
    public static Path useDataCopy() throws IOException {
        Path from = new File(System.getProperty("user.dir"), "data").toPath();
        Path to = Files.createTempDirectory("magna");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Files.copy(p, to.resolve("data").resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        System.setProperty("user.dir", to.toString());
        return to;
    }

    /** Every component of the type under the root, in tree order. */
    public static <T extends Component> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }

    /**
     * Runs the action on the event thread and returns the messages of the option panes it shows
     * (each closed with its default button), in order.
     */
    public static List<String> run(Runnable action) throws Exception {
        List<String> messages = new ArrayList<>();
        final boolean[] done = {false};
        SwingUtilities.invokeLater(() -> {
            try {
                action.run();
            } finally {
                done[0] = true;
            }
        });
        while (true) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && !all((JDialog) w, JOptionPane.class).isEmpty()) {
                    JOptionPane pane = all((JDialog) w, JOptionPane.class).get(0);
                    messages.add(String.valueOf(pane.getMessage()));
                    SwingUtilities.invokeAndWait(w::dispose);
                }
            }
            if (done[0]) {
                SwingUtilities.invokeAndWait(() -> { });
                return messages;
            }
        }
    }
}
