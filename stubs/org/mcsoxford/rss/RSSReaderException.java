// Stand-in for the unserved org.mcsoxford.rss library: the error RSSReader.load throws.
package org.mcsoxford.rss;

public class RSSReaderException extends Exception {
    public RSSReaderException(String message, Throwable cause) {
        super(message, cause);
    }
}
