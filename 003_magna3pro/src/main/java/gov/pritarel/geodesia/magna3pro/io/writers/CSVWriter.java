/*
 * Writes coordinate points to a delimited text file, one line per point, with the columns chosen
 * by the coordinate type fixed at construction. Rows come out in call order, so writeHeader must
 * be called before the first write for its column names to be the first line, and closeFile ends
 * the output. Header and row builders test the same height flag, so their column counts match.
 * Each row builder reads the field and decimal separators from the shared config. It formats
 * numbers with a default-locale DecimalFormat and then swaps that locale's decimal character for
 * the configured one.
 */
package gov.pritarel.geodesia.magna3pro.io.writers;

import gov.pritarel.geodesia.magna.angles.EnumHemisphere;
import gov.pritarel.geodesia.magna.coordinates.CTM12Coordinate;
import gov.pritarel.geodesia.magna.coordinates.Cartesian3DCoordinate;
import gov.pritarel.geodesia.magna.coordinates.Coordinate2D;
import gov.pritarel.geodesia.magna.coordinates.CoordinatePoint;
import gov.pritarel.geodesia.magna.coordinates.CoordinateUTM;
import gov.pritarel.geodesia.magna.coordinates.EllipsoidalCoordinate;
import gov.pritarel.geodesia.magna.coordinates.EnumCoordinate;
import gov.pritarel.geodesia.magna3pro.config.CoordinateIOConfig;
import gov.pritarel.geodesia.magna3pro.config.MagnaIOConfig;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;

public class CSVWriter extends BufferedWriter implements MagnaWriter {
	/**
	 * Shared by every header and row builder; several of them cast it to CoordinateIOConfig, so a
	 * config of another type fails with ClassCastException on the first header or row that needs
	 * the height flag.
	 */
	private MagnaIOConfig magnaWriterConfig;
	/**
	 * Picks the column layout in both writeHeader and write; it is set only in the constructor.
	 */
	private EnumCoordinate enumCoordinate;
	public CSVWriter(MagnaIOConfig outpuFile, EnumCoordinate enumCoordinate) throws IOException {
		// Opens the target file through FileWriter, which replaces any existing content rather
		// than appending to it.
		super(new FileWriter(outpuFile.getFile()));
		this.enumCoordinate = enumCoordinate;
		this.magnaWriterConfig = outpuFile;
	}
	
	@Override
	public void write(CoordinatePoint coordinatePoint, String ... sheet) throws IOException {
		switch (enumCoordinate) {
			case Ellipsoidal:
				doEllipsoidal(coordinatePoint,sheet);
				break;
			case Cartesian3D:
				doCartesian3D(coordinatePoint,sheet);
				break;
			case PGauss:
			case PCartesian:
				doCoordinate2D(coordinatePoint,sheet);
				break;
			case UTM:
				doUTM(coordinatePoint,sheet);
				break;
			case CTM12:
				doCTM12(coordinatePoint,sheet);
				break;
			// Any other coordinate type writes no fields, so the call leaves only an empty line.
			default:
		}		
		// The line break and flush are done here rather than in the builders, so each record
		// reaches the file as soon as it is written.
		newLine();
		flush();
	}
	 
	@Override
	public void writeString(String string) throws IOException {
		// A String argument resolves to the inherited Writer.write(String), not to the
		// CoordinatePoint overload, so the text is written as is.
		write(string);
		newLine();
		flush();
	}
	
	@Override
	public void writeHeader() throws IOException {
		switch (enumCoordinate) {
		case Ellipsoidal:
			doheaderEllipsoidal();
			break;
		case Cartesian3D:
			doHeaderCartesian3D();
			break;
		case PGauss:
		case PCartesian:
			doHeaderCoordinate2D();
			break;
		case UTM:
			doHeaderUTM();
			break;
		case CTM12:
			doHeaderCTM12();
			break;
		default:
		}		
		newLine();
		flush();
	}

