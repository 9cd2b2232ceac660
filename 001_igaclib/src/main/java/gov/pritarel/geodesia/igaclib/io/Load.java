package gov.pritarel.geodesia.igaclib.io;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import org.geotools.data.FeatureSource;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.factory.CommonFactoryFinder;
import org.geotools.factory.GeoTools;
import org.geotools.map.FeatureLayer;
import org.geotools.map.Layer;
import org.geotools.styling.FeatureTypeStyle;
import org.geotools.styling.Rule;
import org.geotools.styling.SLDParser;
import org.geotools.styling.Style;
import org.geotools.styling.StyleFactory;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.filter.FilterFactory2;
import org.opengis.filter.identity.FeatureId;

/**
 * Load gis data from disk
 *
 */
public class Load {
    
    /**
     * Load a feature source from a file
     *
     * @param file The file to load
     * @return A FeatureSource created for that file
     * @throws MalformedURLException
     * @throws IOException
     */
    public static FeatureSource loadShpFeatureSource(File file) throws MalformedURLException, IOException {
        FeatureSource<SimpleFeatureType, SimpleFeature> featureSource = null;
        String name = file.getName();
        // The extension is the text after the last dot, so "roads.shp" gives "shp". A name with no
        // dot yields the whole name. The match is case-sensitive, so "ROADS.SHP" is not loaded.
        String extension = name.substring(name.lastIndexOf(".") + 1, name.length());
        if (extension.equals("shp")) {
            URL shapeURL = file.toURI().toURL();
            ShapefileDataStore shpDataStore = new ShapefileDataStore(shapeURL);
            featureSource = shpDataStore.getFeatureSource();
        }
        // This is null for any file that is not ".shp", so callers must check it.
        return featureSource;
    }

    /**
     * Load to a layer a Shp file.
     *
     * @param file The file to loadFile with path.
     *
     * @return a layer with a feature source from file
     * @throws MalformedURLException
     * @throws IOException
     */
    public static Layer loadShpLayer(File file) throws MalformedURLException, IOException {
        FeatureLayer layer = null;
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf(".") + 1, name.length());
        if (extension.equals("shp")) {
            URL shapeURL = file.toURI().toURL();
            // The layer title is the file name without its extension, so "roads.shp" becomes
            // "roads".
            name = name.substring(0, name.lastIndexOf(".")); //Take the title
            ShapefileDataStore shpDataStore = new ShapefileDataStore(shapeURL);
            FeatureSource<SimpleFeatureType, SimpleFeature> featureSource
                    = shpDataStore.getFeatureSource();
            // No style is given here. loadSld sets one later.
            layer = new FeatureLayer(featureSource, null, name);
        }
        return layer;
    }

    /**
     * Load Style from an SLD file
     *
     * @param layer The layer to set the style
     * @param sld The file with style to loadFile
     * @return The layer with the style set
     * @throws MalformedURLException
     * @throws IOException
     */
    public static Layer loadSld(Layer layer, File sld) throws MalformedURLException, IOException {
        String name = layer.getTitle();
        URL sldURL = sld.toURI().toURL();
        if (sldURL == null) {
            System.out.println("No se puede econtrar el archivo sld: " + name + ".sld");
        }
        StyleFactory factory = CommonFactoryFinder.getStyleFactory(null);
        SLDParser styleReader = new SLDParser(factory, sldURL);
        Style[] styles = styleReader.readXML();
        // Only the first style and its first feature type style are used. An SLD with none of
        // either throws an index exception.
        FeatureTypeStyle fts = styles[0].featureTypeStyles().get(0);
        for (Rule rule : fts.rules()) {
            // The rule named "Seleccion" gets an id filter with an empty id set, so it starts out
            // matching no feature.
            if ("Seleccion".equals(rule.getName())) {
                Set<FeatureId> IDs = new HashSet<>();
                FilterFactory2 ff = CommonFactoryFinder.getFilterFactory2(GeoTools.getDefaultHints());
                rule.setFilter(ff.id(IDs));
            }
        }

        ((FeatureLayer) layer).setStyle(styles[0]);
        return layer;
    }

}
