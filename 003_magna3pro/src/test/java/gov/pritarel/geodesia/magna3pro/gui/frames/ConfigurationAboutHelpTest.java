/*
 * Drives the configuration frame, the About dialog and the help button of the single-point frame
 * from the main window, using the helpers of GuiTestSupport to find buttons and components and to
 * run actions. The configuration test saves new flags first and only then opens the single-point
 * frame, so that frame is built from the saved values; it also reads config.txt from the copied
 * data folder. The About test queues the menu click, polls the open windows until the dialog
 * shows, and then closes it through the Escape binding of its root pane.
 */
package gov.pritarel.geodesia.magna3pro.gui.frames;

import gov.pritarel.geodesia.magna3pro.GuiTestSupport;
import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gov.pritarel.geodesia.magna3pro.gui.dialogs.AboutDialog;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * J18, J19 and J20 from the main window's menu, on a copy of data/ (config.txt true/true/true).
 */
public class ConfigurationAboutHelpTest extends GuiTestSupport {

    @Test
    public void j18SavedFlagsShapeFramesOpenedAfterwards() throws Exception {
        JInternalFrame frame = open(principal, "configuration");
        // The three clicks run as one action: Editar comes first, and the next two clicks turn
        // Planas Cartesianas and Gauss-Kruger from true to false, as the saved file below shows.
        run(() -> {
            button(frame, "Editar").doClick();
            button(frame, "Planas Cartesianas").doClick();
            button(frame, "Gauss-Kruger").doClick();
        });
        assertEquals(singletonList("Configuración Guardada Exitosamente"), run(button(frame, "Guardar")::doClick));
        // The file holds one flag per line, so starting from true/true/true only the second and
        // third lines change.
        assertEquals(asList("true", "false", "false"), Files.readAllLines(copy.resolve("data/config/config.txt")));

        // Opened after the save, so its options must follow the saved flags.
        JInternalFrame single = open(principal, "puntoindividual");
        // Labels are gathered from both the radio buttons and the tab titles, so each check holds
        // whichever of the two widgets would offer the option.
        List<String> options = new ArrayList<>();
        for (JRadioButton b : all(single, JRadioButton.class)) {
            options.add(b.getText());
        }
        for (JTabbedPane tabs : all(single, JTabbedPane.class)) {
            for (int i = 0; i < tabs.getTabCount(); i++) {
                options.add(tabs.getTitleAt(i));
            }
        }
        assertTrue(options.contains("Datum Bogotá"));
        assertFalse(options.contains("Plana Cartesiana"));
        assertFalse(options.contains("Gauss Krüger") || options.contains("Gauss-Krüger"));
    }

    @Test
    public void j19AboutOpensFromInformationMenuAndCloses() throws Exception {
        // The click is queued with invokeLater rather than waited on, and the loop below polls
        // every 50 ms until an AboutDialog is showing.
        SwingUtilities.invokeLater(item(principal, "acerca")::doClick);
        AboutDialog about = null;
        while (about == null) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof AboutDialog && w.isShowing()) {
                    about = (AboutDialog) w;
                }
            }
        }
        assertEquals(new Dimension(800, 530), about.getSize());
        StringBuilder text = new StringBuilder();
        // The text of every pane is joined so each phrase is found wherever it sits.
        for (JTextPane pane : all(about, JTextPane.class)) {
            text.append(pane.getText());
        }
        assertTrue(text.toString().contains("puede ser utilizado libremente"));
        assertTrue(text.toString().contains("ADVERTENCIA"));

        // The dialog is copied into a local that is never reassigned, because the lambda cannot
        // capture about, which the loop assigns.
        AboutDialog shown = about;
        // The action bound to Escape in the root pane is fired directly with a null event; after
        // it the dialog must no longer show.
        run(() -> shown.getRootPane().getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0)).actionPerformed(null));
        assertFalse(about.isShowing());
    }

    @Test
    public void j20HelpIsNotAvailableWithoutRundll32() throws Exception {
        JInternalFrame single = open(principal, "puntoindividual");
        // In this environment the help button gives exactly this one message.
        assertEquals(singletonList("Información No Disponible"), run(button(single, "help")::doClick));
    }
}