	private void doheaderEllipsoidal() throws IOException {
		String separator = this.magnaWriterConfig.getCharacterSeparator();
		String header = "ID"+separator+"Latitud"+separator+"Longitud";
		// The height column is added only under the same flag the row builders test, keeping
		// headers and rows aligned.
		if(((CoordinateIOConfig)this.getWriterConfig()).isHeight()){
			header += separator+"Altura_Elipsoidal";
		}
		// Ten map-sheet scale columns, from 1:500000 down to 1:500; rows fill them in this order
		// from sheet[0] to sheet[9].
		header +=separator+"Plancha1:500000";
		header +=separator+"Plancha1:200000";
		header +=separator+"Plancha1:100000";
		header +=separator+"Plancha1:50000";
		header +=separator+"Plancha1:25000";
		header +=separator+"Plancha1:10000";
		header +=separator+"Plancha1:5000";
		header +=separator+"Plancha1:2000";
		header +=separator+"Plancha1:1000";
		header +=separator+"Plancha1:500";
		write(header);
	}
	private void doHeaderCartesian3D() throws IOException {
		String separator = this.magnaWriterConfig.getCharacterSeparator();
		String header = "ID"+separator+"X"+separator+"Y"+ separator+"Z";
		header +=separator+"Plancha1:500000";
		header +=separator+"Plancha1:200000";
		header +=separator+"Plancha1:100000";
		header +=separator+"Plancha1:50000";
		header +=separator+"Plancha1:25000";
		header +=separator+"Plancha1:10000";
		header +=separator+"Plancha1:5000";
		header +=separator+"Plancha1:2000";
		header +=separator+"Plancha1:1000";
		header +=separator+"Plancha1:500";
		write(header);
	}
	
	private void doHeaderUTM() throws IOException {
		String separator = this.magnaWriterConfig.getCharacterSeparator();
		String header = "ID"+separator+"X"+separator+"Y"+separator+"Zona";
		if(((CoordinateIOConfig)this.getWriterConfig()).isHeight()){
			header += separator+"Altura";
		}
		header +=separator+"Plancha1:500000";
		header +=separator+"Plancha1:200000";
		header +=separator+"Plancha1:100000";
		header +=separator+"Plancha1:50000";
		header +=separator+"Plancha1:25000";
		header +=separator+"Plancha1:10000";
		header +=separator+"Plancha1:5000";
		header +=separator+"Plancha1:2000";
		header +=separator+"Plancha1:1000";
		header +=separator+"Plancha1:500";
		write(header);
	}
	
	private void doHeaderCoordinate2D() throws IOException {
		String separator = this.magnaWriterConfig.getCharacterSeparator();
		String header = "ID"+separator+"Norte"+separator+"Este";
		if(((CoordinateIOConfig)this.getWriterConfig()).isHeight()){
			header += separator+"Altura";
		}
		// This layout has an origin column but no map-sheet columns, matching doCoordinate2D.
		header +=separator+"Origen";
		write(header);
	}
	
	private void doHeaderCTM12() throws IOException {
		String separator = this.magnaWriterConfig.getCharacterSeparator();
		String header = "ID"+separator+"Norte"+separator+"Este";
		if(((CoordinateIOConfig)this.getWriterConfig()).isHeight()){
			header += separator+"Altura";
		}
		header +=separator+"Plancha1:500000";
		header +=separator+"Plancha1:200000";
		header +=separator+"Plancha1:100000";
		header +=separator+"Plancha1:50000";
		header +=separator+"Plancha1:25000";
		header +=separator+"Plancha1:10000";
		header +=separator+"Plancha1:5000";
		header +=separator+"Plancha1:2000";
		header +=separator+"Plancha1:1000";
		header +=separator+"Plancha1:500";
		write(header);
	}
	
