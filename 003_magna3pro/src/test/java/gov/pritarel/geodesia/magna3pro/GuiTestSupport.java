package gov.pritarel.geodesia.magna3pro;

import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.gui.frames.PrincipalFrame;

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
import java.util.concurrent.locks.LockSupport;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Base of the frame tests: the main window on a copy of data/, made before each test and closed
 * after it, and helpers to find components and to run actions on the event thread with their
 * message dialogs read and closed.
 */
public abstract class GuiTestSupport {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected String dir;
    protected Path copy;
    protected MagnaConfig config;
    protected PrincipalFrame principal;

    @Before
    public void start() throws Exception {
        dir = System.getProperty("user.dir");
        copy = useDataCopy();
        config = new MagnaConfig();
        principal = new PrincipalFrame(config);
        principal.setVisible(true);
    }

    @After
    public void stop() throws Exception {
        principal.dispose();
        config.getDataStore().close();
        System.setProperty("user.dir", dir);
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

    /** The texts of the formatted fields under the root, in tree order. */
    public static List<String> texts(Container root) {
        List<String> texts = new ArrayList<>();
        for (JFormattedTextField f : all(root, JFormattedTextField.class)) {
            texts.add(f.getText());
        }
        return texts;
    }

    /** The button (or check/radio box) with the name or text. */
    public static AbstractButton button(Container root, String nameOrText) {
        for (AbstractButton b : all(root, AbstractButton.class)) {
            if (nameOrText.equals(b.getName()) || nameOrText.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError(nameOrText);
    }

    /** The menu item with the command. */
    public static JMenuItem item(PrincipalFrame principal, String command) {
        for (int m = 0; m < principal.getJMenuBar().getMenuCount(); m++) {
            JMenu menu = principal.getJMenuBar().getMenu(m);
            for (int i = 0; menu != null && i < menu.getItemCount(); i++) {
                if (command.equals(menu.getItem(i).getActionCommand())) {
                    return menu.getItem(i);
                }
            }
        }
        throw new AssertionError(command);
    }

    /** Clicks the menu item with the command and returns the module it opened. */
    public static JInternalFrame open(PrincipalFrame principal, String command) throws Exception {
        run(item(principal, command)::doClick);
        return ((JDesktopPane) principal.getContentPane()).getSelectedFrame();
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

    /** Presses the button, picks the file in the chooser it opens and returns the messages shown. */
    public static List<String> choose(AbstractButton b, File file) throws Exception {
        new Thread(() -> {
            List<JFileChooser> found = new ArrayList<>();
            while (found.isEmpty()) {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && w instanceof JDialog) {
                        found.addAll(all((JDialog) w, JFileChooser.class));
                    }
                }
                LockSupport.parkNanos(50000000);
            }
            SwingUtilities.invokeLater(() -> {
                found.get(0).setSelectedFile(file);
                found.get(0).approveSelection();
            });
        }).start();
        return run(b::doClick);
    }

    /** Presses Calcular of a frame that works in the background and closes itself when done. */
    public static List<String> calculateInBackground(JInternalFrame frame) throws Exception {
        List<String> messages = run(button(frame, "calculate")::doClick);
        while (frame.isDisplayable()) {
            messages.addAll(run(() -> { }));
        }
        return messages;
    }
}
