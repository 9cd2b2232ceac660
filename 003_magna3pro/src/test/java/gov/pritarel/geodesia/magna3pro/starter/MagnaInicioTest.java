/*
 * Starts the program through MagnaInicio.main on a copy of the data, finds the visible
 * PrincipalFrame, checks its menu count, and opens the origin editor from the menu as the
 * desktop's only internal frame. user.dir is saved before useDataCopy and set back after the
 * window is disposed.
 */
package gov.pritarel.geodesia.magna3pro.starter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gov.pritarel.geodesia.magna3pro.GuiTestSupport;
import gov.pritarel.geodesia.magna3pro.gui.frames.PrincipalFrame;
import gov.pritarel.geodesia.magna3pro.gui.frames.cartesianorigin.EditOriginPanel;

import java.awt.Frame;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;

import org.junit.Test;

/**
 * Starts the program as main does, on a copy of data/, and opens a module from its menu.
 */
public class MagnaInicioTest {

    @Test
    public void startsMainWindowAndOpensFrameFromMenu() throws Exception {
        String dir = System.getProperty("user.dir");
        GuiTestSupport.useDataCopy();
        MagnaInicio.main(new String[0]);

        PrincipalFrame principal = null;
        for (Frame f : Frame.getFrames()) {
            if (f instanceof PrincipalFrame && f.isVisible()) {
                principal = (PrincipalFrame) f;
            }
        }
        JMenuBar bar = principal.getJMenuBar();
        int menus = 0;
        for (int i = 0; i < bar.getMenuCount(); i++) {
            // Null entries in the menu bar are not counted, so only real menus make up the eight.
            menus += bar.getMenu(i) == null ? 0 : 1;
        }
        assertEquals(8, menus);

        // An empty list from run means opening the item showed no message.
        assertTrue(GuiTestSupport.run(GuiTestSupport.item(principal, "editorigin")::doClick).isEmpty());
        JInternalFrame[] frames = ((JDesktopPane) principal.getContentPane()).getAllFrames();
        assertEquals(1, frames.length);
        assertTrue(frames[0] instanceof EditOriginPanel && frames[0].isVisible());
        principal.dispose();
        System.setProperty("user.dir", dir);
    }
}
