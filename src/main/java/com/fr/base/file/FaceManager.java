/*
 * Parses a portal description from XML into a root FaceNode plus three home-page settings taken
 * from the root element's attributes. The constructor drives XMLableReader, which calls readXML
 * first for the root and then once for each child element.
 */
package com.fr.base.file;

import com.fr.base.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.web.face.FaceNode;

import java.io.InputStream;

/**
 * The portal read from face.xml:
 * &lt;Face showHomePage="true" homeURL="..." homeTitle="..."&gt; holding the Node tree.
 */
public class FaceManager implements XMLReadable {
	private final FaceNode rootFaceNode = new FaceNode();
	private boolean showHomePage;
	private String homeURLPath;
	private String homeTitle;

	public FaceManager(InputStream in) throws Exception {
		new XMLableReader(in).readXMLObject(this);
	}

	public void readXML(XMLableReader reader) {
		// Only the root call carries the home-page attributes; a missing showHomePage reads as
		// false, and a missing homeURL or homeTitle reads as null.
		if (reader.isAttr()) {
			showHomePage = Boolean.valueOf(reader.getAttr("showHomePage")).booleanValue();
			homeURLPath = reader.getAttr("homeURL");
			homeTitle = reader.getAttr("homeTitle");
		}
		// Every call, for the root and for each child, is forwarded, so FaceNode sees the root's
		// attributes as well as each child element.
		rootFaceNode.readXML(reader);
	}

	public FaceNode getRootFaceNode() {
		return rootFaceNode;
	}

	public boolean isShowHomePage() {
		return showHomePage;
	}

	public String getHomeURLPath() {
		return homeURLPath;
	}

	public String getHomeTitle() {
		return homeTitle;
	}
}
