/*
 * Lets the user choose whether a calculated point is named automatically or by hand, and holds the
 * typed name. Two radio buttons in one ButtonGroup send their action commands to this panel's
 * actionPerformed. That method enables the name field for "manual" and otherwise disables and
 * clears it. Callers read the name with getNamePoint and reset the panel with clean; both work
 * only on the text field and the selected button, and every component is placed by absolute
 * bounds.
 */
package gov.pritarel.geodesia.magna3pro.gui.panels.conversion;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class NamePanel extends JLayeredPane implements ActionListener {


    /**
     * Enabled only while Manual is selected; its text is what getNamePoint returns.
     */
    private JFormattedTextField nameTextField;
    private JRadioButton automaticJRadioButton;
    private JRadioButton manualJRadioButton;
    private ButtonGroup nameGroup;
    private JLabel nameJlabel;
    /**
     * Holds the last value read by getNamePoint; clean and the automatic branch of actionPerformed
     * set it back to null.
     */
    private String namePoint;

    /**
     * Font family, styles and size shared by the bold border title and the plain-styled
     * components.
     */
    String nameT = "Gill Sans";
    String nameS = "Swiss";
    int styleB = Font.BOLD;
    int styleP = Font.PLAIN;
    int size = 11;
    int count = 0;


    public NamePanel() {
        initComponents();
    }



    private void initComponents() {

        Font myTitled = new Font(nameT, styleB, size);

        this.setBorder(BorderFactory.createTitledBorder(null, "Nombre Punto Calculado", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, myTitled));

        automaticJRadioButton = new JRadioButton("Automático");
        automaticJRadioButton.setBounds(10, 30, 100, 20);
        // Automatic starts selected, which matches the name field starting disabled below.
        automaticJRadioButton.setSelected(true);
        // actionPerformed tells the buttons apart by these command strings, not by the event
        // source, so the strings here and there must stay in step.
        automaticJRadioButton.setActionCommand("automatic");
        automaticJRadioButton.addActionListener(this);
        automaticJRadioButton.setOpaque(false);
        automaticJRadioButton.setFont(new Font(nameS, styleP, size));

        manualJRadioButton = new JRadioButton("Manual");
        manualJRadioButton.setBounds(100, 30, 100, 20);
        manualJRadioButton.setActionCommand("manual");
        manualJRadioButton.addActionListener(this);
        manualJRadioButton.setOpaque(false);
        manualJRadioButton.setFont(new Font(nameS, styleP, size));

        // The group keeps at most one of the two buttons selected, so picking one deselects the
        // other.
        this.nameGroup = new ButtonGroup();
        nameGroup.add(automaticJRadioButton);
        nameGroup.add(manualJRadioButton);

        nameJlabel = new JLabel("Nombre Punto:");
        nameJlabel.setBounds(180, 30, 140, 20);
        nameJlabel.setFont(new Font(nameS, styleP, size));

        nameTextField = new JFormattedTextField();
        nameTextField.setBounds(255, 30, 75, 22);
        nameTextField.setEnabled(false);
        nameTextField.setFont(new Font(nameS, styleP, size));


        // JLayeredPane has no layout manager by default, so the setBounds calls above alone decide
        // where each component appears.
        this.add(automaticJRadioButton, DEFAULT_LAYER);
        this.add(manualJRadioButton, DEFAULT_LAYER);
        this.add(nameJlabel, DEFAULT_LAYER);
        this.add(nameTextField, DEFAULT_LAYER);

    }


    public String getNamePoint() {

        // The selected mode is not checked here; in automatic mode the field has already been
        // cleared, so the text read is empty.
        this.namePoint = nameTextField.getText();

        return this.namePoint;
    }

    public void clean() {
        // setSelected does not fire an ActionEvent, so the disable-and-clear steps of
        // actionPerformed are repeated here by hand.
        automaticJRadioButton.setSelected(true);
        nameTextField.setEnabled(false);
        nameTextField.setText(null);
        namePoint = null;

    }

    @Override
    public void actionPerformed(ActionEvent e) {

        String action = e.getActionCommand();
        
           // Any command other than "manual", not only "automatic", takes the else branch and
           // disables and clears the field.
           if (action.equals("manual")) {
            nameTextField.setEnabled(true);
           }else{
            nameTextField.setEnabled(false);
            nameTextField.setText("");
            this.namePoint = null;
           }
    }


}
