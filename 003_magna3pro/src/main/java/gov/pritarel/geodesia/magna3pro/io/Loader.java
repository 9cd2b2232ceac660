/*
 * Builds GeoTools map content for the map panels. loadMapcontent turns a scenario key into a fixed
 * list of shapefile folders under conf.getShpPath(). It loads every file in each folder as a
 * layer, styles each layer from an SLD file named after the layer's title under conf.getSldPath(),
 * and adds the layers folder by folder to a new MapContent, so base layers go in first and later
 * folders are drawn above them. loadUserOrigin filters a list of Cartesian origins down to the
 * unofficial ones. LoadTempDataStore adds an empty, styled point layer to existing map content and
 * returns the collection it was built on. All methods are static and keep no state between calls.
 */
package gov.pritarel.geodesia.magna3pro.io;

import gov.pritarel.geodesia.igaclib.io.Load;
import gov.pritarel.geodesia.magna.origins.CartesianOrigin;
import gov.pritarel.geodesia.magna3pro.config.MagnaConfig;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.geotools.data.DataUtilities;
import org.geotools.data.collection.ListFeatureCollection;
import org.geotools.factory.CommonFactoryFinder;
import org.geotools.feature.SchemaException;
import org.geotools.map.FeatureLayer;
import org.geotools.map.Layer;
import org.geotools.map.MapContent;
import org.geotools.styling.FeatureTypeStyle;
import org.geotools.styling.Graphic;
import org.geotools.styling.Mark;
import org.geotools.styling.PointSymbolizer;
import org.geotools.styling.Rule;
import org.geotools.styling.Style;
import org.geotools.styling.StyleBuilder;
import org.geotools.styling.StyleFactory;
import org.geotools.styling.TextSymbolizer;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.filter.FilterFactory;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class Loader {

    /**
     * Each key has three parts: a Mag or Bog token that picks the Magna or Bogota folder tree, a
     * second Mag or Bog token, and Gauss or CTM12. Gauss keys load OrigenesGauss and CTM12 keys
     * load Origen_Nacional. Keys whose two tokens differ also load Regiones between Base and the
     * origin folder. For example, "BogMagCTM12" loads Bogota/Base, Bogota/Regiones, then
     * Bogota/Origen_Nacional. A null key throws NullPointerException from the switch.
     */
    public static MapContent loadMapcontent(MagnaConfig conf, String sgc) throws MalformedURLException, IOException {
        switch (sgc) {
            case "MagMagGauss":
                // Each call builds a fresh MapContent, so two calls with the same key give two
                // independent maps with separately loaded layers.
                MapContent mcmm = new MapContent();
                
                // getShpPath() is joined with a leading slash here, but getSldPath() below is
                // joined without one, so the SLD root must already end in a separator for the two
                // paths to line up. listFiles returns null when the folder is missing or is not a
                // directory, which makes the for-each throw NullPointerException. It also returns
                // entries in no guaranteed order, so the stacking of layers within one folder
                // follows the file system.
                File fileB = new File(conf.getShpPath() + "/Magna/Base");
                File[] filesB = fileB.listFiles();
                for (File shapeB : filesB) {
                    // Every directory entry is passed to loadShpLayer, and a null result skips
                    // that entry. Only entries that yield a layer get styled and added.
                    Layer lb = gov.pritarel.geodesia.igaclib.io.Load.loadShpLayer(shapeB);
                    if(lb != null){
                        // The SLD is found by the layer's title, not by the shapefile name. With a
                        // hypothetical getSldPath() of "sld/" and a layer titled "Vias", the file
                        // read is sld/Magna/Base/Vias.sld.
                        String name = conf.getSldPath() + "Magna/Base/" + lb.getTitle();
                        File sld = new File(name + ".sld");
                        // Whatever loadSld returns is what goes into the map, which is why the
                        // variable is reassigned before addLayer.
                        lb = Load.loadSld(lb, sld);
                        mcmm.addLayer(lb);
                   }
                }
                
                // These layers are added after every Base layer, so the origin layers sit above
                // the base map.
                File fileG = new File(conf.getShpPath() + "/Magna/OrigenesGauss");
                File[] filesG = fileG.listFiles();
                for (File shapeG : filesG) {
                    Layer lg = gov.pritarel.geodesia.igaclib.io.Load.loadShpLayer(shapeG);
                    if(lg != null){
                        String name = conf.getSldPath() + "Magna/OrigenesGauss/" + lg.getTitle();
                        File sld = new File(name + ".sld");
                        lg = Load.loadSld(lg, sld);
                        mcmm.addLayer(lg);
                    } 
                }
                
                return mcmm;
                
            // Uses the same Base folder as MagMagGauss, but takes the origin layers from
            // Origen_Nacional instead of OrigenesGauss.
            case "MagMagCTM12":
                MapContent mcmc = new MapContent();
                
                File fileBC = new File(conf.getShpPath() + "/Magna/Base");
                File[] filesBC = fileBC.listFiles();
                for (File shapeBC : filesBC) {
                    Layer lbc = gov.pritarel.geodesia.igaclib.io.Load.loadShpLayer(shapeBC);
                    if(lbc != null){
                        String name = conf.getSldPath() + "Magna/Base/" + lbc.getTitle();
                        File sld = new File(name + ".sld");
                        lbc = Load.loadSld(lbc, sld);
                        mcmc.addLayer(lbc);
                    }
                }
                
                File fileC = new File(conf.getShpPath() + "/Magna/Origen_Nacional");
                File[] filesC = fileC.listFiles();
                for (File shapeC : filesC) {
                    Layer lc = gov.pritarel.geodesia.igaclib.io.Load.loadShpLayer(shapeC);
                    if(lc != null){
                        String name = conf.getSldPath() + "Magna/Origen_Nacional/" + lc.getTitle();
                        File sld = new File(name + ".sld");
                        lc = Load.loadSld(lc, sld);
                        mcmc.addLayer(lc);
                    } 
                }
                
                return mcmc;
            
            // Loads three folders in order: the Magna base, then Regiones, then OrigenesGauss, so
            // the regions sit between the base map and the origins.
            case "MagBogGauss":
                MapContent mcmb = new MapContent();
                
                File fileBMB = new File(conf.getShpPath() + "/Magna/Base");
                File[] filesBMB = fileBMB.listFiles();
                for (File shapeBMB : filesBMB) {
                    Layer lbmb = gov.pritarel.geodesia.igaclib.io.Load.loadShpLayer(shapeBMB);
                    if(lbmb != null){
                        String name = conf.getSldPath() + "Magna/Base/" + lbmb.getTitle();
                        File sld = new File(name + ".sld");
                        lbmb = Load.loadSld(lbmb, sld);
                        mcmb.addLayer(lbmb);
                    } 
                }
                
                // Regiones is loaded only for keys whose two tokens differ; the MagMag and BogBog
                // keys skip it.
                File fileR = new File(conf.getShpPath() + "/Magna/Regiones");
                File[] filesR = fileR.listFiles();
                for (File shapeR : filesR) {
                    Layer lr = gov.pritarel.geodesia.igaclib.io.Load.loadShpLayer(shapeR);
                    if(lr != null){
                        String name = conf.getSldPath() + "Magna/Regiones/" + lr.getTitle();
                        File sld = new File(name + ".sld");
                        lr = Load.loadSld(lr, sld);
                        mcmb.addLayer(lr);
                    } 
                }
                
                File fileGMB = new File(conf.getShpPath() + "/Magna/OrigenesGauss");
                File[] filesGMB = fileGMB.listFiles();
                for (File shapeGMB : filesGMB) {
                    Layer lgmb = gov.pritarel.geodesia.igaclib.io.Load.loadShpLayer(shapeGMB);
                    if(lgmb != null){
                        String name = conf.getSldPath() + "Magna/OrigenesGauss/" + lgmb.getTitle();
                        File sld = new File(name + ".sld");
                        lgmb = Load.loadSld(lgmb, sld);
                        mcmb.addLayer(lgmb);
                    } 
                }
                
                return mcmb;
            // Like MagBogGauss, but it ends with Origen_Nacional rather than OrigenesGauss.
            case "MagBogCTM12":
                MapContent mcbc = new MapContent();
                
                File fileBMC = new File(conf.getShpPath() + "/Magna/Base");
                File[] filesBMC = fileBMC.listFiles();
                for (File shapeBMC : filesBMC) {
                    Layer lbmc = gov.pritarel.geodesia.igaclib.io.Load.loadShpLayer(shapeBMC);
                    if(lbmc != null){
                        String name = conf.getSldPath() + "Magna/Base/" + lbmc.getTitle();
                        File sld = new File(name + ".sld");
                        lbmc = Load.loadSld(lbmc, sld);
                        mcbc.addLayer(lbmc);
                    } 
                }
                
                File fileRC = new File(conf.getShpPath() + "/Magna/Regiones");
                File[] filesRC = fileRC.listFiles();
                for (File shapeR : filesRC) {
                    Layer lrc = gov.pritarel.geodesia.igaclib.io.Load.loadShpLayer(shapeR);
                    if(lrc != null){
                        String name = conf.getSldPath() + "Magna/Regiones/" + lrc.getTitle();
                        File sld = new File(name + ".sld");
                        lrc = Load.loadSld(lrc, sld);
                        mcbc.addLayer(lrc);
                    }  
                }
                
                File fileCMC = new File(conf.getShpPath() + "/Magna/Origen_Nacional");
                File[] filesCMC = fileCMC.listFiles();
                for (File shapeCMC : filesCMC) {
                    Layer lcmc = gov.pritarel.geodesia.igaclib.io.Load.loadShpLayer(shapeCMC);
                    if(lcmc != null){
                        String name = conf.getSldPath() + "Magna/Origen_Nacional/" + lcmc.getTitle();
                        File sld = new File(name + ".sld");
                        lcmc = Load.loadSld(lcmc, sld);
                        mcbc.addLayer(lcmc);
                    } 
                }
                
                return mcbc;
            // From here on, every path reads from Bogota/ under both the shapefile root and the
            // SLD root.
            case "BogBogGauss":
                MapContent mcbbg = new MapContent();
                
                File fileBBub = new File(conf.getShpPath() + "/Bogota/Base");
                File[] filesBBub = fileBBub.listFiles();
                for (File shapeBBub : filesBBub) {
                    Layer lbbub = gov.pritarel.geodesia.igaclib.io.Load.loadShpLayer(shapeBBub);
                    if(lbbub != null){
                        String name = conf.getSldPath() + "Bogota/Base/" + lbbub.getTitle();
                        File sld = new File(name + ".sld");
                        lbbub = Load.loadSld(lbbub, sld);
                        mcbbg.addLayer(lbbub);
                    } 
                }
                
                File fileOBubG = new File(conf.getShpPath() + "/Bogota/OrigenesGauss");
                File[] filesOBubG = fileOBubG.listFiles();
                for (File shapeOBubG : filesOBubG) {
                    Layer lobbug = gov.pritarel.geodesia.igaclib.io.Load.loadShpLayer(shapeOBubG);
                    if(lobbug != null){
                        String name = conf.getSldPath() + "Bogota/OrigenesGauss/" + lobbug.getTitle();
                        File sld = new File(name + ".sld");
                        lobbug = Load.loadSld(lobbug, sld);
                        mcbbg.addLayer(lobbug);
                    } 
                }
                
                return mcbbg;
            // Loads the Bogota base plus Origen_Nacional, mirroring MagMagCTM12 on the other tree.
            case "BogBogCTM12":
                MapContent mcbbc = new MapContent();
                
                File fileBBubC = new File(conf.getShpPath() + "/Bogota/Base");
                File[] filesBBugC = fileBBubC.listFiles();
                for (File shapeBBuC : filesBBugC) {
                    Layer lbbuc = gov.pritarel.geodesia.igaclib.io.Load.loadShpLayer(shapeBBuC);
                    if(lbbuc != null){
                        String name = conf.getSldPath() + "Bogota/Base/" + lbbuc.getTitle();
                        File sld = new File(name + ".sld");
                        lbbuc = Load.loadSld(lbbuc, sld);
                        mcbbc.addLayer(lbbuc);
                    } 
                }
                
                File fileCBub = new File(conf.getShpPath() + "/Bogota/Origen_Nacional");
                File[] filesCBub = fileCBub.listFiles();
                for (File shapeCBub : filesCBub) {
                    Layer lcbbub = gov.pritarel.geodesia.igaclib.io.Load.loadShpLayer(shapeCBub);
                    if(lcbbub != null){
                        String name = conf.getSldPath() + "Bogota/Origen_Nacional/" + lcbbub.getTitle();
                        File sld = new File(name + ".sld");
                        lcbbub = Load.loadSld(lcbbub, sld);
                        mcbbc.addLayer(lcbbub);
                    } 
                }
                
                return mcbbc;
            // Loads the Bogota base, then Bogota/Regiones, then Bogota/OrigenesGauss.
            case "BogMagGauss":
                MapContent mcbmg = new MapContent();
                
                File fileBBug = new File(conf.getShpPath() + "/Bogota/Base");
                File[] filesBBug = fileBBug.listFiles();
                for (File shapeBBug : filesBBug) {
                    Layer lbbug = gov.pritarel.geodesia.igaclib.io.Load.loadShpLayer(shapeBBug);
                    if(lbbug != null){
                        String name = conf.getSldPath() + "Bogota/Base/" + lbbug.getTitle();
                        File sld = new File(name + ".sld");
                        lbbug = Load.loadSld(lbbug, sld);
                        mcbmg.addLayer(lbbug);
                    }  
                }
                
                File fileRBug = new File(conf.getShpPath() + "/Bogota/Regiones");
                File[] filesRBug = fileRBug.listFiles();
                for (File shapeRBug : filesRBug) {
                    Layer lrbbug = gov.pritarel.geodesia.igaclib.io.Load.loadShpLayer(shapeRBug);
                    if(lrbbug != null){
                        String name = conf.getSldPath() + "Bogota/Regiones/" + lrbbug.getTitle();
                        File sld = new File(name + ".sld");
                        lrbbug = Load.loadSld(lrbbug, sld);
                        mcbmg.addLayer(lrbbug);
                    } 
                }
                
                File fileOBug = new File(conf.getShpPath() + "/Bogota/OrigenesGauss");
                File[] filesOBug = fileOBug.listFiles();
                for (File shapeOBug : filesOBug) {
                    Layer lobbug = gov.pritarel.geodesia.igaclib.io.Load.loadShpLayer(shapeOBug);
                    if(lobbug != null){
                        String name = conf.getSldPath() + "Bogota/OrigenesGauss/" + lobbug.getTitle();
                        File sld = new File(name + ".sld");
                        lobbug = Load.loadSld(lobbug, sld);
                        mcbmg.addLayer(lobbug);
                    } 
                }
                
                return mcbmg;
            // Loads the Bogota base, then Bogota/Regiones, then Bogota/Origen_Nacional.
            case "BogMagCTM12":
                MapContent mcbmc = new MapContent();
                
                File fileBBuc = new File(conf.getShpPath() + "/Bogota/Base");
                File[] filesBBuc = fileBBuc.listFiles();
                for (File shapeBBuc : filesBBuc) {
                    Layer lbbuc = gov.pritarel.geodesia.igaclib.io.Load.loadShpLayer(shapeBBuc);
                    if(lbbuc != null){
                        String name = conf.getSldPath() + "Bogota/Base/" + lbbuc.getTitle();
                        File sld = new File(name + ".sld");
                        lbbuc = Load.loadSld(lbbuc, sld);
                        mcbmc.addLayer(lbbuc);
                    } 
                }
                
                File fileRBuc = new File(conf.getShpPath() + "/Bogota/Regiones");
                File[] filesRBuc = fileRBuc.listFiles();
                for (File shapeRBuc : filesRBuc) {
                    Layer lrbbuc = gov.pritarel.geodesia.igaclib.io.Load.loadShpLayer(shapeRBuc);
                    if(lrbbuc != null){
                        String name = conf.getSldPath() + "Bogota/Regiones/" + lrbbuc.getTitle();
                        File sld = new File(name + ".sld");
                        lrbbuc = Load.loadSld(lrbbuc, sld);
                        mcbmc.addLayer(lrbbuc);
                    }
                }
                
                File fileCBuc = new File(conf.getShpPath() + "/Bogota/Origen_Nacional");
                File[] filesCBuc = fileCBuc.listFiles();
                for (File shapeCBuc : filesCBuc) {
                    Layer lcbbuc = gov.pritarel.geodesia.igaclib.io.Load.loadShpLayer(shapeCBuc);
                    if(lcbbuc != null){
                        String name = conf.getSldPath() + "Bogota/Origen_Nacional/" + lcbbuc.getTitle();
                        File sld = new File(name + ".sld");
                        lcbbuc = Load.loadSld(lcbbuc, sld);
                        mcbmc.addLayer(lcbbuc);
                    } 
                }
                
                return mcbmc;
            // The switch matches with case-sensitive equals, so unrecognised keys, including case
            // variants such as "magmaggauss", get null rather than an empty map. Callers must
            // check the result before using it.
            default: 
                return null;                
        }
    }
    
    /**
     * Returns a new list of the origins whose isofficial() is false, in input order, and leaves
     * the input list unchanged. An empty input gives an empty list; a null input or a null element
     * throws NullPointerException.
     */
    public static List<CartesianOrigin> loadUserOrigin(List<CartesianOrigin> cartesian) {
        List<CartesianOrigin> origins = new ArrayList<>();

        for (CartesianOrigin origin : cartesian) {
            if (!origin.isofficial()) {
                origins.add(origin);
            }
        }
        
        return origins;
    }
    
    /**
     * Creates an empty point collection in the map's current coordinate reference system and wraps
     * it in a styled layer named name. It adds that layer to mapContext and returns the collection
     * passed to the layer. If the schema cannot be built, the error is logged, null is returned
     * and no layer is added.
     */
    public static ListFeatureCollection LoadTempDataStore(MapContent mapContext, String name) {
        
        String typeName = name;
        // The CRS is read once here, so a later change to the map's CRS does not alter this
        // schema.
        CoordinateReferenceSystem crs = mapContext.getCoordinateReferenceSystem();
        
        ListFeatureCollection fc = null;
        
        try {
            // The spec "geom:Point,Punto:String" gives each feature a point geometry named geom
            // and a text attribute Punto. The feature type name is the name argument.
            SimpleFeatureType featureType = DataUtilities.createType(typeName, "geom:Point,Punto:String");
            // createSubType with null property names keeps every attribute and only sets the
            // coordinate reference system to the map's.
            featureType = DataUtilities.createSubType(featureType, null, crs);

            fc = new ListFeatureCollection(featureType);
            
            // create the style
            StyleFactory styleFactory = CommonFactoryFinder.getStyleFactory(null);
            FilterFactory filterFactory = CommonFactoryFinder.getFilterFactory(null);
            StyleBuilder styleBuilder = new StyleBuilder();
            
            Graphic gr = styleFactory.createDefaultGraphic();
            
            // The mark is a black X with a stroke width of 1 and a black fill; the graphic below
            // sets its size to 10.
            Mark mark = styleFactory.getXMark();            
            mark.setStroke(styleFactory.createStroke(filterFactory.literal(Color.BLACK), filterFactory.literal(1)));
            mark.setFill(styleFactory.createFill(filterFactory.literal(Color.BLACK)));            
            // The symbol list is cleared first so the X mark is the only graphical symbol in this
            // graphic.
            gr.graphicalSymbols().clear();
            gr.graphicalSymbols().add(mark);
            gr.setSize(filterFactory.literal(10));

            // create a partial Symbolizer with everything except the geometry
            // set
            PointSymbolizer pointSymbolizer = styleBuilder.createPointSymbolizer(gr);
            
            
            Font font = new Font("Verdana", Font.BOLD, 13);

            // Labels each point with the value of its Punto attribute in black bold 13-point
            // Verdana.
            TextSymbolizer textSymbolizer = styleBuilder.createTextSymbolizer(Color.BLACK, styleBuilder.createFont(font), "Punto");

            // This is one rule with no filter, so both the X mark and the label apply to every
            // feature in the collection.
            Rule rule = styleFactory.createRule();
            rule.symbolizers().add(pointSymbolizer);
            rule.symbolizers().add(textSymbolizer);
            FeatureTypeStyle fts = styleFactory.createFeatureTypeStyle(new Rule[]{rule});
            
            Style style = styleFactory.createStyle();
            style.featureTypeStyles().add(fts);            
            
            // The layer title is the same name used for the feature type. addLayer appends the
            // layer, so it draws above the layers already in mapContext.
            FeatureLayer layerTemp = new FeatureLayer(fc, style, name);
            mapContext.addLayer(layerTemp);
        } catch (SchemaException ex) {
            Logger.getLogger(Loader.class.getName()).log(Level.SEVERE, null, ex);
        }

        return fc;
    }
    
}
