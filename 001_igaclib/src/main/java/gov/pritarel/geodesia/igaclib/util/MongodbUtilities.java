/*
 * Small helpers over a legacy MongoDB driver collection: insert a document, remove or replace
 * documents whose "Nombre" field equals a given string, and store a file in GridFS.
 */
package gov.pritarel.geodesia.igaclib.util;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.gridfs.GridFS;
import com.mongodb.gridfs.GridFSFile;

import java.io.File;
import java.io.IOException;

public class MongodbUtilities {

	public static void addDocument(BasicDBObject document, DBCollection coll) {

		coll.insert(new DBObject[] { document });
	}

	/**
	 * Scans the whole collection and removes every document whose "Nombre" matches, so duplicate
	 * names are all removed.
	 */
	public static void removeDocument(String idDocument, DBCollection coll) {
		DBCursor cursor = coll.find();

		for (DBObject obj : cursor) {
			String id = (String) obj.get("Nombre");
			if (id.equals(idDocument)) {
				coll.remove(obj);
			}
		}

	}

	public static void updateObject(String id, BasicDBObject document, BasicDBObject documentUpdate) {

	}

	public static void updateDocument(String id, BasicDBObject document, DBCollection coll) {
		DBCursor cursor = coll.find();
		for (DBObject obj : cursor) {
			String idData = (String) obj.get("Nombre");
			if (idData.equals(id)) {
				// Every matching document is replaced by document. Unless document uses update
				// operators, its fields become the stored document's whole content.
				coll.update(obj, document);
			}
		}
	}

	public static void addFile(File file, DB db, String subDoc) throws IOException {
		// The GridFS bucket is named subDoc, and save() writes the file's contents into that
		// bucket.
		GridFS gridfs = new GridFS(db, subDoc);
		GridFSFile gridfsFile = gridfs.createFile(file);
		gridfsFile.save();
	}
}
