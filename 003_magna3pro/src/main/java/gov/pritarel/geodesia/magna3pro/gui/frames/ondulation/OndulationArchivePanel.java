/*
 * Provides an internal frame that reads a file of points, computes an ondulation value for each
 * point that falls in the grid, and writes the point, converted to the chosen output coordinate
 * type, through a writer chosen by the output file's extension. initComponents builds the input
 * file panel, one shared reference system panel, the output panel and two origin panels, adding
 * the origin panels only when the credentials file turns on the Cartesian or Gauss flag. The
 * calculate button wraps calculate() in a SwingWorker handed to a ProgressDialog. calculate()
 * converts each point to ellipsoidal coordinates, moves Bogota1975 input to MAGNA-SIRGAS, converts
 * it to the output type, looks up its grid quadrant and writes it. The progressDialog field must
 * be set before calculate() runs, because calculate() posts messages to it and disposes it.
 */
package gov.pritarel.geodesia.magna3pro.gui.frames.ondulation;

import com.vividsolutions.jts.io.ParseException;

import gov.pritarel.geodesia.igaclib.dialogs.ProgressDialog;
import gov.pritarel.geodesia.igaclib.util.Validations;
import gov.pritarel.geodesia.magna.angles.EnumHemisphere;
import gov.pritarel.geodesia.magna.calculations.GeoidalCalculate;
import gov.pritarel.geodesia.magna.calculations.Quadrant;
import gov.pritarel.geodesia.magna.coordinates.CTM12Coordinate;
import gov.pritarel.geodesia.magna.coordinates.Coordinate;
import gov.pritarel.geodesia.magna.coordinates.Coordinate2D;
import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna.coordinates.CoordinateSet;
import gov.pritarel.geodesia.magna.coordinates.CoordinateUTM;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.coordinates.EnumCoordinate;
import gov.pritarel.geodesia.magna.coordinates.PCartesianCoordinate;
import gov.pritarel.geodesia.magna.coordinates.PGKCoordinate;
import gov.pritarel.geodesia.magna.origins.CartesianOrigin;
import gov.pritarel.geodesia.magna.origins.GaussOrigin;
import gov.pritarel.geodesia.magna.referencesystem.ReferenceSystem;
import gov.pritarel.geodesia.magna3pro.config.Configuration;
import gov.pritarel.geodesia.magna3pro.config.CoordinateIOConfig;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;
import gov.pritarel.geodesia.magna3pro.config.MagnaIOConfig;
import gov.pritarel.geodesia.magna3pro.gui.frames.MagnaInternalFrame;
import gov.pritarel.geodesia.magna3pro.gui.panels.MagnaPanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.archive.ArrivalCoordinatesArchivePanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.archive.OriginArchivePanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.coordinate.archive.StartingCoordinatesArchivePanel;
import gov.pritarel.geodesia.magna3pro.gui.panels.referencesystem.ReferenceSystemPanel;
import gov.pritarel.geodesia.magna3pro.interfaces.CRSDataModel;
import gov.pritarel.geodesia.magna3pro.io.readers.GridReader;
import gov.pritarel.geodesia.magna3pro.io.readers.MagnaReader;
import gov.pritarel.geodesia.magna3pro.io.writers.MagnaWriter;
import gov.pritarel.geodesia.magna3pro.io.writers.OndulationCSVWriter;
import gov.pritarel.geodesia.magna3pro.io.writers.OndulationXlsWriter;
import gov.pritarel.geodesia.magna3pro.util.Conversions;
import gov.pritarel.geodesia.magna3pro.util.MessageUtil;
import gov.pritarel.geodesia.magna3pro.util.Origins;
import gov.pritarel.geodesia.magna3pro.util.Transformations;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.opengis.referencing.FactoryException;
import org.opengis.referencing.operation.TransformException;

/**
 * Frame that is both the listener for its own two buttons and the CRSDataModel passed to its
 * reference system panel.
 */
