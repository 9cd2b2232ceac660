package gov.pritarel.geodesia.magna3pro.gui.panels.coordinate;

import gov.pritarel.geodesia.igaclib.gui.panels.textbox.DegreesTextField;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.SecondsTextField;
import gov.pritarel.geodesia.magna.angles.Angle;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.gui.panels.MagnaPanel;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * Panel type to show an Angle as degrees, minutes and seconds.
 */
public class AnglePanel extends MagnaPanel {


    private JLabel degreesLabel;
    private JLabel minutesLabel;
    private JLabel secondsLabel;


    private DegreesTextField degreesTextField;
    private DegreesTextField minutesTextField;
    private SecondsTextField secondsTextField;


    /**
     * While true, getAngle parses the fields; once setStarting(false) is called the fields are
     * read-only and getAngle returns the stored angle, or a zero angle if none was set.
     */
    private boolean isStarting = true;
    private Angle angle;

    

    String nameT = "Gill Sans";
    String nameS = "Swiss 721";
    int styleB = Font.BOLD;
    int styleP = Font.PLAIN;
    int size = 11;

    public AnglePanel(MagnaConfig config) {
        super(config, false);
        initComponents();
    }

    /**
     * Method to do initComponents of a AnglePanel.
     */
    private void initComponents() {

        degreesLabel = new JLabel("GG");
        degreesLabel.setBounds(10, 0, 20, 20);
        degreesLabel.setFont(new Font(nameS, styleP, size));
        minutesLabel = new JLabel("MM");
        minutesLabel.setBounds(40, 0, 25, 20);
        minutesLabel.setFont(new Font(nameS, styleP, size));
        secondsLabel = new JLabel("SS.DDDDD");
        secondsLabel.setBounds(75, 0, 90, 20);
        secondsLabel.setFont(new Font(nameS, styleP, size));


        degreesTextField = new DegreesTextField(getMagnaConfig().getDecimalSeparator(), 360);
        degreesTextField.setBounds(0, 20, 35, 22);
        degreesTextField.setFont(new Font(nameS, styleP, size));
        minutesTextField = new DegreesTextField(getMagnaConfig().getDecimalSeparator(), 60);
        minutesTextField.setBounds(37, 20, 27, 22);
        minutesTextField.setFont(new Font(nameS, styleP, size));
        secondsTextField = new SecondsTextField(getMagnaConfig().getEllipsoidalFormat(), getMagnaConfig().getDecimalSeparator());
        secondsTextField.setBounds(67, 20, 70, 22);
        secondsTextField.setFont(new Font(nameS, styleP, size));

        this.add(degreesLabel, DEFAULT_LAYER);
        this.add(minutesLabel, DEFAULT_LAYER);
        this.add(secondsLabel, DEFAULT_LAYER);
        this.add(degreesTextField, DEFAULT_LAYER);
        this.add(minutesTextField, DEFAULT_LAYER);
        this.add(secondsTextField, DEFAULT_LAYER);


    }

    /**
     * Only false changes anything: passing true again restores parsing in getAngle but leaves the
     * fields read-only.
     */
    public void setStarting(boolean starting) {
        this.isStarting = starting;
        if (!this.isStarting) {
            degreesTextField.setEditable(false);
            minutesTextField.setEditable(false);
            secondsTextField.setEditable(false);
        }
    }



    /**
     * Method to load Angles in Text Field.
     */
    public void setAngle(Angle angle) {
        this.angle = angle;
        doLoadAngle();
    }

    /**
     * Method to load angle in Text Field
     */
    private void doLoadAngle() {
        // Needs a non-null angle, set through setAngle.
        degreesTextField.setValue(angle.getDegree());
        minutesTextField.setValue(angle.getMinute());
        secondsTextField.setValue(angle.getSecond());
    }

    public void clean() {
        degreesTextField.setText("");
        minutesTextField.setText("");
        secondsTextField.setValue(null);
        setValidate(false);
    }

    public Angle getAngle() {
        // Outside starting mode the stored angle is returned; 0° 0' 0.0" is used only when no
        // angle has been set.
        if (this.isStarting) {
            doAngle();
        } else if (angle == null) {
            angle = new Angle (0,0,0.0);
        }
        return angle;
    }

    private void doAngle() {
        // Degrees and minutes are parsed from the raw text; seconds come from the field's committed
        // value instead, so text typed but not yet committed is not read. An empty field, for
        // example after clean, gives no angle.
        if (degreesTextField.getText().isEmpty() || minutesTextField.getText().isEmpty()
                || secondsTextField.getValue() == null) {
            angle = null;
            return;
        }
        int deg = Integer.valueOf(degreesTextField.getText());
        int min = Integer.valueOf(minutesTextField.getText());
        double sec = ((Number) secondsTextField.getValue()).doubleValue();

        angle = new Angle(deg,min,sec);
    }

}
