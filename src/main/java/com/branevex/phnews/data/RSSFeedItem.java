/*
 * Turns one item from the org.mcsoxford.rss parser into a flat holder of display fields and finds
 * a photo URL for it. createFromRSSItem copies link, title, description and publication date, then
 * takes the image from the enclosure, else the first thumbnail, else a src attribute inside the
 * description HTML. If none is found it starts an asynchronous OkHttp fetch of the article page,
 * and getImageUrl later fills sPhotoUri from the page's og:image or twitter:image:src meta tag and
 * pushes the item's link to the application's imageObserver. Because that fetch runs on a
 * dispatcher thread, sPhotoUri can still be empty when createFromRSSItem returns. html2text and
 * getSummary use Jsoup to turn HTML into plain text.
 */
package com.branevex.phnews.data;

import android.net.Uri;
import android.text.TextUtils;

import com.branevex.phnews.NewsApplication;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jsoup.Jsoup;
import org.mcsoxford.rss.RSSItem;

public class RSSFeedItem {
    public static final String userAgent = "Mozilla/5.0 (iPhone; CPU iPhone OS 12_2 like " +
            "Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.0 Mobile/15E148 Safari/604.1";

    /**
     * Formats sPubDate as year, unpadded month, two-digit day and a 12-hour clock followed by the
     * AM/PM marker of the default locale.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/M/dd hh:mma");
    /**
     * linkUri and link hold the same article link; the string form is the URL fetched by
     * getHttpContent and the key sent to imageObserver.
     */
    public Uri linkUri;
    public String link;
    public String title;
    public String summary;
    public Date pubDate;
    public String sPubDate;
    /**
     * photoUri is set only from an enclosure or thumbnail, while sPhotoUri can also come from the
     * summary or the fetched page, so readers should check sPhotoUri.
     */
    public Uri photoUri;
    public String sPhotoUri;
    public String content;
    /**
     * Stored exactly as the caller passes it; nothing here changes it.
     */
    public int position;

