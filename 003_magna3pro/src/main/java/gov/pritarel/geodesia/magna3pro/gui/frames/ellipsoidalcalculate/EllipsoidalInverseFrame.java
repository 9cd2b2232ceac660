/*
 * Builds an internal window for the inverse geodesic problem: from two ellipsoidal coordinates it
 * shows the geodesic distance between them and the azimuts 1-2 and 2-1. The constructor runs
 * initComponents once to lay out the input panels, a read-only result area and three buttons at
 * fixed pixel positions. actionPerformed maps each button's action command to calculate, clean or
 * help. calculate gives both points the configured reference system, calls
 * EllipsoidalCalculate.calculateInverse and spreads its three-element result over the output
 * widgets. clean empties everything.
 */
package gov.pritarel.geodesia.magna3pro.gui.frames.ellipsoidalcalculate;

import gov.pritarel.geodesia.igaclib.gui.panels.coordinates.EllipsoidalPanel;
import gov.pritarel.geodesia.igaclib.gui.panels.textbox.IgacTextField;
import gov.pritarel.geodesia.magna.angles.Angle;
import gov.pritarel.geodesia.magna.calculations.EllipsoidalCalculate;
import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.referencesystem.ReferenceSystem;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.gui.frames.MagnaInternalFrame;
import gov.pritarel.geodesia.magna3pro.gui.panels.MagnaPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.AnglePanel;
import gov.pritarel.geodesia.magna3pro.util.MessageUtil;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

/**
 * Listens to its own buttons; the command strings set in initComponents must match those tested in
 * actionPerformed.
 */
public class EllipsoidalInverseFrame extends MagnaInternalFrame implements ActionListener {

  private MagnaPanel inversePanel;
  private EllipsoidalPanel ellipsoidal1Panel;
  private EllipsoidalPanel ellipsoidal2Panel;
  private JButton calculateButton;
  private JButton cleanButton;
  private JButton helpButton;
  private IgacTextField distanceTextField;
  private AnglePanel bearing21Panel;
  private AnglePanel bearing12Panel;
  private JLabel distanceLabel;
  private JLabel bearing12Label;
  private JLabel bearing21Label;
  private JLayeredPane resultPanel;

  /**
   * Font family names, styles and size shared by the widgets; bold is used for buttons and titled
   * borders.
   */
  String nameT = "Gill Sans";
  String nameS = "Swiss 721";
  int styleB = Font.BOLD;
  int styleP = Font.PLAIN;
  int size = 11;

  public EllipsoidalInverseFrame(MagnaConfig magnaConfig) {
    super(magnaConfig);
    this.initComponents();
  }

