// Stand-in for the unserved org.mcsoxford.rss library: the RSS reader NewsTabFragment calls. It
// fetches a feed with OkHttp and hands the RSS parsing to ROME (com.rometools:rome).
package org.mcsoxford.rss;

import com.rometools.rome.io.SyndFeedInput;
import com.rometools.rome.io.XmlReader;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RSSReader {
    private final OkHttpClient httpClient;

    public RSSReader(OkHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * Fetches and parses the feed at uri; throws RSSReaderException when it can't be fetched or
     * isn't a feed.
     */
    public RSSFeed load(String uri) throws RSSReaderException {
        try (Response response = httpClient.newCall(new Request.Builder().url(uri).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new RSSReaderException("HTTP " + response.code() + " for " + uri, null);
            }
            return new RSSFeed(new SyndFeedInput().build(new XmlReader(response.body().byteStream())));
        } catch (RSSReaderException e) {
            throw e;
        } catch (Exception e) {
            throw new RSSReaderException("Cannot read the feed " + uri, e);
        }
    }
}
