/*
 * Decides whether input panels are complete as their text fields change. A field edit enters
 * through validateButton(JTextField, String), which checks the field's sibling text fields and the
 * new value and stores the result on the parent IgacPanel. validateButton(IgacPanel) then climbs
 * the parent chain to the enclosing IgacFrame, IgacDialog or IgacInternalFrame, recomputing each
 * InterfacePanel ancestor's flag from its child panels. The validate flags stored on the panels
 * are the shared state: each level reads the flags set below it, so a child has to be updated
 * before its parent.
 */
package gov.pritarel.geodesia.igaclib.util;

import gov.pritarel.geodesia.igaclib.dialogs.IgacDialog;
import gov.pritarel.geodesia.igaclib.gui.panels.IgacFrame;
import gov.pritarel.geodesia.igaclib.gui.panels.IgacInternalFrame;
import gov.pritarel.geodesia.igaclib.gui.panels.IgacPanel;
import gov.pritarel.geodesia.igaclib.gui.panels.IgacTabbedPanel;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.HeightTextField;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.IgacTextField;
import gov.pritarel.geodesia.igaclib.interfaces.InterfacePanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JTextField;

public class Validations {
    
    /**
     * The source field is judged by the passed value rather than by its own text. The result is
     * stored and propagated only when the parent is an IgacPanel; for any other parent it is
     * computed and dropped.
     */
    public static void validateButton (JTextField source, String value){
        Container parent = source.getParent();
        
        boolean isValidate = validatePanel(parent, source, value);
        if (parent instanceof IgacPanel){
            ((IgacPanel)parent).setValidate(isValidate);
            validateButton ((IgacPanel)parent);
        }

    }
    
    /**
     * Once an ancestor is found invalid, validate stays false and no higher ancestor is
     * recomputed, so those ancestors keep whatever flag they already had.
     */
    public static void validateButton (IgacPanel panel){
        Container container = panel;
        boolean validate = panel.isValidate();
        
        container = container.getParent();
        boolean isFrame = container instanceof IgacFrame;
        boolean isDialog = container instanceof IgacDialog;
        boolean isInternal = container instanceof IgacInternalFrame;
        
        while (!isFrame && !isDialog && !isInternal){
            if (container instanceof InterfacePanel && validate){
                ((InterfacePanel)container).setValidate(validatePanel(container));
                validate = ((InterfacePanel)container).isValidate();
            }
            container = container.getParent();
            isFrame = container instanceof IgacFrame;
            isDialog = container instanceof IgacDialog;
            isInternal = container instanceof IgacInternalFrame;
        }
        
        // The content pane of the top-level window that was reached is scanned for the JButton
        // named "calculate".
        if (isFrame){
            container = ((IgacFrame) container).getContentPane();
        }
        else if (isDialog){
            container = ((IgacDialog) container).getContentPane();
        }
        else if (isInternal){
            container = ((IgacInternalFrame) container).getContentPane();
        }
        
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component button = container.getComponent(i);
            if (button instanceof JButton && "calculate".equals(button.getName())){
                // the calculate button is currently left unchanged
            }
        }

    }

    /**
     * Returns false at the first IgacTextField other than source that is empty, skipping
     * HeightTextField fields, which may stay blank, and then requires value to be non-null and
     * non-empty. For example, one filled field, one empty HeightTextField and value "12" give
     * true, while value "" gives false.
     */
    private static boolean validatePanel(Container container, JTextField source, String value){
        boolean isValidate = true;
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component component = container.getComponent(i);

            if (component instanceof IgacTextField) {
                IgacTextField textField = (IgacTextField) component;
                
                if (textField != source && !(textField instanceof HeightTextField)){
                    isValidate = validateTextField(textField);
                }
                
                if (!isValidate){
                    return false;
                }
            }
        }
        
        if (value == null || value.isEmpty()){
            return false;
        }

        return isValidate;

    }
    
    /**
     * Only emptiness is checked: any non-empty text passes, even spaces, and a HeightTextField
     * always passes.
     */
    public static boolean validateTextField (JTextField source){
        boolean isValidate = true;
        
        String text = source.getText();
        if (text.equals("") && !(source instanceof HeightTextField)){
            isValidate = false;
        }
        
        return isValidate;
    }
    
    /**
     * Walks up getParent() until a Frame is reached; the for loop has an empty body and does all
     * its work in the update clause.
     */
    public static Frame getFrame(Component c) {
        for (; !(c instanceof Frame); c = c.getParent());
        return (Frame) c;
    }
    
    /**
     * panel must implement InterfacePanel, or the first cast throws ClassCastException. For a
     * tabbed panel only the selected tab counts; otherwise every direct InterfacePanel child is
     * checked and the first false is returned. The panel's own flag decides only when no such
     * child is found: for example, own flag false with two valid child panels returns true.
     */
    public static boolean validatePanel(Container panel){
        boolean isValidate = ((InterfacePanel)panel).isValidate();
        
        if (panel instanceof IgacTabbedPanel){
            Component component = ((IgacTabbedPanel)panel).getSelectedComponent();
            if (component instanceof InterfacePanel) {
                isValidate = ((InterfacePanel)component).isValidate();

                if (!isValidate){
                    return isValidate;
                }
            }
        }
        else {
            for (int i = 0; i < panel.getComponentCount(); i++) {
                Component component = panel.getComponent(i);
                if (component instanceof InterfacePanel) {
                    isValidate = ((InterfacePanel)component).isValidate();

                    if (!isValidate){
                        return isValidate;
                    }
                }
            }
        }
        
        return isValidate;
    }
    
    
}