    /**
     * The item's link must be non-null, because its toString() is called without a check.
     */
    public static RSSFeedItem createFromRSSItem(RSSItem item, int position) {
        RSSFeedItem feedItem = new RSSFeedItem();
        feedItem.linkUri = item.getLink();
        feedItem.link = item.getLink().toString();
        feedItem.title = item.getTitle();
        feedItem.summary = item.getDescription();
        feedItem.pubDate = item.getPubDate();
        // Items without a publication date get an empty string, so sPubDate is never null.
        feedItem.sPubDate = item.getPubDate() != null ? dateFormat.format(item.getPubDate()) :
                "";
        feedItem.position = position;
        // Precedence is enclosure, then first thumbnail, then the summary markup; a later source
        // is consulted only when every earlier one is absent.
        if (item.getEnclosure() != null) {
            feedItem.photoUri = item.getEnclosure().getUrl();
            feedItem.sPhotoUri = feedItem.photoUri.toString();
        } else if (item.getThumbnails() != null && item.getThumbnails().size() > 0) {
            feedItem.photoUri = item.getThumbnails().get(0).getUrl();
            feedItem.sPhotoUri = feedItem.photoUri.toString();
        } else if (feedItem.summary != null) {
            // look inside the summary
            int srcIndex = feedItem.summary.indexOf("src=\"");
            // Only the first src=" is examined; the value starts five characters later. For <img
            // src="a.jpg" class="pic">, srcIndex is 5, the value starts at 10 and ends before the
            // quote that opens " class=", giving a.jpg.
            if (srcIndex > -1) {
                // A bad start/end pair makes substring throw; the catch prints the trace and
                // leaves sPhotoUri unset, which sends the item to the page fetch below.
                try {
                    int endIndex = feedItem.summary.indexOf("\" class=\"", srcIndex);
                    if (endIndex > -1) {
                        feedItem.sPhotoUri = feedItem.summary.substring(srcIndex + 5, endIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // An empty or null sPhotoUri triggers the page fetch; the result arrives later through
        // getImageUrl.
        if (TextUtils.isEmpty(feedItem.sPhotoUri)) {
            getHttpContent(feedItem);
        } else {
            // Decodes HTML entities such as &amp; in a URL taken from markup.
            feedItem.sPhotoUri = html2text(feedItem.sPhotoUri);
        }


        return feedItem;
    }

    /**
     * Each <p> is tagged with __enter__ before Jsoup flattens the text, since text() collapses
     * whitespace and line breaks would otherwise vanish. For "<p>One</p><p>Two</p>" and "\n",
     * text() gives "__enter__One __enter__Two"; trim runs before the replacement, so the result is
     * "\nOne \nTwo". A null summary yields "".
     */
    public String getSummary(String newLine) {
        String summaryText = "";
        if (summary != null) {
            String shtml = html2text(summary.replaceAll("<p>", "<p>__enter__"));
            summaryText = shtml.trim().replaceAll("__enter__", newLine);
        }
        return summaryText;
    }

    /**
     * Jsoup strips tags, decodes entities and collapses runs of whitespace into single spaces.
     */
    public static String html2text(String html) {
        return Jsoup.parse(html).text();
    }

    /**
     * The twitter:image:src tag is searched only when no og:image meta tag text appears at all.
     * "content=\"" is nine characters long, so the value starts at that offset; for <meta
     * property="og:image" content="p.jpg"> the value is p.jpg. On success the item's link is
     * emitted so observers can reload its image; this runs on the OkHttp callback thread.
     */
    public static void getImageUrl(RSSFeedItem item, String content) {

        int startOfImg = content.indexOf("<meta property=\"og:image\"");
        if (startOfImg > -1) {
            startOfImg = content.indexOf("content=\"", startOfImg);
            if (startOfImg > -1) {
                int endOfImg = content.indexOf("\"", startOfImg + 10);
                if (endOfImg > -1) {
                    item.sPhotoUri = content.substring(startOfImg + 9, endOfImg);
                    NewsApplication app = NewsApplication.getApplication();
                    app.imageObserver.onNext(item.link);
                }
            }
        } else {
            startOfImg = content.indexOf("<meta name=\"twitter:image:src\"");
            if (startOfImg > -1) {

                startOfImg = content.indexOf("content=\"", startOfImg);
                if (startOfImg > -1) {
                    int endOfImg = content.indexOf("\"", startOfImg + 10);
                    if (endOfImg > -1) {
                        item.sPhotoUri = content.substring(startOfImg + 9, endOfImg);
                        NewsApplication app = NewsApplication.getApplication();
                        app.imageObserver.onNext(item.link);
                    }
                }
            }
        }
    }

    /**
     * A new client is built per call but shares the application dispatcher, so all page fetches
     * queue under that one dispatcher's limits. The call is enqueued, not executed, so the caller
     * does not wait for the page.
     */
    public static String getHttpContent(RSSFeedItem feedItem) {

        OkHttpClient okHttpClient = new OkHttpClient
                .Builder()
                .dispatcher(NewsApplication.getHttpDispatcher())
                .build();

        // Errors raised while building or enqueuing the request, such as a malformed link, are
        // caught so item creation continues without a photo.
        try {
            okHttpClient.newCall(new Request.Builder()
                    .url(feedItem.link)
                    .build()).enqueue(new Callback() {

                @Override
                public void onFailure(Call c, IOException e) {
                    // A network failure leaves the item without a photo; nothing is retried.
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call c, Response r) throws IOException {
                    ResponseBody responseBody = r.body();
                    try {
                        // Non-2xx responses are turned into an IOException so they take the same
                        // close-and-rethrow path as read errors.
                        if (!r.isSuccessful()) {
                            throw new IOException("Unexpected code " + r);
                        }
                        String responseText = responseBody.string();
                        getImageUrl(feedItem, responseText);

                    } catch (Throwable error) {
                        // Rethrows the original error to OkHttp after the finally block closes the
                        // body; an error from close itself is ignored.
                        try {
                            throw error;
                        } finally {
                            if (responseBody != null) {
                                try {
                                    responseBody.close();
                                } catch (Throwable closeError) {
                                }
                            }
                        }
                    }
                    // Closes the body on the normal path, once getImageUrl has read it.
                    if (responseBody != null) {
                        responseBody.close();
                    }
                }
            });
        } catch (Exception e) {

        }
        return null;
    }

}
