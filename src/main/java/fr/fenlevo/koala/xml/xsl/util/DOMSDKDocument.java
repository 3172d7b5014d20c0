/*
 * A FreedomDocument built around a fresh FreedomDocument and the name "XML".
 */
package fr.fenlevo.koala.xml.xsl.util;

import com.renredex.freedom.FreedomDocument;

public class DOMSDKDocument extends FreedomDocument {
    public DOMSDKDocument() {
        super(new FreedomDocument(), "XML");
    }
}