	private void doEllipsoidal(CoordinatePoint coordinate, String ...sheet) throws IOException {
		
		String separator = this.magnaWriterConfig.getCharacterSeparator();
		char decimal = this.magnaWriterConfig.getDecimalSeparator().charAt(0);
		// The pattern has no grouping separator and no minimum fraction digits, so trailing zeros
		// drop. With three fraction digits, 1234.5678 becomes "1234.568" and 10.5 becomes "10.5".
		DecimalFormat nf = new DecimalFormat("###.##");
		nf.setMaximumFractionDigits(3);
		// Decimal-degree output keeps up to nine fraction digits, so -74.123456789 is written in
		// full.
		DecimalFormat nd = new DecimalFormat("###.##");
		nd.setMaximumFractionDigits(9);
		// This is the decimal character of the default locale that DecimalFormat uses; it is later
		// replaced by the configured separator. If the locale uses ',' and the config gives '.',
		// "4,568" becomes "4.568".
		char dec = nf.getDecimalFormatSymbols().getDecimalSeparator();
		EllipsoidalCoordinate ellipsoidalCoordinate = (EllipsoidalCoordinate)coordinate.getCoordinates().getFirstCoordinate();
		String id = coordinate.getId();
		String latitude = null;
		String longitude = null;
		if(this.magnaWriterConfig.isDecimalDeg()){
			String lat = nd.format(ellipsoidalCoordinate.getLatitude().getDecimal());
			String lon = nd.format(ellipsoidalCoordinate.getLongitude().getDecimal());
			latitude = String.valueOf(lat);
			longitude = String.valueOf(lon);
		}else{
			// Without decimal degrees, the text comes from the angle objects' own string form; the
			// spaces in it are stripped below.
			latitude = String.valueOf(ellipsoidalCoordinate.getLatitude());
			longitude = String.valueOf(ellipsoidalCoordinate.getLongitude());
		}
		String height = nf.format(ellipsoidalCoordinate.getEllipsoidalHeight());
		// Height is formatted first and then blanked when the flag is off. The flag is checked
		// again when the line is built, so no empty column is added.
		if(!((CoordinateIOConfig)this.getWriterConfig()).isHeight()){
			height = "";
		}
		latitude = latitude.replace(dec, decimal);
		latitude = latitude.replace(" ", "");
		longitude = longitude.replace(dec, decimal);
		longitude = longitude.replace(" ", "");
		height = height.replace(dec, decimal);
		String line = id+separator+latitude+separator+longitude;
		if(((CoordinateIOConfig)this.getWriterConfig()).isHeight()){
			line += separator+height;
		}
		// The sheet values are written as given, with no formatting or separator replacement.
		line +=separator+sheet[0];
		line +=separator+sheet[1];
		line +=separator+sheet[2];
		line +=separator+sheet[3];
		line +=separator+sheet[4];
		line +=separator+sheet[5];
		line +=separator+sheet[6];
		line +=separator+sheet[7];
		line +=separator+sheet[8];
		line +=separator+sheet[9];

		write(line);

	}
	
	private void doCartesian3D(CoordinatePoint coordinate, String ...sheet) throws IOException {
		String separator = this.magnaWriterConfig.getCharacterSeparator();
		char decimal = this.magnaWriterConfig.getDecimalSeparator().charAt(0);
		DecimalFormat nf = new DecimalFormat("###.##");
		// Cartesian values keep up to four fraction digits, one more than the other layouts. This
		// layout has no height column.
		nf.setMaximumFractionDigits(4);
		char dec = nf.getDecimalFormatSymbols().getDecimalSeparator();
		Cartesian3DCoordinate cartesian3DCoordinate = (Cartesian3DCoordinate)coordinate.getCoordinates().getFirstCoordinate();
		String id = coordinate.getId();
		String x = nf.format(cartesian3DCoordinate.getX());
		String y = nf.format(cartesian3DCoordinate.getY());
		String z = nf.format(cartesian3DCoordinate.getZ());
		x = x.replace(dec, decimal);
		y = y.replace(dec, decimal);
		z = z.replace(dec, decimal);
		String line = id+separator+x+separator+y+separator+z;
		line +=separator+sheet[0];
		line +=separator+sheet[1];
		line +=separator+sheet[2];
		line +=separator+sheet[3];
		line +=separator+sheet[4];
		line +=separator+sheet[5];
		line +=separator+sheet[6];
		line +=separator+sheet[7];
		line +=separator+sheet[8];
		line +=separator+sheet[9];

		write(line);
	}
	
	private void doCoordinate2D(CoordinatePoint coordinate, String ...sheet) throws IOException {
		String separator = this.magnaWriterConfig.getCharacterSeparator();
		char decimal = this.magnaWriterConfig.getDecimalSeparator().charAt(0);
		DecimalFormat nf = new DecimalFormat("###.##");
		nf.setMaximumFractionDigits(3);
		char dec = nf.getDecimalFormatSymbols().getDecimalSeparator();
		// Casting through Object lets the compiler accept the cast. At run time it throws
		// ClassCastException unless the first coordinate really is a Coordinate2D.
		Coordinate2D coordinate2D = (Coordinate2D)(Object)coordinate.getCoordinates().getFirstCoordinate();
		String id = coordinate.getId();
		String north = nf.format(coordinate2D.getN());
		String east = nf.format(coordinate2D.getE());
		// Height here comes from the point's leveling height, not from the coordinate.
		String height = nf.format(coordinate.getLevelingHeight());
		String origin = coordinate2D.getOrigin().toString();
		north = north.replace(dec, decimal);
		east = east.replace(dec, decimal);
		// The separator is put in front of the height, so clearing it when the flag is off removes
		// the whole column and leaves north and east followed directly by the origin column.
		height = separator+height.replace(dec, decimal);
		if(!((CoordinateIOConfig)this.getWriterConfig()).isHeight()){
			height = "";
		}
		String line = id+separator+north+separator+east+height+separator+origin;
		write(line);
	}
	