  private void initComponents() {
    this.inversePanel = new MagnaPanel(this.getMagnaConfig(), true);
    this.inversePanel.setOpaque(false);
    
    // inversePanel is the root pane; the point panels, the buttons and resultPanel are all added
    // to it at the end of initComponents.
    this.setContentPane(this.inversePanel);
    
    this.setTitle(MessageUtil.getMessage("CALCULO_INVERSO"));
    this.setFont(new Font(nameS, styleP, size));    

    this.helpButton = new JButton(MessageUtil.getMessage("AYUDA"));
    this.helpButton.setToolTipText(MessageUtil.getMessage("TIP_AYUDA_ELIPSOIDAL_INVERSO"));
    // Bounds are absolute pixels inside the content pane, so each position has to be kept
    // consistent with the widths of the panels nearby.
    this.helpButton.setBounds(285, 0, 59, 20);
    this.helpButton.setFont(new Font(nameT, styleP, 9));
    this.helpButton.addActionListener(this);
    this.helpButton.setActionCommand("help");
    this.helpButton.setName("help");
    this.helpButton.setEnabled(true);
    
    //--Botones
    this.calculateButton = new JButton("Calcular");
    this.calculateButton.setToolTipText("Calcula la distacia entre los dos putos");
    this.calculateButton.setBounds(10, 445, 150, 40);
    this.calculateButton.setFont(new Font(nameT, styleB, size));
    this.calculateButton.addActionListener(this);
    this.calculateButton.setActionCommand("calculate");
    this.calculateButton.setEnabled(true);
    this.calculateButton.setName("calculate");

    this.cleanButton = new JButton("Limpiar");
    this.cleanButton.setToolTipText("Limpia los datos de la pantalla");
    this.cleanButton.setBounds(180, 445, 150, 40);
    this.cleanButton.setFont(new Font(nameT, styleB, size));
    this.cleanButton.addActionListener(this);
    this.cleanButton.setActionCommand("clean");
    this.cleanButton.setEnabled(true);
    this.cleanButton.setName("clean");
    
    Font myTitled = new Font(nameT, styleB, size);
    
    //coordenada1
    this.ellipsoidal1Panel = new EllipsoidalPanel(this.getMagnaConfig());
    // Unlike the direct frame, both points sit directly on the content pane, because both are
    // inputs here.
    this.ellipsoidal1Panel.setBounds(10, 20, 325, 120);
    this.ellipsoidal1Panel.setBorder(
            BorderFactory.createTitledBorder(
            null, "Coordenada Punto 1",
            TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, myTitled));
    this.ellipsoidal1Panel.setHeigth(false, false);
    
    //coordenada 2
    this.ellipsoidal2Panel = new EllipsoidalPanel(this.getMagnaConfig());
    this.ellipsoidal2Panel.setBounds(10, 145, 325, 120);
    this.ellipsoidal2Panel.setBorder(
            BorderFactory.createTitledBorder(
            null, "Coordenada Punto 2",
            TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, myTitled));
    this.ellipsoidal2Panel.setHeigth(false, false);

    //Campos de resultados
    this.distanceTextField = new IgacTextField(
            this.getMagnaConfig().getPlaneFormat(),
            this.getMagnaConfig().getDecimalSeparator());
    this.distanceTextField.setBounds(160, 30, 100, 20);
    this.distanceTextField.setEditable(false);
    this.distanceTextField.setFont(new Font(nameS, styleP, size));

    this.bearing12Panel = new AnglePanel(this.getMagnaConfig());
    this.bearing12Panel.setBounds(140, 60, 150, 45);
    // Both azimut panels get setStarting(false), matching their role as output fields inside
    // resultPanel.
    this.bearing12Panel.setStarting(false);
    this.bearing12Panel.setFont(new Font(nameS, styleP, size));

    this.bearing21Panel = new AnglePanel(this.getMagnaConfig());
    this.bearing21Panel.setBounds(140, 107, 150, 45);
    this.bearing21Panel.setStarting(false);    
    this.bearing21Panel.setFont(new Font(nameS, styleP, size));    

    this.distanceLabel = new JLabel("Distancia Geodesica (m): ");
    this.distanceLabel.setBounds(20, 20, 150, 40);
    this.distanceLabel.setOpaque(false);
    this.distanceLabel.setFont(new Font(nameS, styleP, size));

    this.bearing12Label = new JLabel("Azimut 1-2: ");
    this.bearing12Label.setBounds(55, 75, 100, 30);
    this.bearing12Label.setOpaque(false);
    this.bearing12Label.setFont(new Font(nameS, styleP, size));

    this.bearing21Label = new JLabel("Azimut 2-1: ");
    this.bearing21Label.setBounds(55, 122, 100, 30);
    this.bearing21Label.setOpaque(false);
    this.bearing21Label.setFont(new Font(nameS, styleP, size));
    
    //--Resultados
    this.resultPanel = new JLayeredPane();
    this.resultPanel.setBounds(10, 270, 325, 165);
    this.resultPanel.setBorder(
            BorderFactory.createTitledBorder(
            null, "Resultados",
            TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, myTitled));
    // The three result widgets and their labels all live here, so the whole output block moves
    // together when resultPanel's bounds change.
    this.resultPanel.add(this.bearing12Panel, JLayeredPane.DEFAULT_LAYER);
    this.resultPanel.add(this.bearing21Panel, JLayeredPane.DEFAULT_LAYER);
    this.resultPanel.add(this.distanceTextField, JLayeredPane.DEFAULT_LAYER);
    this.resultPanel.add(this.bearing12Label, JLayeredPane.DEFAULT_LAYER);
    this.resultPanel.add(this.bearing21Label, JLayeredPane.DEFAULT_LAYER);
    this.resultPanel.add(this.distanceLabel, JLayeredPane.DEFAULT_LAYER);
    
    this.inversePanel.add(this.resultPanel, JLayeredPane.DEFAULT_LAYER);
    this.inversePanel.add(this.cleanButton, JLayeredPane.DEFAULT_LAYER);
    this.inversePanel.add(this.ellipsoidal1Panel, JLayeredPane.DEFAULT_LAYER);
    this.inversePanel.add(this.ellipsoidal2Panel, JLayeredPane.DEFAULT_LAYER);
    this.inversePanel.add(this.calculateButton, JLayeredPane.DEFAULT_LAYER);
    this.inversePanel.add(this.helpButton, JLayeredPane.DEFAULT_LAYER);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Any command other than calculate, clean or help does nothing.
    String comand = e.getActionCommand();
    if (comand.equals("calculate")) {
      this.calculate();
    } else if (comand.equals("clean")) {
      this.clean();
    } else if (comand.equals("help")) {
        try {
            help();
        } catch (IOException ex) {
            // Logs at SEVERE with no message; help catches exec's IOException itself, so this
            // handles only an IOException that escapes from elsewhere.
            Logger.getLogger(EllipsoidalInverseFrame.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
  }
  
    private void help() throws IOException {
        // Abre el archivo de ayuda
        try {
            // The path depends on the user.dir working directory and a Windows path separator; if
            // the launch fails, an information dialog is shown.
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + System.getProperty("user.dir") + "\\data\\help\\" + "9_Problema_Geodésico_Inverso.pdf");
        } catch (IOException e) {
            JOptionPane.showMessageDialog(null, "Información No Disponible");
        }
    }

  @Override
  public void calculate() {
    // Both coordinates below are given this reference system before the calculation, so the two
    // points are passed to calculateInverse under the same system.
    ReferenceSystem referenceSystem = this.getMagnaConfig().getCrsMagnaSirgas();  
    
    CoordinatePoint coordinatePoint1 = this.ellipsoidal1Panel.getCoordinatePoint();
    CoordinatePoint coordinatePoint2 = this.ellipsoidal2Panel.getCoordinatePoint();
    
    // Each point's coordinate set is searched for the "Ellipsoidal" entry and cast; both panels
    // must supply an EllipsoidalCoordinate under that key.
    EllipsoidalCoordinate ellipsoidalCoordinate1 = (EllipsoidalCoordinate)
            coordinatePoint1.getCoordinates().getCoordinate("Ellipsoidal");
    EllipsoidalCoordinate ellipsoidalCoordinate2 = (EllipsoidalCoordinate)
            coordinatePoint2.getCoordinates().getCoordinate("Ellipsoidal");
    
    ellipsoidalCoordinate1.setReferenceSystem(referenceSystem);
    ellipsoidalCoordinate2.setReferenceSystem(referenceSystem);
    
    // The result array is read by position: index 0 is the geodesic distance, shown in the plane
    // number format, index 1 is azimut 1-2 and index 2 is azimut 2-1.
    double[] inverseCalculate = EllipsoidalCalculate.calculateInverse(ellipsoidalCoordinate1, ellipsoidalCoordinate2);
    this.distanceTextField.setValue(inverseCalculate[0]);
    
    // Raw doubles are wrapped in Angle objects because the azimut panels accept Angle values
    // rather than numbers.
    Angle bearing12 = new Angle(inverseCalculate[1]);
    Angle bearing21 = new Angle(inverseCalculate[2]);
    this.bearing12Panel.setAngle(bearing12);
    this.bearing21Panel.setAngle(bearing21);
    
    this.cleanButton.setEnabled(true);
  }

  private void clean() {
    // Resets the two input coordinates and all three outputs together, so no result is left next
    // to coordinates it no longer matches.
    this.bearing12Panel.clean();
    this.bearing21Panel.clean();
    this.ellipsoidal1Panel.clean();
    this.ellipsoidal2Panel.clean();
    // Uses setText with an empty string because the field is filled by setValue and is only read
    // back for display.
    this.distanceTextField.setText("");
    this.calculateButton.setEnabled(true);
    this.cleanButton.setEnabled(true);
  }
}