public class OndulationArchivePanel extends MagnaInternalFrame implements
    ActionListener, CRSDataModel {

  /**
   * Content pane; every sub-panel and button is added to it at DEFAULT_LAYER with absolute bounds.
   */
  private MagnaPanel ondulationArchivelPanel;

  private StartingCoordinatesArchivePanel startingType;
  private ArrivalCoordinatesArchivePanel arrivalType;

  /**
   * One reference system for both sides: calculate() applies it to every input coordinate and to
   * the output coordinate, and it starts as the MAGNA-SIRGAS CRS.
   */
  private ReferenceSystemPanel startingReferenceSystem;

  private JButton calculateButton;
  private JButton helpButton;

  /**
   * Origin for PGauss and PCartesian input; calculate() reads it again for each point.
   */
  private OriginArchivePanel startingOriginPanel;

  /**
   * Origin for the output coordinate; for Gauss output a null origin falls back to the one found
   * by Origins.doOriginGaussTest, for Cartesian output a null origin stops the run.
   */
  private OriginArchivePanel arrivalOriginPanel;

  /**
   * Recreated on each calculate click; calculate() writes progress messages to it and disposes it
   * before each return.
   */
  private ProgressDialog progressDialog;
  private SwingWorker task;

  /**
   * Supplies the credentials file path; inside initComponents the name config means this field,
   * not the constructor's MagnaConfig.
   */
  Configuration config = new Configuration();
  // Defino las credenciales de tipo de sistema y restringo la informacion
  boolean Bogota;

  /**
   * Second line of the credentials file; together with Gauss it decides whether the origin panels
   * are added.
   */
  boolean Cartesiana;
  /**
   * Third line of the credentials file.
   */
  boolean Gauss;

  /**
   * nameT is used for the buttons and nameS for the frame font, combined with styleB or styleP and
   * size.
   */
  String nameT="Gill Sans";
  String nameS="Swiss 721";

  int styleB=Font.BOLD;
  int styleP=Font.PLAIN;
  int size=11;
  
  /**
   * Builds the whole layout at construction; throws IOException when the credentials file is
   * readable but reading it fails.
   */
  public OndulationArchivePanel(MagnaConfig config) throws IOException {
    super(config);
    this.initComponents();
  }

  private void initComponents() throws IOException {
    this.ondulationArchivelPanel = new MagnaPanel(this.getMagnaConfig(), true);
    this.ondulationArchivelPanel.setOpaque(false);
    this.setContentPane(ondulationArchivelPanel);
    this.setTitle(MessageUtil.getMessage("ONDULACION_ARCHIVO"));

    this.setFont(new java.awt.Font(nameS, styleP, size));
    
    // Up to three lines are read as Bogota, Cartesiana and Gauss. Boolean.parseBoolean gives true
    // only for the text true in any letter case, so an unreadable file, a missing line (readLine
    // returns null) or any other text leaves the flag false.
    File logFile = new File(config.getCredenciales());
    if (logFile.canRead()) {
      try (BufferedReader reader = new BufferedReader(
          new FileReader(logFile));) {
        this.Bogota = Boolean.parseBoolean(reader.readLine());
  
        this.Cartesiana = Boolean.parseBoolean(reader.readLine());

        this.Gauss = Boolean.parseBoolean(reader.readLine());

      }
    }
    // Both origin panels are created even when they are not added, since calculate() and
    // CRSChanged() use them in every case.
    this.startingOriginPanel = new OriginArchivePanel(true,
        this.getMagnaConfig());
    this.startingOriginPanel.setBounds(10, 415, 355, 150);

    this.arrivalOriginPanel = new OriginArchivePanel(false,
        this.getMagnaConfig());
    this.arrivalOriginPanel.setBounds(380, 415, 355, 150);

    this.startingReferenceSystem = new ReferenceSystemPanel(true,
        this.getMagnaConfig(), this);
    startingReferenceSystem.setBounds(380, 15, 355, 60);
    this.startingReferenceSystem.setReferenceSystem(this
        .getMagnaConfig().getCrsMagnaSirgas());
    this.startingReferenceSystem.setTitle(MessageUtil
        .getMessage("SISTEMA_REFERENCIA"));

    // The input panel is given the starting origin panel. The third argument is passed as false.
    this.startingType = new StartingCoordinatesArchivePanel(this
        .getMagnaConfig(), this.startingOriginPanel, false);
    this.startingType.setBounds(10, 15, 355, 400);
    this.startingType.setTitle(MessageUtil.getMessage("ARCHIVO_IN"));
    // Height and date options start off; calculate() later takes the height flag from the reader's
    // config instead.
    this.startingType.setHeight(false);
    this.startingType.setDate(false);

    // The output panel receives its own origin panel and also the input panel.
    this.arrivalType = new ArrivalCoordinatesArchivePanel(this
        .getMagnaConfig(), this.arrivalOriginPanel, this.startingType);
    this.arrivalType.setBounds(380, 80, 355, 285);

    // The action command "help" routes clicks to help() through actionPerformed.
    this.helpButton = new JButton(MessageUtil.getMessage("AYUDA"));
    this.helpButton.setToolTipText(MessageUtil
        .getMessage("TIP_AYUDA_ONDULACION_ARCHIVO"));
    this.helpButton.setBounds(690, 0, 59, 20);
    this.helpButton.setFont(new java.awt.Font(this.nameT, this.styleP, 9));
    this.helpButton.addActionListener(this);
    this.helpButton.setActionCommand("help");
    this.helpButton.setName("help");
    this.helpButton.setEnabled(true);

    this.calculateButton = new JButton(MessageUtil.getMessage("CALCULAR"));
    this.calculateButton.setToolTipText(MessageUtil
        .getMessage("TIP_ARCHIVO_ONDULA"));
    if (this.Cartesiana == false && this.Gauss == false) {
      if (this.Cartesiana == true && this.Gauss == true)
        ;
      else
        this.calculateButton.setBounds(490, 375, 150, 35);
    } else
      this.calculateButton.setBounds(490, 375, 150, 35);
    this.calculateButton.setFont(new java.awt.Font(nameT, styleB, size));
    this.calculateButton.addActionListener(this);
    this.calculateButton.setActionCommand("calculate");
    this.calculateButton.setEnabled(true);
    this.calculateButton.setName("calculate");

    this.ondulationArchivelPanel.add(startingReferenceSystem, JLayeredPane.DEFAULT_LAYER);
    this.ondulationArchivelPanel.add(startingType, JLayeredPane.DEFAULT_LAYER);
    this.ondulationArchivelPanel.add(arrivalType, JLayeredPane.DEFAULT_LAYER);
    this.ondulationArchivelPanel.add(helpButton, JLayeredPane.DEFAULT_LAYER);
    this.ondulationArchivelPanel.add(calculateButton,
        JLayeredPane.DEFAULT_LAYER);
    // With both flags false the origin panels are never added and stay off screen, yet calculate()
    // still reads their origins.
    if (this.Cartesiana == true || this.Gauss == true) {
      this.ondulationArchivelPanel.add(startingOriginPanel,
          JLayeredPane.DEFAULT_LAYER);
      this.ondulationArchivelPanel.add(arrivalOriginPanel,
          JLayeredPane.DEFAULT_LAYER);
    }
  }

  /**
   * Dispatches on the action command set on each button; any other command is ignored.
   */
  public void actionPerformed(ActionEvent e) {

    String command = e.getActionCommand();
    if (command.equals("calculate")) {
      // calculate() runs inside doInBackground, so it runs on the worker's thread; the worker
      // returns no result.
      this.task = new SwingWorker<Void, Object>() {
        @Override
        protected Void doInBackground() throws Exception {
          OndulationArchivePanel.this.calculate();
          return null;
        }
      };
      // The dialog is stored in the field before execute() so that calculate() finds it when
      // posting messages.
      this.progressDialog = new ProgressDialog(this.getIgacConfig(),
          Validations.getFrame(this), this.task);
      this.progressDialog.addMessage(MessageUtil
          .getMessage("INICIO_ONDULACION"));
      this.progressDialog.execute();
      calculateButton.setEnabled(true);
    } else if (command.equals("help")) {
      try {
        this.help();
      } catch (IOException ex) {
        // An IOException from help() is only logged.
        Logger.getLogger(OndulationArchivePanel.class.getName()).log(
            Level.SEVERE, null, ex);
      }
    }
  }

  /**
   * Opens the help PDF under data\help in the working directory through the Windows rundll32
   * FileProtocolHandler. If the command cannot be started, exec throws IOException and a plain
   * message dialog is shown instead.
   */
  private void help() throws IOException {
    try {
      Runtime.getRuntime().exec(
          "rundll32 url.dll,FileProtocolHandler "
              + System.getProperty("user.dir")
              + "\\data\\help\\6_Ondulación_Archivo.pdf");
    } catch (IOException e) {
      JOptionPane.showMessageDialog(null, "Información No Disponible");
    }
  }

  /**
   * Processes the input file in one pass. Every exit disposes the progress dialog, and only a full
   * pass shows the success message and closes the frame.
   */
  public void calculate() {
    // count is the number of points taken from the reader so far and line is the number of rows
    // before the first point; line + count is the file row named in error messages.
    int count = 0;
    long size = 0;
    int line = 0;
    String type = this.arrivalType.getFile().toString();
    // Extension after the last dot: for out.csv it is csv; with no dot lastIndexOf gives -1 and
    // the whole path is kept. Only exactly csv selects the CSV writer, so CSV in capitals goes to
    // the XLS writer.
    String t = type.substring(type.lastIndexOf(".") + 1);
    ReferenceSystem rSStarting = this.startingReferenceSystem
        .getReferenceSystem();
    EnumCoordinate startingEnumCoordinate = this.startingType
        .getEnumCoordinate();
    EnumCoordinate arrivalEnumCoordinate = this.arrivalType
        .getEnumCoordinate();
    // Keeps at most one decimal: 23.46 becomes 23.5 and 12.0 becomes 12, with the default locale's
    // decimal separator.
    DecimalFormat nf = new DecimalFormat("###.#");
    nf.setMaximumFractionDigits(1);
    long pointsNumber = 0;
    GaussOrigin origin = null;
    CartesianOrigin originC = null;
    double height = 0.0d;
    // Output template. It takes the input reference system and, for plane types, the arrival
    // panel's origin; each point's conversion result then serves as the template for the next
    // point.
    Coordinate arrivalCoordinate = this.arrivalType.getCoordinate();
    System.out.println("Coordinate arrivalCoordinate "+arrivalCoordinate);
    arrivalCoordinate.setReferenceSystem(rSStarting);
    System.out.println("arrivalCoordinate.setReferenceSystem(rSStarting); "+arrivalCoordinate);
    if (arrivalEnumCoordinate.equals(EnumCoordinate.PGauss)) {
      origin = (GaussOrigin) this.arrivalOriginPanel.getOrigin();
      ((PGKCoordinate) arrivalCoordinate).setOrigin(origin);
    } else if (arrivalEnumCoordinate.equals(EnumCoordinate.PCartesian)) {
      originC = (CartesianOrigin) this.arrivalOriginPanel.getOrigin();
      ((PCartesianCoordinate) arrivalCoordinate).setOrigin(originC);
    }
    this.progressDialog.addMessage(MessageUtil
        .getMessage("CALCULO_ONDULACION"));
    MagnaReader reader = null;
    try {
      // If the input cannot be opened, ERROR_CONFIG reports row 0, since line and count are still
      // 0, and the run ends.
      reader = this.startingType.getMagnaReader();
    } catch (IOException ex) {
      Logger.getLogger(OndulationArchivePanel.class.getName()).log(
          Level.SEVERE, null, ex);
      JOptionPane.showMessageDialog(this, MessageUtil.getMessage("ERROR_CONFIG", String.valueOf(line + count)), MessageUtil.getMessage("TITULO_ERROR"), JOptionPane.ERROR_MESSAGE);
      this.progressDialog.dispose();
      return;
    }
    boolean isHeight = this.startingType.isHeight();
    try {
      // An IOException here is only logged and the run goes on; the reader is requested again
      // below.
      size = reader.getPointsNumber();
    } catch (IOException ex) {
      Logger.getLogger(OndulationArchivePanel.class.getName()).log(
          Level.SEVERE, null, ex);
    }

    try {
      // A fresh reader is used for the pass, and its config's height flag replaces the value taken
      // from the panel.
      reader = this.startingType.getMagnaReader();
      System.out.println("MagnaReader reader "+reader);
      isHeight = reader.getConfig().isHeight();
      pointsNumber = reader.getPointsNumber();
      // The file rows before the first point: 1 when the file has a header row, otherwise 0.
      // Error messages add count, the number of points read, to it.
      if (reader.getConfig().isHeader())
        line = 1;
      else
        line = 0;
      String pathRegion = null;
      // Region shapefile for the Bogota1975 transformation. This test compares with the configured
      // Bogota 1975 CRS object, while the per-point step tests the name Bogota1975.
      if (rSStarting.equals(this.getMagnaConfig().getCrsBogota1975()))
        pathRegion = this.getMagnaConfig().getShpPath()
            + "Bogota/Regiones/1Regiones.shp";
      else
        pathRegion = this.getMagnaConfig().getShpPath()
            + "Magna/Regiones/1Regiones.shp";
      CoordinateIOConfig configWriter = (CoordinateIOConfig) (
          this.arrivalType.getMagnaWriter()
              .getWriterConfig());
      MagnaWriter writer = null;
      if (t.equals("csv"))
        writer = new OndulationCSVWriter(configWriter,
            this.arrivalType.getEnumCoordinate());
      else
        writer = new OndulationXlsWriter(configWriter,
            this.arrivalType.getEnumCoordinate());
      ((CoordinateIOConfig) writer.getWriterConfig()).setHeight(isHeight);
      reader.getConfig().setHeight(isHeight);
      // The header is written before the grid is opened and before any point.
      writer.writeHeader();
      System.out.println("writer.writeHeader() "+writer);
      // Grid settings built from two separators and the configured geocol grid file; only the grid
      // reader uses them.
      MagnaIOConfig config = new MagnaIOConfig(" ", ",",
          this.getMagnaConfig().getGeocolFile());
      // try-with-resources closes the grid reader and the finally closes the writer on every exit
      // from the loop, including the return for a missing Cartesian origin.
      try (GridReader gridReader = new GridReader(config)) {
         gridReader.readHeader();
        while (reader.hasNextPoint()) {
          count++;
          CoordinatePoint point = reader.nextPoint();
          Coordinate coordinate = point.getCoordinates().getFirstCoordinate();
          coordinate.setReferenceSystem(rSStarting);
          point.getLevelingHeight();
          this.progressDialog.addMessage(MessageUtil.getMessage(
              "CALCULO_ONDULACION_PUNTO", point.getId()));
          // Rebuilds the read coordinate as the type chosen in the input panel with the shared
          // reference system; plane types take the starting panel's origin anew for each point.
          // Other types and a null type keep the coordinate as read. A coordinate of a different
          // class makes the cast throw ClassCastException, which reaches the RuntimeException
          // handler.
          if (null != startingEnumCoordinate)
            switch (startingEnumCoordinate) {
              case PGauss:
                origin = (GaussOrigin) this.startingOriginPanel
                    .getOrigin();
                double n = ((Coordinate2D) coordinate).getN();
                double e = ((Coordinate2D) coordinate).getE();
                coordinate = new PGKCoordinate(rSStarting, origin, n,
                    e);
                break;
              case PCartesian:
                originC = (CartesianOrigin) this.startingOriginPanel
                    .getOrigin();
                n = ((Coordinate2D) coordinate).getN();
                e = ((Coordinate2D) coordinate).getE();
                coordinate = new PCartesianCoordinate(rSStarting,
                    originC, n, e);
                break;
              case UTM:
                double x = ((CoordinateUTM) coordinate).getX();
                double y = ((CoordinateUTM) coordinate).getY();
                int h = ((CoordinateUTM) coordinate).getH();
                EnumHemisphere enumHemisphere = ((CoordinateUTM) coordinate)
                    .getEnumHemisphere();
                coordinate = new CoordinateUTM(rSStarting, x, y, h,
                    enumHemisphere);
                break;
              case CTM12:
                n = ((CTM12Coordinate) coordinate).getNorth();
                e = ((CTM12Coordinate) coordinate).getEast();
                coordinate = new CTM12Coordinate(rSStarting, n, e);
                break;
            }

          // Target with NaN height and null fields; conversion3D fills it from the point's
          // coordinate.
          EllipsoidalCoordinate ellipsoidal = new EllipsoidalCoordinate(
              rSStarting, Double.NaN, null, null);
          EllipsoidalCoordinate ellipsoidalCoordinate = (EllipsoidalCoordinate) Conversions
              .conversion3D(coordinate, ellipsoidal);
          // Plane input has no height of its own, so the point's leveling height is used as the
          // ellipsoidal height.
          if (coordinate instanceof Coordinate2D
              || coordinate instanceof CoordinateUTM
              || coordinate instanceof CTM12Coordinate) {
            height = point.getLevelingHeight();
            ellipsoidalCoordinate.setEllipsoidalHeight(height);
          }

          // Bogota1975 input is transformed to MAGNA-SIRGAS using the region shapefile and
          // converted to ellipsoidal again, so the later steps work from that result.
          if (rSStarting.getName().equals("Bogota1975")) {
            coordinate = Transformations.Transformation(
                ellipsoidalCoordinate, rSStarting, this
                    .getMagnaConfig().getCrsMagnaSirgas(),
                pathRegion);
            ellipsoidal = new EllipsoidalCoordinate(this
                .getMagnaConfig().getCrsMagnaSirgas(),
                Double.NaN, null, null);
            ellipsoidalCoordinate = (EllipsoidalCoordinate) Conversions
                .conversion3D(coordinate, ellipsoidal);
          }
          // Picks a Gauss origin from the Bogota or MAGNA origin list by the coordinate's system
          // name; it is the fallback for Gauss output when the arrival panel has no origin.
          if (coordinate.getReferenceSystem().getName()
              .equals("Bogota1975"))
            origin = Origins.doOriginGaussTest(ellipsoidalCoordinate,
                getMagnaConfig().getOriginsGaussBogota(), 2);
          else
            origin = Origins.doOriginGaussTest(ellipsoidalCoordinate,
                getMagnaConfig().getOriginsGaussMagna(), 1);
          // Plane output uses conversion2D with its origin (null for UTM and CTM12); all other
          // output uses conversion3D. The inner else is reached when the input is a Coordinate2D
          // but the output is not a plane type.
          if (coordinate instanceof Coordinate2D
              || arrivalCoordinate instanceof Coordinate2D
              || arrivalCoordinate instanceof CoordinateUTM
              || arrivalCoordinate instanceof CTM12Coordinate) {
            if (arrivalCoordinate instanceof Coordinate2D) {
              CartesianOrigin cartesianOrigin;
              if (arrivalCoordinate instanceof PGKCoordinate) {
                if ((GaussOrigin) this.arrivalOriginPanel
                    .getOrigin() != null)
                  origin = (GaussOrigin) this.arrivalOriginPanel
                      .getOrigin();
                ((PGKCoordinate) arrivalCoordinate).setOrigin(origin);
                arrivalCoordinate = Conversions.conversion2D(
                    ellipsoidalCoordinate, arrivalCoordinate, origin);
              } else if (arrivalCoordinate instanceof PCartesianCoordinate) {
                cartesianOrigin = (CartesianOrigin) this.arrivalOriginPanel
                    .getOrigin();
                // A Cartesian output without an origin stops the run with the current row in the
                // message. The dialog is disposed, and the enclosing finally and
                // try-with-resources still close the writer and grid reader.
                if (cartesianOrigin == null) {
                  JOptionPane.showMessageDialog(
                      this,
                      MessageUtil.getMessage("ERROR_ORIGEN",
                          String.valueOf(line + count)),
                      MessageUtil.getMessage("TITULO_ERROR"),
                      JOptionPane.ERROR_MESSAGE);
                  this.progressDialog.dispose();
                  return;
                }
                arrivalCoordinate = Conversions.conversion2D(
                    ellipsoidalCoordinate, arrivalCoordinate,
                    cartesianOrigin);
              }
            } else if (arrivalCoordinate instanceof CoordinateUTM) {
              arrivalCoordinate = Conversions.conversion2D(
                  ellipsoidalCoordinate, arrivalCoordinate, null);
            } else if (arrivalCoordinate instanceof CTM12Coordinate) {
              arrivalCoordinate = Conversions.conversion2D(
                  ellipsoidalCoordinate, arrivalCoordinate, null);
            } else {
              arrivalCoordinate = Conversions.conversion3D(
                  ellipsoidalCoordinate, arrivalCoordinate);
            }
          } else {
            arrivalCoordinate = Conversions.conversion3D(
                ellipsoidalCoordinate, arrivalCoordinate);
          }
          // The leveling height is set again for Coordinate2D input before the grid lookup, which
          // reads the ellipsoidal coordinate.
          if (coordinate instanceof Coordinate2D) {
            height = point.getLevelingHeight();
            ellipsoidalCoordinate.setEllipsoidalHeight(height);
          }
          Quadrant quadrant = gridReader.getQuadrant(ellipsoidalCoordinate);
          // A point outside the grid gives a null quadrant and is skipped: nothing is written for
          // it and no message is shown.
          if (quadrant != null) {
            double n2 = GeoidalCalculate.getOndulation(
                ellipsoidalCoordinate, quadrant);
            String ondulation = nf.format(n2);
            // The point's coordinates are replaced by a set holding only the converted output
            // coordinate before it is written with the ondulation text.
            CoordinateSet set = new CoordinateSet();
            System.out.println("arrivalCoordinate "+arrivalCoordinate);
            set.addCoordinate(arrivalCoordinate);
            point.setCoordinates(set);
            this.progressDialog.addMessage(MessageUtil.getMessage(
                "ESCRIBIENDO_ONDULACION_PUNTO", point
                    .getId()));
            writer.write(point, ondulation);
          }
        }
      } finally {
        writer.closeFile();
      }
      this.progressDialog.dispose();
    } catch (IOException | FactoryException | ParseException | TransformException ex) {
      Logger.getLogger(OndulationArchivePanel.class.getName()).log(
          Level.SEVERE, null, ex);
      // ERROR_LINEA with the current row when at least one point was read, ERROR_CONFIG otherwise.
      JOptionPane.showMessageDialog(this, MessageUtil.getMessage(count >= 1 ? "ERROR_LINEA" : "ERROR_CONFIG", String.valueOf(line + count)), MessageUtil.getMessage("TITULO_ERROR"), JOptionPane.ERROR_MESSAGE);
      this.progressDialog.dispose();
      this.calculateButton.setEnabled(true);
      return;
    }catch(RuntimeException ex){
      Logger.getLogger(OndulationArchivePanel.class.getName()).log(
          Level.SEVERE, null, ex);
      if(count >= 1){
        JOptionPane.showMessageDialog(this, MessageUtil.getMessage("ERROR_LINEA", String.valueOf(line + count)), MessageUtil.getMessage("TITULO_ERROR"), JOptionPane.ERROR_MESSAGE);
        calculateButton.setEnabled(true);
      }else{
        JOptionPane.showMessageDialog(this, MessageUtil.getMessage("ERROR_CONFIG", String.valueOf(line + count)), MessageUtil.getMessage("TITULO_ERROR"), JOptionPane.ERROR_MESSAGE);
        calculateButton.setEnabled(true);
      }

      this.progressDialog.dispose();
      this.calculateButton.setEnabled(true);
      return;
    }
    // Reached only after the loop completes; the success message is shown and the frame closes.
    JOptionPane.showMessageDialog(this, MessageUtil.getMessage("ARCHIVO_CALCULADO"), MessageUtil.getMessage("MAGNA_SIRGAS_VER"), JOptionPane.INFORMATION_MESSAGE);
    this.dispose();
  }

  /**
   * Changes from the reference system panel go only to the starting origin panel; the arrival
   * origin panel is not told.
   */
  public void CRSChanged(ReferenceSystem rS, boolean type) {
    this.startingOriginPanel.CRSChanged(rS, type);
  }
  
}
