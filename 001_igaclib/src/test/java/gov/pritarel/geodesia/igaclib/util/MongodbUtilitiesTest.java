/*
 * Starts an in-memory MongoDB server on loopback and connects the driver's client to it. It checks
 * that add, update and remove find documents by their Nombre field, then that addFile stores a
 * file in GridFS under the file's own name. Server and client exist only for this test and are
 * shut down in the finally block.
 */
package gov.pritarel.geodesia.igaclib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.MongoClient;
import com.mongodb.ServerAddress;
import com.mongodb.gridfs.GridFS;
import com.mongodb.gridfs.GridFSDBFile;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * MongodbUtilities against an in-memory MongoDB server served on loopback.
 */
public class MongodbUtilitiesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void addsUpdatesRemovesByNombreAndStoresFile() throws Exception {
        MongoServer server = new MongoServer(new MemoryBackend());
        // Port 0 lets the system pick a free port; getLocalAddress reports that port to the
        // client.
        server.bind("127.0.0.1", 0);
        MongoClient client = new MongoClient(new ServerAddress(server.getLocalAddress()));
        try {
            DB db = client.getDB("igac");
            DBCollection coll = db.getCollection("proyectos");

            MongodbUtilities.addDocument(new BasicDBObject("Nombre", "P1").append("Calculista", "Ana"), coll);
            MongodbUtilities.addDocument(new BasicDBObject("Nombre", "P2").append("Calculista", "Luis"), coll);
            // The first argument is the Nombre that selects the document. After these four calls
            // only P1 remains, with the new Calculista.
            MongodbUtilities.updateDocument("P1", new BasicDBObject("Nombre", "P1").append("Calculista", "Eva"), coll);
            MongodbUtilities.removeDocument("P2", coll);

            assertEquals(1, coll.count());
            assertEquals("Eva", coll.findOne(new BasicDBObject("Nombre", "P1")).get("Calculista"));
            assertNull(coll.findOne(new BasicDBObject("Nombre", "P2")));

            File file = tmp.newFile("proyecto.xml");
            Files.write(file.toPath(), "<Proyecto/>".getBytes("UTF-8"));
            // The file goes into the archivos bucket, and GridFS findOne looks it up by the file
            // name.
            MongodbUtilities.addFile(file, db, "archivos");

            GridFSDBFile stored = new GridFS(db, "archivos").findOne("proyecto.xml");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stored.writeTo(out);
            assertEquals("<Proyecto/>", out.toString("UTF-8"));
        } finally {
            // The client is closed before its server stops, even when an assertion fails.
            client.close();
            server.shutdown();
        }
    }
}