	private void doUTM(CoordinatePoint coordinate, String ...sheet) throws IOException {
		String separator = this.magnaWriterConfig.getCharacterSeparator();
		char decimal = this.magnaWriterConfig.getDecimalSeparator().charAt(0);
		DecimalFormat nf = new DecimalFormat("###.##");
		nf.setMaximumFractionDigits(3);
		char dec = nf.getDecimalFormatSymbols().getDecimalSeparator();
		CoordinateUTM coordinateUTM = (CoordinateUTM)coordinate.getCoordinates().getFirstCoordinate();
		String id = coordinate.getId();
		String x = nf.format(coordinateUTM.getX());
		String y = nf.format(coordinateUTM.getY());
		String h = nf.format(coordinateUTM.getH());
		EnumHemisphere Hemisphere = coordinateUTM.getEnumHemisphere();
		String Latitud = String.valueOf(Hemisphere);
		// Like the other rows, the leveling height is pre-joined with its separator and is
		// appended only when the height flag is set.
		String height = separator+nf.format(coordinate.getLevelingHeight()).replace(dec, decimal);
		x = x.replace(dec, decimal);
		y = y.replace(dec, decimal);
		String line = id+separator+x+separator+y+separator+h+Latitud;
		if(((CoordinateIOConfig)this.getWriterConfig()).isHeight()){
			line += height;
		}
		line +=separator+sheet[0];
		line +=separator+sheet[1];
		line +=separator+sheet[2];
		line +=separator+sheet[3];
		line +=separator+sheet[4];
		line +=separator+sheet[5];
		line +=separator+sheet[6];
		line +=separator+sheet[7];
		line +=separator+sheet[8];
		line +=separator+sheet[9];

		write(line);
	}
	/**
	 * Same pattern as doCoordinate2D, but it uses CTM12 north and east and adds the ten map-sheet
	 * columns instead of an origin.
	 */
	private void doCTM12(CoordinatePoint coordinate, String ...sheet) throws IOException {
		String separator = this.magnaWriterConfig.getCharacterSeparator();
		char decimal = this.magnaWriterConfig.getDecimalSeparator().charAt(0);
		DecimalFormat nf = new DecimalFormat("###.##");
		nf.setMaximumFractionDigits(3);
		char dec = nf.getDecimalFormatSymbols().getDecimalSeparator();
		CTM12Coordinate ctm12Coordinate = (CTM12Coordinate)coordinate.getCoordinates().getFirstCoordinate();
		String id = coordinate.getId();
		String north = nf.format(ctm12Coordinate.getNorth());
		String east = nf.format(ctm12Coordinate.getEast());
		String height = nf.format(coordinate.getLevelingHeight());
		north = north.replace(dec, decimal);
		east = east.replace(dec, decimal);
		// The height column is prefixed with the separator here, so clearing it drops the whole
		// column when the flag is off.
		height = separator+height.replace(dec, decimal);
		if(!((CoordinateIOConfig)this.getWriterConfig()).isHeight()){
			height = "";
		}
		String line = id+separator+north+separator+east+height;
		line +=separator+sheet[0];
		line +=separator+sheet[1];
		line +=separator+sheet[2];
		line +=separator+sheet[3];
		line +=separator+sheet[4];
		line +=separator+sheet[5];
		line +=separator+sheet[6];
		line +=separator+sheet[7];
		line +=separator+sheet[8];
		line +=separator+sheet[9];

		write(line);
	}

	/**
	 * Closing the BufferedWriter also flushes it and closes the underlying FileWriter.
	 */
	@Override
	public void closeFile() throws IOException {
		close();
	}
	
	@Override
	public MagnaIOConfig getWriterConfig(){
		return this.magnaWriterConfig;
	}
	/**
	 * Replaces the config used by later headers and rows, but the target file stays the one opened
	 * in the constructor.
	 */
	@Override
	public void setWriterConfig(CoordinateIOConfig outpuFile) {
		this.magnaWriterConfig = outpuFile;
	}
}
