/*
 * Writes one sheet's drawing as two XML files: the DOM document is serialized by an identity
 * transform, then the relationship list is streamed as SAX events into the matching .rels file.
 * Both streams are closed in finally blocks, and any transform, SAX or I/O failure is rethrown
 * unchecked.
 */
package com.quaviza.worksheet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import com.quaviza.h.ooxml.Part;
import com.quaviza.h.ooxml.Relationships;
import com.quaviza.io.FileUtils;

/**
 * One sheet's drawing: written as "drawings/NAME" with its relationships in
 * "drawings/_rels/NAME.rels" under the directory given to write.
 */
public final class DrawingPart extends Part
{
	private String name;
	private Document document;
	private RelationshipList relationList;

	public DrawingPart(String paramString, Document paramDocument, RelationshipList paramRelationshipList)
	{
		name = paramString;
		document = paramDocument;
		relationList = paramRelationshipList;
	}

	@Override
	public final void write(String paramString)
	{
		String str = paramString + File.separator + "drawings";
		// The directory must exist before the FileOutputStreams below open their files.
		FileUtils.ensureDirectory(str + File.separator + "_rels");
		try
		{
			// One factory serves both the transformer for the DOM and the handler for the
			// relationships; newTransformerHandler needs the SAXTransformerFactory cast.
			SAXTransformerFactory localSAXTransformerFactory = (SAXTransformerFactory) SAXTransformerFactory.newInstance();
			FileOutputStream localFileOutputStream = new FileOutputStream(str + File.separator + name);
			try
			{
				// With no stylesheet, the transformer copies the DOM as it is; only the XML
				// declaration's encoding and standalone flag are set.
				javax.xml.transform.Transformer localTransformer = localSAXTransformerFactory.newTransformer();
				localTransformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
				localTransformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
				localTransformer.transform(new DOMSource(document), new StreamResult(localFileOutputStream));
			}
			finally
			{
				// Closed even when the transform fails, before the exception reaches the handlers
				// below.
				localFileOutputStream.close();
			}

			Relationships localRelationships = new Relationships();
			// The relation list fills the Relationships object, which then emits them as SAX
			// events between startDocument and endDocument.
			relationList.writeRelations(localRelationships);
			localFileOutputStream = new FileOutputStream(str + File.separator + "_rels" + File.separator + name + ".rels");
			try
			{
				TransformerHandler localTransformerHandler = localSAXTransformerFactory.newTransformerHandler();
				localTransformerHandler.setResult(new StreamResult(localFileOutputStream));
				localTransformerHandler.startDocument();
				localRelationships.writeTo(localTransformerHandler);
				localTransformerHandler.endDocument();
			}
			finally
			{
				localFileOutputStream.close();
			}
		}
		catch (TransformerException localTransformerException)
		{
			// Checked failures become RuntimeException because write declares no exceptions; a
			// drawing file already written stays on disk.
			throw new RuntimeException(localTransformerException);
		}
		catch (SAXException localSAXException)
		{
			throw new RuntimeException(localSAXException);
		}
		catch (IOException localIOException)
		{
			throw new RuntimeException(localIOException);
		}
	}
}
