// Stand-in for the platform class, not this project's code. Parses XML text with dom4j.
package kd.bos.util;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;

public class SAXReaderUtil {

    public static Document parseText(String text) throws DocumentException {
        return DocumentHelper.parseText(text);
    }
}
